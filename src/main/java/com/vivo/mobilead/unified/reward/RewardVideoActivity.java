/*
 * Plays a loaded reward ad's video full screen. showAd puts the ad in the static pending field and
 * starts this activity, and onCreate takes the ad and clears the field. PlayerEvents tells the ad
 * of the first start and of completion, and it forwards each player event to the caller's
 * MediaListener when there is one. A tap on the video is passed to the ad as a click, and the
 * close button finishes the activity. onDestroy resets the player and tells the ad it closed.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.UnifiedAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The SDK's full-screen screen of a reward video: plays the ad's video (NativeVideoView); a tap on
 * the video is a click of the ad, the end of the video earns the reward, the close button ends it.
 */
public class RewardVideoActivity extends Activity {
    /** The ad that showAd hands to the activity it starts. */
    static UnifiedVivoRewardVideoAd pending;

    private UnifiedVivoRewardVideoAd ad;
    private NativeVideoView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing pending at once lets showAd start another showing, because showAd refuses while
        // the field is set.
        ad = pending;
        pending = null;
        // With no ad, or with a model already cleared by onVideoClosed, the activity ends at once.
        // onDestroy still calls onVideoClosed when ad is non-null, so the caller then gets
        // onAdClose.
        if (ad == null || ad.getAdModel() == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        playerView = new NativeVideoView(this);
        playerView.setMediaListener(new PlayerEvents(ad.getMediaListener()));
        playerView.setOnClickListener(new View.OnClickListener() {
            private int[] location = new int[2];

            @Override
            public void onClick(View v) {
                v.getLocationOnScreen(location);
                // The first two values are the view's on-screen top-left corner from
                // getLocationOnScreen, not the touch point.
                ad.onVideoClicked(v, ClickInfo.create(location[0], location[1], 0, 0, false, ApiUrls.AdListener.DEFAULT));
            }
        });
        root.addView(playerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView closeView = UnifiedAd.createCloseView(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The button is 32 dp square. The margins below come to 16 dp left, 32 dp top, 16 dp right
        // and 16 dp bottom.
        int size = DensityUtils.dpToPx(this, 32);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
        closeParams.setMargins(size / 2, size, size / 2, size / 2);
        root.addView(closeView, closeParams);
        setContentView(root);
        playerView.setAdData(ad.getAdModel());
        playerView.startPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // playerView stays null when onCreate ended early, so pause and resume must check it.
        if (playerView != null) {
            playerView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerView != null) {
            playerView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is reset before the ad hears of the close. onVideoClosed clears the ad's
        // model, so a later showAd of the same ad fails with SHOW_ERROR.
        if (playerView != null) {
            playerView.reset();
        }
        if (ad != null) {
            ad.onVideoClosed();
        }
        super.onDestroy();
    }

    /** Hands the video's events to the ad and to the caller's MediaListener. */
    private class PlayerEvents implements MediaListener {
        private final MediaListener mediaListener;
        private boolean started;

        PlayerEvents(MediaListener mediaListener) {
            this.mediaListener = mediaListener;
        }

        @Override
        public void onVideoCached() {
            if (mediaListener != null) {
                mediaListener.onVideoCached();
            }
        }

        @Override
        public void onVideoStart() {
            // onVideoShown (show report and onAdShow) runs only on the first start, even if the
            // player sends onVideoStart again.
            if (!started) {
                started = true;
                ad.onVideoShown();
            }
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
        }

        @Override
        public void onVideoPause() {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoPlay() {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoCompletion() {
            // The ad is told before the caller's listener. Its own rewarded flag lets
            // onRewardVerify fire once, however many completions arrive.
            ad.onVideoCompleted();
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoError(VivoAdError error) {
            // Errors go only to the caller's listener; the ad is not told and the activity stays
            // open.
            if (mediaListener != null) {
                mediaListener.onVideoError(error);
            }
        }
    }
}
