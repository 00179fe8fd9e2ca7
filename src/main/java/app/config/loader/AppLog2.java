/*
 * Static logging front end that forwards each call to the shared LogManager with a priority, tag,
 * message and optional throwable; logAll widens which tags LogManager accepts.
 */
package app.config.loader;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.log.LogManager;

import java.util.List;

public final class AppLog2 {

    // api
    public static void verbose(String tag, String msg) {
        LogManager.getInstance().log(Log.VERBOSE, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    /**
     * Tag must be non-null because equals is called on it. For one fixed tag the current call
     * stack, captured by a fresh Throwable, is logged before the message; any other tag logs only
     * the message.
     */
    public static void debugWithStack(@NonNull String tag, String msg) {
        if (tag.equals(HexDecryptUtils.decrypt(new byte[]{}, 179))) {
            LogManager.getInstance().log(Log.DEBUG, tag, Log.getStackTraceString(new Throwable()), null);
        }
        LogManager.getInstance().log(Log.DEBUG, tag, msg, null);
    }


    public static void error(String tag, String msg, Throwable e) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, e);
    }

    public static void logAll(List<String> tags) {
        LogManager.getInstance().addAllowedTags(tags);
    }
}
