package com.vivo.mobilead.unified.base;

import android.content.Context;

import com.vivo.mobilead.unified.UnifiedAd;

/**
 * An ad type with its caller's callback, which the SDK drops (setAdCallback(null)) when it releases the ad.
 */
public abstract class BaseAd<L> extends UnifiedAd {
    /**
     * May be null after setAdCallback(null), so every call site checks it first.
     */
    protected L adCallback;

    protected BaseAd(Context context, AdParams adParams, L adCallback) {
        super(context, adParams);
        this.adCallback = adCallback;
    }

    public void setAdCallback(L adCallback) {
        this.adCallback = adCallback;
    }
}
