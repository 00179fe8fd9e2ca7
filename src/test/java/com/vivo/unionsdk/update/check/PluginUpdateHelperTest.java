package com.vivo.unionsdk.update.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.sun.net.httpserver.HttpServer;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.client.GameSdkClient;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.core.SdkInitializer;
import com.vivo.unionsdk.init.SdkClientLoader;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.update.PluginInfoStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The plugin update check, as the client loader runs it on a phone of another make. */
@RunWith(RobolectricTestRunner.class)
public class PluginUpdateHelperTest {
    private HttpServer server;

    @After
    public void tearDown() {
        // Restores the base URL from the vivo.union.base.url property, or "" when it is unset, so
        // the local server's address does not carry over to other tests.
        SdkConfig.setBaseUrl(System.getProperty("vivo.union.base.url", ""));
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * The loader asks for a plugin update first. The request's HTTP method is a hidden string (""), so it never
     * leaves the device: the check ends in its load-failed branch, nothing is downloaded or kept, and the game gets
     * the built-in clients.
     */
    @Test
    public void updateCheckStopsBeforeTheRequestAndTheBuiltInClientIsUsed() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 picks a free port; every request the server sees is counted and answered 404 with
        // no body.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        SdkConfig.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        // On a maker other than vivo the loader runs the update check first.
        ShadowBuild.setManufacturer("samsung");
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance().init(app);
        SdkInitializer.getInstance().setEnabled(true, 1);
        // Clearing the log means only this run's errors are searched.
        ShadowLog.clear();

        CountDownLatch ready = new CountDownLatch(1);
        AtomicReference<ISdkClient> client = new AtomicReference<>();
        AtomicInteger loadType = new AtomicInteger(-1);
        new SdkClientLoader().requestClient(app, (c, type) -> {
            client.set(c);
            loadType.set(type);
            ready.countDown();
        }, 1);
        assertTrue(ready.await(10, TimeUnit.SECONDS));

        boolean failed = false;
        // The errors may be logged after the client is handed over, so the log is polled for up to
        // 5 seconds (100 × 50 ms).
        for (int i = 0; i < 100 && !failed; i++) {
            failed = ShadowLog.getLogs().stream().anyMatch(l -> l.type == Log.ERROR && l.throwable instanceof ProtocolException);
            Thread.sleep(50);
        }
        assertTrue(failed);
        // the check's own load-failed branch logs its error (no exception) before the loader logs the cause
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.type == Log.ERROR && l.throwable == null));
        // Zero requests shows the check stopped before any connection was made.
        assertEquals(0, requests.get());
        // Nothing about a plugin is kept.
        assertNull(PluginInfoStore.getInstance(app).getInfo());
        assertTrue(client.get() instanceof GameSdkClient);
        assertEquals(1, loadType.get());
    }
}
