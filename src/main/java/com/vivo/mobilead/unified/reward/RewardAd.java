package com.vivo.mobilead.unified.reward;

import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseAd;

/**
 * The reward video ad type.
 */
public abstract class RewardAd extends BaseAd<UnifiedVivoRewardVideoAdListener> {
    /** AdListTask's style of a reward video ad. */
    static final int AD_TYPE = 4;

    protected RewardAd(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener adCallback) {
        super(context, adParams, adCallback);
    }

    /**
     * Fixed at AD_TYPE (4) for every reward video ad, so subclasses need not override it.
     */
    @Override
    protected int getAdType() {
        return AD_TYPE;
    }
}
