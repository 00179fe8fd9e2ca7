package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/** Logs the SDK's own crashes and caught errors, so that one failing part does not take the game down. */
public class StabilityMonitor {
    private static final String TAG = "StabilityMonitor";
    private static final StabilityMonitor INSTANCE = new StabilityMonitor();

    public static StabilityMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Only logs; installs no handler.
     */
    public void start(Context context) {
        LOG.i(TAG, "monitoring " + context.getPackageName());
    }

    /**
     * The crash flag only changes the log label.
     */
    public void record(Throwable t, boolean crash) {
        LOG.e(TAG, (crash ? "crash" : "error") + " in union sdk", t);
    }

    /**
     * report, reportException and reportCrash all do the same as record.
     */
    public void report(Throwable t, boolean crash) {
        record(t, crash);
    }

    public void reportException(Throwable t, boolean crash) {
        record(t, crash);
    }

    public void reportCrash(Throwable t, boolean crash) {
        record(t, crash);
    }
}
