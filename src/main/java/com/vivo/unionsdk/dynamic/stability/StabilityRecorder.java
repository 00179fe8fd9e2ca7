package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/** Records how the SDK client was loaded (from the plugin, degraded, timed out) and how long it took. */
public class StabilityRecorder {
    private static final String TAG = "StabilityRecorder";
    private static int lastLoadType = -1;
    private static StabilityRecord lastRecord;

    public static class StabilityRecord {
        public long initDurationMillis;
        public long loadDurationMillis;
        public long callbackDurationMillis;

        @Override
        public String toString() {
            return "init=" + initDurationMillis + "ms, load=" + loadDurationMillis + "ms, callback=" + callbackDurationMillis + "ms";
        }
    }

    public static synchronized void record(Context context, int loadType, StabilityRecord record) {
        lastLoadType = loadType;
        lastRecord = record;
        LOG.i(TAG, "client load type " + loadType + ", " + record);
    }

    public static synchronized void record(Context context, int loadType, String pluginPackage, int count) {
        lastLoadType = loadType;
        LOG.i(TAG, "plugin " + pluginPackage + " load type " + loadType + " (" + count + ")");
    }

    public static synchronized int getLastLoadType() {
        return lastLoadType;
    }

    public static synchronized StabilityRecord getLastRecord() {
        return lastRecord;
    }
}
