package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

/** Collects the SDK's own crashes and caught errors (kept for the process, and logged). */
public class StabilityMonitor {
    private static final String TAG = "StabilityMonitor";
    private static final StabilityMonitor INSTANCE = new StabilityMonitor();
    private final List<Throwable> errors = new ArrayList<>();

    public static StabilityMonitor getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        LOG.i(TAG, "monitoring " + context.getPackageName());
    }

    public synchronized List<Throwable> getErrors() {
        return new ArrayList<>(errors);
    }

    public synchronized void record(Throwable t, boolean crash) {
        errors.add(t);
        LOG.e(TAG, (crash ? "crash" : "error") + " in union sdk", t);
    }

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
