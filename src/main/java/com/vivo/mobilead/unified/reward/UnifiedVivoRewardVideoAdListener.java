package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * What a reward video ad tells its caller; onRewardVerify is the reward.
 */
public interface UnifiedVivoRewardVideoAdListener {
    void onAdReady();

    void onAdFailed(VivoAdError vivoAdError);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    /**
     * Comes at most once per ad, when the video first plays to its end.
     */
    void onRewardVerify();
}
