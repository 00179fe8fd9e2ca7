package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

/**
 * What a native (self-rendered) ad tells its caller.
 */
public interface NativeAdListener {
    /**
     * Receives the ads of one load, for the caller to show in its own views.
     */
    void onADLoaded(List<NativeResponse> responses);

    void onNoAD(AdError adError);

    void onAdShow(NativeResponse nativeResponse);

    void onClick(NativeResponse nativeResponse);
}
