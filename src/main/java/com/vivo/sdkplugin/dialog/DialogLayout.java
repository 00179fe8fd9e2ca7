/*
 * Builds the SDK's dialog content in code, with no layout resources: a vertical white card with
 * rounded corners holding a centred title, a message and a row of buttons. Texts and click
 * handling are left to whoever takes the views from the getters. The Style only decides whether
 * the left button shows. Every size goes through dp, so it scales with the screen density.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The layout of the SDK's button dialogs: a title, a message and one or two buttons, built in code. */
public class DialogLayout extends LinearLayout {

    public enum Style {
        TWO_BUTTONS,
        SINGLE_BUTTON
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public DialogLayout(Context context) {
        // The layout has two buttons unless a Style says otherwise.
        this(context, Style.TWO_BUTTONS);
    }

    public DialogLayout(Context context, Style style) {
        super(context);
        setOrientation(VERTICAL);
        // dp needs getResources, which works once super(context) has run.
        int padding = dp(16);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(12));
        setBackground(background);

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = dp(12);
        contentParams.bottomMargin = dp(16);
        addView(contentView, contentParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        leftButton = button(context, Color.LTGRAY, Color.BLACK);
        rightButton = button(context, Color.rgb(65, 110, 255), Color.WHITE);
        // Both buttons have width 0 and weight 1, so they split the row evenly whatever their
        // text.
        LayoutParams half = new LayoutParams(0, dp(40), 1f);
        if (style == Style.SINGLE_BUTTON) {
            // A GONE view takes no space, so the right button alone fills the row.
            leftButton.setVisibility(View.GONE);
        } else {
            // Only the left button's params get the margin, which leaves an 8dp gap between the
            // two buttons. The right button gets fresh params, so its right edge stays flush.
            half.rightMargin = dp(8);
        }
        buttons.addView(leftButton, half);
        buttons.addView(rightButton, new LayoutParams(0, dp(40), 1f));
        addView(buttons, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The fill and text colours are passed in. The shape's 20dp radius on a 40dp-tall button gives
     * round ends.
     */
    private TextView button(Context context, int fill, int text) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(text);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fill);
        shape.setCornerRadius(dp(20));
        button.setBackground(shape);
        return button;
    }

    private int dp(float value) {
        // Converts dp to pixels with the display density and drops the fraction: at density 2.75,
        // dp(16) is 44 and dp(12) is 33.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        // A 300dp-wide, content-high size for placing the layout; the layout itself does not apply
        // it.
        return new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}
