/*
 * Stores SDK switches and timestamps under fixed keys in one private SharedPreferences file, and
 * falls back to an in-memory map while the SDK context is not yet available. Every getter and
 * setter of the singleton goes through getPrefs. getPrefs builds the shared Prefs wrapper on first
 * use and rebuilds it once a context appears. Values written to the memory-backed wrapper are not
 * copied into the file-backed one when that rebuild happens, so reads after it no longer see them.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 配置存储：服务端下发的开关与时间戳，保存在 SharedPreferences 中
 */
public class ConfigManager {
    private static final String PREFS_NAME = "vivo_mobilead_config";
    private static final String KEY_REPORT_FLAGS = "report_flags";
    private static final String KEY_HTTP_DNS_SWITCH = "http_dns_switch";
    private static final String KEY_HTTP_DNS_MODE = "http_dns_mode";
    private static final String KEY_AD_ENABLED = "ad_enabled";
    private static final String KEY_CONFIG_TIME = "config_time";
    private static final String KEY_LAST_TIMESTAMP = "last_timestamp";
    private static final String KEY_CLICK_TRACK_TYPE = "click_track_type";
    private static final String KEY_CLICK_DELAY = "click_delay";
    private static final String KEY_DEVICE_ID = "device_id";

    private static volatile ConfigManager instance;
    /**
     * Shared by all ConfigManager calls. It is volatile so that a wrapper published inside the
     * lock is seen by threads that read it outside the lock.
     */
    private static volatile Prefs prefs;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 配置存储；SDK 未初始化时为内存存储
     */
    public static Prefs getPrefs() {
        Context context = AdManager.getInstance().getContext();
        Prefs current = prefs;
        // Rebuild when there is no wrapper yet, or when the current one is memory-backed and a
        // context is now available. A file-backed wrapper is never replaced, so on every later
        // call this check is the cheap path.
        if (current == null || (current.preferences == null && context != null)) {
            synchronized (ConfigManager.class) {
                current = prefs;
                // Checked again under the lock, so two threads that both saw the stale wrapper
                // create only one replacement.
                if (current == null || (current.preferences == null && context != null)) {
                    current = new Prefs(context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
                    prefs = current;
                }
            }
        }
        return current;
    }

    public static Prefs getPreferences() {
        return getPrefs();
    }

    public int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        getPrefs().putInt(key, value);
    }

    /** 上报开关位，各位对应一类日志上报 */
    public int getReportFlags() {
        return getPrefs().getInt(KEY_REPORT_FLAGS, 0);
    }

    public void setReportFlags(int flags) {
        getPrefs().putInt(KEY_REPORT_FLAGS, flags);
    }

    public int getHttpDnsSwitch() {
        return getPrefs().getInt(KEY_HTTP_DNS_SWITCH, 0);
    }

    public int getHttpDnsMode() {
        return getPrefs().getInt(KEY_HTTP_DNS_MODE, 0);
    }

    public boolean isAdEnabled() {
        // An unset key reads as 1, so ads count as enabled until some value other than 1 is
        // stored.
        return getPrefs().getInt(KEY_AD_ENABLED, 1) == 1;
    }

    public void setConfigTime(long time) {
        // edit() works in both modes. In memory mode it returns a MemoryEditor whose puts write at
        // once, so apply() has nothing left to do.
        getPrefs().edit().putLong(KEY_CONFIG_TIME, time).apply();
    }

    public long getLastTimestamp() {
        return getPrefs().getLong(KEY_LAST_TIMESTAMP, 0L);
    }

    public void setLastTimestamp(long timestamp) {
        getPrefs().edit().putLong(KEY_LAST_TIMESTAMP, timestamp).apply();
    }

    public void setClickTrackType(int type) {
        getPrefs().putInt(KEY_CLICK_TRACK_TYPE, type);
    }

    public void setClickDelay(int delay) {
        getPrefs().putInt(KEY_CLICK_DELAY, delay);
    }

    public String getDeviceId() {
        return getPrefs().getString(KEY_DEVICE_ID, "");
    }

    /**
     * SharedPreferences 的简单包装，未初始化时落在内存里
     */
    public static class Prefs {
        private final SharedPreferences preferences;
        /**
         * This map is read and written only when preferences is null. It is concurrent, so calls
         * from different threads need no extra lock.
         */
        private final java.util.Map<String, Object> memory = new java.util.concurrent.ConcurrentHashMap<>();

        Prefs(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public int getInt(String key, int defaultValue) {
            if (preferences != null) {
                return preferences.getInt(key, defaultValue);
            }
            Object v = memory.get(key);
            // A value stored under the same key with another type reads as the default. For
            // example, a key written through putLong returns defaultValue here.
            return v instanceof Integer ? (Integer) v : defaultValue;
        }

        public void putInt(String key, int value) {
            if (preferences != null) {
                preferences.edit().putInt(key, value).apply();
            } else {
                memory.put(key, value);
            }
        }

        public long getLong(String key, long defaultValue) {
            if (preferences != null) {
                return preferences.getLong(key, defaultValue);
            }
            Object v = memory.get(key);
            return v instanceof Long ? (Long) v : defaultValue;
        }

        public String getString(String key, String defaultValue) {
            if (preferences != null) {
                return preferences.getString(key, defaultValue);
            }
            Object v = memory.get(key);
            return v instanceof String ? (String) v : defaultValue;
        }

        public SharedPreferences.Editor edit() {
            if (preferences != null) {
                return preferences.edit();
            }
            // Each call returns a new editor, but every one of them writes straight into this
            // wrapper's single memory map.
            return new MemoryEditor();
        }

        /** 未初始化时写入内存 */
        private class MemoryEditor implements SharedPreferences.Editor {
            @Override public SharedPreferences.Editor putString(String k, String v) { memory.put(k, v); return this; }
            @Override public SharedPreferences.Editor putStringSet(String k, java.util.Set<String> v) { memory.put(k, v); return this; }
            @Override public SharedPreferences.Editor putInt(String k, int v) { memory.put(k, v); return this; }
            @Override public SharedPreferences.Editor putLong(String k, long v) { memory.put(k, v); return this; }
            @Override public SharedPreferences.Editor putFloat(String k, float v) { memory.put(k, v); return this; }
            @Override public SharedPreferences.Editor putBoolean(String k, boolean v) { memory.put(k, v); return this; }
            @Override public SharedPreferences.Editor remove(String k) { memory.remove(k); return this; }
            @Override public SharedPreferences.Editor clear() { memory.clear(); return this; }
            /**
             * Each put has already changed the map when it ran, so commit reports success and
             * apply does nothing.
             */
            @Override public boolean commit() { return true; }
            @Override public void apply() { }
        }
    }
}
