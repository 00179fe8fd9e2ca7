package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * What an interstitial ad tells its caller.
 */
public interface UnifiedVivoInterstitialAdListener {
    /**
     * Called only after the ad's image has loaded as well.
     */
    void onAdReady();

    void onAdFailed(VivoAdError vivoAdError);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
