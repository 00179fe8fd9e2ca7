/*
 * Runs one preload request on a pool thread and turns a late or failed wait into a 402110 failure
 * posted on the main thread. The AdPreloadTask receives a TimedLoadTaskCallback that holds this
 * task. The timedOut flag, also read and written through the two static accessors, guards the
 * failure post in safelyRun.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.util.threading.ThreadUtils2;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.request.AdCheckCallback;
import com.vivo.mobilead.request.AdPreloadTask;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class TimedLoadTask extends SafeRunnable {

    public final AdModel adModel;
    public final String adId;
    public final AdCheckCallback callback;
    public final long timeoutMs;
    /**
     * Starts false and is set true just before the failure is posted; code outside this class can
     * also change it through isTimedOut and setTimedOut.
     */
    private boolean timedOut = false;

    public TimedLoadTask(AdModel adModel, String adId, AdCheckCallback callback, long timeoutMs) {
        this.adModel = adModel;
        this.adId = adId;
        this.callback = callback;
        this.timeoutMs = timeoutMs;
    }

    public static boolean isTimedOut(TimedLoadTask task) {
        return task.timedOut;
    }

    @Override
    public void safelyRun() {
        // A null model still runs, with an empty url here and, later in the error, empty ids and
        // null weights.
        String url = (adModel != null) ? adModel.getUrl() : "";
        Future<Integer> future = ThreadUtils2.submit2(new AdPreloadTask(url, adId, new TimedLoadTaskCallback(this)));
        try {
            // The returned status is ignored; only an exception from the wait, whether a timeout,
            // an interruption or a task failure, leads to a report.
            future.get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 145), Base64DecryptUtils.decrypt(new byte[]{}, 145));
            // A task already marked timed out, for example through setTimedOut, posts no failure
            // here.
            if (!timedOut) {
                timedOut = true;
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        String requestId = "";
                        String adSource = "";
                        int[] weights = null;

                        if (adModel != null) {
                            requestId = adModel.getRequestId();
                            adSource = adModel.getAdSource();
                            weights = adModel.getWeights();
                        }
                        String decrypt = Base64DecryptUtils.decrypt(new byte[]{}, 83);
                        callback.onFailure(new AdError(402110, decrypt, requestId, adSource, weights));
                    }
                });
            }

        }
    }

    /**
     * Returns the value it stored, so a caller can set the flag and test it in one expression.
     */
    public static boolean setTimedOut(TimedLoadTask task, boolean value) {
        task.timedOut = value;
        return value;
    }
}
