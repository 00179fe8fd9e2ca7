package app.sdk.core.service.util;

import app.config.loader.AppLog2;

// the same logger as AppLog2 under the name its callers use
public final class LogWriter {

    public static void verbose(String tag, String msg) {
        AppLog2.verbose(tag, msg);
    }

    public static void info(String tag, String msg) {
        AppLog2.info(tag, msg);
    }

    public static void debug(String tag, String msg) {
        AppLog2.debug(tag, msg);
    }

    /**
     * Forwards unchanged. Any stack output is whatever AppLog2.debugWithStack adds.
     */
    public static void debugWithStack(String tag, String msg) {
        AppLog2.debugWithStack(tag, msg);
    }
}
