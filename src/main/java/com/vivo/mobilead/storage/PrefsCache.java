/*
 * Lazily created singleton wrapping one private SharedPreferences file opened from the AdManager
 * context. If that context is null when the instance is first built, put and clear do nothing and
 * get returns an empty string. The instance stays in that state because the preferences are
 * assigned only in the constructor.
 */
package com.vivo.mobilead.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.AdManager;

public class PrefsCache {
    private SharedPreferences preferences;
    /**
     * Marked volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile PrefsCache instance;

    private PrefsCache() {
        if (AdManager.getInstance().getContext() != null) {
            preferences = AdManager.getInstance().getContext().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 172), Context.MODE_PRIVATE);
        }
    }

    public static PrefsCache getInstance() {
        if (instance == null) {
            synchronized (PrefsCache.class) {
                if (instance == null) {
                    instance = new PrefsCache();
                }
            }
        }
        return instance;
    }

    public void put(String key, String value) {
        if (preferences == null) {
            return;
        }
        // commit writes synchronously, so this call blocks until the value is stored.
        preferences.edit().putString(key, value).commit();
    }

    public String get(String key) {
        if (preferences == null) {
            return "";
        }
        return preferences.getString(key, "");
    }

    public void clear() {
        if (preferences == null) {
            return;
        }
        // Writes an empty string only when the checked entry holds a non-empty value; no entry is
        // removed and other entries are untouched.
        if (!TextUtils.isEmpty(preferences.getString(HexDecryptUtils.decrypt(new byte[]{}, 99), ""))) {
            preferences.edit().putString(Base64DecryptUtils.decrypt(new byte[]{}, 231), "").commit();
        }
    }


}
