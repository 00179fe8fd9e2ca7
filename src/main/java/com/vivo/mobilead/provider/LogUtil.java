/*
 * Forwards tagged info and error messages to the external logger, but only while the shared
 * enabled flag is set.
 */
package com.vivo.mobilead.provider;

import logger.output.ExternalLogger;

public class LogUtil {

    private volatile static boolean enabled;

    public static void logInfo(String tag, String message) {
        if (enabled)
            ExternalLogger.info(tag, message);
    }

    public static void logError(String tag, String message) {
        if (enabled)
            ExternalLogger.error(tag, message);
    }
}
