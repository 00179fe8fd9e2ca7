/*
 * Thin wrappers over android.util.Log that put one fixed prefix in front of every tag and return
 * Log's own result; String.valueOf turns a null tag into the text null.
 */
package com.vivo.secboxsdk.crypto;

import android.util.Log;

import com.android.lib.string.decrypt.HexDecryptUtils;

public final class SecLog {

    private static String addTagPrefix(String tag) {
        return HexDecryptUtils.decrypt(new byte[]{}, 37).concat(String.valueOf(tag));
    }

    public static int logError(String tag, String msg) {
        return Log.e(addTagPrefix(tag), msg);
    }

    public static int logInfo(String tag, String msg) {
        return Log.i(addTagPrefix(tag), msg);
    }

    public static int logErrorWithThrowable(String tag, String msg, Throwable tr) {
        return Log.e(addTagPrefix(tag), msg, tr);
    }
}
