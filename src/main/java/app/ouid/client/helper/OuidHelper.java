/*
 * Static entry point that needs init first: init stores whether the service package is installed
 * in shared flags, and getOuid and isSupported check those flags before answering or delegating to
 * the singleton client.
 */
package app.ouid.client.helper;

import app.ouid.client.service.InitFlags;
import app.ouid.client.service.OuidServiceClient;

import android.content.Context;

public class OuidHelper {

    public static void init(Context context) {
        InitFlags.available = OuidServiceClient.SingletonHolder.INSTANCE.isServiceInstalled(context.getApplicationContext());
        InitFlags.initialized = true;
    }

    public static String getOuid(Context context) {
        if (!InitFlags.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        // Must be called off the main thread, and returns an empty string when binding or the
        // remote call fails.
        return OuidServiceClient.SingletonHolder.INSTANCE.getOuid(context.getApplicationContext(), "OUID");
    }

    public static boolean isSupported() {
        if (!InitFlags.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return InitFlags.available;
    }
}
