/*
 * Builds an unbounded cached thread pool whose threads come from a named, non-daemon factory.
 */
package com.vivo.httpdns.resolver;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 异步线程池
 */
public class ThreadUtils2 {
    public synchronized static ExecutorService newCachedThreadPool() {
        // Core size 0 and a SynchronousQueue hand each task straight to a thread, so a new thread
        // starts whenever none is idle. Idle threads end after 60 seconds.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                createThreadFactory(Base64DecryptUtils.decrypt(new byte[] {}, 15), false));
    }

    public static ThreadFactory createThreadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            public Thread newThread(Runnable runnable) {
                // Every thread from one factory shares the same name.
                Thread result = new Thread(runnable, name);
                result.setDaemon(daemon);
                return result;
            }
        };
    }

}
