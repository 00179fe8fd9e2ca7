/*
 * A process-wide singleton that maps host package names to plugin keys and plugin keys to
 * PluginConfig objects. init must run before register, which reads the stored application context,
 * and before selectAccount, which does nothing without it. register acts only for the app's own
 * package. It stores the given config and an optional target config, then points the package at
 * the first config's key. getPluginByPackage follows that two-step lookup.
 */
package com.vivo.sdkplugin.data;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

/**
 *
 * @Description: 插件注册类
 */
public class PluginRegistry {
    private static PluginRegistry instance = null;

    private HashMap<String, String> pluginNameByPackage = new HashMap<String, String>();

    private HashMap<String, PluginConfig> pluginsByName = new HashMap<String, PluginConfig>();

    private Context appContext;

    private String hostVersion;
    private PluginRegistry() {
    }

    /**
     * Synchronised so that two first calls from different threads cannot create two registries.
     */
    public synchronized static PluginRegistry getInstance() {
        if(instance == null) {
            instance = new PluginRegistry();
        }
        return instance;
    }

    public PluginConfig getPluginByName(String packageId) {
        return pluginsByName.get(packageId);
    }
    public void setHostVersion(String hostVersion) {
        this.hostVersion = hostVersion;
    }
    public String getHostVersion() {
        return hostVersion;
    }

    public void init(Context context) {
        // Only the first context is kept and later calls are ignored; the application context is
        // stored rather than the one passed in, so no Activity is held.
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();
    }

    /**
     * 注册插件配置，仅当传入的包名与当前应用包名一致时生效
     * @param mainBiz 包名
     * @param pluginConfig 当前插件配置
     * @param targetPlugin 目标插件配置，可为空
     */
    public void register(String mainBiz, PluginConfig pluginConfig, PluginConfig targetPlugin) {
        // Throws NullPointerException if init has not run, because appContext is read before the
        // package check.
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 73)
                + mainBiz
                + Base64DecryptUtils.decrypt(new byte[]{}, 182)
                + appContext.getPackageName();
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 111), msg);
        // 只有当包名与当前应用包名一致时才继续处理
        if (appContext.getPackageName().equals(mainBiz)) {
            synchronized (pluginsByName) {
                // 存储当前插件的配置
                pluginsByName.put(pluginConfig.getPackageName(), pluginConfig);
                // 如果存在目标插件，则同时存储目标插件的配置
                if (targetPlugin != null) {
                    // The target config is stored under its own package name, so getPluginByName
                    // finds it, but the package-to-key map points only at pluginConfig.
                    pluginsByName.put(targetPlugin.getPackageName(), targetPlugin);
                }
            }
            // 将包名映射到当前插件配置的键
            pluginNameByPackage.put(mainBiz, pluginConfig.getPackageName());
        }
    }

    /**
     * Only the package-to-key link is removed; the stored configs stay reachable through
     * getPluginByName, and flags is not used.
     */
    public void unregister(String packageName, int flags) {
        pluginNameByPackage.remove(packageName);
    }

    /** Makes the registered account with this id the app's current one (multi-account apps). */
    public void selectAccount(String accountId) {
        // The id must already be a key of the config map, that is, a package name stored by
        // register; otherwise the current selection is left unchanged.
        if (appContext == null || TextUtils.isEmpty(accountId) || !pluginsByName.containsKey(accountId)) {
            return;
        }
        pluginNameByPackage.put(appContext.getPackageName(), accountId);
    }

    public PluginConfig getPluginByPackage(String packageName) {
        // Gives null for an empty name, an empty mapping or an unmapped name; a mapped key whose
        // config is missing also gives null.
        if(!TextUtils.isEmpty(packageName) && pluginNameByPackage.size() > 0) {

            String packageId = pluginNameByPackage.get(packageName);
            if (TextUtils.isEmpty(packageId)) {
                return null;
            }

            return pluginsByName.get(packageId);
        }

        return null;
    }
}
