/*
 * Saves a plugin's info to PluginInfoStore when it has both a download URL and a package name.
 * Unregistering always clears the store, then uninstalls the plugin through PluginLoader.
 */
package com.vivo.unionsdk.plugin.manager.record;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.plugin.PluginLoader;
import com.vivo.unionsdk.update.PluginInfo;
import com.vivo.unionsdk.update.PluginInfoStore;

/** Records a downloaded and verified plugin APK as the one to load, or drops it. */
public class PluginRegistry {
    public static boolean register(Context context, PluginInfo info) {
        // Both fields must be non-empty; otherwise nothing is saved and false tells the caller so.
        if (context == null || info == null || TextUtils.isEmpty(info.downloadUrl) || TextUtils.isEmpty(info.packageName)) {
            return false;
        }
        PluginInfoStore.getInstance(context).save(info);
        return true;
    }

    public static void unregister(Context context, PluginInfo info) {
        // The store is cleared even when info is null or incomplete; only the uninstall needs
        // valid fields.
        PluginInfoStore.getInstance(context).clear();
        if (info != null && !TextUtils.isEmpty(info.downloadUrl) && !TextUtils.isEmpty(info.packageName)) {
            PluginLoader.uninstall(context, info);
        }
    }
}
