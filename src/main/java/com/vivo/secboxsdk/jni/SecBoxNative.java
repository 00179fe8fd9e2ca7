/*
 * Static cipher helpers for SecBox. aesEncrypt and aesDecrypt run AES-CBC with PKCS5 padding on a
 * given key and IV, and rsaEncrypt wraps bytes with the server's RSA key. setServerPublicKey must
 * run first, or rsaEncrypt fails with code -2. Every failure is rethrown as SecBoxCipherException:
 * -2 for key setup, -22 for cipher errors.
 */
package com.vivo.secboxsdk.jni;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SecBox cipher primitives: AES-CBC for the payload and RSA for the session key. The server's RSA public
 * key came with the native library, which is not here: until one is set, key wrapping fails.
 */
public class SecBoxNative {
    /**
     * Shared by all callers and guarded by the class lock that both synchronized methods take, so
     * a key swap cannot interleave with a wrap.
     */
    private static PublicKey serverKey;

    public static synchronized void setServerPublicKey(byte[] x509Encoded) throws SecBoxCipherException {
        try {
            // Expects the X.509 SubjectPublicKeyInfo encoding. Null or malformed bytes end in the
            // -2 exception below.
            serverKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(x509Encoded));
        } catch (Exception e) {
            throw new SecBoxCipherException("bad server key", e, -2);
        }
    }

    public static byte[] aesEncrypt(byte[] data, byte[] key, byte[] iv) throws SecBoxCipherException {
        return aes(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    public static byte[] aesDecrypt(byte[] data, byte[] key, byte[] iv) throws SecBoxCipherException {
        return aes(Cipher.DECRYPT_MODE, data, key, iv);
    }

    private static byte[] aes(int mode, byte[] data, byte[] key, byte[] iv) throws SecBoxCipherException {
        try {
            // Each call gets a fresh Cipher, so aes needs no lock.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key must be 16, 24 or 32 bytes and the IV 16 bytes; otherwise init throws and
            // the call fails with -22.
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new SecBoxCipherException(e.getMessage(), e, -22);
        }
    }

    public static synchronized byte[] rsaEncrypt(byte[] key) throws SecBoxCipherException {
        if (serverKey == null) {
            throw new SecBoxCipherException("no server public key", -2);
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, serverKey);
            // PKCS#1 v1.5 padding takes 11 bytes, so a 2048-bit key wraps at most 245 bytes.
            return cipher.doFinal(key);
        } catch (Exception e) {
            throw new SecBoxCipherException(e.getMessage(), e, -22);
        }
    }
}
