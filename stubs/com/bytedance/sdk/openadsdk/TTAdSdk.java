// Stand-in for ByteDance Pangle's com.bytedance.sdk.openadsdk.TTAdSdk (the Pangle SDK is not served on Maven
// Central): its ad manager, whose loads all answer "no fill".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    /** Pangle's error code for a request that got no ad. */
    public static final int ERROR_NO_FILL = 20001;
    private static final String SDK_VERSION = "stand-in";

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative() {
                @Override
                public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
                    listener.onError(ERROR_NO_FILL, "no fill for " + adSlot.getCodeId());
                }
            };
        }

        @Override
        public String getSDKVersion() {
            return SDK_VERSION;
        }
    };

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
