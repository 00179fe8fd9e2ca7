/*
 * Drives NativeAdLoadListener with a VideoResponse as the SDK's answer and checks what the game
 * sees: the ad card in the activity's content tree, the request's status and the RewardTask events
 * collected from the default EventBus. Each test opens its request from the ad config first, since
 * the game's results are tied to opened requests.
 */
package ad.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.display.manager.AdManager2;
import ad.display.manager.AdRequest;
import ad.interstitial.NativeAdCardView;
import app.ads.bridge.RewardTask;
import app.launcher.core.LaunchManager;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoadListenerTest {
    private final List<RewardTask> tasks = new ArrayList<>();
    private Activity activity;

    /** the SDK's answer: one video ad; it records the container its views were registered in */
    static class VideoResponse implements NativeResponse {
        /**
         * Set by either registerView overload, so the test can tell the listener bound the ad to a
         * container.
         */
        VivoNativeAdContainer registered;

        @Override public int getAPPStatus() { return 2; }
        @Override public int getMaterialMode() { return 4; }
        @Override public String getTitle() { return "Title"; }
        @Override public String getDesc() { return "Desc"; }
        @Override public String getIconUrl() { return null; }
        @Override public String getAdMarkUrl() { return null; }
        @Override public List<String> getImgUrl() { return Collections.emptyList(); }
        @Override public void registerView(VivoNativeAdContainer container, View clickView) { registered = container; }
        @Override public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) { registered = container; }
    }

    @Subscribe
    public void onRewardTask(RewardTask task) {
        tasks.add(task);
    }

    @Before
    public void setUp() {
        // LaunchManager gets the test application before any ad code runs, and setup() takes the
        // activity through create, start and resume, so it is on screen when the ad view is
        // placed.
        LaunchManager.obtainInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps later tests from adding tasks to this instance's list.
        EventBus.getDefault().unregister(this);
    }

    // A native ad the game opened is shown in its view, its exposure and click are counted, and closing it
    // gives the game a successful result
    @Test
    public void nativeAdIsShownInItsViewWithExposureClickAndClose() {
        AdManager2 core = AdManager2.getAdManager();
        core.updateADCfg();
        AdRequest request = core.getPosition("banner");
        request.setOpened(true);
        VideoResponse response = new VideoResponse();
        // This NativeAdManager is the one in this package; the view registry checked below is the
        // singleton of the same name in ad.nativeview, hence the full name there.
        NativeAdLoadListener listener = new NativeAdLoadListener(new NativeAdManager(), request);

        listener.onADLoaded(Collections.<NativeResponse>singletonList(response));
        // Runs main-looper work queued during the load, so the card view is in place before the
        // checks.
        ShadowLooper.idleMainLooper();

        Object view = ad.nativeview.NativeAdManager.getInstance().getBaseNativeViewById(request.getId());
        assertTrue(view instanceof NativeAdCardView);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The card may sit in a layer below content, so ancestors are walked rather than the
        // direct parent compared.
        assertTrue(isInside((View) view, content));
        assertNotNull(response.registered);

        listener.onAdShow(response);
        assertEquals(AdRequest.STATUS_SHOWN, request.getStatus());
        listener.onClick(response);
        assertEquals(1, tasks.size());
        assertEquals(AdRequest.EVENT_CLICK, tasks.get(0).getType());
        assertEquals("Title", tasks.get(0).getTitle());

        core.closeAd("banner");
        // Closing posts exactly one more task, the stage 0 result.
        assertEquals(2, tasks.size());
        assertEquals(AdRequest.EVENT_RESULT, tasks.get(1).getType());
        assertEquals(0, tasks.get(1).getStage());
        assertNull(ad.nativeview.NativeAdManager.getInstance().getBaseNativeViewById(request.getId()));
        assertSame(null, ((View) view).getParent());
    }

    // a loaded ad without any material can't be shown: the opened request fails
    @Test
    public void imageAdWithoutImagesFails() {
        // The manager is a singleton, so an earlier test in the same run may already have loaded
        // the ad config; it is loaded here only when the position is missing.
        AdRequest request = AdManager2.getAdManager().getPosition("native");
        if (request == null) {
            AdManager2.getAdManager().updateADCfg();
            request = AdManager2.getAdManager().getPosition("native");
        }
        request.setOpened(true);
        VideoResponse response = new VideoResponse() {
            // Only the material mode differs from the video response; with that mode and no image
            // URLs the load fails.
            @Override public int getMaterialMode() { return 1; }
        };
        new NativeAdLoadListener(new NativeAdManager(), request).onADLoaded(Collections.<NativeResponse>singletonList(response));

        assertEquals(AdRequest.STATUS_ERROR, request.getStatus());
        assertEquals(1, tasks.size());
        assertEquals(1, tasks.get(0).getStage());
    }

    private static boolean isInside(View view, ViewGroup root) {
        // Climbs parents until the root; the top parent of an attached view is not a View, which
        // ends the walk with false.
        for (Object parent = view.getParent(); parent != null; parent = ((View) parent).getParent()) {
            if (parent == root) {
                return true;
            }
            if (!(parent instanceof View)) {
                return false;
            }
        }
        return false;
    }
}
