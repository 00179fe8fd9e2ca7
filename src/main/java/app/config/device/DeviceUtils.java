/*
 * Only landscape counts as not portrait, so a square or undefined orientation reads as portrait.
 */
package app.config.device;

import android.app.Activity;
import android.content.res.Configuration;

public final class DeviceUtils {

    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
