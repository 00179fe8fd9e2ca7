// Stand-in for androidx.work.WorkManager (work-runtime is served only as an Android archive): runs each enqueued
// worker for real on a background executor with its input Data, keeps unique work by name, and stops work by tag.
package androidx.work;

import android.content.Context;
import android.util.Log;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkManager {

    private static WorkManager instance;

    private final Context context;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Unique names and pending work live only in memory here; the real WorkManager keeps them in a
     * database, so they outlive the process.
     */
    private final Map<String, Running> uniqueWork = new HashMap<>();
    private final List<Running> running = new ArrayList<>();

    private WorkManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManager(context);
        }
        return instance;
    }

    public synchronized void enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        Running pending = uniqueWork.get(uniqueWorkName);
        if (pending != null && !pending.done) {
            if (policy == ExistingWorkPolicy.KEEP) {
                return;
            }
            stop(pending);
        }
        Running work = new Running(request);
        uniqueWork.put(uniqueWorkName, work);
        running.add(work);
        executor.execute(() -> start(work));
    }

    public synchronized void cancelAllWorkByTag(String tag) {
        for (Running work : new ArrayList<>(running)) {
            if (work.request.tags.contains(tag)) {
                stop(work);
            }
        }
    }

    private void start(Running work) {
        OneTimeWorkRequest request = work.request;
        try {
            synchronized (this) {
                if (work.done) {
                    return;
                }
                work.worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(context, new WorkerParameters(request.inputData));
            }
            // startWork runs on an executor thread here; the real WorkManager calls it on the main
            // thread.
            ListenableFuture<ListenableWorker.Result> future = work.worker.startWork();
            work.future = future;
            future.addListener(() -> finish(work), executor);
        } catch (Exception e) {
            Log.e("WorkManager", "work " + request.workerClass.getName() + " failed", e);
            finish(work);
        }
    }

    private synchronized void finish(Running work) {
        work.done = true;
        running.remove(work);
    }

    private void stop(Running work) {
        finish(work);
        if (work.worker != null) {
            work.worker.stop();
        }
        if (work.future != null) {
            work.future.cancel(true);
        }
    }

    private static final class Running {
        final OneTimeWorkRequest request;
        volatile ListenableWorker worker;
        volatile ListenableFuture<ListenableWorker.Result> future;
        volatile boolean done;

        Running(OneTimeWorkRequest request) {
            this.request = request;
        }
    }
}
