/*
 * Handles a request for a URL that already has a load running. It looks the URL up in
 * LoadTaskManager's task map and adds the callback to that CacheLoadTask. If the entry is already
 * gone, it asks the request's manager to load the URL from scratch.
 */
package com.vivo.mobilead.util.image.cache;

import com.vivo.mobilead.util.threading.SafeRunnable;

/**
 * 同一地址已在加载：把回调挂到进行中的任务上；任务已结束则重新加载
 */
public class PendingRunnable extends SafeRunnable {
    private final LoadRunnable loadRunnable;

    public PendingRunnable(LoadRunnable loadRunnable) {
        this.loadRunnable = loadRunnable;
    }

    @Override
    public void safelyRun() {
        CacheLoadTask task = (CacheLoadTask) LoadTaskManager.getTaskMap().get(loadRunnable.url);
        if (task != null) {
            task.addCallback(loadRunnable.callback);
        } else {
            loadRunnable.manager.load(loadRunnable.url, loadRunnable.callback);
        }
    }
}
