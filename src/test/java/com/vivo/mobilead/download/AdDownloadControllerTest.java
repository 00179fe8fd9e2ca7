package com.vivo.mobilead.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.AdModel;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.DownloadManagerTest;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AdManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A click on an app ad hands the ad to AdCacheManager.cacheAd (as AdClickHandler does), whose
 * AdDownloadController drives com.vivo.ic.dm.DownloadManager. The app part of the ad names its APK address in
 * every field (the field names are hidden, so all read the key "").
 */
@RunWith(RobolectricTestRunner.class)
public class AdDownloadControllerTest {
    private static final byte[] APK = "apk-bytes-0123456789".getBytes();

    private HttpServer server;
    private String base;
    /**
     * An AtomicInteger, because the server's handler thread increments it while the test thread
     * reads it.
     */
    private final AtomicInteger calls = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // the first download fails (the server is overloaded), later ones get the APK
        server.createContext("/app.apk", exchange -> {
            // Only the very first request gets 503. That is the download the test starts itself,
            // so the download the click resumes gets the APK.
            if (calls.incrementAndGet() == 1) {
                // A length of -1 sends the status with no body.
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        AdManager.getInstance().init(RuntimeEnvironment.getApplication(), "test-app");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static AdModel appAd(String apkUrl) throws Exception {
        // The APK address goes under "" at both levels, as the class comment describes.
        return new AdModel(new JSONObject().put("", new JSONObject().put("", apkUrl)));
    }

    @Test
    public void clickResumesTheAppsFailedDownload() throws Exception {
        String apkUrl = base + "/app.apk";
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_URI, apkUrl);
        // Starting the task directly and letting it fail leaves an errored task for the same URL
        // for the click to take up.
        long id = DownloadManager.getInstance().start(values);
        assertTrue(Downloads.Impl.isStatusError(DownloadManagerTest.waitForEnd(id)));
        // The file is taken before the click, so the test can check that this same file holds the
        // APK afterwards.
        File apk = DownloadManager.getInstance().getFile(id);

        AdModel ad = appAd(apkUrl);
        AdCacheManager.getInstance().cacheAd(ad, 9, 0);
        // Polls for up to 100 × 20 ms = 2 s.
        for (int i = 0; i < 100 && !AdCacheManager.getInstance().isCached(apkUrl); i++) {
            Thread.sleep(20);
        }

        assertTrue("the click did not take up the download", AdCacheManager.getInstance().isCached(apkUrl));
        // the finished download is handed to the controller (applyStatus), which releases the task and keeps the APK
        for (int i = 0; i < 100 && DownloadManager.getInstance().getStatus(id) != -1; i++) {
            Thread.sleep(50);
        }
        assertEquals("the controller was not told the download finished", -1, DownloadManager.getInstance().getStatus(id));
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void clickOnANewAppAdStartsNoDownloadAndTellsTheUser() throws Exception {
        String apkUrl = base + "/new.apk";
        AdCacheManager.getInstance().cacheAd(appAd(apkUrl), 9, 0);
        // Polls for up to 2 s. The main looper is idled each round because the toast is shown from
        // work posted to it.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // the new task's column names are hidden strings, so DownloadManager finds no address and refuses it;
        // the controller shows its error toast with the app's name
        assertEquals(apkUrl, ShadowToast.getTextOfLatestToast());
        assertEquals(-1, DownloadManager.getInstance().findByUrl(apkUrl));
        assertFalse(AdCacheManager.getInstance().isCached(apkUrl));
        // Zero calls means no request for the new APK ever reached the server.
        assertEquals(0, calls.get());
    }
}
