/*
 * Checks that DiskCache downloads ad media from a local server once, stores it, and serves later
 * requests from disk, and that a 404 leaves nothing cached. load wraps requestAsync in a latch and
 * waits for the callback's path; the server counts hits on /ad.png so the test can prove the
 * second load made no request.
 */
package com.vivo.mobilead.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.vivo.mobilead.unified.base.callback.LoadCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Ad media is downloaded into the disk cache once and then read from it. */
@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {
    private static final byte[] IMAGE = "image-bytes-0123456789".getBytes();

    private HttpServer server;
    private String base;
    /**
     * Bumped on the server's handler thread for each /ad.png request, and read by the test after
     * load has returned.
     */
    private int downloads;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad.png", exchange -> {
            downloads++;
            exchange.sendResponseHeaders(200, IMAGE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(IMAGE);
            }
        });
        server.createContext("/gone.png", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        DiskCache.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Blocks up to 10 s for onResult and returns the path it gave, which is null when nothing was
     * stored.
     */
    private static String load(String url) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> path = new AtomicReference<>();
        DiskCache.getInstance().requestAsync(url, 1, new LoadCallback() {
            @Override
            public void onResult(String u, String p) {
                path.set(p);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return path.get();
    }

    @Test
    public void mediaIsDownloadedOnceThenServedFromTheCache() throws Exception {
        String url = base + "/ad.png";
        assertFalse(DiskCache.getInstance().containsMain(url));

        String path = load(url);

        assertTrue(DiskCache.getInstance().containsMain(url));
        assertArrayEquals(IMAGE, Files.readAllBytes(new File(path).toPath()));
        // Bytes read through the cache match the served bytes, as does the file behind the
        // returned path.
        assertArrayEquals(IMAGE, DiskCache.getInstance().getBytes(url));
        assertEquals(path, load(url));
        // The server saw one request over two loads, so the second path came from disk.
        assertEquals("second load comes from the cache", 1, downloads);
    }

    @Test
    public void missingMediaGivesNoPathAndIsNotCached() throws Exception {
        String url = base + "/gone.png";
        // A 404 ends with a null path in the callback rather than no callback, so load returns
        // null and does not time out.
        assertNull(load(url));
        assertFalse(DiskCache.getInstance().containsMain(url));
    }
}
