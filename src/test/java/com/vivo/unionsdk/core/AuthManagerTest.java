/*
 * This test initialises a VivoSdkApiImpl with an app id and a config map filled from a default
 * VivoConfigInfo. It registers a PluginConfig account for the activity's package, calls
 * doAuthentication twice in a row, and checks that exactly one client page is opened and that no
 * callback fires. The work is posted to the main looper, so the test idles it before asserting.
 */
package com.vivo.unionsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.vivo.sdkplugin.data.PluginConfig;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.client.VivoSdkApiImpl;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The authentication flow (AuthManager, then PayCheckHandler, PayFallbackHandler, PayStartHandler). */
@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {
    private Activity activity;
    private VivoSdkApiImpl client;
    /**
     * Collects the callback outcomes as "ok" or "failed <code>", so the test can assert that none
     * arrived.
     */
    private final List<String> results = new ArrayList<>();
    private final AuthenticCallback callback = new AuthenticCallback() {
        @Override
        public void verifyOk() {
            results.add("ok");
        }

        @Override
        public void verifyFailed(int errorCode) {
            results.add("failed " + errorCode);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        Map<String, String> config = new HashMap<>();
        // Fills the map with the default VivoConfigInfo values that initSdk reads.
        new VivoConfigInfo().appendToMap(config);
        client = new VivoSdkApiImpl();
        // Passes a no-op runnable and null for the last argument.
        client.initSdk(RuntimeEnvironment.getApplication(), "10086", config, () -> { }, null);
    }

    /**
     * The request passes the parameter check (its error texts are hidden strings, so no failure shows), finds no
     * game service able to take it and opens the client page (error 1002); a repeat within a second is ignored.
     */
    @Test
    public void requestWithoutAServiceFallsBackToTheClientPage() {
        PluginConfig account = new PluginConfig();
        account.setPackageName(activity.getPackageName());
        account.setOpenId("open-1");
        account.setAuthToken("token-1");
        // Registers the account under the activity's own package so the flow finds an open id and
        // token for this app.
        PluginRegistry.getInstance().register(activity.getPackageName(), account, null);

        client.doAuthentication(callback, activity, "client-1");
        // This second request follows at once, inside the one-second repeat window, so it must
        // start nothing.
        client.doAuthentication(callback, activity, "client-1");
        // Runs the work both requests posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Only one activity was started, which shows the repeat was dropped.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Opening the client page reports neither success nor failure to the callback.
        assertTrue(results.isEmpty());
        // Advances the main looper one second, the length of the repeat window, so work due in
        // that span runs before the test ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
