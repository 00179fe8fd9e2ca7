/*
 * Gates all logging behind one static enabled flag and forwards each call to ExternalLogger with
 * tagPrefix put in front of the caller's tag. The flag starts false and the prefix empty, and no
 * method here changes either, so as shown every call returns before anything is logged.
 */
package com.vivo.mobilead.util;

import logger.output.ExternalLogger;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;

/**
 * Logging utilities for the entire app
 * <p>
 * It redirects to ExternalLogger.
 */
public final class LogUtils {

    /**
     * Prefix prepended to every log tag
     */
    private static String tagPrefix = "";

    /**
     * Controls whether logging functions are enabled.
     */
    private static boolean enabled = false;

    /**
     * Each overload tests enabled first, so when logging is off no prefixed tag is built and
     * ExternalLogger is not called; the caller's message string is still built before the call.
     */
    public static void logVerbose(String tag, String msg) {
        if (!enabled) {
            return;
        }
        ExternalLogger.verbose(tagPrefix + tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (!enabled) {
            return;
        }
        ExternalLogger.debug(tagPrefix + tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        if (!enabled) {
            return;
        }
        ExternalLogger.info(tagPrefix + tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        if (!enabled) {
            return;
        }
        ExternalLogger.warn(tagPrefix + tag, msg);
    }

    public static void logError(String tag, String msg) {
        if (!enabled) {
            return;
        }
        ExternalLogger.error(tagPrefix + tag, msg);
    }

    /**
     * Throwable overloads exist only for verbose, debug and error; info and warn have no form that
     * takes a throwable.
     */
    public static void logVerbose(String tag, String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        ExternalLogger.verbose(tagPrefix + tag, msg, tr);
    }

    public static void logDebug(String tag, String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        ExternalLogger.debug(tagPrefix + tag, msg, tr);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        ExternalLogger.error(tagPrefix + tag, msg, tr);
    }

    /**
     * Turns the whole stack trace into one string with Log.getStackTraceString and logs it at
     * debug level under a fixed decrypted tag, not one the caller supplies.
     */
    public static void logStackTrace(Throwable e) {
        if (!enabled) {
            return;
        }
        ExternalLogger.debug(tagPrefix + Base64DecryptUtils.decrypt(new byte[] {}, 130),
                Log.getStackTraceString(e));
    }
}
