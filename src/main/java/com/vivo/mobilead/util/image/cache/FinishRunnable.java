/*
 * When a load ends, this runnable drops that load's URL from LoadTaskManager's task map. After
 * that, a PendingRunnable for the same URL finds no task and calls load again instead of attaching
 * its callback.
 */
package com.vivo.mobilead.util.image.cache;

import com.vivo.mobilead.util.threading.SafeRunnable;

/**
 * 加载任务结束：从进行中的任务表移除
 */
public class FinishRunnable extends SafeRunnable {
    private final LoadRunnable loadRunnable;

    public FinishRunnable(LoadRunnable loadRunnable) {
        this.loadRunnable = loadRunnable;
    }

    @Override
    public void safelyRun() {
        LoadTaskManager.getTaskMap().remove(loadRunnable.url);
    }
}
