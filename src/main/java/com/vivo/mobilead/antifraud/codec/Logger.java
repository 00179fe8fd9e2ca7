/*
 * Writes Android log messages only when logging is enabled and the shared level allows it. Each
 * message is formatted with String.format and prefixed with the calling thread's id, set between
 * two decrypted strings. Every public method checks the enabled flag before formatting, so a
 * disabled logger builds no strings.
 */
package com.vivo.mobilead.antifraud.codec;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * Level-gated logging; messages are prefixed with the current thread id.
 **/
public final class Logger {
    public static String logTag = StringUtils.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 198));

    /**
     * A call logs when its own level (2 for verbose up to 6 for error) is at least this value, so
     * the default 5 lets only warn and error through.
     */
    private static int level = 5;
    private static final int VERBOSE = 2;
    private static final int WARNING = 5;
    private static final int ERROR = 6;
    private static boolean enabled = false;

    private static String formatMessage(String format, Object... args) {
        // String array arguments are rendered as a joined list
        for (int i = 0; i < args.length; ++i) {
            // Arrays are replaced inside args itself, so the caller's varargs array is changed;
            // ["a","b"] becomes one joined string before String.format sees it.
            if (args[i] instanceof String[]) {
                String[] stringArray = (String[]) args[i];
                args[i] = joinStrings(stringArray);
            }
        }

        // A format that does not match args throws here, inside the caller's log call.
        String result = String.format(format, args);
        return Base64DecryptUtils.decrypt(new byte[]{}, 46) + Thread.currentThread().getId()
                + HexDecryptUtils.decrypt(new byte[]{}, 237) + result;
    }

    private static String joinStrings(String[] array) {
        // An empty array returns a fixed string early; otherwise array[array.length - 1] below
        // would throw.
        if (array.length == 0) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 37);
        }

        StringBuilder builder = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 129));

        // Stops one short so separators go only between items: three items get two separators,
        // then the last item and the closing string.
        for (int i = 0; i < array.length - 1; ++i) {
            builder.append(array[i]);
            builder.append(HexDecryptUtils.decrypt(new byte[]{}, 129));
        }

        builder.append(array[array.length - 1]);
        builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 65));

        return builder.toString();
    }

    public static void debug(String tag, String format, Object... args) {
        if (enabled && level <= 3) {
            Log.d(tag, formatMessage(format, args));
        }
    }

    public static void info(String tag, String format, Object... args) {
        if (enabled && level <= 4) {
            Log.i(tag, formatMessage(format, args));
        }
    }

    public static void warn(String tag, String format, Object... args) {
        if (enabled && level <= WARNING) {
            Log.w(tag, formatMessage(format, args));
        }
    }

    public static void error(String tag, String format, Object... args) {
        if (enabled && level <= ERROR) {
            Log.e(tag, formatMessage(format, args));
        }
    }

    /**
     * Unlike error, this ignores the enabled flag and checks only the level.
     */
    private static void logError(String tag, String format, Object... args) {
        if (level <= ERROR) {
            Log.e(tag, formatMessage(format, args));
        }
    }

    /**
     * Only the enabled flag gates this; the level is not consulted.
     */
    public static void logException(Throwable throwable) {
        if (enabled) {
            throwable.printStackTrace();
        }
    }

    private static void setLevel(int i) {
        level = i;
    }

    private static void setEnabled(boolean b) {
        enabled = b;
    }

    private static void verbose(String tag, String format, Object... args) {
        if (enabled && level <= VERBOSE) {
            Log.v(tag, formatMessage(format, args));
        }
    }
}
