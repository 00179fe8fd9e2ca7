/*
 * Builds a call-to-action button from a centred white TextView that fills the frame, over a
 * GradientDrawable running left to right from primaryColor to secondaryColor. Each colour setter
 * stores its colour and redraws through updateBackground; the text and its style are set through
 * getTextView.
 */
package com.actionbutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The call-to-action button of the ad views: a text on a rounded background that runs from one colour to another. */
public class ActionButtonView extends FrameLayout {

    private final TextView textView;
    private final GradientDrawable background = new GradientDrawable();
    private int primaryColor = Color.rgb(0x2f, 0x7c, 0xf6);
    private int secondaryColor = Color.rgb(0x1a, 0x5f, 0xd0);

    public ActionButtonView(Context context) {
        this(context, null);
    }

    public ActionButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        background.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // The corner radius is 20 dp turned into pixels by the screen density, e.g. 40 px at
        // density 2.
        background.setCornerRadius(context.getResources().getDisplayMetrics().density * 20);
        updateBackground();
        setBackground(background);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setPrimaryColor(int color) {
        primaryColor = color;
        updateBackground();
    }

    public void setSecondaryColor(int color) {
        secondaryColor = color;
        updateBackground();
    }

    private void updateBackground() {
        // Each call replaces the gradient with a new two-colour array, and invalidate asks for a
        // redraw so the change shows without a layout pass.
        background.setColors(new int[]{primaryColor, secondaryColor});
        invalidate();
    }
}
