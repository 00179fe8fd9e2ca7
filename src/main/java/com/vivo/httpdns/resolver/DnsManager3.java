/*
 * Manager interface given to requests and caches: access to the result cache, config and process
 * info, enqueueing of AsyncTask work, and completion notices for tasks and requests.
 */
package com.vivo.httpdns.resolver;

import com.vivo.httpdns.cache2.HostCache;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.device.ProcessInfo;
import com.vivo.httpdns.request.BaseRequest;

/**
 * 请求与缓存一侧看到的解析管理器
 */
public interface DnsManager3 {

    HostCache getHostCache();

    ConfigManager getConfigProvider();

    ProcessInfo getProcessInfo();

    void enqueue(AsyncTask task);

    void finishTask(AsyncTask task);

    void finishRequest(BaseRequest request);
}
