package app.ad.vivo.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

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
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import ad.agent.FloatIconAdController;
import ad.agent.SplashAdLoader;
import ad.display.manager.AdHost;
import ad.display.manager.AdRequest;
import app.ad.view.scan.VivoAdInitializer;
import app.ads.bridge.RewardTask;
import app.launcher.core.LaunchManager;
import standin.server.AdServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class VivoAgentsTest {
    private AdServerStandIn adServer;
    /**
     * A thread-safe list is used because tasks may be posted from a background thread while
     * waitFor reads its size.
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
        // Gives the SDK a created and resumed activity before its init runs.
        Robolectric.buildActivity(Activity.class).setup();
        VivoAdInitializer.getInstance().init(RuntimeEnvironment.getApplication(), "105000001");
        // Registered after init, so any task posted during setup stays out of tasks.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering drops this test instance from EventBus, so later tests' tasks don't land
        // in its list.
        EventBus.getDefault().unregister(this);
        adServer.stop();
    }

    /**
     * Every test uses an opened request, which is the state in which a failed load is expected to
     * produce a result task.
     */
    private static AdRequest openedRequest(String position, String unitId) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdRequest.KEY_POSITION, position);
        params.put(AdRequest.KEY_UNIT_ID, unitId);
        AdRequest request = new AdRequest(params);
        request.setOpened(true);
        return request;
    }

    /**
     * Runs at most 200 rounds, each running main-looper tasks due within 100 ms and then sleeping
     * 20 ms of real time for worker threads. If the count never arrives it returns quietly and the
     * assertions that follow fail.
     */
    private void waitFor(int taskCount) throws InterruptedException {
        for (int i = 0; i < 200 && tasks.size() < taskCount; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * Expects exactly one task, named after the position, of type EVENT_RESULT with stage 1, which
     * is the failed outcome in these tests.
     */
    private void assertFailedResult(String position) {
        assertEquals(1, tasks.size());
        assertEquals(position, tasks.get(0).getName());
        assertEquals(AdRequest.EVENT_RESULT, tasks.get(0).getType());
        assertEquals(1, tasks.get(0).getStage());
    }

    // The splash agent loads the splash; without fill the game gets a failed result and no view is added
    @Test
    public void splashWithoutFillSendsFailedResultAndAddsNoView() throws Exception {
        final FrameLayout layer = new FrameLayout(RuntimeEnvironment.getApplication());
        // The host adds views to a detached layout, so a view added after no fill would show up as
        // a child.
        AdHost host = new AdHost() {
            @Override
            public Activity getActivity() {
                return LaunchManager.obtainInstance().getCurrentActivity();
            }

            @Override
            public void addADView(View view, String adParams) {
                layer.addView(view);
            }
        };
        AdRequest request = openedRequest("splash", "splash_unit");
        new SplashAdLoader().loadSplash(request.getUnitId(), request, host);
        waitFor(1);
        assertFailedResult("splash");
        assertEquals(0, layer.getChildCount());
    }

    // A splash that the game asks for once the SDK is ready is loaded at once (no fill: a failed result)
    @Test
    public void splashAskedForAfterInitIsLoaded() throws Exception {
        AdManager agents = new AdManager();
        agents.init();
        AdRequest request = openedRequest("splash", "splash_unit");
        agents.openSplash(request, "");
        waitFor(1);
        assertFailedResult("splash");
    }

    // An opened interstitial that gets no fill gives the game a failed result; one that never loaded can't open
    @Test
    public void interstitialWithoutFillSendsFailedResult() throws Exception {
        InterstitialAdLoader loader = new InterstitialAdLoader();
        AdRequest request = openedRequest("interstitial", "interstitial_unit");
        loader.loadAd(request);
        waitFor(1);
        assertFailedResult("interstitial");

        AdRequest notLoaded = openedRequest("interstitial2", "interstitial_unit");
        // This request was never loaded, so openAd posts its failed result at once and no wait is
        // needed.
        loader.openAd(notLoaded, null);
        assertEquals(2, tasks.size());
        assertEquals(1, tasks.get(1).getStage());
        // Without a shown ad the loader consumes no touch event, here a null one.
        assertFalse(loader.dispatchTouchEvent(null));
    }

    // A reward video without fill gives the game a failed reward result
    @Test
    public void rewardVideoWithoutFillSendsFailedResult() throws Exception {
        RewardVideoManager videos = new RewardVideoManager();
        AdRequest request = openedRequest("video", "video_unit");
        videos.loadAd(request);
        waitFor(1);
        assertFailedResult("video");
        assertFalse(videos.isShowing());
    }

    // A float icon without fill gives the game a failed result; opening needs a host
    @Test
    public void floatIconWithoutFillSendsFailedResult() throws Exception {
        FloatIconAdController icons = new FloatIconAdController();
        AdRequest request = openedRequest("icon", "icon_unit");
        icons.loadIconAD(request);
        waitFor(1);
        assertFailedResult("icon");
    }
}
