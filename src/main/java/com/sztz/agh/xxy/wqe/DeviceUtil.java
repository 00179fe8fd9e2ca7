/*
 * Reads device facts: system properties through RomDetector, and screen metrics from a context's
 * resources. getInstance wraps the context anew on each call, with no cached instance or shared
 * state.
 */
package com.sztz.agh.xxy.wqe;

import android.content.Context;
import android.util.DisplayMetrics;

import app.config.loader.IntPair;
import binder.loader.RomDetector;

public final class DeviceUtil {
    private final Context context;

    private DeviceUtil(Context context) {
        this.context = context;
    }

    public static DeviceUtil getInstance(Context context) {
        return new DeviceUtil(context);
    }

    // a system property (ro.*), read as RomDetector reads it
    public static String getProperty(String key) {
        return RomDetector.getProp(key);
    }

    // screen width and height in pixels
    public static IntPair getScreenSize(Context context) {
        // The metrics come from the given context's resources, so the pair reflects that context's
        // current display configuration.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new IntPair(metrics.widthPixels, metrics.heightPixels);
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
