package com.vivo.mobilead.unified.icon;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * What a float icon ad tells its caller.
 */
public interface UnifiedVivoFloatIconAdListener {
    /**
     * Called once the ad is loaded. showAd may be called from then on.
     */
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(VivoAdError vivoAdError);
}
