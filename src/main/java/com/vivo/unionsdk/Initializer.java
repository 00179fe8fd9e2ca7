package com.vivo.unionsdk;

import android.content.Context;

/** Keeps the application context for the SDK's helpers. */
public class Initializer {
    /**
     * Call this before SdkConfig.getString, which returns "" while no context is kept.
     */
    public static void init(Context context) {
        SdkConfig.setAppContext(context);
    }
}
