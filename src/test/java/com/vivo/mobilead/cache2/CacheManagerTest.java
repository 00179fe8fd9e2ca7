/*
 * Checks that CacheManager stores an ad video from a local server with its ETag, returns the local
 * file path once cached, and falls back to the original URL when nothing is cached. setUp adds an
 * external storage volume and initialises AdManager before CacheManager. cache turns the callback
 * into a File on success or an Exception on failure, waiting at most 10 s.
 */
package com.vivo.mobilead.cache2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.store.CacheCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Ad video is cached on disk and then played from the local copy. */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {
    private static final byte[] VIDEO = "video-bytes-0123456789".getBytes();

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad.mp4", exchange -> {
            // The ETag is sent so the test can check that the cache entry records it.
            exchange.getResponseHeaders().set("ETag", "\"v1\"");
            exchange.sendResponseHeaders(200, VIDEO.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(VIDEO);
            }
        });
        server.createContext("/gone.mp4", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // the device has a shared external storage volume (checked for the cache location)
        ShadowEnvironment.addExternalDir("sdcard");
        // AdManager is initialised before CacheManager in each setUp.
        AdManager.getInstance().init(RuntimeEnvironment.getApplication(), "test-app");
        CacheManager.getInstance().init(RuntimeEnvironment.getApplication(), 1, 1);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Either callback sets the result and releases the latch, so a failure returns at once instead
     * of waiting out the 10 s.
     */
    private static Object cache(String url) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Object> result = new AtomicReference<>();
        CacheManager.getInstance().put(url, new CacheCallback() {
            @Override
            public void onCacheComplete(String u, File file) {
                result.set(file);
                done.countDown();
            }

            @Override
            public void onCacheError(String u, Exception error) {
                result.set(error);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void cachedVideoIsPlayedFromTheLocalFile() throws Exception {
        String url = base + "/ad.mp4";
        // An uncached URL comes back unchanged, so the caller plays from the network.
        assertEquals("not cached yet: play from the network", url, CacheManager.getInstance().get(url));

        Object result = cache(url);

        assertTrue(result instanceof File);
        String local = CacheManager.getInstance().get(url);
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(local).toPath()));
        // The stored entry keeps the quoted ETag exactly as the server sent it.
        assertEquals("\"v1\"", CacheManager.getInstance().getEntry(url).etag);

        // After remove, get falls back to the URL and the entry is gone: both the file mapping and
        // the metadata are dropped.
        CacheManager.getInstance().remove(url);
        assertEquals(url, CacheManager.getInstance().get(url));
        assertNull(CacheManager.getInstance().getEntry(url));
    }

    @Test
    public void failedDownloadIsReportedAndNothingIsCached() throws Exception {
        String url = base + "/gone.mp4";
        Object result = cache(url);
        // A 404 reaches onCacheError, so the result is an Exception, not a File.
        assertNotNull(result);
        assertTrue(result instanceof Exception);
        // After the failure nothing is cached, so get still returns the network URL.
        assertEquals(url, CacheManager.getInstance().get(url));
    }
}
