/*
 * Checks that SdkBootstrap.init fills ServiceLocator with a component of each of three expected
 * kinds and sets both of its EventLogService fields. It then checks that an activity passed
 * through the stop hook becomes LaunchManager's current activity. The single test method runs the
 * bootstrap first and the activity check after it.
 */
package app.registry;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.bridge.AppLifecycleImpl;
import app.callback.LifecycleBridge;
import app.launcher.core.LaunchManager;
import app.report.service.EventLogService;
import app.service.impl.AppServiceImpl;
import app.launcher.core.SdkBootstrap;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

    /** The start loads the components named in components.txt and follows the activities with them. */
    @Test
    public void startLoadsTheNamedComponentsAndTracksActivities() {
        Application app = RuntimeEnvironment.getApplication();
        // The application is passed for both parameters. The bootstrap must run before
        // getComponents is read, because the loop below only sees what it registered.
        SdkBootstrap.init(app, app);

        // Each flag starts false and is ORed with every component's instanceof result. A flag ends
        // true when at least one component of its type is present, whatever the order or
        // duplicates. An empty list leaves all three false and fails the asserts.
        boolean analyticsModule = false;
        boolean socialBridge = false;
        boolean adService = false;
        for (Object each : ServiceLocator.getComponents()) {
            analyticsModule |= each instanceof AppLifecycleImpl;
            socialBridge |= each instanceof LifecycleBridge;
            adService |= each instanceof AppServiceImpl;
        }
        assertTrue(analyticsModule);
        assertTrue(socialBridge);
        assertTrue(adService);
        // Both fields are checked by type only, so the test holds whether they point at one
        // EventLogService object or at two.
        assertTrue(ServiceLocator.settingsStore instanceof EventLogService);
        assertTrue(ServiceLocator.analyticsDelegate instanceof EventLogService);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkBootstrap.onActivityStopHook(activity);
        // The check uses ==, so LaunchManager must hold this very activity object, not an equal
        // one.
        assertTrue(LaunchManager.obtainInstance().getCurrentActivity() == activity);
    }
}
