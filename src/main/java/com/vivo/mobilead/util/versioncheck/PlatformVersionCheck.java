/*
 * True only when AdOpenListener.getVersion() equals one hex-decoded string exactly; a null version
 * gives false because equals is called on the decoded string.
 */
package com.vivo.mobilead.util.versioncheck;

import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.thirdparty.sdk.ads.open.listener.AdOpenListener;

public class PlatformVersionCheck {
    public static boolean check() {
        String version = AdOpenListener.getVersion();

        return HexDecryptUtils.decrypt(new byte[]{}, 228).equals(version);
    }
}
