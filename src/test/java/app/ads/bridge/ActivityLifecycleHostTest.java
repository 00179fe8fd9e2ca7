/*
 * Sets AdManager2's hide-ad flag, calls maybeShowAd with and without focus, and reads the video
 * position's status to see whether a load began.
 */
package app.ads.bridge;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.display.manager.AdManager2;
import ad.display.manager.AdRequest;
import app.launcher.core.LaunchManager;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleHostTest {

    // The lifecycle host: when the game window gets its focus the ad positions load, unless the game hides ads
    @Test
    public void focusLoadsTheAdPositionsUnlessTheGameHidesAds() {
        LaunchManager.obtainInstance().init(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
        AdManager2 core = AdManager2.getAdManager();
        core.init();
        ActivityLifecycleHost host = new ActivityLifecycleHost(() -> null);

        // With flag 1, gaining focus still leaves video idle, so the flag alone blocks the load.
        core.setHideAdFlag(1);
        host.maybeShowAd(true);
        assertEquals(AdRequest.STATUS_IDLE, core.getPosition("video").getStatus());

        core.setHideAdFlag(0);
        // With flag 0 but no focus, video stays idle, so a load needs both focus and flag 0.
        host.maybeShowAd(false);
        assertEquals(AdRequest.STATUS_IDLE, core.getPosition("video").getStatus());
        // Focus with flag 0 is the only case here that moves video to loading.
        host.maybeShowAd(true);
        assertEquals(AdRequest.STATUS_LOADING, core.getPosition("video").getStatus());
    }
}
