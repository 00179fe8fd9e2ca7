/*
 * Streams files in 8 KB chunks: digest hashes a file to lowercase hex, copyToFile writes a stream
 * into a file and creates missing parent folders, and delete removes a file or a whole directory
 * tree. Failures are logged and turned into null or false, and the streams are closed in finally
 * blocks.
 */
package com.vivo.unionsdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/** File helpers for the plugin APK: digest, copy, delete. */
public class FileUtils {

    /** The hex digest of a file with the given algorithm, or null when it can't be read. */
    public static String digest(File file, String algorithm) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Two lowercase hex digits per byte, so byte 0x0A gives "0a" and a SHA-256 digest
                // gives 64 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LOG.e("FileUtils", "digest failed: " + file, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** Copies the stream into the file (appending when asked) and closes the stream. */
    public static boolean copyToFile(InputStream in, File dest, boolean append) {
        OutputStream out = null;
        try {
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // With append true, data is added to an existing file; with false, the file is
            // truncated first.
            out = new FileOutputStream(dest, append);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            LOG.e("FileUtils", "copy failed: " + dest, e);
            return false;
        } finally {
            closeQuietly(out);
            // The input stream is closed here as well, so the caller can't reuse it afterwards.
            closeQuietly(in);
        }
    }

    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are deleted first, because File.delete fails on a directory that isn't
                // empty.
                delete(child);
            }
        }
        // The result is ignored, so a file that can't be deleted is left in place without any
        // error.
        file.delete();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
