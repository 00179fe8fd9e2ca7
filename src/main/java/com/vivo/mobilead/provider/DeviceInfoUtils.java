/*
 * Reads device identifiers from StatManager, returning an empty string whenever no manager
 * instance is available for the context.
 */
package com.vivo.mobilead.provider;

import android.content.Context;

/**
 * 系统标识服务上的设备标识：OAID（全局 id）、VAID（应用 id）与支持标记；服务不可用时为空串
 */
public class DeviceInfoUtils {

    public static String getOaid(Context context) {
        StatManager manager = StatManager.getInstance(context);
        // The OAID comes from fetchGlobalId; the VAID and support-flag getters below use the same
        // null check.
        return manager == null ? "" : manager.fetchGlobalId();
    }

    public static String getVaid(Context context) {
        StatManager manager = StatManager.getInstance(context);
        return manager == null ? "" : manager.fetchItemId();
    }

    public static String getSupportFlag(Context context) {
        StatManager manager = StatManager.getInstance(context);
        return manager == null ? "" : manager.fetchExtraId();
    }
}
