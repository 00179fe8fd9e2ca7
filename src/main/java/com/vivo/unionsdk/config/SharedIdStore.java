/*
 * Wraps one private shared-preferences file of string values. Reads return the caller's default
 * for an absent key, and writes are applied in one batch.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** The SDK's key/value store for the remote config values and the ids it keeps (shared preferences). */
public class SharedIdStore {
    private static final String PREFS_NAME = "vivo_union_config";
    private final SharedPreferences prefs;

    public SharedIdStore(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Identical to getString.
     */
    public String getValue(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * All entries are applied together in one apply(). A null map throws, and a null value removes
     * its key, as putString does.
     */
    public void saveValues(Map<String, String> values) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
