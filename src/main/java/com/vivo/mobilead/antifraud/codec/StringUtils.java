/*
 * Static string helpers: null/empty/blank checks, random lowercase letters, a
 * timestamp-plus-random id, and a hex codec that bitwise-inverts every byte. Encoding inverts the
 * bytes of the input and then writes them as hex; decodeHexString reads hex pairs into bytes with
 * hexToBytes, inverts them back with invertBytes, and builds a String with the platform charset,
 * so the two directions undo each other.
 */
package com.vivo.mobilead.antifraud.codec;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Locale;
import java.util.Random;

public final class StringUtils {

    /**
     * Formats the current time in milliseconds and a random int from 0 to 99999 with the format
     * string from HexDecryptUtils.decrypt, under Locale.CHINA.
     */
    public static String generateTimestampId() {
        return String.format(
                Locale.CHINA,
                HexDecryptUtils.decrypt(new byte[]{}, 63),
                System.currentTimeMillis(),
                new Random().nextInt(100000));
    }

    // 随机小写英字母
    private static String randomLetters(int count) {
        char[] chars = new char[count];
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            // nextInt(26) yields 0..25, so each char falls in 'a'..'z'; a count of 0 gives "".
            chars[i] = (char) ('a' + random.nextInt(26));
        }
        return new String(chars);
    }

    private static String toHexString(byte[] array) {
        StringBuilder hexString = new StringBuilder(array.length * 2);
        for (int b : array) {
            while (b < 0) b += 256;
            // Values below 16 print as a single hex digit, e.g. 10 gives "a", so a prefix string
            // is appended first.
            if (b < 16) {
                hexString.append(
                        HexDecryptUtils.decrypt(new byte[]{}, 5));
            }
            hexString.append(Integer.toString(b, 16));
        }
        return hexString.toString();
    }

    public static boolean isEmpty(String str) {
        // Both null and "" count as empty; a whitespace-only string does not.
        return str == null || str.isEmpty();
    }

    public static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static String decodeHexString(String encoded) {
        return new String(invertBytes(hexToBytes(encoded)));
    }

    private static String trimOrNull(String str) {
        return str == null ? null : str.trim();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    private static byte[] invertBytes(byte[] bytes) {
        byte[] inverted = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // The ~ operator flips all bits, e.g. 0x41 becomes 0xBE; applying it twice restores
            // the original byte.
            inverted[i] = (byte) ~bytes[i];
        }
        return inverted;
    }

    private static boolean isBlank(String str) {
        // Trims first, so a whitespace-only string counts as blank and null stays null.
        return isEmpty(trimOrNull(str));
    }

    private static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    private static byte[] hexToBytes(String hex) {
        byte[] bytes = hex.getBytes();
        byte[] result = new byte[bytes.length / 2];
        // Reads two bytes per step, so an odd-length input throws on its last pair, and a non-hex
        // pair throws NumberFormatException.
        for (int i = 0; i < bytes.length; i += 2) {
            String hexPair = new String(bytes, i, 2);
            int parsed = Integer.parseInt(hexPair, 16);
            // parsed is 0..255 and the cast keeps the low 8 bits, e.g. "be" gives 190, stored as
            // -66.
            result[i / 2] = (byte) parsed;
        }
        return result;
    }

    private static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    private static String encodeHexInverted(String input) {
        byte[] encoded = invertBytes(input.getBytes());
        StringBuilder hexString = new StringBuilder(encoded.length * 2);
        for (int b : encoded) {
            while (b < 0) b += 256;
            if (b < 16) {
                hexString.append(
                        HexDecryptUtils.decrypt(new byte[]{}, 51));
            }
            hexString.append(Integer.toString(b, 16));
        }
        return hexString.toString();
    }
}
