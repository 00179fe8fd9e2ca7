/*
 * True only when KsAdSDK.getSDKVersion() equals one decoded string exactly; a null version gives
 * false, not an exception.
 */
package com.vivo.mobilead.util.versioncheck;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.kwad.sdk.api.KsAdSDK;

public class KsSdkVersionCheck {
    public static boolean check() {
        String sdkVersion = KsAdSDK.getSDKVersion();

        return Base64DecryptUtils.decrypt(new byte[]{}, 109).equals(sdkVersion);
    }
}
