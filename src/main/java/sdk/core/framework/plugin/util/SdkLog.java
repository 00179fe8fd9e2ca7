package sdk.core.framework.plugin.util;

import app.config.loader.AppLog2;

// the same logger as AppLog2 under the name its callers use
public final class SdkLog {

    /**
     * info maps to AppLog2.info, while ExternalLogger.log maps to AppLog2.debug.
     */
    public static void info(String tag, String msg) {
        AppLog2.info(tag, msg);
    }

    public static void debugWithStack(String tag, String msg) {
        AppLog2.debugWithStack(tag, msg);
    }
}
