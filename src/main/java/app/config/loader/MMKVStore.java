/*
 * Static key-value store backed by one named MMKV instance opened in multi-process mode, so
 * separate processes see the same data. init must run before the accessors: it initializes MMKV
 * once, runs a one-time migration into this instance, and starts SessionTimer, which itself reads
 * and writes through this class.
 */
package app.config.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.tencent.mmkv.MMKV;

public final class MMKVStore {
    /**
     * Resolved once in the static initializer, before any call, through the local byte decoder
     * below.
     */
    private static final String mmapID = new String(decrypt(new byte[]{}, 29));

    /**
     * Decodes in place and returns the same array. Walking from the end keeps bytes[i - 1]
     * unchanged while byte i is XORed with it; the first byte is XORed with key. Example: {1, 3,
     * 6} with key 29 gives {28, 2, 5}. An empty array comes back empty.
     */
    private static byte[] decrypt(byte[] bytes, Integer key) {
        for (int i = bytes.length - 1; i > 0; i--) {
            bytes[i] = (byte)(bytes[i] ^ bytes[i - 1]);
        }
        if (bytes.length > 0) bytes[0] = (byte)(bytes[0] ^ key);
        return bytes;
    }


    private MMKVStore() {
    }

    // api

    public static void init(Context context) {
        // MMKV setup and the migration run only on the first call; a non-empty root directory
        // means MMKV was already initialized elsewhere.
        if (!inited) {
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            checkLsn(context);
        }
        // Runs on every call, not just the first, so each init records a fresh session start.
        SessionTimer.sharedInstance().init();
        inited = true;
    }

    public static MMKV getMMKV() {
        // Every accessor reopens the instance by ID, which needs MMKV initialized first.
        return MMKV.mmkvWithID(mmapID, MMKV.MULTI_PROCESS_MODE);
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static String getString(String key, String defVal) {
        return getMMKV().getString(key, defVal);
    }

    public static boolean getBoolean(String key, boolean defVal) {
        return getMMKV().getBoolean(key, defVal);
    }

    public static int getInt(String key, int defVal) {
       return getMMKV().getInt(key, defVal);
    }

    public static long getLong(String key, long defVal) {
        return getMMKV().getLong(key, defVal);
    }

    public static float getFloat(String key, float defVal) {
        return getMMKV().getFloat(key, defVal);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static void putString(String k, String v) {
        getMMKV().putString(k, v);
    }

    public static void putBoolean(String k, boolean v) {
        getMMKV().putBoolean(k, v);
    }

    public static void putInt(String k, int v) {
        getMMKV().putInt(k, v);
    }

    public static void putLong(String k, long v) {
        getMMKV().putLong(k, v);
    }

    public static void putFloat(String k, float v) {
        getMMKV().putFloat(k, v);
    }

    // inner

    private static boolean inited = false;

    /**
     * One-time migration guarded by two values in this store: it proceeds only when a stored int
     * is 0 and a stored flag is false.
     */
    private static void checkLsn(Context ctx) {
        int lsn = getInt(HexDecryptUtils.decrypt(new byte[]{}, 73), 0);
        if (lsn == 0) {
            boolean clsn = getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 74), false);
            if (!clsn) {
                // A nonzero int in the default MMKV instance selects a full import of a private
                // SharedPreferences file; zero copies a single int from the default instance
                // instead.
                int instance = MMKV.defaultMMKV().getInt(HexDecryptUtils.decrypt(new byte[]{}, 235), 0);
                if (instance == 0) {
                    int preLsn = MMKV.defaultMMKV().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 163), 0);
                    MMKVStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 190), preLsn);
                } else {
                    SharedPreferences pr = ctx.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 54), Context.MODE_PRIVATE);
                    MMKV mmkv = getMMKV();
                    mmkv.importFromSharedPreferences(pr);
                }
                // Writes a true flag to this store after either branch has run.
                MMKVStore.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 28), true);
            }
        }
    }
}
