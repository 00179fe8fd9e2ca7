package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

/**
 * A page of the SDK shown in a host activity (the web login/pay page, the dialogs of the pay check):
 * it gets the host's lifecycle calls and the parameters the page was opened with.
 */
public class BasePage {
    protected final Activity activity;
    protected final Map<String, String> params;

    public BasePage(Activity activity, Map<String, String> params) {
        this.activity = activity;
        // A null map becomes an empty one, so pages can read params without a null check.
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    public void onCreate() {
        // Only a dialog page dims the host's window; a full page draws it itself.
        if (getDialogType() != 0) {
            showDialog();
        }
    }

    public void onResume() {
        // a plain page has nothing to refresh; pages that do override this
    }

    public void onDestroy() {
        // a plain page holds nothing to release; pages that do override this
    }

    /** True when the page handled the back key itself. */
    public boolean onBackPressed() {
        // A page that isn't cancelable returns false and leaves the back key to the host.
        if (isCancelable()) {
            finish();
            return true;
        }
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // a plain page asks for no permission; pages that do override this
    }

    /** 0 for a full page, otherwise the page is a dialog over the host. */
    public int getDialogType() {
        return 0;
    }

    public void showDialog() {
        Window window = getWindow();
        if (window != null) {
            // Half dimming of what lies behind the dialog.
            window.setDimAmount(0.5f);
        }
    }

    public boolean isCancelable() {
        return false;
    }

    /** Called when the page is opened again with new parameters. */
    public void onReset() {
        // Re-opening refreshes the page the same way a resume does.
        onResume();
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    /** Closes the page: a full page closes its activity; a dialog page's dialog closes on its own. */
    public void finish() {
        // The isFinishing check keeps a page from finishing its activity twice.
        if (getDialogType() == 0 && !activity.isFinishing()) {
            activity.finish();
        }
    }

}
