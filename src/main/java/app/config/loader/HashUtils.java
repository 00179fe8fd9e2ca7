/*
 * Gives a text's MD5 as lowercase hex; null text is hashed as the empty string.
 */
package app.config.loader;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

    // MD5 of the text, as 32 hex digits
    public static String digestHex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask stops sign extension, e.g. the byte -1 prints as "ff", not "ffffffff".
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Only reached if MD5 is unavailable; the result then is the decimal hashCode, not 32
            // hex digits.
            return String.valueOf(text.hashCode());
        }
    }

    public static String hashString(String text) {
        return digestHex(text == null ? "" : text);
    }
}
