package com.vivo.mobilead.foreground;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.AdStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * AdManager.init registers ForegroundTracker on the application's activity lifecycle; it keeps the
 * current screen and tells AdStateManager (which the download controller asks before it installs) whether the
 * app is in the foreground.
 */
@RunWith(RobolectricTestRunner.class)
public class ForegroundTrackerTest {

    @Test
    public void activityLifecycleMovesTheAppBetweenForegroundAndBackground() {
        AdManager.getInstance().init(RuntimeEnvironment.getApplication(), "test-app");
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        ForegroundTracker tracker = ForegroundTracker.getInstance();

        assertSame(activity, tracker.getCurrentActivity());
        assertTrue(tracker.isForeground());
        assertTrue(AdStateManager.getInstance().isActive());

        controller.pause();
        assertTrue(tracker.isInBackground());
        assertFalse(AdStateManager.getInstance().isActive());

        controller.resume();
        assertTrue(AdStateManager.getInstance().isActive());
    }

    /** A second screen of a class already open, on top of another screen, is the top one when it goes away. */
    @Test
    public void secondScreenOfTheSameClassIsTheTopOne() {
        AdManager.getInstance().init(RuntimeEnvironment.getApplication(), "test-app");
        Robolectric.buildActivity(Activity.class).setup();
        Robolectric.buildActivity(OtherScreen.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();

        second.pause();
        assertTrue(ForegroundTracker.getInstance().isInBackground());
    }

    public static class OtherScreen extends Activity {
    }
}
