/*
 * Runs submitted Runnables on a ThreadPoolExecutor stored in a static field and built when the
 * lazy singleton is constructed. Core size equals the CPU count, the maximum is twice that, and
 * the queue holds only corePoolSize tasks. Extra threads therefore start only after the queue
 * fills, and tasks beyond that go to RejectedTaskHandler, which logs them and drops them.
 */
package app.net.task;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.config.loader.AppLog2;

public class TaskExecutor {

    public static TaskExecutor instance;

    public static ExecutorService executor;

    public static final int cpuCount = Runtime.getRuntime().availableProcessors();

    public static final int corePoolSize = cpuCount;

    public static final int maxPoolSize = corePoolSize * 2;

    /**
     * With 4 CPUs: 4 tasks run on core threads and 4 wait here. Tasks 9 to 12 each start a new
     * thread, up to 8. Task 13 is rejected.
     */
    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(corePoolSize);

    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Each thread name is a fixed prefix plus a counter that starts at 1.
            return new Thread(r, HexDecryptUtils.decrypt(new byte[]{}, 146) + threadNumber.getAndIncrement());
        }
    };

    public TaskExecutor() {
        createExecutor();
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }

        return instance;
    }

    /**
     * The task runs asynchronously; if the pool rejects it, the caller gets no exception, only a
     * log entry.
     */
    public void execute2(Runnable runnable) {
        executor.execute(runnable);
    }

    public final void createExecutor() {
        // Threads above the core count exit after 60 seconds idle; the override only delegates to
        // the parent execute.
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60L, TimeUnit.SECONDS, workQueue, threadFactory, new RejectedTaskHandler()) {
            @Override
            public void execute(Runnable command) {
                super.execute(command);
            }
        };
    }

    // Logs rejected tasks instead of throwing.
    public static class RejectedTaskHandler implements RejectedExecutionHandler {

        public RejectedTaskHandler() {}

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 53), HexDecryptUtils.decrypt(new byte[]{}, 226));
        }
    }

}
