package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.TextView;

import com.vivo.mobilead.util.threading.ThreadUtils2;

/**
 * The text of an app ad's download button, which the download controller updates (progress,
 * install, open) from any thread.
 */
public class InstallTextView extends TextView {

    public InstallTextView(Context context) {
        super(context);
    }

    public void setInstallText(final String text) {
        // Android views may be changed only on the main thread, so the text is set from there
        // whatever thread calls.
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                setText(text);
            }
        });
    }
}
