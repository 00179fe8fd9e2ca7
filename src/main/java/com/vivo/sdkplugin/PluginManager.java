package com.vivo.sdkplugin;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the account's real-name state as the H5 page reports it, for the minors' play-time limit. */
public class PluginManager {
    private static final String PREFS = "vivo_union_anti_addiction";
    private static final String KEY_REAL_NAME = "real_name";
    private static final String KEY_ADULT = "adult";
    private static final PluginManager INSTANCE = new PluginManager();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Saves both values in one edit; a later report overwrites them.
     */
    public void runAntiAddiction(Context context, String realNameFlag, boolean isAdult) {
        prefs(context).edit().putString(KEY_REAL_NAME, realNameFlag).putBoolean(KEY_ADULT, isAdult).apply();
    }

    /** True once the page has reported the account as not adult. */
    public boolean isMinor(Context context) {
        SharedPreferences prefs = prefs(context);
        // With no report saved, the account never counts as a minor. The default true is read only
        // when the key is absent, which contains() already rules out.
        return prefs.contains(KEY_ADULT) && !prefs.getBoolean(KEY_ADULT, true);
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
