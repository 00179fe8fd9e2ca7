/*
 * Closes streams without letting failures escape, and reads a whole file as UTF-8 text. close and
 * closeAll both go through closeQuietly, which skips null.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.request.AdReportHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 流的关闭与读取
 */
public class StreamUtil {

    /** 依次关闭，忽略为空与关闭时的异常 */
    public static void close(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        // Each closeable is closed even if an earlier one failed.
        for (Closeable closeable : closeables) {
            closeQuietly(closeable);
        }
    }

    public static void closeAll(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Only IOException and RuntimeException are swallowed; an Error thrown by close still
            // propagates.
            closeable.close();
        } catch (IOException | RuntimeException ignored) {
        }
    }

    /** 以 UTF-8 读出整个文件 */
    public static String readFileToString(File file) throws IOException {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // A missing file makes the FileInputStream constructor throw before reading. The
            // finally block still runs, with a null stream that closeQuietly skips.
            return new String(AdReportHelper.readAllBytes(in), StandardCharsets.UTF_8);
        } finally {
            closeQuietly(in);
        }
    }
}
