package com.vivo.unionsdk.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.open.MiitIds;

/** Device facts sent with the SDK's requests. */
public class Device {
    public static String getProductName() {
        return Build.MODEL;
    }

    /** The IMEI where the app may read it (old Android versions with the phone permission), else "". */
    public static String getImei(Context context) {
        try {
            // getDeviceId throws without the phone permission and on recent Android versions;
            // every failure gives "".
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Throwable t) {
            return "";
        }
    }

    public static IdInfo getDeviceAvalidIds(Context context) {
        return MiitIds.getDeviceAvalidIds(context);
    }
}
