// Stand-in for ByteDance Pangle's com.bytedance.sdk.openadsdk.TTAdManager (not served on Maven Central).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);

    String getSDKVersion();
}
