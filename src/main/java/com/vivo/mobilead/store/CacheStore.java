/*
 * Keeps whole downloaded files, such as videos, in a cache directory, names each file by the MD5
 * of its URL, and evicts files by age and by total size. get only looks at the disk and returns
 * either the local path or the original URL. put queues a download on a single background thread,
 * then trims the directory and reports to the CacheCallback on that same thread. A download is
 * written to a ".download" side file and renamed into place, so a file under its final name always
 * has a complete body. get refreshes a file's modification time, which trim uses both for expiry
 * and for least-recently-used order.
 */
package com.vivo.mobilead.store;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 视频等大文件的本地缓存：整文件下载到缓存目录，按总大小与保存天数淘汰。
 * get 在已缓存时给出本地路径，否则给出原地址（边播边下由 put 在后台完成）。
 */
public class CacheStore {
    private static final int TIMEOUT_MS = 15000;

    private final File cacheDir;
    private final long maxSizeBytes;
    private final long maxAgeMs;
    /**
     * Metadata of files that download actually fetched while this instance lived, keyed by URL.
     */
    private final Map<String, CacheEntry> entries = new ConcurrentHashMap<>();
    /**
     * A single worker runs every download and its trim one at a time, in the order put submitted
     * them.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private CacheStore(CacheStoreBuilder builder) {
        this.cacheDir = builder.cacheDir;
        // Converts megabytes to bytes: the default 512 gives 536870912. The long factors keep the
        // product from overflowing int. Zero or less turns off size eviction in trim.
        this.maxSizeBytes = builder.maxSizeMB * 1024L * 1024L;
        // Converts days to milliseconds: the default 7 gives 604800000. Zero or less turns off
        // expiry in trim.
        this.maxAgeMs = TimeUnit.DAYS.toMillis(builder.maxAgeDays);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    private File fileOf(String url) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The file name is the MD5 of the URL's UTF-8 bytes as 32 lowercase hex digits; the
            // format zero-pads digests whose leading bits are zero so every name keeps the same
            // width.
            String name = String.format("%032x", new BigInteger(1, md5.digest(url.getBytes(StandardCharsets.UTF_8))));
            return new File(cacheDir, name);
        } catch (Exception e) {
            // If MD5 cannot be used, the name falls back to the hex of the URL's hashCode.
            return new File(cacheDir, Integer.toHexString(url.hashCode()));
        }
    }

    /**
     * 播放地址：已缓存（且允许用缓存）时为本地文件路径，否则为原地址
     */
    public String get(String url, boolean allowCached) {
        // A null url gives an empty string rather than null.
        if (url == null) {
            return "";
        }
        File file = fileOf(url);
        // Only the disk is checked, not entries, so files left by earlier runs are served too; an
        // empty file counts as not cached. Touching the modification time marks the file as
        // recently used, which delays its expiry in trim and moves it to the end of the eviction
        // order.
        if (allowCached && file.isFile() && file.length() > 0) {
            file.setLastModified(System.currentTimeMillis());
            return file.getAbsolutePath();
        }
        return url;
    }

    public CacheEntry getEntry(String url) {
        // This is null both for URLs never put and for URLs whose file was already on disk when
        // put ran, because download returns early without recording an entry.
        return url == null ? null : entries.get(url);
    }

    /** 在后台把该地址下载到缓存 */
    public void put(final String url, final CacheCallback callback) {
        // A null url is dropped and the callback is never called.
        if (url == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = download(url);
                    // Trimming runs after each successful download, so the new file counts toward
                    // the size limit.
                    trim();
                    if (callback != null) {
                        callback.onCacheComplete(url, file);
                    }
                } catch (Exception e) {
                    // Every failure, including a non-200 status and a failed rename, reaches
                    // onCacheError; with no callback it is dropped.
                    if (callback != null) {
                        callback.onCacheError(url, e);
                    }
                }
            }
        });
    }

    private File download(String url) throws IOException {
        File file = fileOf(url);
        // A non-empty file already present is returned with no request and no new entry.
        if (file.isFile() && file.length() > 0) {
            return file;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // The body goes to a side file first, so get never finds a partial file under the final
        // name.
        File tmp = new File(file.getPath() + ".download");
        try {
            int code = connection.getResponseCode();
            // Any final status other than 200, such as 206 or 404, fails the download.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // renameTo reports failure only by returning false, so that result is turned into an
            // exception the caller sees.
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot store " + file);
            }
            // The entry expires at now plus maxAgeMs. The ETag is null when the server sends none.
            entries.put(url, new CacheEntry(url, file.length(), connection.getHeaderField("ETag"),
                    System.currentTimeMillis() + maxAgeMs));
            return file;
        } finally {
            // This runs on every path. After a successful rename the side file no longer exists
            // and the delete does nothing; after a failure it removes the partial body.
            tmp.delete();
            connection.disconnect();
        }
    }

    /** 删去过期文件，再按最久未用删到总大小以内 */
    private void trim() {
        File[] files = cacheDir.listFiles();
        // listFiles gives null when the directory is missing or cannot be read, and then there is
        // nothing to trim.
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        long total = 0;
        for (File f : files) {
            // Expiry is judged by each file's modification time: with 7 days, a file last used 8
            // days ago is deleted, while one used yesterday adds its length to total.
            if (maxAgeMs > 0 && now - f.lastModified() > maxAgeMs) {
                f.delete();
            } else {
                total += f.length();
            }
        }
        if (maxSizeBytes <= 0 || total <= maxSizeBytes) {
            return;
        }
        // The directory is listed again so that only the files surviving expiry are sorted and
        // removed.
        files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        // Sorts oldest modification time first, so the file least recently written or read by get
        // is deleted first.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Deletes until the running total fits. With a 100 MB limit and files of 60, 50 and 40 MB,
        // oldest first, the total is 150; deleting the 60 MB file leaves 90 and the loop stops.
        for (File f : files) {
            if (total <= maxSizeBytes) {
                break;
            }
            total -= f.length();
            f.delete();
        }
    }

    /**
     * Drops both the metadata and the file, on the calling thread rather than the worker.
     */
    public void remove(String url) {
        if (url == null) {
            return;
        }
        entries.remove(url);
        fileOf(url).delete();
    }

    /**
     * Deletes every file in the directory on the calling thread, including the side file of any
     * download in progress.
     */
    public void clear() {
        entries.clear();
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * Defaults to a video-cache folder under the app's cache directory, 512 MB and 7 days.
     * setCacheDir ignores null, while the size and age setters accept any value.
     */
    public static class CacheStoreBuilder {
        private File cacheDir;
        private int maxSizeMB = 512;
        private long maxAgeDays = 7;

        public CacheStoreBuilder(Context context) {
            this.cacheDir = new File(context.getCacheDir(), "video-cache");
        }

        public CacheStoreBuilder setCacheDir(File cacheDir) {
            if (cacheDir != null) {
                this.cacheDir = cacheDir;
            }
            return this;
        }

        public CacheStoreBuilder setMaxSize(int maxSizeMB) {
            this.maxSizeMB = maxSizeMB;
            return this;
        }

        public CacheStoreBuilder setMaxAge(long maxAgeDays) {
            this.maxAgeDays = maxAgeDays;
            return this;
        }

        public CacheStore build() {
            return new CacheStore(this);
        }
    }
}
