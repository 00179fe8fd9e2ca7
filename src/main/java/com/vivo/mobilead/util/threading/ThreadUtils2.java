/*
 * Routes work to five targets: the main looper, one background HandlerThread, two fixed pools of
 * four and two workers, and a cached pool for Callables. Each target lives in its own nested
 * holder class, so the JVM creates it only when that holder is first used. The main-thread helpers
 * either run the task inline or post it to one shared main-looper Handler. postLatestDelayed drops
 * every pending message on the background handler before it posts.
 */
package com.vivo.mobilead.util.threading;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils2 {

    /**
     * Runs inline when the caller is already on the main looper, so the task finishes before this
     * method returns; from any other thread it is queued and runs later.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            MainHandlerHolder.get().post(runnable);
        }
    }

    public static void postMainDelayed(Runnable runnable, long delayMillis) {
        MainHandlerHolder.get().postDelayed(runnable, delayMillis);
    }

    /**
     * 清除后台线程上尚未执行的任务，只保留最新的延迟任务
     */
    public static void postLatestDelayed(Runnable runnable, long delayMillis) {
        // Passing null clears every pending callback and message on the background handler,
        // including ones posted by other users of HandlerThreadHolder; two calls within the delay
        // leave only the second runnable.
        HandlerThreadHolder.get().removeCallbacksAndMessages(null);
        HandlerThreadHolder.get().postDelayed(runnable, delayMillis);
    }

    public static void executeOnPool(Runnable runnable) {
        LargePoolHolder.get().execute(runnable);
    }

    public static void executeOnSmallPool(Runnable runnable) {
        SmallPoolHolder.get().execute(runnable);
    }

    @SuppressWarnings("SameParameterValue")
    public static <T> Future<T> submit2(Callable<T> callable) {
        return CachedPoolHolder.get().submit(callable);
    }

    public static class CachedPoolHolder {
        /**
         * Threads are created on demand and idle ones are reused; the thread names come from a
         * decoded string.
         */
        private static ExecutorService pool = Executors.newCachedThreadPool(new NamedThreadFactory(Base64DecryptUtils.decrypt(new byte[]{}, 87)));

        public static ExecutorService get() {
            return pool;
        }
    }

    public static class LargePoolHolder {
        /**
         * Core and maximum sizes are both 4, so no thread beyond the core ever exists for the
         * keep-alive to end; the unbounded deque makes extra tasks wait instead of being rejected.
         */
        private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(
                4, 4,
                15, TimeUnit.SECONDS,
                new LinkedBlockingDeque<>(),
                new NamedThreadFactory(Base64DecryptUtils.decrypt(new byte[]{}, 85))
        );

        public static ThreadPoolExecutor get() {
            return pool;
        }
    }

    public static class SmallPoolHolder {
        /**
         * Same shape as the large pool but with two workers, so at most two tasks from this pool
         * run at once.
         */
        private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(
                2, 2,
                15, TimeUnit.SECONDS,
                new LinkedBlockingDeque<>(),
                new NamedThreadFactory(Base64DecryptUtils.decrypt(new byte[]{}, 81))
        );

        public static ThreadPoolExecutor get() {
            return pool;
        }
    }

    public static class HandlerThreadHolder {
        /**
         * The thread is started in the static block before the Handler is built, because getLooper
         * returns null for a thread that has not started.
         */
        private static final HandlerThread thread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 87));
        private static Handler handler;

        static {
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        public static Handler get() {
            return handler;
        }
    }

    public static class MainHandlerHolder {

        private static final Handler handler = new Handler(Looper.getMainLooper());


        public static Handler get() {
            return handler;
        }

    }


    /**
     * The inverse of runOnMainThread: on the main looper the task moves to the large pool, and on
     * any other thread it runs inline on the caller.
     */
    public static void executeOffMain(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            LargePoolHolder.get().execute(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Removes only pending posts of this exact runnable from the main handler; a run already in
     * progress is not stopped.
     */
    public static void removeMainCallbacks(Runnable runnable) {
        MainHandlerHolder.get().removeCallbacks(runnable);
    }

    /**
     * Same effect as removeMainCallbacks.
     */
    public static void cancelMainCallbacks(Runnable runnable) {
        MainHandlerHolder.get().removeCallbacks(runnable);
    }
}
