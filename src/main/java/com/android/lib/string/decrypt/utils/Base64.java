package com.android.lib.string.decrypt.utils;

import java.io.ByteArrayOutputStream;

/**
 * Plain Base64, as android.util.Base64 reads it, but lenient: bytes outside the alphabet are skipped, padding
 * ends the data, and a last lone character (less than one byte) is dropped.
 */
public final class Base64 {

    private Base64() {
    }

    public static byte[] decode(byte[] input, int flags) {
        boolean urlSafe = (flags & android.util.Base64.URL_SAFE) != 0;
        ByteArrayOutputStream kept = new ByteArrayOutputStream(input.length);
        for (byte b : input) {
            // Padding ends the data: everything after the first '=' is dropped, even alphabet
            // characters.
            if (b == '=') {
                break;
            }
            boolean letterOrDigit = (b >= 'A' && b <= 'Z') || (b >= 'a' && b <= 'z') || (b >= '0' && b <= '9');
            // URL_SAFE changes which two symbols are kept: '-' and '_' instead of '+' and '/'.
            if (letterOrDigit || b == (urlSafe ? '-' : '+') || b == (urlSafe ? '_' : '/')) {
                kept.write(b);
            }
        }
        byte[] data = kept.toByteArray();
        // A single leftover character holds less than a byte, so it is dropped. For example, 5
        // characters decode as 4, giving 3 bytes.
        int length = data.length % 4 == 1 ? data.length - 1 : data.length;
        return android.util.Base64.decode(data, 0, length, flags);
    }
}
