/*
 * Extends DnsManager3 with the manager's own operations and maps five DnsManager3 methods onto
 * them as defaults: getHostCache to getResultCache, getConfigProvider to getConfigManager,
 * getProcessInfo to getNetworkMonitor, finishTask to onTaskFinished, and finishRequest to onEvent.
 * An implementer supplies those target methods, enqueue and the rest.
 */
package com.vivo.httpdns.resolver;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.cache2.HostCache;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.device.ProcessInfo;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.request.BaseRequest;

/**
 * 解析管理器：DnsManager 用自己的方法名实现 DnsManager3 的各项
 */
public interface DnsCore extends DnsManager3 {

    void onEvent(BaseRequest request);

    void prefetch(String hostname);

    BaseCollector getCollector();

    HttpClient getHttpClient();

    ConfigManager getConfigManager();

    ProcessInfo getNetworkMonitor();

    void onTaskFinished(AsyncTask task);

    HostCache getResultCache();

    @Override
    default HostCache getHostCache() {
        return getResultCache();
    }

    @Override
    default ConfigManager getConfigProvider() {
        return getConfigManager();
    }

    @Override
    default ProcessInfo getProcessInfo() {
        return getNetworkMonitor();
    }

    @Override
    default void finishTask(AsyncTask task) {
        onTaskFinished(task);
    }

    @Override
    default void finishRequest(BaseRequest request) {
        // A finished request reaches the manager as an event through onEvent.
        onEvent(request);
    }
}
