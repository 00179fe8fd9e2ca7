package sdk.logging;

import app.config.loader.AppLog2;

// the same logger as AppLog2 under the name its callers use
public final class ExternalLogger {

    public static void log(String tag, String msg) {
        // log maps to AppLog2.debug, so these messages are logged at debug level.
        AppLog2.debug(tag, msg);
    }
}
