/*
 * Instantiates plugin classes named in a parameter map and starts them. loadPlugins reflectively
 * creates each class whose key carries a fixed prefix and registers it with the PluginManager
 * singleton. It calls startAll once, after the whole map has been scanned.
 */
package com.vivo.unionsdk.plugins;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

/**
 * Plugin loader
 */
public class PluginLoader {


    public static void loadPlugins(Context context, Map<String, String> params) {
        for (String key : params.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // Only keys with this prefix are read; their values must name a class with a public
            // no-argument constructor that implements Plugin.
            if (key.startsWith(Base64DecryptUtils.decrypt(new byte[]{35,-78,-8,105,-106,76,-99,26,104,44,-121,-105,80,9,-67,-103},214))) {
                String className = params.get(key);
                if (!TextUtils.isEmpty(className)) {
                    try {
                        Class clazz = Class.forName(className);
                        Plugin plugin = (Plugin) clazz.newInstance();
                        PluginManager.getInstance().register(plugin);
                    } catch (Exception e) {
                        StringBuilder msg = new StringBuilder();
                        msg.append(Base64DecryptUtils.decrypt(new byte[]{-77,15,17,-40,-55,-31,-29,112,114,-58},51))
                                .append(className)
                                .append(Base64DecryptUtils.decrypt(new byte[]{36,-15,1,-21,-38,55},77));
                        LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 113), msg.toString(), e);
                        StabilityMonitor.getInstance().record(e, false);
                    }
                }
            }
        }
        // Runs even when nothing was registered, and starts every plugin in the shared list,
        // including ones registered by earlier calls.
        PluginManager.getInstance().startAll(context);
    }
}
