/*
 * Produces hex digest strings and random tokens. digestHex hashes bytes with a MessageDigest whose
 * algorithm name is decrypted at runtime. The random helpers feed it a fresh UUID.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;
import java.util.UUID;

public class HashUtils {

    public static String digestHex(byte[] b) {
        StringBuffer value = new StringBuffer();
        try {
            // If creating or running the digest throws, the trace is printed and an empty string
            // is returned.
            MessageDigest m = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 166));
            m.update(b);
            byte[] mds = m.digest();
            for (int i = 0; i < mds.length; i++) {
                // Masking with 0xFF gives the unsigned byte; one-character hex results get a
                // decrypted prefix.
                String s = Integer.toHexString(mds[i] & 0xFF);
                if (s.length() < 2) {
                    s = Base64DecryptUtils.decrypt(new byte[]{}, 101) + s;
                }
                value.append(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value.toString();
    }

    public static String digestHexOf(String data) {
        return digestHex(data.getBytes());
    }

    public static String randomDigest() {
        String random = UUID.randomUUID().toString();
        return digestHexOf(random);
    }

    public static String randomShortDigest() {
        String longDigest = randomDigest();
        // A digest shorter than 16 characters, or empty, is returned whole.
        if ((!TextUtils.isEmpty(longDigest)) && (longDigest.length() >= 16)) {
            return longDigest.substring(0, 16);
        }
        return longDigest;
    }

    public static String randomUuid() {
        String uid = UUID.randomUUID().toString();
        // replaceAll treats the decrypted pattern as a regular expression and deletes every match.
        uid = uid.replaceAll(HexDecryptUtils.decrypt(new byte[]{-72}, 149), "");
        return uid;
    }

    public static String timestampToken() {
        return System.currentTimeMillis() + HexDecryptUtils.decrypt(new byte[]{62}, 97) + randomUuid();
    }
}
