/*
 * Symmetric encryption helpers over javax.crypto. The key is built from a string's bytes and the
 * IV from another string's bytes, both in the platform default charset, and ciphertext travels as
 * Android Base64 text.
 */
package com.vivo.httpdns.device;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    public static final String reservedC = null;
    public static final String reservedD = null;
    public static final String reservedE = null;

    private static final String reservedA = null;
    private static final String reservedB = null;

    /**
     * This reverses encrypt only when the transformation, IV string and key string all match the
     * ones used to encrypt. The plaintext is rebuilt with the default charset.
     */
    public static String decrypt(String encoded, String ivParameter, String key) throws Exception {
        byte[] encrypted = Base64.decode(encoded, Base64.DEFAULT);
        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
        SecretKey keyspec = createKey(key);
        Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 248));
        cipher.init(Cipher.DECRYPT_MODE, keyspec, iv);
        byte[] original = cipher.doFinal(encrypted);
        return new String(original);
    }

    public static String encrypt(String raw, String ivParameter, String key) throws Exception {
        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
        SecretKey keyspec = createKey(key);
        Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 145));
        cipher.init(Cipher.ENCRYPT_MODE, keyspec, iv);
        byte[] encrypted = cipher.doFinal(raw.getBytes());
        // Base64.DEFAULT inserts line breaks, which Base64.decode in decrypt accepts.
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    /**
     * SecretKeySpec does not check the key length, so a size the algorithm rejects only fails
     * later, in cipher.init.
     */
    public static SecretKey createKey(String primaryKey) throws NoSuchAlgorithmException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(primaryKey.getBytes(), Base64DecryptUtils.decrypt(new byte[]{}, 95));
        return secretKeySpec;
    }

}
