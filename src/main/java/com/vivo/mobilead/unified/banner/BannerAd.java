/*
 * Fixes the ad type that banner ads request from the server and binds them to the banner listener
 * type through BaseAd.
 */
package com.vivo.mobilead.unified.banner;

import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseAd;

/**
 * The banner ad type.
 */
public abstract class BannerAd extends BaseAd<UnifiedVivoBannerAdListener> {
    /** AdListTask's style of a banner ad. */
    static final int AD_TYPE = 3;

    protected BannerAd(Context context, AdParams adParams, UnifiedVivoBannerAdListener adCallback) {
        super(context, adParams, adCallback);
    }

    /**
     * loadAd passes this value as the load mode, so every banner subclass requests type 3.
     */
    @Override
    protected int getAdType() {
        return AD_TYPE;
    }
}
