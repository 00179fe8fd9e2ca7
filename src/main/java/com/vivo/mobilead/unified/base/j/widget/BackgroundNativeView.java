/*
 * Paints the view in one solid colour whose alpha channel is multiplied by a separate factor;
 * setColor and updateAlpha each store their value and repaint through apply, so they can be called
 * in either order.
 */
package com.vivo.mobilead.unified.base.j.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * The plain view behind a background template widget: one colour, with the widget's alpha.
 */
public class BackgroundNativeView extends View {
    private int color = Color.TRANSPARENT;
    private float alpha = 1f;

    public BackgroundNativeView(Context context) {
        super(context);
    }

    public void setColor(int color) {
        this.color = color;
        apply();
    }

    public void updateAlpha(float alpha) {
        this.alpha = Math.max(0f, Math.min(1f, alpha));
        apply();
    }

    private void apply() {
        // The colour's own alpha is scaled and its RGB channels are kept: alpha 200 with factor
        // 0.5 gives 100.
        int a = Math.round(Color.alpha(color) * alpha);
        setBackgroundColor(Color.argb(a, Color.red(color), Color.green(color), Color.blue(color)));
    }
}
