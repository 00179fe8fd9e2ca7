/*
 * Signing takes two calls: getSecret reads the secret from ConfigManager prefs, then sign or
 * signParams uses the bytes. sign computes HmacSHA256 over UTF-8 text and returns lowercase hex.
 * signParams first joins the parameters into one string and signs that.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ConfigManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名：以服务端下发的签名密钥对地址或排序后的参数做 HmacSHA256。
 * 没有下发密钥时不签名（getSecret 抛出，调用方按未签名请求处理）。
 */
public class SecureSigner {
    /** 服务端下发的签名密钥在配置中的键 */
    public static final String KEY_SIGN_SECRET = "sign_secret";
    private static final String SIGN_PARAM = "sign";
    private static final String ALGORITHM = "HmacSHA256";

    private static volatile SecureSigner instance;

    public static SecureSigner getInstance() {
        if (instance == null) {
            synchronized (SecureSigner.class) {
                if (instance == null) {
                    instance = new SecureSigner();
                }
            }
        }
        return instance;
    }

    public byte[] getSecret() {
        String secret = ConfigManager.getPrefs().getString(KEY_SIGN_SECRET, null);
        if (TextUtils.isEmpty(secret)) {
            // Callers must catch this; the message is the only sign that the config holds no
            // secret.
            throw new IllegalStateException("no signing secret delivered");
        }
        // The secret text's UTF-8 bytes are used directly as the HMAC key.
        return secret.getBytes(StandardCharsets.UTF_8);
    }

    /** 对地址签名，返回十六进制签名 */
    public String sign(String url, byte[] secret) throws Exception {
        Mac mac = Mac.getInstance(ALGORITHM);
        mac.init(new SecretKeySpec(secret, ALGORITHM));
        byte[] digest = mac.doFinal(url.getBytes(StandardCharsets.UTF_8));
        // A 32-byte SHA-256 digest gives 64 hex characters.
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Each byte becomes two lowercase hex digits, high nibble first. The 0xF masks handle
            // negative bytes, for example -1 gives ff.
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }

    /** 对参数（按键排序）签名，返回要加入请求的签名参数 */
    public Map<String, String> signParams(Map<String, String> params, byte[] secret) throws Exception {
        StringBuilder query = new StringBuilder();
        // A null map signs the empty string.
        if (params != null) {
            // The TreeMap copy sorts keys in String order, so the same parameters in any input
            // order sign alike. Example: {b=2, a=1} signs the text a=1&b=2. A null key makes this
            // copy throw.
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // Keys and values are joined as they are, without URL encoding. A null value
                // appears as the text null.
                query.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        Map<String, String> result = new HashMap<>();
        // Only the sign entry is returned; callers add it to their own parameters.
        result.put(SIGN_PARAM, sign(query.toString(), secret));
        return result;
    }
}
