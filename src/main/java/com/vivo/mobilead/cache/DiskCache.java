/*
 * Keeps downloaded bytes in three size-bounded DiskLruCache stores under the app cache directory,
 * plus an in-memory index of unpacked directories on disk. Callers take the shared instance and
 * call init once with a Context to open the stores. After that they write streams through the put
 * and save methods and read entries back through the get, contains and path methods. Every key
 * passes through hashKey first, so callers use raw URLs or ids and the stores only see digests.
 * Reads open a Snapshot of value index 0 and close both the stream and the snapshot on each exit
 * path.
 */
package com.vivo.mobilead.cache;

import com.jakewharton.disklrucache.DiskLruCache;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.LoadTask;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.StreamUtil;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * Process-wide singleton whose store fields stay null until init opens them; most readers check
 * for null and return a neutral value instead of throwing.
 */
public class DiskCache {

    private static final String TAG = HexDecryptUtils.decrypt(new byte[] {}, 188);

    /**
     * Main store, opened by init with a limit of 5*4*1024*1024 = 20,971,520 bytes (20 MiB); images
     * are decoded from it and filterUncached checks against it.
     */
    private DiskLruCache mainCache;
    /**
     * Opened by init with a limit of 10,485,760 bytes (10 MiB); containsData, putData and
     * getTempFilePath use it.
     */
    private DiskLruCache dataCache;
    /**
     * Also 10 MiB; containsTemp, putTemp and getCachePath use it.
     */
    private DiskLruCache tempCache;
    /**
     * Maps a hashed key to the absolute path of a directory under cacheDir, holding at most 50
     * entries; evicting an entry deletes its directory.
     */
    private LruCache<String, String> pathIndex;
    /**
     * Parent of the indexed directories, set only when openCache handles type 4; getPath and
     * saveToDir need it.
     */
    private File cacheDir;

    /**
     * Only InstanceHolder calls this, so there is a single instance.
     */
    private DiskCache() {

    }

    public static DiskCache getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Opens the four stores in a fixed order; each openCache call catches its own failures, so one
     * store that fails stays null and the rest still open.
     */
    public void init(Context context) {
        openCache(1, context, HexDecryptUtils.decrypt(new byte[] {}, 3), 1, 1, 5 * 4 * 1024 * 1024);
        openCache(2, context, HexDecryptUtils.decrypt(new byte[] {}, 37), 1, 1, 2 * 5 * 1024 * 1024);
        openCache(3, context, HexDecryptUtils.decrypt(new byte[] {}, 99), 1, 1, 2 * 5 * 1024 * 1024);
        openCache(4, context, Base64DecryptUtils.decrypt(new byte[] {}, 84), 1, 1, 5 * 10);
    }

    // type: 1 main cache, 2 data cache, 3 temp cache, 4 directory index
    private void openCache(int type, Context context, String path, int appVersion, int valueCount, long maxSize) {
        // The relative path is appended to the cache directory's absolute path as is, with no
        // separator added here.
        path = context.getCacheDir().getAbsolutePath() + path;
        File cacheDir = new File(path);
        // mkdir creates only the last path level; the second exists check then skips a store whose
        // directory could not be created, leaving its field null.
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        if (cacheDir.exists()) {
            try {
                if (type == 1) {
                    // valueCount is 1 for every store, so each entry holds exactly one file, read
                    // and written at index 0.
                    mainCache = DiskLruCache.open(cacheDir, appVersion, valueCount, maxSize);
                } else if (type == 2) {
                    dataCache = DiskLruCache.open(cacheDir, appVersion, valueCount, maxSize);
                } else if (type == 3) {
                    tempCache = DiskLruCache.open(cacheDir, appVersion, valueCount, maxSize);
                } else if (type == 4) {
                    this.cacheDir = cacheDir;
                    // sizeOf is not overridden, so each entry counts as 1 and the int-cast maxSize
                    // of 50 is an entry count, not bytes.
                    pathIndex = new LruCache<String, String>((int) maxSize) {
                        @Override
                        public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                            LogUtils.logDebug(TAG, key + HexDecryptUtils.decrypt(new byte[] {}, 147) + oldValue + Base64DecryptUtils.decrypt(new byte[] {}, 194) + newValue);
                            // an evicted entry also removes its files on disk
                            if (evicted) {
                                ZipExtractor.deleteAsync(oldValue);
                            }
                        }
                    };
                    // Each existing child of the directory is indexed under its own name,
                    // rebuilding the index after a restart. If there are more than 50 children,
                    // the puts in this loop evict earlier ones, and those directories are deleted.
                    // A null listing throws inside the loop and lands in the generic catch below.
                    File[] tempDirs = cacheDir.listFiles();
                    for (File uuidDir : tempDirs) {
                        pathIndex.put(uuidDir.getName(), uuidDir.getAbsolutePath());
                    }
                }
            } catch (IOException e) {
                // On a failed open the store field keeps its previous value, null on first init.
                LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 103) + e.getMessage());
            } catch (Exception e) {
                LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 222) + e.getMessage());
            }
        }
    }

    /**
     * Returns an integer downscale factor for the cached image so the decode is no larger than
     * needed. It returns 1 for an empty url, when both targets are 0, when the store is unopened,
     * when there is no entry, on error, or whenever the ratio is below 2.
     */
    public int calcSampleSize(String url, float reqWidth, float reqHeight) {
        if (TextUtils.isEmpty(url) || (reqWidth == 0 && reqHeight == 0)) {
            return 1;
        }
        if (mainCache == null) {
            LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 199));
            return 1;
        }

        DiskLruCache.Snapshot snapshot = null;
        InputStream is = null;
        int sampleSize = 1;
        try {
            String key = hashKey(url);
            snapshot = mainCache.get(key);
            if (snapshot != null) {
                is = snapshot.getInputStream(0);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds only the header is parsed and no pixels are allocated.
                // outWidth and outHeight are -1 when the stream cannot be decoded, which yields a
                // negative ratio and so a result of 1.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, options);
                int sw = options.outWidth;
                int sh = options.outHeight;
                // Each axis gives floor(source / requested) and the smaller ratio wins, so neither
                // side drops below its target. Example: a 1080x1920 image with a 300x400 request
                // gives min(3, 4) = 3. A zero target makes its axis 1, so the minimum can never
                // exceed 1 in that case.
                sampleSize = Math.min(reqWidth == 0 ? 1 : (int) Math.floor(sw / reqWidth), reqHeight == 0 ? 1 : (int) Math.floor(sh / reqHeight));
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 227) + e.getMessage());
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 96) + ex.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception ex) {
                    LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 231) + ex.getMessage());
                }
            }
            return 1;
        } catch (Throwable t) {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 145) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 19) + e.getMessage());
                }
            }
            throw t;
        }
        // The value returned is sampleSize only when it is at least 2; 0 or 1, for example when
        // the image is smaller than the request, falls through to return 1.
        if (sampleSize > 1) {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 200) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 232) + e.getMessage());
                }
            }
            return sampleSize;
        }
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
                LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 126) + e.getMessage());
            }
        }
        if (snapshot != null) {
            try {
                snapshot.close();
            } catch (Exception e) {
                LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 222) + e.getMessage());
            }
        }
        return 1;
    }

    /**
     * Returns {width, height} of the cached image from its header alone. It returns null for an
     * empty url, an unopened store, a missing entry or an exception; an undecodable entry gives
     * {-1, -1}.
     */
    public int[] getImageSize(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (mainCache == null) {
            LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 249));
            return null;
        }

        DiskLruCache.Snapshot snapshot = null;
        InputStream is = null;
        int[] size;
        try {
            String key = hashKey(url);
            snapshot = mainCache.get(key);
            if (snapshot == null) {
                // Nothing has been opened yet at this point, so returning directly needs no
                // cleanup.
                return null;
            }
            is = snapshot.getInputStream(0);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            int sw = options.outWidth;
            int sh = options.outHeight;
            size = new int[] { sw, sh };
        } catch (Exception e) {
            LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 118) + e.getMessage());
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 100) + ex.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception ex) {
                    LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 93) + ex.getMessage());
                }
            }
            return null;
        } catch (Throwable t) {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 237) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 99) + e.getMessage());
                }
            }
            throw t;
        }
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
                LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 107) + e.getMessage());
            }
        }
        if (snapshot != null) {
            try {
                snapshot.close();
            } catch (Exception e) {
                LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 164) + e.getMessage());
            }
        }
        return size;
    }

    /**
     * Decodes the cached image, subsampled when sampleSize is above 1, typically with the value
     * from calcSampleSize. BitmapFactory rounds inSampleSize down to a power of two, so a factor
     * of 3 decodes at half size. It returns null for an empty url, an unopened store, a missing
     * entry or an undecodable stream.
     */
    public Bitmap getBitmapSampled(String url, int sampleSize) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (mainCache == null) {
            LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 6));
            return null;
        }

        DiskLruCache.Snapshot snapshot = null;
        InputStream is = null;
        Bitmap tempBmp = null;
        try {
            String key = hashKey(url);
            snapshot = mainCache.get(key);
            if (snapshot != null) {
                if (sampleSize > 1) {
                    is = snapshot.getInputStream(0);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sampleSize;
                    tempBmp = BitmapFactory.decodeStream(is, null, options);
                } else {
                    is = snapshot.getInputStream(0);
                    tempBmp = BitmapFactory.decodeStream(is);
                }
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 250) + e.getMessage());
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 232) + ex.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception ex) {
                    LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 133) + ex.getMessage());
                }
            }
            // tempBmp is still null unless the decode had already finished when the exception
            // came.
            return tempBmp;
        } catch (Throwable t) {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 2) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 209) + e.getMessage());
                }
            }
            throw t;
        }
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
                LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 42) + e.getMessage());
            }
        }
        if (snapshot != null) {
            try {
                snapshot.close();
            } catch (Exception e) {
                LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 57) + e.getMessage());
            }
        }
        return tempBmp;
    }

    /**
     * Full-size decode of the cached image; null when the url is empty, the store is unopened, the
     * entry is missing or decoding fails.
     */
    public Bitmap getBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (mainCache == null) {
            LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 252));
            return null;
        }

        Bitmap tempBmp = null;
        DiskLruCache.Snapshot snapshot = null;
        InputStream is = null;
        try {
            String key = hashKey(url);
            snapshot = mainCache.get(key);
            if (snapshot != null) {
                is = snapshot.getInputStream(0);
                tempBmp = BitmapFactory.decodeStream(is);
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 98) + e.getMessage());
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 95) + ex.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception ex) {
                    LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 215) + ex.getMessage());
                }
            }
            return tempBmp;
        } catch (Throwable t) {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 231) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 178) + e.getMessage());
                }
            }
            throw t;
        }
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
                LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 217) + e.getMessage());
            }
        }
        if (snapshot != null) {
            try {
                snapshot.close();
            } catch (Exception e) {
                LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 218) + e.getMessage());
            }
        }
        return tempBmp;
    }

    /**
     * Unlike the other readers, this one has no guards up front: an empty url, an unopened store
     * or a missing entry surfaces as an exception in the try block, which is caught and returns
     * null.
     */
    public byte[] getBytes(String url) {
        DiskLruCache.Snapshot snapshot = null;
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        byte[] data = null;
        try {
            String key = hashKey(url);
            snapshot = mainCache.get(key);
            is = snapshot.getInputStream(0);
            if (is != null) {
                bos = new ByteArrayOutputStream();
                // The buffer is sized to the entry's full file length, so one read usually fills
                // it; the loop still handles short reads by appending each chunk.
                int length = (int) snapshot.getLength(0);
                byte[] buffer = new byte[length];
                is.mark(length);
                int read;
                // a zero-length buffer makes read() return 0, so stop on anything but a positive count
                while ((read = is.read(buffer, 0, length)) > 0) {
                    bos.write(buffer, 0, read);
                }
                bos.flush();
                data = bos.toByteArray();
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 141) + e.getMessage());
            // The snapshot is closed first, then the byte buffer and the entry stream, on every
            // exit path.
            StreamUtil.close(snapshot);
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ex) {
                    LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 201) + ex.getMessage());
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 2) + ex.getMessage());
                }
            }
            return null;
        } catch (Throwable t) {
            StreamUtil.close(snapshot);
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 199) + e.getMessage());
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 233) + e.getMessage());
                }
            }
            throw t;
        }
        StreamUtil.close(snapshot);
        if (bos != null) {
            try {
                bos.close();
            } catch (Exception e) {
                LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 91) + e.getMessage());
            }
        }
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
                LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 21) + e.getMessage());
            }
        }
        return data;
    }

    /**
     * Reports the cached entry's byte count from available() on a freshly opened stream, which for
     * a file stream is the file length. Returns -1 for an empty url, an unopened store, a missing
     * entry or an exception.
     */
    public int getCachedSize(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream is = null;
        int available = -1;
        try {
            if (mainCache != null) {
                snapshot = mainCache.get(hashKey(url));
                if (snapshot != null) {
                    is = snapshot.getInputStream(0);
                    if (is != null) {
                        available = is.available();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, HexDecryptUtils.decrypt(new byte[] {}, 71) + e.getMessage());
            try {
                StreamUtil.close(is, snapshot);
            } catch (Exception ex) {
                LogUtils.logError(TAG, HexDecryptUtils.decrypt(new byte[] {}, 109) + ex.getMessage());
            }
            return -1;
        } catch (Throwable t) {
            try {
                StreamUtil.close(is, snapshot);
            } catch (Exception e) {
                LogUtils.logError(TAG, HexDecryptUtils.decrypt(new byte[] {}, 90) + e.getMessage());
            }
            throw t;
        }
        // available is only meaningful when a stream was opened; otherwise the method falls
        // through to return -1.
        if (is != null) {
            try {
                StreamUtil.close(is, snapshot);
            } catch (Exception e) {
                LogUtils.logError(TAG, HexDecryptUtils.decrypt(new byte[] {}, 121) + e.getMessage());
            }
            return available;
        }
        try {
            StreamUtil.close(is, snapshot);
        } catch (Exception e) {
            LogUtils.logError(TAG, HexDecryptUtils.decrypt(new byte[] {}, 208) + e.getMessage());
        }
        return -1;
    }

    /**
     * Builds a path string from the cache directory, two fixed segments, the hashed uuid and a
     * suffix, but only when tempCache holds an entry for that uuid; otherwise, or on an exception,
     * it returns "". It only builds the string and does not check for a file at that path.
     */
    public String getCachePath(Context context, String uuid) {
        if (containsTemp(uuid)) {
            try {
                return context.getCacheDir().getAbsolutePath() + HexDecryptUtils.decrypt(new byte[] {}, 74) + Base64DecryptUtils.decrypt(new byte[] {}, 103) + hashKey(uuid) + HexDecryptUtils.decrypt(new byte[] {}, 116);
            } catch (Exception e) {
                LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 77) + e.getMessage());
                return "";
            }
        }
        return "";
    }

    /**
     * Same construction with different fixed segments, gated on dataCache rather than tempCache;
     * returns "" when there is no entry or building fails.
     */
    public String getTempFilePath(Context context, String uuid) {
        if (containsData(uuid)) {
            try {
                return context.getCacheDir().getAbsolutePath() + HexDecryptUtils.decrypt(new byte[] {}, 238) + Base64DecryptUtils.decrypt(new byte[] {}, 31) + hashKey(uuid) + Base64DecryptUtils.decrypt(new byte[] {}, 155);
            } catch (Exception e) {
                LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 187) + e.getMessage());
                return "";
            }
        }
        return "";
    }

    public void requestAsync(String url, int type, LoadCallback callback) {
        // && binds tighter than ||, so the task is queued when the url is non-empty and the main
        // store is open, or whenever callback is null. Otherwise the callback gets a null result
        // at once, on the caller's thread.
        if (!TextUtils.isEmpty(url) && mainCache != null || callback == null) {
            ThreadUtils2.executeOnPool(new LoadTask(url, type, callback));
        } else {
            callback.onResult(url, null);
        }
    }

    public void requestAsyncChecked(String url, int type, LoadCallback callback) {
        // A null result is delivered synchronously only when a callback exists; with a null
        // callback the task is queued even for an empty url or an unopened store.
        if ((TextUtils.isEmpty(url) || mainCache == null) && callback != null) {
            callback.onResult(url, null);
            return;
        }
        ThreadUtils2.executeOnPool(new LoadTask(url, type, callback));
    }

    /**
     * Maps any key to a fixed-length lowercase hex digest so that it can serve as a store key and
     * a directory name. A null or empty key gives "". If the digest cannot be made, the fallback
     * is String.hashCode in decimal, which may carry a leading minus sign.
     */
    public String hashKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String hash;
        try {
            MessageDigest md = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[] {}, 132));
            // getBytes uses the platform default charset, which is UTF-8 on Android, so equal
            // strings always hash the same way.
            md.update(key.getBytes());
            hash = toHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            hash = String.valueOf(key.hashCode());
        } catch (Exception e) {
            hash = String.valueOf(key.hashCode());
        }
        return hash;
    }

    /**
     * Produces two hex characters per byte, so the output is twice as long as the digest.
     */
    private String toHex(byte[] digest) {
        if (digest == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            // Masking with 0xFF turns a signed byte such as -1 into 255, giving "ff". A byte like
            // 0x0A gives "a", which the check below pads to "0a".
            String hex = Integer.toHexString(0xFF & digest[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public boolean containsData(String key) {
        return hasEntry(dataCache, key);
    }

    public boolean containsMain(String key) {
        return hasEntry(mainCache, key);
    }

    public boolean containsTemp(String key) {
        return hasEntry(tempCache, key);
    }

    /**
     * Returns the urls with no main-store entry, in input order and with duplicates kept; an empty
     * list means all are cached, and null input or an empty list returns null.
     */
    public ArrayList<String> filterUncached(ArrayList<String> urls) {
        if (urls != null && !urls.isEmpty()) {
            ArrayList<String> missing = new ArrayList<>();
            for (String url : urls) {
                if (!containsMain(url)) {
                    missing.add(url);
                }
            }
            return missing;
        }
        return null;
    }

    /**
     * Tests for a key by opening and then closing a snapshot; DiskLruCache.get returns null for
     * absent or not-yet-committed entries. An empty key, a null store or an exception all give
     * false.
     */
    public boolean hasEntry(DiskLruCache diskLruCache, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (diskLruCache == null) {
            LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 15));
            return false;
        }
        DiskLruCache.Snapshot snapShot = null;
        try {
            String hashKey = hashKey(key);
            if (TextUtils.isEmpty(hashKey)) {
                return false;
            }
            snapShot = diskLruCache.get(hashKey);
            if (snapShot != null) {
                return true;
            }
        } catch (IOException e) {
            LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 112) + e.getMessage());
        } catch (Exception e) {
            LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 154) + e.getMessage());
        } finally {
            // The snapshot holds open file streams, so it is closed here even on the true return
            // path.
            if (snapShot != null) {
                try {
                    snapShot.close();
                } catch (Exception e) {
                    LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 162) + e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Resolves a url to its unpacked directory, first through the in-memory index and then by
     * checking disk for a directory named by the hashed key. A hit on disk is added back to the
     * index, which may evict and delete another directory. It returns "" when neither has it and
     * needs init to have set up the index.
     */
    public String getPath(String url) {
        String key = hashKey(url);
        String path;
        if (!TextUtils.isEmpty(path = pathIndex.get(key))) {
            return path;
        }
        path = cacheDir.getAbsolutePath().concat(File.separator).concat(key);
        File file = new File(path);
        if (file.exists()) {
            path = file.getAbsolutePath();
            pathIndex.put(key, path);
            return path;
        } else {
            return "";
        }
    }

    public File getFile(String url) {
        try {
            String key = hashKey(url);
            // Returns where the main store keeps value file 0 for this key, named key plus ".0".
            // The file is not checked and may not exist; null comes back if building the path
            // throws, for example while the store is unopened.
            return new File(mainCache.getDirectory(), key + ".0");
        } catch (Exception e) {
            LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 209) + e.getMessage());
            return null;
        } finally {
            StreamUtil.close((DiskLruCache.Snapshot) null);
        }
    }

    /**
     * Unpacks the stream into a directory named by the hashed url and indexes it only when
     * ZipExtractor.unzip reports success. If the key is already indexed, it returns true without
     * reading the stream. The stream is not closed here, and any exception gives false.
     */
    public boolean saveToDir(String url, InputStream is) {
        try {
            String key = hashKey(url);
            if (!TextUtils.isEmpty(pathIndex.get(key))) {
                return true;
            }
            String filePath = cacheDir.getAbsolutePath().concat(File.separator).concat(key);
            if (ZipExtractor.unzip(filePath, is)) {
                // Adding to the index can evict the least recently used directory, which
                // entryRemoved then deletes asynchronously.
                pathIndex.put(key, filePath);
                return true;
            }
        } catch (Exception ignore) {

        }
        return false;
    }

    /**
     * The put methods differ only in the target store; each returns writeToCache's result.
     */
    public boolean putMain(String url, InputStream is) {
        return writeToCache(mainCache, url, is);
    }

    public boolean putData(String key, InputStream is) {
        return writeToCache(dataCache, key, is);
    }

    public boolean putTemp(String uuid, InputStream is) {
        return writeToCache(tempCache, uuid, is);
    }

    /**
     * Copies the whole stream into value 0 of the hashed key, replacing any existing entry, and
     * returns true once commit succeeds. It returns false for a null store, or when edit returns
     * null because another edit of the same key is open. It also returns false on most exceptions,
     * though an exception from flush after a successful commit still returns true.
     */
    public boolean writeToCache(DiskLruCache cache, String url, InputStream is) {
        if (cache == null) {
            LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 91));
            return false;
        }

        String key = hashKey(url);
        DiskLruCache.Editor editor = null;
        OutputStream os = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        boolean flag = false;
        try {
            editor = cache.edit(key);
            if (editor != null) {
                os = editor.newOutputStream(0);
                // Reading byte by byte is cheap only because both ends are wrapped in 8 KiB
                // buffers.
                bos = new BufferedOutputStream(os, 8 * 1024);
                bis = new BufferedInputStream(is, 8 * 1024);
                int tmp;
                while ((tmp = bis.read()) != -1) {
                    bos.write(tmp);
                }
                bos.flush();
                // commit publishes the entry; until then get returns null for it. cache.flush then
                // writes the journal to disk.
                editor.commit();
                flag = true;
            }
            cache.flush();
        } catch (IOException e) {
            LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 196) + e.getMessage());
            if (editor != null) {
                try {
                    // Aborting discards the partly written file, so a failed copy leaves no
                    // readable entry.
                    editor.abort();
                } catch (Exception ex) {
                    LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 226) + e.getMessage());
                }
            }
            try {
                // bis wraps the caller's stream, so closing it also closes that stream; when edit
                // returned null, bis was never made and the caller's stream stays open.
                StreamUtil.close(bos);
                StreamUtil.close(bis);
            } catch (Exception ex) {
                LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 89) + ex.getMessage());
            }
            return flag;
        } catch (Exception e) {
            LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 121) + e.getMessage());
            try {
                StreamUtil.close(bos);
                StreamUtil.close(bis);
            } catch (Exception ex) {
                LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 30) + ex.getMessage());
            }
            return flag;
        } catch (Throwable t) {
            try {
                StreamUtil.close(bos);
                StreamUtil.close(bis);
            } catch (Exception e) {
                LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 243) + e.getMessage());
            }
            throw t;
        }
        try {
            StreamUtil.close(bos);
            StreamUtil.close(bis);
        } catch (Exception e) {
            LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 76) + e.getMessage());
        }
        return flag;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * The JVM creates the instance on first access to this holder, which makes creation lazy and
     * thread-safe without locking.
     */
    public static class InstanceHolder {
        private static final DiskCache instance = new DiskCache();

        public static DiskCache getInstance() {
            return instance;
        }
    }
}
