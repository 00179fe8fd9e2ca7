/*
 * Posts tasks to the main looper, optionally with a delay, and runs background tasks on one shared
 * cached pool whose threads are named union-worker-1, union-worker-2 and so on.
 */
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** The SDK's main-thread handler and worker pool. */
public class ThreadUtils {
    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "union-worker-" + count.getAndIncrement());
        }
    };

    /**
     * Cached pool: idle threads are reused, new ones are created without limit, and idle threads
     * end after 60 seconds.
     */
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(sThreadFactory);
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable task) {
        UI_HANDLER.post(task);
    }

    public static void runOnUiThread(long delayMillis, Runnable task) {
        UI_HANDLER.postDelayed(task, delayMillis);
    }

    public static void removeFromUiThread(Runnable task) {
        // Removes only pending posts of this exact Runnable instance; a task that is already
        // running is not stopped.
        UI_HANDLER.removeCallbacks(task);
    }

    public static void runOnWorkerThread(Runnable task) {
        WORKER.execute(task);
    }
}
