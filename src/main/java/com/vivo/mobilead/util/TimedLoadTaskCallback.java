/*
 * Wraps a TimedLoadTask. It forwards whichever of onSuccess or onFailure arrives first while the
 * task's timed-out flag is unset, and then sets that flag so later results are dropped.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.request.AdCheckCallback;
import com.vivo.mobilead.util.threading.ThreadUtils2;

/**
 * 限时预加载的结果：未超时才转给调用方的回调（在主线程），并标记已结束
 */
public class TimedLoadTaskCallback implements AdCheckCallback {
    private final TimedLoadTask task;

    public TimedLoadTaskCallback(TimedLoadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess() {
        if (TimedLoadTask.isTimedOut(task)) {
            return;
        }
        // Setting the flag before posting makes this result the only one forwarded.
        TimedLoadTask.setTimedOut(task, true);
        // The task's callback is posted to the main thread, so it runs after this method returns.
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                task.callback.onSuccess();
            }
        });
    }

    @Override
    public void onFailure(final AdError error) {
        if (TimedLoadTask.isTimedOut(task)) {
            return;
        }
        TimedLoadTask.setTimedOut(task, true);
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                task.callback.onFailure(error);
            }
        });
    }
}
