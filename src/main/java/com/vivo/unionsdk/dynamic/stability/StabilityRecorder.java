/*
 * Records how the SDK client or a plugin was loaded by writing it to the log only. No method here
 * uses its context argument.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/** Records how the SDK client was loaded (from the plugin, degraded, timed out) and how long it took. */
public class StabilityRecorder {
    private static final String TAG = "StabilityRecorder";

    /**
     * Mutable holder of three durations in milliseconds, filled by the caller. toString prints
     * them as, for example, init=12ms, load=30ms, callback=5ms.
     */
    public static class StabilityRecord {
        public long initDurationMillis;
        public long loadDurationMillis;
        public long callbackDurationMillis;

        @Override
        public String toString() {
            return "init=" + initDurationMillis + "ms, load=" + loadDurationMillis + "ms, callback=" + callbackDurationMillis + "ms";
        }
    }

    public static void record(Context context, int loadType, StabilityRecord record) {
        LOG.i(TAG, "client load type " + loadType + ", " + record);
    }

    /**
     * Overload for a single plugin package, logged together with a count.
     */
    public static void record(Context context, int loadType, String pluginPackage, int count) {
        LOG.i(TAG, "plugin " + pluginPackage + " load type " + loadType + " (" + count + ")");
    }
}
