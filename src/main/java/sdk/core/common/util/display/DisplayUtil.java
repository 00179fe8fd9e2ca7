package sdk.core.common.util.display;

import android.content.Context;

/** Pixel to scaled-pixel conversion (text sizes that follow the user's font scale). */
public class DisplayUtil {

    public static int px2sp(Context context, float pxValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to nearest: 31px at scaledDensity 2.0 is 15.5,
        // plus 0.5 gives 16.
        return (int) (pxValue / scaledDensity + 0.5f);
    }
}
