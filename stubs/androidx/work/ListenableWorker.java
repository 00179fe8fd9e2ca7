// Stand-in for androidx.work.ListenableWorker (work-runtime is served only as an Android archive): a unit of
// background work that WorkManager creates, starts and may stop.
package androidx.work;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class ListenableWorker {

    private final Context appContext;
    private final WorkerParameters workerParams;
    private volatile boolean stopped;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        this.appContext = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        this.workerParams = workerParams;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final Data getInputData() {
        return workerParams.getInputData();
    }

    public final boolean isStopped() {
        return stopped;
    }

    public abstract ListenableFuture<Result> startWork();

    public void onStopped() {
    }

    final void stop() {
        stopped = true;
        onStopped();
    }

    /** The outcome of a worker's run. */
    public abstract static class Result {

        /**
         * Only success() exists; the real Result also has failure() and retry().
         */
        public static Result success() {
            return new Success();
        }

        public static final class Success extends Result {
        }
    }
}
