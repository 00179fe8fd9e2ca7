/*
 * Static helpers that read device facts from android.os.Build and the telephony service, returning
 * an empty string instead of null when the IMEI cannot be read.
 */
package com.vivo.ic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 系统信息工具
 */
public class SystemUtils {
    private static final String VIVO = "vivo";

    /**
     * 是否为 vivo 手机（以厂商字段判断）
     */
    public static boolean isVivoPhone() {
        // Either field matching the VIVO constant, ignoring case, is enough; both are read fresh
        // on each call.
        return VIVO.equalsIgnoreCase(Build.MANUFACTURER) || VIVO.equalsIgnoreCase(Build.BRAND);
    }

    public static String getProductName() {
        return Build.MODEL;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        if (context == null) {
            return "";
        }
        // Any exception, such as a SecurityException when the phone-state permission is missing,
        // becomes an empty string, as do a null service and a null device id.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
