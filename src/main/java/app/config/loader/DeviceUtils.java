/*
 * Reads manifest meta-data and sets an activity's window to immersive full screen.
 */
package app.config.loader;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

public final class DeviceUtils {

    // a <meta-data> value of the manifest's <application>, "" when absent
    public static String getMetaDataString(Context context, String key) {
        // A null context, an absent key or any lookup failure all give "".
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return "";
            }
            Object value = metaData.get(key);
            // Non-string values are turned into text, e.g. an integer meta-data value 5 gives "5".
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    // hides the status and navigation bars, shown again by a swipe
    public static void setFullScreenImmersive(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // The LAYOUT flags keep the content laid out as if the bars were hidden, so it does not
        // resize when they show or hide; IMMERSIVE_STICKY lets a swipe show the bars briefly over
        // the content before they hide again.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
