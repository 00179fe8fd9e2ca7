package com.vivo.unionsdk;

import android.text.TextUtils;

/** Tells the game's own activities from the SDK's pages (web login/pay page, dialogs). */
public class ActivityClassFilter {
    private static final String SDK_PACKAGE = "com.vivo.unionsdk.";
    private static final String PLUGIN_PACKAGE = "com.vivo.sdkplugin.";

    /**
     * True only for non-empty names outside both SDK packages. The trailing dots make these match
     * whole package prefixes.
     */
    public static boolean matches(String className) {
        return !TextUtils.isEmpty(className) && !className.startsWith(SDK_PACKAGE) && !className.startsWith(PLUGIN_PACKAGE);
    }
}
