/*
 * Turns base64 AES text back into UTF-8 text with a key of any length.
 */
package app.config.loader;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {

    // base64 AES/ECB/PKCS5 text decrypted with the key (its MD5 when not 16 bytes); "" when it fails
    public static String decryptString(String data, String key) {
        try {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            // Example: a 10-byte or 32-byte key is replaced by its 16-byte MD5, so the cipher
            // always gets a 16-byte key.
            if (keyBytes.length != 16) {
                keyBytes = MessageDigest.getInstance("MD5").digest(keyBytes);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            // Base64.DEFAULT accepts text with line breaks; bad base64, a wrong key or bad padding
            // all end in the catch.
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            AppLog2.debug("AesCipher", "decrypt failed: " + e);
            return "";
        }
    }
}
