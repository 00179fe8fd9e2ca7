package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * A short tip over the ad video (for example how long is left until the reward), shown as a toast.
 */
public class TipView {
    private final Context context;
    private Toast toast;

    public TipView(Context context) {
        this.context = context;
    }

    public void show(String tip) {
        // Any earlier toast is cancelled first, so tips never queue up. An empty or null tip only
        // clears it.
        hide();
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        toast = Toast.makeText(context, tip, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void hide() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
