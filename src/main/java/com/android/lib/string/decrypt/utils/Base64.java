package com.android.lib.string.decrypt.utils;

/** Plain Base64, as android.util.Base64 reads it. */
public final class Base64 {

    private Base64() {
    }

    public static byte[] decode(byte[] input, int flags) {
        return android.util.Base64.decode(input, flags);
    }
}
