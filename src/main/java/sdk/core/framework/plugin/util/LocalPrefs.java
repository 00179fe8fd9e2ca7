package sdk.core.framework.plugin.util;

import app.config.loader.MMKVStore;

// the plugin framework's local values, kept in MMKVStore
public final class LocalPrefs {

    /**
     * Reads and writes share MMKVStore's keys, so a key used here is also seen by other MMKVStore
     * callers.
     */
    public static int getInt(String key, int defValue) {
        return MMKVStore.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        MMKVStore.putInt(key, value);
    }
}
