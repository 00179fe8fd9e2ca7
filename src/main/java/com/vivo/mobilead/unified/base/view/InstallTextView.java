package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * The text of an app ad's download button, which the download controller updates (progress,
 * install, open) from any thread.
 */
public class InstallTextView extends TextView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public InstallTextView(Context context) {
        super(context);
    }

    public void setInstallText(final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setText(text);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setText(text);
                }
            });
        }
    }
}
