package com.vivo.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.ConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.httpdns.HttpDnsServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsSDKServiceTest {
    private HttpDnsServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new HttpDnsServerStandIn(Paths.get("stubs/standin/server/httpdns/httpdns-server.json")).start();
        // The server property must be set before init so that the SDK sends its queries there.
        System.setProperty(ConfigManager.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ConfigManager.SERVER_PROPERTY);
    }

    /** The HTTP task's sync lookup runs the HTTP DNS chain against the resolver (strategy 2: HTTP DNS first). */
    @Test
    public void syncLookupQueriesTheResolverAndAcceptsNoUnvalidatedAddress() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The config is saved before init so that the SDK starts from it. Its white list names
        // localhost, so localhost goes to the resolver.
        new Config(context, "resolve.app").setStrategy(2).setProvider(2).setCacheTime(60).setExpireTime(3600)
                .setWhiteList("[\"localhost\"]").setUpdateTime(System.currentTimeMillis()).success();
        assertTrue(HttpDnsSDKService.init(context, new ConfigOptions.Builder().setAppId("resolve.app").build()));

        // ips keeps the last answer. The loop calls every 50 ms until the server records a
        // request, or for up to 10 seconds.
        String[] ips = new String[0];
        long deadline = System.currentTimeMillis() + 10000;
        while (server.requests().isEmpty() && System.currentTimeMillis() < deadline) {
            ips = HttpDnsSDKService.getIpsByHostSync("resolve.app", "localhost");
            Thread.sleep(50);
        }

        // The resolver is queried with GET.
        assertTrue(server.requests().get(0).startsWith("GET "));
        // the resolver's and the system's answers reach the record, but the IPv4 check (a hidden pattern) accepts none
        assertEquals(0, ips.length);
    }

    /**
     * A host outside the config's white list never goes to the resolver: only the system resolver is asked.
     * The resolution is reported once, with one trace per handler call.
     */
    @Test
    public void hostOutsideTheWhiteListSkipsTheResolver() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new Config(context, "local.app").setStrategy(2).setProvider(2).setExpireTime(3600)
                .setWhiteList("[\"other.example\"]").setUpdateTime(System.currentTimeMillis()).success();
        List<String> events = new CopyOnWriteArrayList<>();
        assertTrue(HttpDnsSDKService.init(context, new ConfigOptions.Builder().setAppId("local.app")
                .setCollector(new BaseCollector() {
                    @Override
                    public void init(Context context) {
                    }

                    @Override
                    public void onEvent(String message) {
                        events.add(message);
                    }
                }).build()));

        long deadline = System.currentTimeMillis() + 10000;
        // Lookups repeat until the collector gets its first report, or for up to 10 seconds.
        while (events.isEmpty() && System.currentTimeMillis() < deadline) {
            HttpDnsSDKService.getIpsByHostSync("local.app", "localhost");
            Thread.sleep(50);
        }

        assertEquals(1, events.size());
        // No request may reach the resolver for a host outside the white list.
        assertTrue(server.requests().isEmpty());
        // the resolution is reported once, with one trace per handler call (a retry runs the chain again);
        // the report's field names are hidden (""), so its last field, the trace list, is what the JSON keeps:
        // local-DNS retry wrapper once, then cache lookup and system resolver for the first try and the retry
        JSONArray traces = new JSONObject(events.get(0)).getJSONArray("");
        assertEquals(5, traces.length());
    }
}
