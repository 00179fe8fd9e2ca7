package app.config.loader;

// the same logger as AppLog2 under the name its callers use
public final class LogWriter {

    /**
     * Passes straight to AppLog2 with tag and message unchanged.
     */
    public static void debug(String tag, String msg) {
        AppLog2.debug(tag, msg);
    }

    public static void debugWithStack(String tag, String msg) {
        AppLog2.debugWithStack(tag, msg);
    }
}
