package app.jump.hook;

import java.util.concurrent.ScheduledFuture;

/**
 * Runs on a fixed-delay schedule until it is marked finished; then it cancels its schedule and
 * calls its callback once.
 */
public class PollingTask implements Runnable {

    public interface Callback2 {
        void onFinish();
    }

    private volatile boolean finished;
    private volatile boolean done;
    private volatile ScheduledFuture<?> future;
    private volatile Callback2 callback;

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Nothing happens until setFinished(true) and a callback are both set.
        if (!finished || done || callback == null) {
            return;
        }
        // Set before the cancel and callback so any later run returns at once and onFinish is not
        // repeated.
        done = true;
        if (future != null) {
            // false lets the run in progress, this one, finish instead of being interrupted.
            future.cancel(false);
        }
        callback.onFinish();
    }
}
