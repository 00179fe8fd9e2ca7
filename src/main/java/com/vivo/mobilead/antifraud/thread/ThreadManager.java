/*
 * Keeps one Handler per integer thread type: a started HandlerThread for each of types 1, 2, 4, 6
 * and 7, and the main looper for type 3, plus a map from thread id back to type. getInstance
 * builds this set lazily. postTask and its wrappers queue work on a type's handler. quitAll stops
 * the background loopers and drops the instance, so the next getInstance starts fresh threads.
 */
package com.vivo.mobilead.antifraud.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Map;

public class ThreadManager {

    private static ThreadManager instance;
    private static int[] threadTypes = new int[]{1, 2, 4, 6, 7};
    private static int threadTypeOne = 1;
    private static int threadTypeTwo = 2;
    private static int threadTypeThree = 3;
    private static int threadTypeFour = 4;
    private static int threadTypeSix = 6;
    private static int threadTypeSeven = 7;
    private static String threadNamePrefix = "";
    private Map<Long, Integer> threadTypeById = new HashMap();
    private SparseArray<Handler> handlers = new SparseArray();

    private ThreadManager() {

        int[] types = threadTypes;
        int count = types.length;

        for (int index = 0; index < count; ++index) {
            int type = types[index];
            HandlerThread thread = new HandlerThread(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 249)).append(type).toString());
            thread.start();
            Handler handler = new Handler(thread.getLooper());
            // The looper thread's id is recorded so that getCurrentThreadType can map the calling
            // thread back to its type.
            this.threadTypeById.put(thread.getLooper().getThread().getId(), type);
            this.handlers.put(type, handler);
        }

        // The main thread is registered under type 3
        Handler handler = new Handler(Looper.getMainLooper());
        this.threadTypeById.put(handler.getLooper().getThread().getId(), threadTypeThree);
        this.handlers.put(threadTypeThree, handler);

    }

    private int getThreadType(long id) {

        Integer type = this.threadTypeById.get(id);
        // Threads not created here report type 0, which has no handler.
        return type == null ? 0 : type.intValue();

    }

    public static synchronized void quitAll() {

        if (instance != null) {

            Handler mainHandler = new Handler(Looper.getMainLooper());

            for (Map.Entry<Long, Integer> threadTypeEntry : instance.threadTypeById.entrySet()) {

                // The main looper is skipped because Android does not allow it to quit; its
                // handler is only dropped when the maps are cleared.
                if (threadTypeEntry.getKey().longValue()
                        != mainHandler.getLooper().getThread().getId()) {

                    Handler handler = instance.getHandler(threadTypeEntry.getValue().intValue());
                    handler.removeCallbacksAndMessages(null);

                    // quitSafely, available from API 18, lets messages that are already due run
                    // before stopping; older releases fall back to quit, which discards pending
                    // messages.
                    if (Build.VERSION.SDK_INT >= 18) {

                        handler.getLooper().quitSafely();

                    } else {

                        handler.getLooper().quit();

                    }
                }
            }

            instance.threadTypeById.clear();
            instance.handlers.clear();
            instance = null;

        }
    }


    /**
     * The method is already synchronized, so the inner block and the second null check only repeat
     * the same guard.
     */
    public static synchronized ThreadManager getInstance() {

        if (instance == null) {

            synchronized (ThreadManager.class) {

                if (instance == null) {

                    instance = new ThreadManager();

                }
            }
        }

        return instance;

    }

    public final int getCurrentThreadType() {

        return this.getThreadType(Thread.currentThread().getId());

    }

    public final Handler getHandler(int type) {

        return this.handlers.get(type);

    }

    public final void post(Runnable task, int type) {

        this.postTask(task, type, false, 0, false);

    }

    public final void postDelayed(Runnable task, int type, long delayMillis, boolean removePrev) {

        this.postTask(task, type, false, delayMillis, removePrev);
    }

    public final void postTask(Runnable task, int type, boolean atFront, long delayMillis,
            boolean removePrev) {

        Handler handler = this.getHandler(type);
        // A type with no handler, such as 0 or 5, drops the task silently.
        if (handler == null) {

            return;

        }

        if (removePrev) {

            // removePrev cancels pending posts of this same Runnable object before it is queued
            // again.
            handler.removeCallbacks(task);

        }

        if (atFront) {

            // Posting at the front ignores delayMillis; post and postDelayed always pass false, so
            // only direct postTask callers reach this branch.
            handler.postAtFrontOfQueue(task);

        } else {

            handler.postDelayed(task, delayMillis);

        }
    }
}
