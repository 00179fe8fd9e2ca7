/*
 * Encrypts cookies with AES-GCM under one 256-bit key that secret() makes on first use and keeps
 * Base64-encoded in the same preferences file, so later calls and later runs reuse it. encrypt
 * stores a random 12-byte IV followed by the ciphertext and its 128-bit tag, Base64-encoded under
 * "cookie_" plus the account name; decrypt splits that layout back apart. The last account name is
 * kept alongside as plain text.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Keeps each account's login cookie encrypted in the app's preferences (AES-GCM, key made on the device). */
public class CookieEncryptUtil {
    private static final String PREFS = "vivo_union_cookies";
    private static final String KEY_SECRET = "secret";
    private static final String KEY_LAST_ACCOUNT = "last_account";
    /**
     * Each account's cookie entry is this prefix plus the account name, e.g. "cookie_123".
     */
    private static final String PREFIX_COOKIE = "cookie_";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two first calls can't each generate and store a different key, which
     * would leave cookies sealed under the overwritten key undecryptable.
     */
    private static synchronized SecretKey secret(Context context) throws Exception {
        SharedPreferences prefs = prefs(context);
        String stored = prefs.getString(KEY_SECRET, null);
        if (stored != null) {
            return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        SecretKey key = generator.generateKey();
        prefs.edit().putString(KEY_SECRET, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
        return key;
    }

    public static boolean encrypt(Context context, String account, String cookie) throws Exception {
        if (context == null || TextUtils.isEmpty(account) || cookie == null) {
            return false;
        }
        // GCM needs a fresh nonce for each encryption under the same key; 12 bytes is also the
        // length that decrypt reads back.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, secret(context), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(cookie.getBytes(StandardCharsets.UTF_8));
        // The layout is IV then ciphertext plus tag; e.g. a 5-byte cookie gives 12 + 5 + 16 = 33
        // bytes before Base64.
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        // Returns commit's result, so false means the write failed; cipher errors are thrown, not
        // returned.
        return prefs(context).edit().putString(PREFIX_COOKIE + account, Base64.encodeToString(out, Base64.NO_WRAP)).commit();
    }

    public static String decrypt(Context context, String account) throws Exception {
        if (context == null || TextUtils.isEmpty(account)) {
            return null;
        }
        String stored = prefs(context).getString(PREFIX_COOKIE + account, null);
        if (stored == null) {
            return null;
        }
        byte[] in = Base64.decode(stored, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The first 12 bytes are the IV; doFinal checks the 16-byte tag and throws if either the
        // data or the key differ from those used to seal it.
        cipher.init(Cipher.DECRYPT_MODE, secret(context), new GCMParameterSpec(128, in, 0, 12));
        return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
    }

    public static String getLastAccount(Context context) {
        // Gives "" rather than null when there is no context or no saved account.
        return context == null ? "" : prefs(context).getString(KEY_LAST_ACCOUNT, "");
    }

    public static void updateLastAccount(Context context, String account) {
        if (context != null) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, unlike the commit calls above; a null account removes the entry.
            prefs(context).edit().putString(KEY_LAST_ACCOUNT, account).apply();
        }
    }
}
