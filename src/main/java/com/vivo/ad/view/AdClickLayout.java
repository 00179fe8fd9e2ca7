package com.vivo.ad.view;

import android.content.Context;

/**
 * A clickable row or column of an ad's views whose subclass is one click area of the ad.
 */
public class AdClickLayout extends AdWidgetLayout {
    /**
     * Adds nothing to AdWidgetLayout; clicks and touch points work the same.
     */
    public AdClickLayout(Context context) {
        super(context);
    }
}
