/*
 * Gives the SolarEngine plugin device and app facts. Id, version, channel and debug switch come
 * from com.sztz.agh.xxy.wqe.xxx.Utils, and the model and OS release come from android.os.Build.
 * setProperty writes into the JVM's system properties.
 */
package com.sdkcore.app.helper.tools.common;

import android.os.Build;

// The SDK-info facade as the SolarEngine plugin reads it: hands on to com.sztz...Utils.
public final class Utils {

    /**
     * A null or empty key is skipped; otherwise the pair can be read back with System.getProperty
     * anywhere in this process.
     */
    public static void setProperty(String key, String value) {
        if (key != null && !key.isEmpty()) {
            System.setProperty(key, value);
        }
    }

    public static String getDeviceId() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getDeviceId();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getAppVersion();
    }

    public static String getChannel() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getChannel();
    }

    public static int getDebugMode() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.rFdxipQAVv();
    }
}
