/*
 * Holds three executors shared through a lazily created singleton: a two-thread fixed pool, a
 * cached pool and a single-thread pool. execute and executeDelayed wrap a Runnable in a Task that
 * waits, logs its id and then runs it. enqueue sends that Task to the cached pool. executeOn picks
 * a pool by type code.
 */
package app.task;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.config.loader.LogWriter;

public class ThreadPoolManager {
    public ExecutorService fixedPool = null;
    public ExecutorService cachedPool = null;
    public ExecutorService singlePool = null;

    public ThreadPoolManager() {
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    public static ThreadPoolManager getInstance() {
        return InstanceHolder.getInstance();
    }


    public void executeOn(Task task, int iType) {
        ExecutorService pool = null;
        // Code 1 is the single pool, 2 the cached pool and 3 the fixed pool; any other code drops
        // the task silently.
        switch (iType) {
            case 1:
                pool = singlePool;
                break;
            case 2:
                pool = cachedPool;
                break;
            case 3:
                pool = fixedPool;
                break;
            default:
                return;
        }
        pool.execute(task);
    }

    public void execute(Runnable runnable) {
        executeDelayed(runnable, 0);
    }

    /**
     * The delay is slept on the pool thread, so a waiting task holds a cached-pool thread;
     * interval must not be negative, since Thread.sleep rejects a negative value.
     */
    public void executeDelayed(final Runnable runnable, final long interval) {
        if (runnable == null) {
            return;
        }
        Task task = new Task() {
            @Override
            public void doWork() {
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                String msg = HexDecryptUtils.decrypt(new byte[]{}, 57) + this.getTaskId();
                LogWriter.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 15), msg);
                runnable.run();
            }
        };
        // The id is whole seconds since the epoch, so tasks created in the same second share an
        // id.
        task.setTaskId((new Long(System.currentTimeMillis() / 1000L)).intValue());
        this.enqueue(task);
    }

    public void enqueue(Task task) {
        this.executeOn(task, 2);
    }

    /**
     * Class initialisation creates the instance once, on the first getInstance call.
     */
    public static final class InstanceHolder {
        public static final ThreadPoolManager instance = new ThreadPoolManager();

        public static ThreadPoolManager getInstance() {
            return instance;
        }
    }
}
