/*
 * Exercises AdRequest alone, building requests from a params map with only the position key, and
 * records RewardTask events from the default EventBus to see what reaches the game.
 */
package ad.display.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ads.bridge.RewardTask;
import app.launcher.core.LaunchManager;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {
    private final List<RewardTask> tasks = new ArrayList<>();

    @Subscribe
    public void onRewardTask(RewardTask task) {
        tasks.add(task);
    }

    @Before
    public void setUp() {
        LaunchManager.obtainInstance().init(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static AdRequest request(String position) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdRequest.KEY_POSITION, position);
        return new AdRequest(params);
    }

    // only an ad the game opened gets a show result, and only one; clicks always reach the game
    @Test
    public void showResultGoesOnlyToOpenedAdsAndOnlyOnce() {
        AdRequest preload = request("pre");
        // The request was never opened, so the failure moves its status to error but posts no
        // task.
        preload.reportFailure("", "no fill", "", "");
        assertEquals(AdRequest.STATUS_ERROR, preload.getStatus());
        assertTrue(tasks.isEmpty());

        AdRequest opened = request("open");
        opened.setOpened(true);
        // Shown, click, finished and closed, in that order: the click posts one task and the close
        // the single result.
        opened.onShown();
        opened.notifyClick();
        opened.onFinished();
        opened.notifyClosed();
        assertEquals(2, tasks.size());
        assertEquals(AdRequest.EVENT_CLICK, tasks.get(0).getType());
        assertEquals(AdRequest.EVENT_RESULT, tasks.get(1).getType());
        assertEquals(0, tasks.get(1).getStage());
        // After the result the request is back to idle and no longer opened, ready for the next
        // open.
        assertEquals(AdRequest.STATUS_IDLE, opened.getStatus());
        assertFalse(opened.isOpened());
    }

    // closing ends the request once: its close listener runs once and it can load again
    @Test
    public void releaseTellsTheCloseListenerOnce() {
        AdRequest request = request("close");
        // A one-element array lets the anonymous listener count calls.
        final int[] closed = {0};
        request.setCloseListener(new AdRequest.AdRequestCloseListener() {
            @Override
            public void onClosed() {
                closed[0]++;
            }
        });
        // prepare starts a load, so the status is loading before release.
        request.prepare();
        assertEquals(AdRequest.STATUS_LOADING, request.getStatus());
        request.release();
        // The second release finds the request already ended and does not call the listener again.
        request.release();
        assertEquals(1, closed[0]);
        assertEquals(AdRequest.STATUS_IDLE, request.getStatus());
    }

    // a shown ad that fails afterwards does not fall back to ready, and a failure can be cleared
    @Test
    public void stateMovesOnlyForward() {
        AdRequest request = request("state");
        request.onShown();
        // markReady after onShown leaves the status at shown.
        request.markReady();
        assertEquals(AdRequest.STATUS_SHOWN, request.getStatus());
        // An error still applies after shown, so status goes to error.
        request.notifyError("", "render");
        assertEquals(AdRequest.STATUS_ERROR, request.getStatus());
        // reset returns to idle and empties the error message that notifyError set.
        request.reset();
        assertEquals(AdRequest.STATUS_IDLE, request.getStatus());
        assertEquals("", request.getErrorMessage());
    }
}
