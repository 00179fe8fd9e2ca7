/*
 * Reads the OAID through DeviceIdentifier on a new thread named oaid-reader and reports the
 * outcome to the listener on that thread, not the caller's.
 */
package com.vivo.mobilead.device;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.deviceid2.DeviceIdentifier;

/**
 * 在后台按厂商方式读取 OAID，结果交给监听
 */
public class DeviceIdHelper {

    public static void requestOaid(final Context context, final DeviceIdListener listener) {
        // Null arguments return silently, with no thread and no callback.
        if (context == null || listener == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String oaid = new DeviceIdentifier(context).getIdentifier();
                    // A null or empty id counts as a failure and is reported with an
                    // IllegalStateException.
                    if (TextUtils.isEmpty(oaid)) {
                        listener.onOaidFailed(new IllegalStateException("no OAID on this device"));
                    } else {
                        listener.onOaidReceived(oaid);
                    }
                } catch (Exception e) {
                    // Also catches exceptions thrown inside the listener's own callbacks, which
                    // then reach onOaidFailed as well.
                    listener.onOaidFailed(e);
                }
            }
        }, "oaid-reader").start();
    }
}
