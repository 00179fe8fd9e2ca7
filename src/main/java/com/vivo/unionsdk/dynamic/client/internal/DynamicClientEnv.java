package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;

import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.update.PluginInfo;
import com.vivo.unionsdk.update.PluginInfoStore;
import com.vivo.unionsdk.utils.Helpers;

/** Where the SDK client runs: from the plugin APK or built in, and in which process. */
public class DynamicClientEnv {
    private static final int BUILT_IN_VERSION = 4771;
    private static final DynamicClientEnv INSTANCE = new DynamicClientEnv();

    public static DynamicClientEnv getInstance() {
        return INSTANCE;
    }

    /** True when the client was loaded from the plugin APK. */
    public boolean isSupported() {
        return Helpers.isDynamicEnv();
    }

    /** True in a process of the app other than its main one. */
    public boolean isServerProcess() {
        Context context = SdkConfig.getAppContext();
        // False while there is no app context. A null process name counts as another process.
        return context != null && !context.getPackageName().equals(Helpers.getCurrentProcessNameNew(context));
    }

    /**
     * The plugin's versionCode only when running from the plugin and its info is stored. Otherwise
     * the built-in 4771.
     */
    public int getClientVersion() {
        Context context = SdkConfig.getAppContext();
        if (isSupported() && context != null) {
            PluginInfo info = PluginInfoStore.getInstance(context).getInfo();
            if (info != null) {
                return info.versionCode;
            }
        }
        return BUILT_IN_VERSION;
    }
}
