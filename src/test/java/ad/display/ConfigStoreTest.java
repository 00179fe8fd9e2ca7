/*
 * Runs ConfigStore against a local publisher backend served from files: it checks the white list
 * fetch end to end, then parseJsonMap on its own.
 */
package ad.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import app.config.loader.ConfigLoader2;
import app.config.loader.MMKVStore;
import app.launcher.core.LaunchManager;
import standin.server.publisher.PublisherServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {
    private PublisherServer backend;

    @Before
    public void setUp() throws Exception {
        // start() returns the server, so it is stored and its base URL read for the whitelist
        // address.
        backend = new PublisherServer(Paths.get("stubs/standin/server/publisher/paths")).start();
        // the query parts are joined by hidden separators: the request path is /whitelist/ and the joined values
        ConfigLoader2.setServerUrl(backend.baseUrl() + "/whitelist/");
        LaunchManager.obtainInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
        // Clearing the URL keeps later tests from calling the stopped server.
        ConfigLoader2.setServerUrl("");
    }

    // The ad white list comes from the publisher backend, is decrypted, cached and loaded
    @Test
    public void whiteListIsFetchedDecryptedCachedAndLoaded() throws Exception {
        // Emptied first so the wait below sees only this load's result.
        ConfigStore.whitelist.clear();
        ConfigStore.loadConfig();
        // loadConfig returns before the fetch ends, so this polls up to 200 times 20 ms, about 4
        // s.
        for (int i = 0; i < 200 && ConfigStore.whitelist.isEmpty(); i++) {
            Thread.sleep(20);
        }

        assertFalse(backend.requests().isEmpty());
        assertEquals("com.example.allowed", MMKVStore.getString("", ""));
        assertFalse(ConfigStore.whitelist.isEmpty());
        assertTrue(ConfigStore.whitelist.containsKey("."));
    }

    @Test
    public void parseJsonMapReadsEveryKeyAndToleratesBadJson() {
        assertEquals("1", ConfigStore.parseJsonMap("{\"a\":\"1\",\"b\":2}").get("a"));
        // A number value comes back as its text: 2 becomes "2".
        assertEquals("2", ConfigStore.parseJsonMap("{\"a\":\"1\",\"b\":2}").get("b"));
        // Bad or empty input gives an empty map, not an exception.
        assertTrue(ConfigStore.parseJsonMap("not json").isEmpty());
        assertTrue(ConfigStore.parseJsonMap("").isEmpty());
    }
}
