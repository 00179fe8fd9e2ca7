package com.support.app.helper.tool.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

// Opens an update in the store (by package) or in the browser (by address) from the bound activity.
public final class Utils {
    /**
     * A weak reference, so a destroyed activity can be collected. After that, open() returns false
     * until bindActivity is called again.
     */
    private static WeakReference<Activity> activityRef = new WeakReference<>(null);

    public static void bindActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    // the store page of the package; true when an app took it
    public static boolean handlePackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return open(Uri.parse("market://details?id=" + packageName));
    }

    // the address in the browser; true when an app took it
    public static boolean handleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return open(Uri.parse(url));
    }

    private static boolean open(Uri uri) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Without an app to take it, startActivity would throw ActivityNotFoundException. This
        // returns false instead.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
