package com.midavio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import app.analytics2.RemoteConfigManager;
import app.analytics2.TaskTimer;
import app.config.loader.ConfigLoader2;
import app.config.loader.NtpTimeSync;
import app.launcher.core.LaunchManager;
import standin.server.publisher.PublisherServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {
    private PublisherServer server;

    @Before
    public void setUp() throws Exception {
        server = new PublisherServer(Paths.get("stubs/standin/server/publisher/paths")).start();
        ConfigLoader2.setServerUrl(server.baseUrl());
        LaunchManager.obtainInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        ConfigLoader2.setServerUrl("");
    }

    /**
     * The own tracker's plugin: the rules come from the backend, an allowed event goes to the SQLite queue and
     * the periodic upload (every upload_seconds of the rules) posts it to the backend.
     */
    @Test
    public void allowedEventIsQueuedAndUploadedByThePeriodicFlush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsTracker tracker = startTracker(app, () -> RemoteConfigManager.getInstance().isAllowed("level_up"));

        tracker.init(app);
        tracker.event(app, "level_up", "3");

        assertTrue(uploadedWithin(10000, "\"name\":\"level_up\"", "\"level_up\":\"3\""));
    }

    /** A realtime event of the rules is sent at once; an event the rules do not allow is dropped. */
    @Test
    public void realtimeEventIsSentAtOnceAndUnlistedEventIsDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsTracker tracker = startTracker(app, () -> RemoteConfigManager.getInstance().isExcluded("pay_success"));
        tracker.init(app);

        tracker.event(app, "not_listed", "1");
        tracker.event(app, "pay_success", "6");

        assertTrue(uploadedWithin(3000, "\"name\":\"pay_success\"", "\"pay_success\":\"6\""));
        Thread.sleep(1500); // one more periodic flush
        assertFalse(uploadedWithin(0, "not_listed"));
    }

    /** A time server setting without a port number fails the sync, so the device clock stays in use. */
    @Test
    public void timeServerWithoutAPortKeepsTheDeviceClock() {
        assertFalse(NtpTimeSync.getInstance().requestTime("localhost:", 100));
    }

    /** The periodic upload's timer, stopped when the game's activity is destroyed, can be scheduled again. */
    @Test
    public void stoppedUploadTimerCanBeScheduledAgain() {
        TaskTimer.getInstance().stopTimer();
        TaskTimer.getInstance().scheduleTask();
        assertNotNull(TaskTimer.getInstance().timer);
        TaskTimer.getInstance().stopTimer();
    }

    /** Attaches a new tracker to the application and waits until the backend's rules are in (rulesLoaded says when). */
    private AnalyticsTracker startTracker(Application app, BooleanSupplier rulesLoaded) throws InterruptedException {
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.applicationAttachBaseContext(app);
        server.await("/event/config", 1, 5000);
        for (int i = 0; i < 100 && !rulesLoaded.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return tracker;
    }

    private boolean uploadedWithin(long millis, String... parts) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            for (PublisherServer.Request each : server.await("/event/upload", 1, Math.min(millis, 500))) {
                boolean all = true;
                for (String part : parts) {
                    all &= each.body.contains(part);
                }
                if (all) {
                    return true;
                }
            }
        } while (System.currentTimeMillis() < end);
        return false;
    }
}
