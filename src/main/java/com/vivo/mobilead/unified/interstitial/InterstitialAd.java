/*
 * Base of the interstitial ads: fixes the ad type that BaseAd requests to AD_TYPE and types the
 * callback as an interstitial listener. Subclasses handle load results and showing.
 */
package com.vivo.mobilead.unified.interstitial;

import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseAd;

/**
 * The interstitial ad type.
 */
public abstract class InterstitialAd extends BaseAd<UnifiedVivoInterstitialAdListener> {
    /** AdListTask's style of an interstitial ad. */
    static final int AD_TYPE = 9;

    protected InterstitialAd(Context context, AdParams adParams, UnifiedVivoInterstitialAdListener adCallback) {
        super(context, adParams, adCallback);
    }

    @Override
    protected int getAdType() {
        return AD_TYPE;
    }
}
