/*
 * Static helpers for the anti-fraud code: SHA-256 hex digests, Base64 without line breaks, JSON
 * from a ReportPayload, permission checks against the context in AppContextHolder, and whole-file
 * reads as trimmed UTF-8 text. Failures mostly become empty strings, false or an empty JSON object
 * rather than exceptions. readFile and the byte-array hash are the exceptions: they throw
 * IOException.
 */
package com.vivo.mobilead.antifraud.codec;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.vivo.mobilead.antifraud.deviceid.ReportPayload;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 反作弊模块的编码工具：摘要、Base64、权限检查、文件读取
 */
public final class HashUtils {

    private HashUtils() {
    }

    /** SHA-256 十六进制摘要 */
    public static String hash(byte[] data) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte splits into high and low nibbles, each mapped to a lowercase hex
                // digit, so 0xA5 gives a5; the & 0xF drops the sign bits a negative byte brings
                // into the shift. The result is always 64 characters.
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            // Wrapped so that callers handle a single checked exception type.
            throw new IOException(e);
        }
    }

    /** SHA-256 十六进制摘要；不可用时为空串 */
    public static String hash(String data) {
        try {
            // Text is hashed as UTF-8 bytes; null gives an empty string rather than a digest.
            return data == null ? "" : hash(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return "";
        }
    }

    public static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static JSONObject toJson(ReportPayload payload) {
        // A null payload gives a new empty object, never null.
        return payload == null ? new JSONObject() : payload.toJsonObject();
    }

    /** 应用是否已获得该权限 */
    public static boolean isPermitted(String permission) {
        Context context = AppContextHolder.context;
        // Until create has stored a context, every permission reads as not granted.
        if (context == null || permission == null || permission.isEmpty()) {
            return false;
        }
        // Outside a binder call, this checks the app's own granted permissions.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String readFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Leading and trailing whitespace, such as a final newline, is removed.
            return new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        } finally {
            // Close errors are swallowed, so they never replace the read result or an exception
            // already thrown.
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException | RuntimeException ignored) {
        }
    }
}
