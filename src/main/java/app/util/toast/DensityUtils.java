package app.util.toast;

import android.content.Context;

/** dp/px conversion for the app's views: the ad SDK's DensityUtils under the names the app uses. */
public class DensityUtils extends com.vivo.mobilead.util.DensityUtils {

    /**
     * Both names forward to the ad SDK's dpToPx, so their results are identical.
     */
    public static int dp2px(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    public static int dipToPx(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }
}
