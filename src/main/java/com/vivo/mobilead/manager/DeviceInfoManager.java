/*
 * Caches the display size in pixels, read from the first non-null context passed in, in a lazily
 * created singleton. Later calls return that cached value whatever context they pass. Calls made
 * before any context was given return null.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import com.vivo.ad.model.ScreenSize;

/**
 * 设备信息缓存：屏幕尺寸
 */
public class DeviceInfoManager {
    private static volatile DeviceInfoManager instance;

    private volatile ScreenSize screenSize;

    public static DeviceInfoManager getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoManager.class) {
                if (instance == null) {
                    instance = new DeviceInfoManager();
                }
            }
        }
        return instance;
    }

    public ScreenSize getScreenSize(Context context) {
        if (screenSize == null && context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenSize = new ScreenSize(metrics.widthPixels, metrics.heightPixels);
        }
        return screenSize;
    }
}
