package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * What a banner ad tells its caller; onAdReady hands over the banner's view.
 */
public interface UnifiedVivoBannerAdListener {
    /**
     * The view is not yet attached here. onAdShow comes once it is attached.
     */
    void onAdReady(View adView);

    void onAdFailed(VivoAdError vivoAdError);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
