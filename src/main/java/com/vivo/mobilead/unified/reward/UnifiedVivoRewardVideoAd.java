package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.ErrorCodes;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * A reward video ad: loads one video ad and plays it full screen in RewardVideoActivity; the
 * reward reaches the caller as onRewardVerify once the video has played to its end.
 */
public class UnifiedVivoRewardVideoAd extends RewardAd {
    private MediaListener mediaListener;
    /**
     * Set on the first completed playback and never reset, so one ad grants at most one reward.
     */
    private boolean rewarded;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        super(activity, adParams, listener);
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    protected void onAdLoaded(AdModel model) {
        if (adCallback != null) {
            adCallback.onAdReady();
        }
    }

    @Override
    protected void onAdFailed(VivoAdError error) {
        if (adCallback != null) {
            adCallback.onAdFailed(error);
        }
    }

    /** Plays the loaded video over activity. */
    public void showAd(Activity activity) {
        // Fails when nothing is loaded, after a close (onVideoClosed clears adModel), with no live
        // activity, or while another ad waits in pending for its activity to take it.
        if (adModel == null || activity == null || activity.isFinishing() || RewardVideoActivity.pending != null) {
            onAdFailed(new VivoAdError(ErrorCodes.SHOW_ERROR, "reward video not loaded or no activity"));
            return;
        }
        // A static hand-off: RewardVideoActivity reads and clears it in onCreate.
        RewardVideoActivity.pending = this;
        activity.startActivity(new Intent(activity, RewardVideoActivity.class));
    }

    AdModel getAdModel() {
        return adModel;
    }

    MediaListener getMediaListener() {
        return mediaListener;
    }

    void onVideoShown() {
        // The show is reported before onAdShow reaches the caller.
        reportShow();
        if (adCallback != null) {
            adCallback.onAdShow();
        }
    }

    void onVideoClicked(View view, ClickInfo clickInfo) {
        handleClick(view, clickInfo);
        if (adCallback != null) {
            adCallback.onAdClick();
        }
    }

    /** The video played to its end: the user has earned the reward (once). */
    void onVideoCompleted() {
        if (!rewarded) {
            rewarded = true;
            if (adCallback != null) {
                adCallback.onRewardVerify();
            }
        }
    }

    void onVideoClosed() {
        // With the model gone, a later showAd fails until the ad is loaded again.
        adModel = null;
        if (adCallback != null) {
            adCallback.onAdClose();
        }
    }
}
