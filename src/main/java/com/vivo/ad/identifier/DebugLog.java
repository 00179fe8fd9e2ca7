/*
 * Writes info and error messages to the Android log, adding a fixed prefix to each tag, but only
 * while the static debug flag is true.
 */
package com.vivo.ad.identifier;

import android.util.Log;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class DebugLog {
    public static boolean debug;

    public static void logInfo(String tag, String msg) {
        if (debug) {
            Log.i(HexDecryptUtils.decrypt(new byte[]{}, 180) + tag, msg);
        }
    }

    public static void logError(String tag, String errorMsg, Throwable e) {
        if (debug) {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 50) + tag, errorMsg, e);
        }
    }
}
