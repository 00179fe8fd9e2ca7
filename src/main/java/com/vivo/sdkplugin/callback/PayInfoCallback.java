package com.vivo.sdkplugin.callback;

import com.vivo.unionsdk.open.VivoPayInfo;

/** Given the pay order the game service built for the authentication flow (null when it built none). */
public interface PayInfoCallback {
    /**
     * payInfo may be null, so check it before use.
     */
    void onPayInfo(VivoPayInfo payInfo);
}
