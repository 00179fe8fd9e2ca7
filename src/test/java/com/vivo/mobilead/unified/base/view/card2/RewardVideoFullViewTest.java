/*
 * Tests the SDK's reward-video view on its own, hosted in a plain activity and backed by a local
 * ad server that records reports. The view gets a listener and a model, then the test finds its
 * player, ad view and action button by walking the view tree. Fake main-looper time is spent in
 * two steps around an action click, so the click lands mid-video and the reward comes after it.
 * Closing must finish the host activity, and the server must receive both an action report and a
 * basic report.
 */
package com.vivo.mobilead.unified.base.view.card2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.player.MediaPlayerView;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.clickable.ClickAdBannerButton;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.AdServerStandIn;

/**
 * The SDK's own reward-video screen: it opens with its player and controls, the video played to its end gives
 * the reward, a click on its action button is reported and told to the caller, and closing it reports the close,
 * tells the caller and finishes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoFullViewTest {
    private static final String VIDEO = "http://127.0.0.1/reward.mp4";

    /**
     * Records every report query string the view sends, which hasEvent searches.
     */
    private AdServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new AdServerStandIn(Paths.get("stubs/standin/server/adserver.json")).start();
        ApiUrls.setBaseUrl(server.baseUrl());
        AdManager.getInstance().init(RuntimeEnvironment.getApplication(), "test-app");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void screenPlaysRewardsReportsTheClickAndCloses() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(3000, 0));
        final List<String> events = new ArrayList<>();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is made the activity's content, so closing it can finish this activity;
        // isFinishing is checked below.
        RewardVideoFullView view = new RewardVideoFullView(screen);
        screen.setContentView(view);
        view.setRewardVideoAdListener(new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                events.add("ready");
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                events.add("failed");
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
        // the hidden field names all read as "", so the video url sits under ""
        AdModel ad = new AdModel(new JSONObject().put("", new JSONObject().put("", VIDEO)));
        // Binding builds the player and its controls, which the find calls below depend on.
        view.bindAdInfo(ad, null, "reward-pos", 1, 0);

        MediaPlayerView player = find(view, MediaPlayerView.class);
        assertNotNull(player);
        assertNotNull(find(view, UnifiedAdView.class));
        // The action button is searched inside the player, not the whole view.
        ClickAdBannerButton action = find(player, ClickAdBannerButton.class);
        assertNotNull(action);

        // One second into the 3000 ms video, so the click comes before the video ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        action.performClick();
        // Three more seconds, four in all, runs past the end of the video and gives the reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        view.onCloseClick();
        // Runs work the close posted to the main thread before the events are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("show", "click", "reward", "close"), events);
        assertTrue(screen.isFinishing());
        // Reports are sent off the main thread, so the test waits for the basic report before
        // reading the list.
        waitForReport("basic");
        // The whole report list is the failure message, so a failing run shows what did arrive.
        assertTrue(server.reports().toString(), hasEvent("action"));
        assertTrue(server.reports().toString(), hasEvent("basic"));
    }

    /**
     * Matching "event=" plus the name plus "&" as a prefix needs event to be the first parameter,
     * and it does not match a longer event name that only starts with this one.
     */
    private boolean hasEvent(String event) {
        for (String report : server.reports()) {
            if (report.startsWith("event=" + event + "&")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Polls at most 100 times with 50 ms sleeps, about 5 seconds, and returns quietly if the event
     * never arrives.
     */
    private void waitForReport(String event) throws InterruptedException {
        for (int i = 0; i < 100 && !hasEvent(event); i++) {
            Thread.sleep(50);
        }
    }

    /**
     * Depth-first search that checks the root itself first, then each child in index order, and
     * returns the first match. It returns null when nothing in the tree has the type.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
