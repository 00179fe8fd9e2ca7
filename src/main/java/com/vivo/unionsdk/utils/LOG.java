/*
 * Writes to logcat with each tag prefixed by the current LopPrefix, and init swaps that prefix for
 * the whole process. Debug lines appear only while DEBUG is true; info, warn and error lines are
 * always written.
 */
package com.vivo.unionsdk.utils;

import android.util.Log;

/** The SDK's log, tagged with the side of the SDK that writes it. */
public class LOG {
    /**
     * Public and mutable, so any caller can switch debug output on for every tag.
     */
    public static boolean DEBUG = false;
    /**
     * Holds the SDK prefix until init is called.
     */
    private static String prefix = LopPrefix.SDK.tag;

    public enum LopPrefix {
        /**
         * E.g. tag "Pay" is logged as "UnionSDK-Pay" here, or as "UnionSDK2Apk-Pay" after
         * init(SDKTOAPK).
         */
        SDK("UnionSDK-"),
        SDKTOAPK("UnionSDK2Apk-");

        final String tag;

        LopPrefix(String tag) {
            this.tag = tag;
        }
    }

    public static void init(LopPrefix lopPrefix) {
        prefix = lopPrefix.tag;
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf makes a null message print as the text "null".
            Log.d(prefix + tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable t) {
        if (DEBUG) {
            Log.d(prefix + tag, String.valueOf(msg), t);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(prefix + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable t) {
        Log.i(prefix + tag, String.valueOf(msg), t);
    }

    public static void w(String tag, String msg) {
        Log.w(prefix + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(prefix + tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(prefix + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(prefix + tag, String.valueOf(msg), t);
    }
}
