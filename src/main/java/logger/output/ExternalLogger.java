/*
 * Static pass-through to android.util.Log with one pair of methods per level, one pair with and
 * one without a Throwable. The tag is used exactly as given, with no prefix and no debug switch,
 * unlike LOG.
 */
package logger.output;

import android.util.Log;

/**
 * Console output of the SDK loggers: each level goes to logcat.
 */
public final class ExternalLogger {

    /**
     * Private constructor: only the static methods are meant to be used.
     */
    private ExternalLogger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        Log.v(tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }
}
