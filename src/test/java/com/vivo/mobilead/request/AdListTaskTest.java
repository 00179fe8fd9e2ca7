package com.vivo.mobilead.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.util.AdLoadTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.AdServerStandIn;

/**
 * The ad-list request (AdLoadTask → AdListTask → ParamRequest → HttpTask) and the config request
 * (ConfigFetchTask → HttpTask). HttpTask first asks NetworkUtils whether there is a network; NetworkUtils looks
 * the connectivity service up under a hidden name ("" at run time), finds none and answers "no network", so both
 * requests end in HttpTask's error before anything is sent to the ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdListTaskTest {
    private AdServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new AdServerStandIn(Paths.get("stubs/standin/server/adserver.json")).start();
        ApiUrls.setBaseUrl(server.baseUrl());
        AdManager.getInstance().init(RuntimeEnvironment.getApplication(), "test-app");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void adListRequestEndsOnceInTheRequestError() throws Exception {
        final List<AdError> errors = new CopyOnWriteArrayList<>();
        final List<List<AdModel>> ads = new CopyOnWriteArrayList<>();
        AdLoadTask.newInstance()
                .setPosId("pos-1")
                .setSlotId("pos-1")
                .setAppKey("test-app")
                .setPackageName(RuntimeEnvironment.getApplication().getPackageName())
                .setLoadMode(3)
                .setTimeoutMillis(3000)
                .setListener(new AdLoadTask.AdLoadListener() {
                    @Override
                    public void onSuccess(List<AdModel> list) {
                        ads.add(list);
                    }

                    @Override
                    public void onError(AdError adError) {
                        errors.add(adError);
                    }
                })
                .run();
        // Polls for up to 250 × 20 ms = 5 s. The main looper is idled each round because the
        // listener calls are posted to it.
        for (int i = 0; i < 250 && errors.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // After the first error, a further 100 ms and another idle give a late second error time
        // to arrive, so the size check below would catch it.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();

        // HttpTask's error (40216) reaches the listener once, marked with the position; AdLoadTask's own
        // "empty answer" error for the same load is not sent after it
        assertEquals(1, errors.size());
        assertEquals(40216, errors.get(0).getErrorCode());
        // The error's request id carries the position id set on the task.
        assertEquals("pos-1", errors.get(0).getRequestId());
        assertTrue(ads.isEmpty());
        // An empty request list shows the network check stopped the load before anything was sent.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void configRequestReturnsNothingAndTellsTheError() throws Exception {
        final List<Integer> codes = new CopyOnWriteArrayList<>();
        // call() runs on the test thread, so no waiting is needed. On error it returns null and
        // reports the code once through onError.
        AdConfig config = new ConfigFetchTask("test-app", new ConfigListener() {
            @Override
            public void onSuccess(AdConfig config) {
                codes.add(0);
            }

            @Override
            public void onError(int code, String message) {
                codes.add(code);
            }
        }).call();

        assertNull(config);
        assertEquals(1, codes.size());
        // Same code as the ad-list request, since both end in HttpTask's error.
        assertEquals(40216, (int) codes.get(0));
        assertTrue(server.requests().isEmpty());
    }
}
