package com.vivo.unionsdk.core;

import java.util.ArrayList;
import java.util.List;

/** The report events of the current authentication run, kept until the run ends. */
public class AdReportHelper {
    private static final AdReportHelper INSTANCE = new AdReportHelper();
    private final List<String> cache = new ArrayList<>();
    /**
     * Set by record and cleared by clearState; the cache is kept until clearCache runs.
     */
    private boolean reported;

    public static AdReportHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void record(String event) {
        cache.add(event);
        reported = true;
    }

    /**
     * Leaves the cached events in place.
     */
    public synchronized void clearState() {
        reported = false;
    }

    public synchronized void clearCache() {
        cache.clear();
    }
}
