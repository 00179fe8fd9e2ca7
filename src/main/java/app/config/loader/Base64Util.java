/*
 * Converts text to and from base64 over UTF-8, giving "" for null input.
 */
package app.config.loader;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class Base64Util {

    public static String encodeString(String text) {
        if (text == null) {
            return "";
        }
        // NO_WRAP keeps the output on one line.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decodeToString(String text) {
        if (text == null) {
            return "";
        }
        // Text that is not valid base64 makes Base64.decode throw IllegalArgumentException.
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
