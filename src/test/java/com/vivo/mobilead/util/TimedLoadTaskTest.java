package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.request.AdCheckCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.util.concurrent.atomic.AtomicReference;

/**
 * AdViewUtils.requestWithTimeout checks an ad's media within a time limit (TimedLoadTask →
 * AdPreloadTask): media already in the disk cache answers at once; missing media is fetched with three tries
 * (HttpTask.requestWithRetry), and the failure of the last try reaches the caller's callback on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class TimedLoadTaskTest {
    private AdModel adModel;

    @Before
    public void setUp() throws Exception {
        AdManager.getInstance().init(RuntimeEnvironment.getApplication(), "test-app");
        // An ad model built from an empty JSON object. The media URL is passed separately.
        adModel = new AdModel(new JSONObject());
    }

    /**
     * The time limit is 5000 ms, while the wait lasts up to 300 × 20 ms = 6 s, so an answer at the
     * limit is still seen. The main looper is idled each round because the callback is posted
     * there.
     */
    private static Object check(AdModel adModel, String mediaUrl) throws InterruptedException {
        final AtomicReference<Object> result = new AtomicReference<>();
        AdViewUtils.requestWithTimeout(adModel, mediaUrl, 5000, new AdCheckCallback() {
            @Override
            public void onSuccess() {
                result.set("success");
            }

            @Override
            public void onFailure(AdError error) {
                result.set(error);
            }
        });
        for (int i = 0; i < 300 && result.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return result.get();
    }

    @Test
    public void cachedMediaIsReadyAtOnce() throws Exception {
        String url = "http://127.0.0.1/cached-media.png";
        // Writes the bytes under the URL and returns true once they are stored.
        assertTrue(DiskCache.getInstance().putMain(url, new ByteArrayInputStream("image".getBytes())));

        assertEquals("success", check(adModel, url));
    }

    @Test
    public void missingMediaFailsAfterTheRetriesWithTheRequestError() throws Exception {
        String url = "http://127.0.0.1/missing-media.png";
        // The URL must not be cached beforehand, or the check would succeed at once.
        assertFalse(DiskCache.getInstance().containsMain(url));

        Object result = check(adModel, url);

        assertNotNull("the callback got no answer", result);
        assertTrue(String.valueOf(result), result instanceof AdError);
        // the SDK's network check asks for a system service by a hidden name and finds no network, so each of
        // the three tries fails before a connection is made and the retry gives up with its own error
        assertEquals(40216, ((AdError) result).getErrorCode());
        // A failed fetch leaves nothing in the cache.
        assertFalse(DiskCache.getInstance().containsMain(url));
    }
}
