package com.vivo.ad.appcard;

import android.view.View;

/**
 * The view that hosts an ad's extra layers (the float layer adds its views into it).
 */
public interface AdContainer {
    /**
     * After adding a view to this one, call refresh() so the hosted views are laid out again.
     */
    View getView();

    /** Lays the hosted views out again after one was added. */
    void refresh();
}
