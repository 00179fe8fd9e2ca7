/*
 * On a network change, looks up the ConfigManager of the task's dnsManager and calls update only
 * when needsUpdate returns true.
 */
package com.vivo.httpdns.resolver;

import com.vivo.httpdns.config.ConfigManager;

/**
 * 网络切换后按需刷新配置
 */
public class NetworkChangeListener implements com.vivo.httpdns.network.NetworkChangeListener {

    private final InitTask task;

    public NetworkChangeListener(InitTask task) {
        this.task = task;
    }

    @Override
    public void onNetworkChanged() {
        ConfigManager configManager = DnsManager.getConfigManager(task.dnsManager);
        // The check keeps a network change from starting a config fetch when none is needed.
        if (configManager.needsUpdate()) {
            configManager.update();
        }
    }
}
