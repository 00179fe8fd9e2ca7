/*
 * Robolectric tests of the shared ImageLoader. One test saves a bitmap, expects fetch to return
 * it, then expects an AdRequest for the image position to get its big bitmap from the same URL.
 * The other expects an error from an address on port 1 of the loopback host. Before each test,
 * setUp hands the Robolectric application to LaunchManager's instance. Loads end asynchronously,
 * so each test polls through waitFor and reads the outcome from a Result callback.
 */
package image.loader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ad.display.manager.AdManager;
import ad.display.manager.AdRequest;
import app.launcher.core.LaunchManager;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private static final String URL = "http://127.0.0.1/ads/banner.png";
    private Application app;

    /**
     * Keeps whichever outcome arrives; the fields are volatile because the callback may run on
     * another thread than the one polling done.
     */
    static class Result implements ImageLoader.LoadCallback {
        volatile Bitmap bitmap;
        volatile String error;

        @Override
        public void onSuccess(String key, Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void onError(String key, String error) {
            this.error = error;
        }

        boolean done() {
            return bitmap != null || error != null;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LaunchManager.obtainInstance().init(app);
    }

    /**
     * Polls at most 200 rounds, so it gives up after roughly 200 × 20 ms = 4 s of real time
     * without failing, and the asserts that follow report the timeout. In each round, idling the
     * main looper by 50 ms of its clock runs callbacks posted there, and the real sleep lets
     * background threads progress.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    // An ad image saved once is served again from the disk cache
    @Test
    public void savedAdImageComesBackFromTheDiskCache() throws Exception {
        ImageLoader loader = ImageLoader.sharedInstance();
        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        loader.compressAndSave(app, 90, URL, image);
        // The save must already mark the URL as cached before fetch is tried.
        assertTrue(loader.isCached(URL));

        Result result = new Result();
        loader.fetch(app, URL, result);
        waitFor(result::done);
        assertNull(result.error);
        assertNotNull(result.bitmap);

        // the image ad of a position loads its big image through the same cache
        HashMap<String, String> params = new HashMap<>();
        params.put(AdRequest.KEY_POSITION, "image");
        params.put(AdManager.KEY_IMAGE, URL);
        AdRequest request = new AdRequest(params);
        request.fetch();
        waitFor(() -> request.getAd().getBigBitmap() != null);
        assertNotNull(request.getAd().getBigBitmap());
    }

    // an image that can't be fetched reports its error to the caller
    @Test
    public void unreachableImageReportsAnError() throws Exception {
        Result result = new Result();
        // Nothing is expected to accept connections on port 1 of the loopback host, so the fetch
        // should end in onError with no bitmap.
        ImageLoader.sharedInstance().fetch(app, "http://127.0.0.1:1/none.png", result);
        waitFor(result::done);
        assertNull(result.bitmap);
        assertNotNull(result.error);
    }
}
