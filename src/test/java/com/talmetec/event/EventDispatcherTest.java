/*
 * Logs one event through Analytics.logEvent and waits up to five seconds for AnalyticsBridge's
 * callback. This proves the event crosses from the caller to the callback after LaunchManager, the
 * bridge and AnalyticsManager are set up in the order shown. If the event never arrives, the latch
 * makes the test fail instead of hang.
 */
package com.talmetec.event;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import analytics.bridge.AnalyticsBridge;
import analytics.bridge.AnalyticsManager;
import app.launcher.core.Analytics;
import app.launcher.core.LaunchManager;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    /**
     * A consent-screen event (Analytics.logEvent) goes through the hub's queue thread to the key-behaviour
     * tracker, whose bridge tells the whitelisted callback (the events' names are hidden: "" at run time).
     */
    @Test
    public void appEventGoesThroughTheQueueToTheKeyBehaviourCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LaunchManager.obtainInstance().init(app);
        final CountDownLatch received = new CountDownLatch(1);
        // The whitelist and callback are set before AnalyticsManager starts and before the event
        // is logged, so the bridge already holds both when the event reaches it. The whitelist
        // entry and the logged name are the same value.
        ArrayList<String> whitelist = new ArrayList<>();
        whitelist.add("");
        AnalyticsBridge.getInstance().setWhitelist(whitelist);
        AnalyticsBridge.getInstance().setCallback(new AnalyticsBridge.EventCallback() {
            @Override
            public void onEvent(String eventTag, HashMap<String, String> result) {
                received.countDown();
            }
        });

        // Attach runs before init, with the application as both arguments.
        AnalyticsManager.getInstance().applicationAttachBaseContext(app, app);
        AnalyticsManager.getInstance().init();
        Analytics.logEvent("");

        // The callback's arguments are not checked, so any single call releases the latch.
        assertTrue(received.await(5, TimeUnit.SECONDS));
    }
}
