package com.vivo.unionsdk.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/** Keeps the installed plugin APK's PluginInfo (as its JSON) in the app's preferences. */
public class PluginInfoStore {
    private static final String PREFS = "vivo_union_plugin";
    private static final String KEY_INFO = "plugin_info";
    private static PluginInfoStore instance;

    private final SharedPreferences prefs;

    private PluginInfoStore(Context context) {
        // The application context is kept, so the singleton holds no activity alive.
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PluginInfoStore getInstance(Context context) {
        if (instance == null) {
            instance = new PluginInfoStore(context);
        }
        return instance;
    }

    public PluginInfo getInfo() {
        String json = prefs.getString(KEY_INFO, null);
        // Null when nothing is kept, including after clear().
        return TextUtils.isEmpty(json) ? null : PluginInfo.fromJson(json);
    }

    public void save(PluginInfo info) {
        // commit writes at once, so a read right after sees the new info.
        prefs.edit().putString(KEY_INFO, PluginInfo.toJson(info)).commit();
    }

    public void clear() {
        prefs.edit().remove(KEY_INFO).commit();
    }

    /** An update whose plugin is the one already kept here is not fetched again. */
    public boolean isIgnored(String pluginId) {
        PluginInfo info = getInfo();
        // False when nothing is kept or the id is empty, so such an update is fetched.
        return info != null && !TextUtils.isEmpty(pluginId) && pluginId.equals(info.packageName);
    }
}
