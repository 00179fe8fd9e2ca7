/*
 * Creates threads named prefix-1, prefix-2 and so on. The atomic counter gives each thread a
 * distinct number even when several threads ask at once.
 */
package com.vivo.mobilead.util.threading;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 以名字前缀加序号命名线程的工厂
 */
public class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);
    private final String prefix;

    public NamedThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, prefix + "-" + count.getAndIncrement());
        // Sets daemon off explicitly instead of inheriting the creating thread's setting.
        thread.setDaemon(false);
        return thread;
    }
}
