/*
 * Runs DownloadManager against a local HTTP server and checks three things: a finished download
 * and lookup by URL, a pause and resume racing a blocked read, and error statuses. setUp serves a
 * fixed 20-byte payload and a 404 path, then initialises the singleton manager. Tests start a task
 * from ContentValues and poll its status through waitForEnd. The resume test paces both server
 * responses with latches.
 */
package com.vivo.ic.dm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * 20 bytes; the resume test splits them into the first 7 and the remaining 13.
     */
    private static final byte[] APK = "apk-bytes-0123456789".getBytes();

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            }
        });
        server.createContext("/missing.apk", exchange -> {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        // Handlers get their own threads, so the blocked first response in the resume test cannot
        // hold up the resumed request.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The manager is a singleton, and setUp initialises it again for each test with the
        // Robolectric application.
        DownloadManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Polls about every 50 ms, at most 100 times (about 5 s), while the task is pending or
     * downloading, then returns the last status seen, which may still be a running one if time ran
     * out. AdDownloadControllerTest uses it too.
     */
    public static int waitForEnd(long id) throws InterruptedException {
        int status = DownloadManager.getInstance().getStatus(id);
        for (int i = 0; i < 100 && (status == Downloads.Impl.STATUS_PENDING || Downloads.Impl.isDownloading(status)); i++) {
            Thread.sleep(50);
            status = DownloadManager.getInstance().getStatus(id);
        }
        return status;
    }

    @Test
    public void startDownloadsTheFileAndFindsItByUrl() throws Exception {
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_URI, base + "/app.apk");
        values.put(Downloads.Impl.COLUMN_FILE_NAME_HINT, "app.apk");
        long id = DownloadManager.getInstance().start(values);

        assertTrue(id > 0);
        assertTrue(Downloads.Impl.isStatusSuccess(waitForEnd(id)));
        assertArrayEquals(APK, Files.readAllBytes(DownloadManager.getInstance().getFile(id).toPath()));
        assertEquals(id, DownloadManager.getInstance().findByUrl(base + "/app.apk"));
    }

    /**
     * Paused while its read is blocked and resumed at once: the first worker's late data is not written beside the
     * second worker's, so the file holds each byte once.
     */
    @Test
    public void resumeWhileTheFirstReadIsBlockedKeepsTheFileWhole() throws Exception {
        CountDownLatch resumed = new CountDownLatch(1);
        CountDownLatch firstGoesOn = new CountDownLatch(1);
        CountDownLatch secondGoesOn = new CountDownLatch(1);
        CountDownLatch ended = new CountDownLatch(1);
        server.createContext("/slow.apk", exchange -> {
            // The first request carries no Range header; a resumed worker asks for a range, and
            // the handler uses that to tell the two apart.
            boolean first = exchange.getRequestHeaders().getFirst("Range") == null;
            // Length 0 makes the first reply chunked with no declared size; the second reply is a
            // 206 declaring the remaining 20 - 7 = 13 bytes.
            exchange.sendResponseHeaders(first ? 200 : 206, first ? 0 : APK.length - 7);
            try (OutputStream out = exchange.getResponseBody()) {
                if (first) {
                    out.write(APK, 0, 7);
                    out.flush();
                    // The first response stalls after 7 bytes, so the download worker is left
                    // blocked in a read.
                    firstGoesOn.await(5, TimeUnit.SECONDS);
                } else {
                    // Tells the test that the resumed worker's request has arrived.
                    resumed.countDown();
                    secondGoesOn.await(5, TimeUnit.SECONDS);
                }
                // Both responses send bytes 7 to 19, so the file is whole only if the first
                // worker's late 13 bytes are not written as well.
                out.write(APK, 7, APK.length - 7);
                out.flush();
                // The first response stays open until the test ends or 5 s pass; the second, with
                // a zero wait, returns at once.
                ended.await(first ? 5 : 0, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_URI, base + "/slow.apk");
        long id = DownloadManager.getInstance().start(values);
        File file = DownloadManager.getInstance().getFile(id);
        // Waits until exactly the first 7 bytes are on disk, so the pause comes while the first
        // read is blocked.
        for (int i = 0; i < 100 && file.length() != 7; i++) {
            Thread.sleep(50);
        }

        DownloadManager.getInstance().pause(id);
        DownloadManager.getInstance().resume(id);
        assertTrue(resumed.await(5, TimeUnit.SECONDS));
        firstGoesOn.countDown();
        // The first worker's late data is released about 300 ms before the second worker's, so it
        // would land first if it were written.
        Thread.sleep(300);
        secondGoesOn.countDown();

        assertTrue(Downloads.Impl.isStatusSuccess(waitForEnd(id)));
        ended.countDown();
        // Exactly 20 bytes in order: anything written twice would make the file longer or shift
        // its content.
        assertArrayEquals(APK, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void httpErrorEndsInErrorStatusAndMissingUriIsRefused() throws Exception {
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_URI, base + "/missing.apk");
        long id = DownloadManager.getInstance().start(values);
        int status = waitForEnd(id);
        assertTrue(Downloads.Impl.isStatusError(status));
        // For this HTTP failure the status is the HTTP code itself.
        assertEquals(404, status);

        // Without a URI the manager refuses the task and returns -1 instead of an id.
        assertEquals(-1, DownloadManager.getInstance().start(new ContentValues()));
    }
}
