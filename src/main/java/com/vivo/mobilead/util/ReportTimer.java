/*
 * Holds one pending Runnable per key and posts it on the main-thread handler after the given
 * delay. The wrapper removes itself from the map before running the report. cancel removes it from
 * both the map and the handler.
 */
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 延时的展示上报：广告展示满 delayMs 后执行；其间被点击则立即执行，广告页关闭则取消。
 * 每个上报以广告展示的时刻为键
 */
public class ReportTimer {
    private static final ReportTimer INSTANCE = new ReportTimer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Runnable> pending = new HashMap<>();

    public static ReportTimer getInstance() {
        return INSTANCE;
    }

    public void schedule(final long key, final Runnable report, long delayMs, AdModel adModel) {
        // Scheduling again under the same key drops the earlier pending report.
        cancel(key);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Removing first means a later cancel or click for this key finds nothing.
                pending.remove(key);
                report.run();
            }
        };
        pending.put(key, task);
        handler.postDelayed(task, delayMs);
    }

    public void cancel(long key) {
        Runnable task = pending.remove(key);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    /** 点击也算展示：未执行的上报立即执行 */
    public void notifyClick(long key) {
        Runnable task = pending.get(key);
        if (task != null) {
            handler.removeCallbacks(task);
            // Running the wrapper here also removes it from pending, so a click makes the report
            // run only once. A click after it has run does nothing.
            task.run();
        }
    }
}
