/*
 * Thin wrappers over android.util.Log that put PREFIX before each tag and log a null message as
 * the text null.
 */
package com.vivo.ic;

import android.util.Log;

/**
 * vivo 公共库日志
 */
public class VLog {
    private static final String PREFIX = "vivo.ic.";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }
}
