/*
 * Holds the process-wide list of registered plugins and starts them. The single instance is
 * created by the nested InstanceHolder class when getInstance first touches it. register appends
 * in call order, and startAll walks that order.
 */
package com.vivo.unionsdk.plugins;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件控制类，对插件进行注册，启动
 */
public class PluginManager {

    public static PluginManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private PluginManager() {
        plugins = new ArrayList<>();
    }

    /**
     * Duplicates are allowed, so registering the same plugin twice starts it twice.
     */
    private List<Plugin> plugins;

    /**
     * 注册插件
     */
    public void register(Plugin plugin) {
        plugins.add(plugin);
    }

    public void startAll(Context context) {
        for (Plugin plugin : plugins) {
            // Each start is isolated: a Throwable from one plugin is logged and recorded, and the
            // remaining plugins still start.
            try {
                plugin.start(context);
            } catch (Throwable e) {
                LOG.e(Base64DecryptUtils.decrypt(new byte[]{17,-101,0,-26,-60,-122,19,-59,72,62,-66,123,80,43,-10,21},232),HexDecryptUtils.decrypt(new byte[]{-74,-128,75,-44,99,88,-66,-75,-41,-58,-86,-77,108,46,-50,-128},158), e);
                StabilityMonitor.getInstance().record(e, false);
            }
        }
    }

    /**
     * Returns the live list, so changes made by the caller affect later startAll calls.
     */
    public List<Plugin> getPlugins() {
        return plugins;
    }

    public static class InstanceHolder{
        private static final PluginManager instance= new PluginManager();
        public static PluginManager getInstance(){
            return instance;
        }
    }
}
