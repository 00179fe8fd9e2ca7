package com.vivo.mobilead.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Sizes of the SDK's views: DensityUtils' dp conversions, and sp (scaled by the user's font size).
 */
public class DisplayUtils extends DensityUtils {
    public static int spToPx(Context context, float spValue) {
        // This follows the user's font scale. The result is truncated, not rounded, so 12.7 px
        // becomes 12.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }
}
