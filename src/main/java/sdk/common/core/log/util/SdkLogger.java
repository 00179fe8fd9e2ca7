package sdk.common.core.log.util;

import app.config.loader.AppLog2;

// the same logger as AppLog2 under the name its callers use
public final class SdkLogger {

    public static void log(String tag, String msg) {
        // Every message goes out at AppLog2's debug level.
        AppLog2.debug(tag, msg);
    }
}
