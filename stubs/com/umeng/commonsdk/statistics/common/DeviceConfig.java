// Stand-in for umeng's com.umeng.commonsdk.statistics.common.DeviceConfig (umeng's SDK is not served on Maven
// Central): the device id and MAC address umeng reports for a test device.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public class DeviceConfig {

    public static String getDeviceIdForGeneral(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi != null && wifi.getConnectionInfo() != null ? wifi.getConnectionInfo().getMacAddress() : "";
        } catch (SecurityException e) {
            return "";
        }
    }
}
