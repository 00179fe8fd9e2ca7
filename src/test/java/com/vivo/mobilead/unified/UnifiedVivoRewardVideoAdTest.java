/*
 * Shows a reward video without loading it: a model is set directly on the ad and showAd is called
 * from a host activity. The SDK screen that showAd starts is then built from the recorded Intent,
 * the main looper is run past the video's end, and the screen is torn down. The test checks the
 * exact order of the listener's callbacks; no server or AdManager setup is involved.
 */
package com.vivo.mobilead.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A loaded reward video plays full screen in the SDK's screen; playing it to its end gives the caller
 * the reward (onRewardVerify), and closing the screen ends the ad (onAdClose).
 */
@RunWith(RobolectricTestRunner.class)
public class UnifiedVivoRewardVideoAdTest {
    /**
     * The URL is never fetched; ShadowMediaPlayer plays it from the media info registered in the
     * test.
     */
    private static final String VIDEO = "http://127.0.0.1/reward.mp4";

    @Test
    public void playingToTheEndGivesTheRewardThenClosingEndsTheAd() throws Exception {
        // MediaInfo(3000, 0) gives the video a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(3000, 0));
        final List<String> events = new ArrayList<>();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedVivoRewardVideoAd ad = new UnifiedVivoRewardVideoAd(game, new AdParams.Builder("reward-pos").build(),
                new UnifiedVivoRewardVideoAdListener() {
                    @Override
                    public void onAdReady() {
                        events.add("ready");
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        events.add("failed " + vivoAdError.getCode());
                    }

                    @Override
                    public void onAdShow() {
                        events.add("show");
                    }

                    @Override
                    public void onAdClick() {
                        events.add("click");
                    }

                    @Override
                    public void onAdClose() {
                        events.add("close");
                    }

                    @Override
                    public void onRewardVerify() {
                        events.add("reward");
                    }
                });
        // the ad server's answer: the hidden field names all read as "", so the video url sits under ""
        ad.adModel = new AdModel(new JSONObject().put("", new JSONObject().put("", VIDEO)));
        // Showing does not open the SDK screen here; the start request is only recorded for the
        // test to read.
        ad.showAd(game);

        // The Intent carries what showAd passed on, so building the screen from it gives the
        // screen the ad's data.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertNotNull(started);
        ActivityController<RewardVideoActivity> controller = Robolectric.buildActivity(RewardVideoActivity.class, started).setup();
        // Four seconds of main-looper time is one second past the 3000 ms video, so playback
        // completes and the reward fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Destroying the screen is what produces onAdClose.
        controller.pause().stop().destroy();

        // No "ready" appears because loadAd was never called, and "reward" comes before "close"
        // because the video ended first.
        assertEquals(Arrays.asList("show", "reward", "close"), events);
    }
}
