package com.vivo.unionsdk.open;

import android.content.Context;
import android.provider.Settings;

import com.vivo.unionsdk.config.DeviceIdInfo;
import com.vivo.unionsdk.config.SharedIdStore;

/** Reads the device ids once (the ids kept in the SDK's store, and the Android id) and keeps them for the process. */
public class MiitIds {
    private static volatile IdInfo idInfo;

    /**
     * Returns null if called with a null context before any read; once read, the same ids come
     * back for any context.
     */
    public static IdInfo getDeviceAvalidIds(Context context) {
        // Volatile field plus a second check under the lock, so only one thread builds the ids.
        if (idInfo == null && context != null) {
            synchronized (MiitIds.class) {
                if (idInfo == null) {
                    SharedIdStore store = new SharedIdStore(context);
                    String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    idInfo = new DeviceIdInfo(store.getString("oaid", ""), store.getString("vaid", ""), store.getString("aaid", ""),
                            androidId == null ? "" : androidId, store.getString("extraId", ""));
                }
            }
        }
        return idInfo;
    }
}
