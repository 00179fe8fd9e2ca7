/*
 * Converts between pixels and density-independent units using a context's display metrics, and
 * reports screen size, orientation and a scale of the screen against a fixed design size. The
 * conversions share one metrics lookup and return the input cast to int when no metrics are
 * available. Screen size lookups try the context registered with AdManager first and then the
 * argument. The scale methods build on those lookups and return 1.0 whenever the context,
 * resources, configuration or size is unavailable.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.AdManager;

public class DensityUtils {

    /**
     * Returns null when the context is null or has no resources, leaving each caller to pick its
     * own fallback.
     */
    private static DisplayMetrics getDisplayMetrics2(Context context) {
        DisplayMetrics displayMetrics = null;
        if (context == null) {
            return null;
        }
        Resources resources = context.getResources();
        if (resources != null) {
            displayMetrics = resources.getDisplayMetrics();
        }
        return displayMetrics;
    }

    public static int pxToDp(Context context, float value) {
        DisplayMetrics displayMetrics = getDisplayMetrics2(context);
        if (displayMetrics == null) {
            return (int) value;
        }
        // Rounds to the nearest integer by adding 0.5 before truncating: 300 px at density 3.0
        // gives 100.0 + 0.5, cast to 100, and 301 px gives 100.33 + 0.5, cast to 100, while 302 px
        // gives 100.67 + 0.5, cast to 101.
        return (int) ((value / displayMetrics.density) + 0.5f);
    }

    // Prefers the SDK's registered context, falling back to the given one; -1 if neither is usable
    public static int getScreenHeight(Context context) {
        int windowHeight = -1;
        if (AdManager.getInstance().getContext() != null) {
            // Any exception is swallowed and leaves -1, so the argument context is tried next.
            try {
                windowHeight = AdManager.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;
            } catch (Exception e) {
            }
        }
        if (windowHeight == -1 && context != null) {
            try {
                windowHeight = context.getResources().getDisplayMetrics().heightPixels;
            } catch (Exception e) {
            }
        }
        return windowHeight;
    }

    // Prefers the SDK's registered context, falling back to the given one; -1 if neither is usable
    public static int getScreenWidth(Context context) {
        int windowWidth = -1;
        if (AdManager.getInstance().getContext() != null) {
            // As in getScreenHeight, a thrown exception leaves -1 so the fallback below still
            // runs.
            try {
                windowWidth = AdManager.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
            } catch (Exception e) {
            }
        }
        if (windowWidth == -1 && context != null) {
            try {
                windowWidth = context.getResources().getDisplayMetrics().widthPixels;
            } catch (Exception e) {
            }
        }
        return windowWidth;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        if (context != null && context.getResources() != null) {
            // The identifier is resolved by name, type and package from three strings returned by
            // the decrypt helpers; getIdentifier returns 0 when no such resource exists, which
            // keeps the result at 0.
            int resourceId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 180), HexDecryptUtils.decrypt(new byte[]{}, 173), HexDecryptUtils.decrypt(new byte[]{}, 114));
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    public static int dpToPxTyped(Context context, float value) {
        DisplayMetrics metrics = getDisplayMetrics2(context);
        if (metrics == null) {
            return (int) value;
        }
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, and unlike dpToPx the product is truncated rather
        // than rounded: 10 dp at density 2.75 gives 27.5, cast to 27.
        return (int) TypedValue.applyDimension(1, value, metrics);
    }

    // Screen height relative to a 1080x2160 design size
    public static float getHeightScale(Context context) {
        float result = 1.0f;
        if (context == null) {
            return 1.0f;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return 1.0f;
        }
        Configuration config = resources.getConfiguration();
        if (config == null) {
            return 1.0f;
        }
        int screenHeight = getScreenHeight(context);
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT, so portrait divides by 2160 and any
        // other orientation by 1080; a portrait height of 2340 px gives 2340 / 2160 ≈ 1.083.
        float designBaseHeight = config.orientation == 1 ? 2160.0f : 1080.0f;
        if (screenHeight != -1) {
            return (1.0f * ((float) screenHeight)) / designBaseHeight;
        }
        return result;
    }

    // Screen width relative to a 1080x2160 design size
    public static float getWidthScale(Context context) {
        if (context == null) {
            return 1.0f;
        }

        int screenWidth = getScreenWidth(context);

        Resources resources = context.getResources();
        if (resources == null) {
            return 1.0f;
        }

        Configuration config = resources.getConfiguration();
        if (config == null) {
            return 1.0f;
        }

        // Portrait compares against 1080 and any other orientation against 2160: a 1080 px wide
        // portrait screen scales to 1.0, and a 2340 px landscape width to about 1.083.
        float designBaseWidth = config.orientation == Configuration.ORIENTATION_PORTRAIT ? 1080f : 2160f;

        float result = 1.0f;
        if (screenWidth != -1) {
            result = 1.0f * screenWidth / designBaseWidth;
        }
        return result;
    }

    public static int getOrientation(Context context) {
        // Stays portrait when the context, its resources or its configuration are missing, so
        // callers always get a usable orientation value.
        int orientation = Configuration.ORIENTATION_PORTRAIT;

        if (context != null && context.getResources() != null) {
            Configuration configuration = context.getResources().getConfiguration();

            if (configuration != null) {
                orientation = configuration.orientation;
            }
        }

        return orientation;
    }

    public static int dpToPx(Context context, float dpValue) {
        DisplayMetrics metrics = getDisplayMetrics2(context);
        if (metrics == null) {
            return (int) dpValue;
        }
        // Rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, cast to 28, one more
        // than dpToPxTyped returns for the same input.
        return (int) ((dpValue * metrics.density) + 0.5f);
    }

    // Same as getWidthScale, but checks resources and configuration before reading the width
    public static float getWidthScaleChecked(Context context) {
        float result;
        if (context == null) {
            return 1.0f;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return 1.0f;
        }
        Configuration config = resources.getConfiguration();
        if (config == null) {
            return 1.0f;
        }
        int screenWidth = getScreenWidth(context);
        // Uses the same bases as getWidthScale; a screen width of -1 falls through to the neutral
        // 1.0.
        float designBaseWidth = config.orientation == 1 ? 1080.0f : 2160.0f;
        if (screenWidth != -1) {
            result = (1.0f * ((float) screenWidth)) / designBaseWidth;
        } else {
            result = 1.0f;
        }
        return result;
    }
}
