package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.Gravity;

/**
 * The detail block of an ad card at the bottom of the screen: icon and texts in one row.
 */
public class AdBottomView extends AdDetailView {
    public AdBottomView(Context context) {
        super(context);
        // Replaces the VERTICAL set by the parent constructor; either style method would restore
        // VERTICAL.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
