/*
 * Hashes a string's default-charset bytes with a digest algorithm whose name is decoded at call
 * time and returns the digest as lowercase hexadecimal.
 */
package com.vivo.mobilead.request;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    /**
     * Uppercase hex digits indexed by nibble value; the result is lowercased at the end.
     */
    private static final char[] DIGITS_UPPER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static final String digestHex(String input) throws NoSuchAlgorithmException {
        try {
            byte[] bytes = input.getBytes();
            MessageDigest md = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{-70, -2, -53},247));
            md.update(bytes);
            byte[] digestBytes = md.digest();
            int words = digestBytes.length;
            // Two hex characters per digest byte, so the output is twice the digest length.
            char[] output = new char[(words << 1)];
            int k = 0;
            for (int i = 0; i < words; i++) {
                int hex = digestBytes[i];
                int k2 = k + 1;
                // The high nibble comes first, e.g. byte -1 gives (-1 >>> 4) & 15 = 15 and -1 & 15
                // = 15, producing "FF" and finally "ff".
                output[k] = DIGITS_UPPER[(hex >>> 4) & 15];
                k = k2 + 1;
                output[k2] = DIGITS_UPPER[hex & 15];
            }
            return new String(output).toLowerCase();
        } catch (Exception e) {
            // Any failure, including an unknown algorithm name, reaches the caller unchanged.
            throw e;
        }
    }
}
