package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * What a splash ad tells its caller.
 */
public interface UnifiedVivoSplashAdListener {
    void onAdFailed(VivoAdError vivoAdError);

    void onAdReady(View view);

    void onAdShow();

    void onAdClick();

    /**
     * Only one of onAdSkip and onAdTimeOver comes per ad, and at most once.
     */
    void onAdSkip();

    void onAdTimeOver();
}
