/*
 * Reads five integer values from the last sticky broadcast matching a decoded filter and returns
 * them in a map under decoded keys. The application context comes from AppContextHolder. A missing
 * context, a missing intent or any exception while reading yields an empty map, never null.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Map;

public final class BatteryInfo {

    public static Map<String, Integer> getBatteryInfo() {

        HashMap infoMap = new HashMap();

        Context context = com.vivo.mobilead.antifraud.report.AppContextHolder.context;

        if (context == null) {

            return infoMap;

        }

        Intent batteryIntent;

        int level;
        int status;
        int scale;
        int health;
        int temperature;

        try {

            // Registering a null receiver only returns the most recent matching sticky intent, so
            // no receiver stays registered and nothing needs unregistering.
            batteryIntent = context.registerReceiver(
                    null,
                    new IntentFilter(HexDecryptUtils.decrypt(new byte[]{}, 229))
                                              );
            if (batteryIntent == null) {

                return infoMap;

            } else {

                level = batteryIntent.getIntExtra(
                        HexDecryptUtils.decrypt(new byte[]{}, 90),
                        0);
                status = batteryIntent.getIntExtra(
                        HexDecryptUtils
                                .decrypt(new byte[]{}, 216),
                        0);
                // Only this reading defaults to 100 when the extra is absent; the others default
                // to 0, so a missing level reads as 0 against a scale of 100.
                scale = batteryIntent.getIntExtra(
                        Base64DecryptUtils.decrypt(new byte[]{}, 126),
                        100);
                health = batteryIntent.getIntExtra(
                        Base64DecryptUtils.decrypt(new byte[]{}, 137),
                        0);
                temperature = batteryIntent.getIntExtra(
                        HexDecryptUtils
                                .decrypt(new byte[]{}, 242),
                        0);

            }
        } catch (Exception e) {

            return infoMap;

        }

        // Entries go in one at a time, so an exception while decoding a later key returns the map
        // holding only the entries added before it.
        try {

            infoMap.put(
                    Base64DecryptUtils
                            .decrypt(new byte[]{}, 107),
                    (level));
            infoMap.put(
                    Base64DecryptUtils
                            .decrypt(new byte[]{}, 56),
                    (status));
            infoMap.put(HexDecryptUtils.decrypt(new byte[]{}, 36), (scale));
            infoMap.put(HexDecryptUtils.decrypt(new byte[]{}, 52), (health));
            infoMap.put(
                    Base64DecryptUtils.decrypt(new byte[]{}, 40),
                    (temperature));

        } catch (Exception e) {

            return infoMap;

        }

        return infoMap;

    }
}
