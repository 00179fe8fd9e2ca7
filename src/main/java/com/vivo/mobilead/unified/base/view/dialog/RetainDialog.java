/*
 * Retain dialog, built entirely in the constructor: no title bar, no cancel on outside touch, and
 * a padded vertical column of title, continue button and exit button. Each button keeps its own
 * down and up coordinates through a touch listener. On click it dismisses the dialog and then
 * hands the type, the coordinates and CLICK to the OnButtonClickListener. adData only stores the
 * ad for subclasses.
 */
package com.vivo.mobilead.unified.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.unified.base.view.dialog.listener.OnButtonClickListener;
import com.vivo.mobilead.unified.base.view.dialog.model.ButtonClickInfo;

/**
 * The dialog that asks a user who closes a reward video early to keep watching: a title, a
 * "continue" button (type 501) and an "exit" button (type 502).
 *
 * @param <T> the ad the dialog is about
 */
public class RetainDialog<T> extends Dialog {
    public static final int BUTTON_CONTINUE = 501;
    public static final int BUTTON_EXIT = 502;

    /**
     * Protected so subclasses can add views to the column.
     */
    protected final LinearLayout contentLayout;
    private final TextView titleView;
    protected T adData;
    private OnButtonClickListener buttonClickListener;

    public RetainDialog(Context context) {
        super(context);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This only blocks outside taps; the back key can still cancel, since Dialog is cancelable
        // by default.
        setCanceledOnTouchOutside(false);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels. For example, density 2.75 gives 44 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        contentLayout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        contentLayout.addView(titleView);
        // Insertion order sets the vertical order: title, continue, then exit.
        contentLayout.addView(createButton(context, "继续观看", BUTTON_CONTINUE));
        contentLayout.addView(createButton(context, "放弃奖励", BUTTON_EXIT));
        setContentView(contentLayout);
    }

    public void setAdData(T adData) {
        this.adData = adData;
    }

    /**
     * An overload of Dialog.setTitle(CharSequence). It writes to titleView, because the window has
     * no title bar.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    /** A button that reports its type and where it was touched, then closes the dialog. */
    protected Button createButton(Context context, String text, final int type) {
        final Button button = new Button(context);
        button.setText(text);
        // One array per button, shared by both listeners. Slots 0 and 1 hold the down x and y,
        // slots 2 and 3 the up x and y.
        final int[] touch = new int[4];
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touch[0] = (int) event.getRawX();
                    touch[1] = (int) event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    touch[2] = (int) event.getRawX();
                    touch[3] = (int) event.getRawY();
                }
                // Returning false leaves the event to the button, so its normal click handling
                // still fires onClick.
                return false;
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes even when no listener is set.
                dismiss();
                if (buttonClickListener != null) {
                    // Area and scene are always 0. A click without a touch, such as from a key,
                    // sends the previous coordinates or zeros.
                    buttonClickListener.onButtonClick(type, new ButtonClickInfo(touch[0], touch[1], touch[2], touch[3], 0, 0),
                            ApiUrls.AdListener.CLICK);
                }
            }
        });
        return button;
    }
}
