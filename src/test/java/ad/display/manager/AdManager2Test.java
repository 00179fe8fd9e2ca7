/*
 * Runs AdManager2 against a local ad server that serves a JSON file, with ApiUrls pointed at it
 * and an activity set up, and watches RewardTask events on the default EventBus. It covers a
 * failed banner open, the splash path and the config-only state queries.
 */
package ad.display.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vivo.mobilead.model.ApiUrls;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.ads.bridge.RewardTask;
import app.launcher.core.LaunchManager;
import standin.server.AdServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class AdManager2Test {
    private AdServerStandIn adServer;
    /**
     * Copy-on-write because tasks may be added on whatever thread posts them while the test thread
     * reads.
     */
    private final List<RewardTask> tasks = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onRewardTask(RewardTask task) {
        tasks.add(task);
    }

    @Before
    public void setUp() throws Exception {
        adServer = new AdServerStandIn(Paths.get("stubs/standin/server/adserver.json")).start();
        ApiUrls.setBaseUrl(adServer.baseUrl());
        LaunchManager.obtainInstance().init(RuntimeEnvironment.getApplication());
        // An activity is set up so the ad code has one in front.
        Robolectric.buildActivity(Activity.class).setup();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        adServer.stop();
    }

    /**
     * Each round runs 100 ms of main-looper time, then sleeps 20 ms of real time for network work;
     * after 200 rounds, about 4 s, it gives up and returns null.
     */
    private RewardTask waitForTask() throws InterruptedException {
        for (int i = 0; i < 200 && tasks.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    // The game opens the banner; the ad network has no fill, so the game gets a failed show result
    @Test
    public void openBannerWithoutFillSendsFailedResultToTheGame() throws Exception {
        AdManager2 core = AdManager2.getAdManager();
        core.init();
        core.openAd("banner");

        RewardTask task = waitForTask();
        assertNotNull(task);
        assertEquals("banner", task.getName());
        assertEquals(AdRequest.EVENT_RESULT, task.getType());
        assertEquals(1, task.getStage());
        assertFalse(core.isAdReady("banner"));

        core.closeAd("banner");
        // Closing after the failed result sends the game nothing more.
        assertEquals(1, tasks.size());
    }

    // a splash loads and shows in one step: opening it goes straight to the platform's openAD, not to a load first
    @Test
    public void splashOpensThroughThePlatformsOpenAd() {
        AdManager2 core = AdManager2.getAdManager();
        core.init();
        core.openAd("splash");

        AdRequest splash = core.getPosition("splash");
        // Status stays idle, showing no load step ran; ShadowLog then proves the open reached the
        // platform by finding the splash description in a log message.
        assertEquals(AdRequest.STATUS_IDLE, splash.getStatus());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(splash.getDescription())));
    }

    // The state queries answer from the ad config in the assets
    @Test
    public void stateQueriesAnswerFromTheAdConfig() {
        AdManager2 core = AdManager2.getAdManager();
        // Only the config is loaded here, without init, so every answer comes from the asset
        // config.
        core.updateADCfg();

        assertTrue(core.isAdTypeExist("video"));
        assertFalse(core.isAdTypeExist("nothing"));
        assertEquals(50, core.getBannerHeight("banner"));
        // An unknown type gives height 0, not an error.
        assertEquals(0, core.getBannerHeight("nothing"));
        assertEquals("video_unit", core.getAdPositionParam("video", "unitId"));
        assertEquals(10, core.getVideoLimitOpenNum("video"));
        assertFalse(core.isAdReady("video"));

        core.setHideAdFlag(1);
        assertEquals(1, core.getHideAdFlag());
        // Set back to 0 because the manager is a singleton and the flag would carry into other
        // tests.
        core.setHideAdFlag(0);
    }
}
