package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * The Pangle SDK of the host app, when it has one.
 */
public class PangleSdkHolder {
    /** Whether the Pangle SDK is in the app and answers (has a version). */
    public static boolean isInitialized() {
        try {
            // Catching Throwable also covers NoClassDefFoundError when the SDK is absent from the
            // app.
            return !TextUtils.isEmpty(TTAdSdk.getAdManager().getSDKVersion());
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * This is not guarded: without the SDK it throws, unlike isInitialized.
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
