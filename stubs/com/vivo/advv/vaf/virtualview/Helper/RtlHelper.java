// Stand-in for the template-view engine's com.vivo.advv.vaf.virtualview.Helper.RtlHelper (not served on Maven):
// right-to-left layout support.
package com.vivo.advv.vaf.virtualview.Helper;

import android.view.View;

import java.util.Locale;

public class RtlHelper {

    /** Gravity bits of the templates: 1 left, 2 right. */
    private static final int H_LEFT = 1;
    private static final int H_RIGHT = 2;

    public static boolean isRtl() {
        return android.text.TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /** Mirrors a template gravity: left becomes right and right becomes left. */
    public static int resolveRtlGravity(int gravity) {
        if ((gravity & H_LEFT) != 0) {
            return (gravity & ~H_LEFT) | H_RIGHT;
        }
        if ((gravity & H_RIGHT) != 0) {
            return (gravity & ~H_RIGHT) | H_LEFT;
        }
        return gravity;
    }
}
