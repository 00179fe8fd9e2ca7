/*
 * Compares the version reported by TTAdSdk's ad manager with one hex-decoded string and returns
 * true only on an exact match, so a null version gives false.
 */
package com.vivo.mobilead.util.versioncheck;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TtSdkVersionCheck {

    public static boolean check() {
        String sdkVersion = TTAdSdk.getAdManager().getSDKVersion();

        return HexDecryptUtils.decrypt(new byte[]{}, 58).equals(sdkVersion);
    }
}
