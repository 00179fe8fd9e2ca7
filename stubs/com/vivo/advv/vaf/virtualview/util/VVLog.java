// Stand-in for the template-view engine's logger com.vivo.advv.vaf.virtualview.util.VVLog (not served on Maven).
package com.vivo.advv.vaf.virtualview.util;

import android.util.Log;

public class VVLog {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
