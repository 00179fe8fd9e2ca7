/*
 * Builds a fixed dialog in code, with the tip text above a row holding the exit and login buttons,
 * and reports the user's choice to one ActivityCallback. Login only hides the dialog before
 * calling onShow, so the same dialog can be shown again and no dismiss event fires. Exit dismisses
 * it, and the dismiss listener then calls onDismiss.
 */
package app.jump.hook;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ly.ttkpbl.vivo.R;

import app.events.api.ActivityCallback;

/**
 * Tells the user that the game needs an account: "log in" calls the listener's onShow (log in again),
 * "exit" dismisses the dialog, which calls its onDismiss.
 */
public class LoginTipDialog extends Dialog {

    /**
     * Read when a button is pressed, not when the button is built, so setListener can come after
     * construction. While it is null the buttons still hide or dismiss the dialog, but nobody is
     * told.
     */
    private ActivityCallback listener;
    private final Button loginButton;
    private final Button exitButton;

    public LoginTipDialog(Context context) {
        super(context);
        // The back key and outside taps do not close it, so only the two buttons end it.
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(context);
        message.setText(R.string.billing_login_tip);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        exitButton = new Button(context);
        exitButton.setText(R.string.billing_login_tip_exit);
        loginButton = new Button(context);
        loginButton.setText(R.string.billing_login_tip_login);
        buttons.addView(exitButton);
        buttons.addView(loginButton);
        root.addView(buttons);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loginButton.setOnClickListener(v -> {
            hide();
            if (listener != null) {
                listener.onShow();
            }
        });
        exitButton.setOnClickListener(v -> dismiss());
        setOnDismissListener(d -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    public void setListener(ActivityCallback listener) {
        this.listener = listener;
    }
}
