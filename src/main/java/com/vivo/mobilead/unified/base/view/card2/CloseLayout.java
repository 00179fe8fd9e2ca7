package com.vivo.mobilead.unified.base.view.card2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.util.ColorUtils;

/**
 * The close area of a reward video: first a countdown to the reward, then the close button. Clicks
 * reach the close listener only while closing is enabled.
 */
public class CloseLayout extends LinearLayout {
    private final TextView textView;
    private final TextView closeView;
    /**
     * Closing starts enabled. setCloseEnable(false) only blocks the listener and does not hide the
     * close button.
     */
    private boolean closeEnabled = true;
    private OnClickListener closeListener;

    public CloseLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        addView(textView);
        closeView = new TextView(context);
        closeView.setTextColor(Color.WHITE);
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        closeView.setText("×");
        // The padding is 12 raw pixels, not dp, so it looks narrower on denser screens.
        closeView.setPadding(12, 0, 0, 0);
        addView(closeView);
        // The listener sits on the whole layout, so a tap on the countdown text closes just like a
        // tap on "×".
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeEnabled && closeListener != null) {
                    closeListener.onClick(v);
                }
            }
        });
    }

    public void setCloseListener(OnClickListener listener) {
        this.closeListener = listener;
    }

    public void setCloseEnable(boolean enabled) {
        this.closeEnabled = enabled;
    }

    public boolean isCloseEnabled() {
        return closeEnabled;
    }

    public void setTextColor(String color) {
        // One parsed color is used for both the text and the close mark.
        int value = ColorUtils.parseColor(color);
        textView.setTextColor(value);
        closeView.setTextColor(value);
    }

    public void setCloseText(String text) {
        textView.setText(text);
        // Null or empty text hides the text view, so only "×" is left.
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** The seconds left until the reward (earnCount: seconds the reward needs), no close button yet. */
    public void showCountdown(int seconds, int earnCount) {
        showCountdownWithText(seconds, earnCount, null);
    }

    /**
     * For example, seconds 5 with text "more" shows "5s more", and null or empty text shows just
     * "5s". The close mark is hidden until showClose, showCloseButton or showCloseFull runs.
     */
    public void showCountdownWithText(int seconds, int earnCount, String text) {
        String countdown = seconds + "s";
        textView.setText(TextUtils.isEmpty(text) ? countdown : countdown + " " + text);
        textView.setVisibility(VISIBLE);
        closeView.setVisibility(GONE);
    }

    /** The countdown text stays and the close button appears. */
    public void showClose() {
        // The text's visibility is left as it was, so the countdown stays beside "×".
        closeView.setVisibility(VISIBLE);
    }

    /** Only the close button. */
    public void showCloseButton() {
        textView.setVisibility(GONE);
        closeView.setVisibility(VISIBLE);
    }

    /** The close button with its text. */
    public void showCloseFull() {
        textView.setVisibility(VISIBLE);
        closeView.setVisibility(VISIBLE);
    }
}
