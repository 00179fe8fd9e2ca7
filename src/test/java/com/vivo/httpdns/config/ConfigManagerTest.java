package com.vivo.httpdns.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.cache2.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.nio.file.Paths;

import standin.server.httpdns.HttpDnsServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    private HttpDnsServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new HttpDnsServerStandIn(Paths.get("stubs/standin/server/httpdns/httpdns-server.json")).start();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ConfigManager.SERVER_PROPERTY);
    }

    /** The SDK's start fetches the config; the first server refuses, so the fetch shifts to the backup domain. */
    @Test
    public void startFetchesTheConfigAndShiftsToTheBackupServerOnFailure() throws Exception {
        // Binding port 0 picks a free port, and closing the socket at once leaves no listener
        // there, so connections are refused.
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        System.setProperty(ConfigManager.SERVER_PROPERTY, "http://127.0.0.1:" + deadPort);
        Context context = RuntimeEnvironment.getApplication();
        new Config(context, "config.app").setBackDomains("[\"" + server.baseUrl() + "\"]").success();

        assertTrue(HttpDnsSDKService.init(context, new ConfigOptions.Builder().setAppId("config.app").build()));

        Config stored = new Config(context, "config.app");
        long deadline = System.currentTimeMillis() + 10000;
        // A new Config is read each round to see what the SDK has stored meanwhile. An update time
        // of 0 means nothing yet, and the loop stops after 10 s.
        while (stored.getUpdateTime() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            stored = new Config(context, "config.app");
        }
        assertEquals(1, server.requests().size());
        assertTrue(server.requests().get(0).startsWith("POST "));
        // every field of the stand-in's config is read under the same (hidden) key, so all take its one value
        assertEquals(2, stored.getProvider());
        assertEquals(2, stored.getStrategy());
        assertEquals(2, stored.getCacheTime());
    }

    /** A store's short field is saved and read back like its other numbers. */
    @Test
    public void shortFieldOfAStoreIsSavedAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        ShortStore store = new ShortStore(context);
        store.readAll();
        store.retries = 3;
        assertTrue(store.commit());

        ShortStore stored = new ShortStore(context);
        stored.readAll();
        assertEquals(3, stored.retries);
    }

    static class ShortStore extends PreferenceStore {
        @FieldKey("retries")
        short retries;

        ShortStore(Context context) {
            super(context, "short.store");
        }
    }
}
