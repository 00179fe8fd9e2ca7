/*
 * Subclasses put their work in safelyRun. run catches every Throwable, Errors included, logs it at
 * debug level and returns normally.
 */
package com.vivo.mobilead.util.threading;

import com.vivo.mobilead.util.LogUtils;

/**
 * 不向外抛出异常的 Runnable：异常被记录后吞掉，避免打断线程池或主线程
 */
public abstract class SafeRunnable implements Runnable {
    private static final String TAG = "SafeRunnable";

    @Override
    public void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            LogUtils.logDebug(TAG, "task failed", t);
        }
    }

    public abstract void safelyRun();
}
