/*
 * Holds one process-wide CacheStore, built once by init and reached through a single shared
 * CacheManager instance. The instance methods forward to that store and, until init has run, do
 * nothing or return an empty default. When the store is built, its directory depends on Android
 * permission state and a privacy setting, and size and age limits are applied only when they are
 * positive. The store and the init flag are static, so every caller sees the same store.
 */
package com.vivo.mobilead.cache2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.store.CacheCallback;
import com.vivo.mobilead.store.CacheEntry;
import com.vivo.mobilead.store.CacheStore;
import com.vivo.mobilead.util.PrivacyController;

import java.io.File;

public class CacheManager {

    private static CacheStore store;
    private static boolean initialized;

    public static CacheManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns null until init has completed, even if the store field were already set, so callers
     * must check for null.
     */
    public static CacheStore getStore() {
        if (!initialized) {
            return null;
        }
        return store;
    }

    public void remove(String url) {
        if (store != null) {
            store.remove(url);
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one store; any later call is ignored,
     * even with different limits.
     */
    public synchronized void init(Context context, int maxSizeMB, int maxDays) {
        if (!initialized) {
            context.getApplicationContext();
            store = createStore(context, maxSizeMB, maxDays);
            initialized = true;
        }
    }

    public CacheEntry getEntry(String url) {
        if (store != null) {
            return store.getEntry(url);
        }
        return null;
    }

    public void clear() {
        if (store != null) {
            store.clear();
        }
    }

    /**
     * Non-positive limits leave the builder's own defaults in place, so init(ctx, 0, 7) sets only
     * a maximum age of 7.
     */
    private static CacheStore createStore(Context context, int maxSizeMB, int maxDays) {
        CacheStore.CacheStoreBuilder builder = new CacheStore.CacheStoreBuilder(context)
                .setCacheDir(createCacheDir(context));
        if (maxSizeMB > 0) {
            builder.setMaxSize(maxSizeMB);
        }
        if (maxDays > 0) {
            builder.setMaxAge((long) maxDays);
        }
        return builder.build();
    }

    public void put(String url, CacheCallback callback) {
        if (store == null || callback == null) {
            return;
        }
        store.put(url, callback);
    }

    public String get(String url) {
        if (store != null) {
            return store.get(url, true);
        }
        // Returns an empty string rather than null when there is no store.
        return "";
    }

    /**
     * Uses the external cache directory only when storage access is granted and the privacy
     * controller allows external writes; otherwise, or if building the path throws, it uses the
     * internal cache directory.
     */
    private static File createCacheDir(Context context) {
        boolean permissionGranted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionGranted = context.checkSelfPermission(HexDecryptUtils.decrypt(new byte[]{}, 67)) ==
                    PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Base64DecryptUtils.decrypt(new byte[]{},
                    245)) == PackageManager.PERMISSION_GRANTED;
        } else {
            permissionGranted = true;
        }

        // From API 30 on, this overwrites the runtime-permission result, so only the
        // all-files-access state counts there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissionGranted = Environment.isExternalStorageManager();
        }

        boolean useExternal = permissionGranted && PrivacyController.getInstance().isWriteExternalAllowed();
        File file;
        try {
            if (useExternal) {
                file = new File(context.getExternalCacheDir(), HexDecryptUtils.decrypt(new byte[]{}, 132));
            } else {
                file = new File(context.getCacheDir(), HexDecryptUtils.decrypt(new byte[]{}, 20));
            }
        } catch (Exception e) {
            // Any failure while building the path falls back to internal storage under a separate
            // directory name.
            file = new File(context.getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 21));
        }
        return file;
    }

    /**
     * The JVM initializes the holder class on its first use, which creates the single instance
     * lazily and without extra locking.
     */
    public static class InstanceHolder {

        private static final CacheManager instance = new CacheManager();

        public static CacheManager getInstance() {
            return instance;
        }
    }
}
