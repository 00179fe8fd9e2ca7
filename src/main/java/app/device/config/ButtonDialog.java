/*
 * Builds the pay-fail dialog's view in code: a vertical layout with the message, above a row of
 * three buttons that stay hidden until their listeners are set. The dialog can't be cancelled and
 * never dismisses itself on a click, so each listener has to close it. If no listener is set, no
 * button is shown.
 */
package app.device.config;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ly.ttkpbl.vivo.R;

/**
 * The pay-fail dialog: a message and up to three buttons (another pay channel on each side, give up in
 * the middle). A button shows only once its listener is set.
 */
public class ButtonDialog extends Dialog {

    private final Button closeButton;
    private final Button middleButton;
    private final Button rightButton;

    public ButtonDialog(Context context) {
        super(context);
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels; at density 2.0 the padding is 32 px on every side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(context);
        message.setText(R.string.billing_pay_fail);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // The order of these calls fixes the left-to-right order of the buttons in the row.
        closeButton = addButton(context, buttons, R.string.billing_pay_other_first);
        middleButton = addButton(context, buttons, R.string.billing_pay_give_up);
        rightButton = addButton(context, buttons, R.string.billing_pay_other_second);
        root.addView(buttons);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static Button addButton(Context context, LinearLayout parent, int text) {
        Button button = new Button(context);
        button.setText(text);
        // GONE takes no space in the row, so the buttons that are shown close up together.
        button.setVisibility(View.GONE);
        parent.addView(button);
        return button;
    }

    /**
     * A second call replaces the listener; nothing here hides the button again.
     */
    public void setCloseListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
        closeButton.setVisibility(View.VISIBLE);
    }

    public void setMiddleListener(View.OnClickListener listener) {
        middleButton.setOnClickListener(listener);
        middleButton.setVisibility(View.VISIBLE);
    }

    public void setRightListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(View.VISIBLE);
    }
}
