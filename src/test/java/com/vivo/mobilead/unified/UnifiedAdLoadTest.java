/*
 * Drives the public ad classes end to end against a local ad server. Before each test, ApiUrls is
 * pointed at that server, AdManager is initialized and a resumed activity is built to host the
 * ads. The splash test is asynchronous: it polls while running the main looper until its listener
 * answers. The float-icon tests are synchronous: a missing position gives PARAMS_ERROR, showing
 * before load gives SHOW_ERROR, and a model set directly shows an icon in the window's decor view
 * that can be clicked and closed.
 */
package com.vivo.mobilead.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;

import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.ErrorCodes;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.server.AdServerStandIn;

/**
 * The public ad classes load through the SDK's request path (AdLoadTask, the ad server) and end in
 * the listener the caller passed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnifiedAdLoadTest {
    private AdServerStandIn server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new AdServerStandIn(Paths.get("stubs/standin/server/adserver.json")).start();
        ApiUrls.setBaseUrl(server.baseUrl());
        AdManager.getInstance().init(RuntimeEnvironment.getApplication(), "test-app");
        // setup() takes the activity through create, start and resume, so it has a window and
        // decor view the ads can attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashLoadEndsInTheCallersListener() throws Exception {
        // Holds either the error or the ready view, so one null check ends the wait whichever
        // callback comes.
        final AtomicReference<Object> result = new AtomicReference<>();
        UnifiedVivoSplashAd splashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdFailed(VivoAdError error) {
                result.set(error);
            }

            @Override
            public void onAdReady(View view) {
                result.set(view);
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdSkip() {
            }

            @Override
            public void onAdTimeOver() {
            }
        }, new AdParams.Builder("splash-pos").setFetchTimeout(3000).build());
        // Loading is asynchronous, so the listener is not called inside loadAd.
        splashAd.loadAd();
        // The loop waits at most 250 × 20 ms, about 5 seconds, which is longer than the 3000 ms
        // fetch timeout set above. Each round runs the main looper so that callbacks posted to the
        // main thread are delivered.
        for (int i = 0; i < 250 && result.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("the listener got no answer", result.get());
        // the SDK's network check asks for a system service by a hidden name, so it finds no network and the
        // load ends in onAdFailed before a request leaves the app
        assertTrue(result.get() instanceof VivoAdError);
        // The server recorded no request, so the failure happened inside the app.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void floatIconWithoutPositionFailsWithoutAskingTheServer() {
        final AtomicReference<VivoAdError> failure = new AtomicReference<>();
        // The failure is delivered inside loadAd, so it can be read right after the call with no
        // waiting.
        UnifiedVivoFloatIconAd iconAd = new UnifiedVivoFloatIconAd(activity, new AdParams.Builder("").build(), new IconListener(failure));
        iconAd.loadAd();
        assertEquals(ErrorCodes.PARAMS_ERROR, failure.get().getCode());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void floatIconShownBeforeItLoadedFails() {
        final AtomicReference<VivoAdError> failure = new AtomicReference<>();
        UnifiedVivoFloatIconAd iconAd = new UnifiedVivoFloatIconAd(activity, new AdParams.Builder("icon-pos").build(), new IconListener(failure));
        // No ad model has been set, so showAd has nothing to show and reports SHOW_ERROR at once.
        iconAd.showAd(activity, 10, 10);
        assertEquals(ErrorCodes.SHOW_ERROR, failure.get().getCode());
    }

    @Test
    public void loadedFloatIconShowsReportsClicksAndCloses() throws Exception {
        final List<String> events = new ArrayList<>();
        UnifiedVivoFloatIconAd iconAd = new UnifiedVivoFloatIconAd(activity, new AdParams.Builder("icon-pos").build(),
                new IconListener(new AtomicReference<VivoAdError>()) {
                    @Override
                    public void onAdShow() {
                        events.add("show");
                    }

                    @Override
                    public void onAdClick() {
                        events.add("click");
                    }

                    @Override
                    public void onAdClose() {
                        events.add("close");
                    }
                });
        // Assigning the model directly skips loading; an empty JSON object is enough for the icon
        // to be shown.
        iconAd.adModel = new AdModel(new JSONObject());
        iconAd.showAd(activity, 10, 20);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The icon is added as the decor view's last child, on top of the content.
        FrameLayout icon = (FrameLayout) decor.getChildAt(decor.getChildCount() - 1);
        // The x argument of showAd (10) becomes the icon's left margin.
        assertEquals(10, ((FrameLayout.LayoutParams) icon.getLayoutParams()).leftMargin);
        // The first child takes the ad click and the second one closes the icon; the events list
        // below shows that order.
        icon.getChildAt(0).performClick();
        icon.getChildAt(1).performClick();
        assertEquals(Arrays.asList("show", "click", "close"), events);
        // An index of -1 means closing removed the icon from the decor view.
        assertEquals(-1, decor.indexOfChild(icon));
    }

    /**
     * Records only failures; its other callbacks do nothing, so a test overrides just the ones it
     * tracks.
     */
    private static class IconListener implements UnifiedVivoFloatIconAdListener {
        private final AtomicReference<VivoAdError> failure;

        IconListener(AtomicReference<VivoAdError> failure) {
            this.failure = failure;
        }

        @Override
        public void onAdReady() {
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdClose() {
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            failure.set(vivoAdError);
        }
    }
}
