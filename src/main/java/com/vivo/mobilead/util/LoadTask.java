/*
 * Runs as a SafeRunnable. It looks the URL up in DiskCache, downloads over HTTP only on a miss,
 * stores the body in DiskCache, then looks the path up again. The callback gets the URL and either
 * a path or null, and a failed download yields null rather than an exception.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 取一份素材的本地缓存路径：已缓存直接返回，否则下载后放入磁盘缓存。
 * 类型 4 为压缩包模板（解压到目录），其余放入主素材缓存。
 */
public class LoadTask extends SafeRunnable {
    private static final int TYPE_ZIP_DIR = 4;
    private static final int TIMEOUT_MS = 15000;

    private final String url;
    private final int type;
    private final LoadCallback callback;

    public LoadTask(String url, int type, LoadCallback callback) {
        this.url = url;
        this.type = type;
        this.callback = callback;
    }

    /**
     * Returns null on a miss. Type 4 asks DiskCache for a directory path and treats an empty one
     * as missing. Other types need both containsMain and a non-null file.
     */
    private String cachedPath() {
        if (type == TYPE_ZIP_DIR) {
            String path = DiskCache.getInstance().getPath(url);
            return TextUtils.isEmpty(path) ? null : path;
        }
        if (!DiskCache.getInstance().containsMain(url)) {
            return null;
        }
        File file = DiskCache.getInstance().getFile(url);
        return file == null ? null : file.getAbsolutePath();
    }

    @Override
    public void safelyRun() {
        // An empty or null URL skips both the lookup and the download, so the path stays null.
        String path = TextUtils.isEmpty(url) ? null : cachedPath();
        if (path == null && !TextUtils.isEmpty(url)) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                // Any status other than 200 leaves path null and is not logged.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connection.getInputStream()) {
                        boolean saved = type == TYPE_ZIP_DIR
                                ? DiskCache.getInstance().saveToDir(url, in)
                                : DiskCache.getInstance().putMain(url, in);
                        // The path is read back from the cache after saving, so it matches what
                        // cachedPath returns on later calls. A failed save leaves it null.
                        if (saved) {
                            path = cachedPath();
                        }
                    }
                }
            } catch (Exception e) {
                // Connect or read timeouts (15 s each), malformed URLs and I/O errors end here and
                // leave path null.
                LogUtils.logDebug("LoadTask", "load failed: " + e.getMessage());
            } finally {
                // disconnect runs on every path once a connection has been opened.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        // The callback runs on the same thread as this task and is not posted elsewhere.
        if (callback != null) {
            callback.onResult(url, path);
        }
    }
}
