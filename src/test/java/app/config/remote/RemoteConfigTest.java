package app.config.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.account.manager.AccountSdkManager;
import app.config.loader.ConfigLoader2;
import app.launcher.core.LaunchManager;
import app.net.request.UpdateConfig;
import standin.server.publisher.PublisherServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private PublisherServer server;

    @Before
    public void setUp() throws Exception {
        server = new PublisherServer(Paths.get("stubs/standin/server/publisher/paths")).start();
        LaunchManager.obtainInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so a later test doesn't use the server stopped on the line above.
        ConfigLoader2.setServerUrl("");
    }

    /** A fetch asks the backend with the encoded request and hands the answer to the named config store. */
    @Test
    public void fetchHandsTheBackendAnswerToTheNamedStore() throws Exception {
        ConfigLoader2.setServerUrl(server.baseUrl() + "/config/");
        final CountDownLatch told = new CountDownLatch(1);
        // A one-element array lets the anonymous callback, which can only capture effectively
        // final locals, pass the error back.
        final String[] result = new String[1];
        ConfigStore.register(new ConfigStore("notice", new ResultCallback() {
            @Override
            public void onCallBack(String errorMsg, String key) {
                result[0] = errorMsg;
                told.countDown();
            }
        }));

        new RemoteConfig().fetchAsync("notice");

        // fetchAsync returns at once, so the test waits up to 10 s for the callback.
        assertTrue(told.await(10, TimeUnit.SECONDS));
        assertEquals("", result[0]);
        assertEquals(1, ConfigStore.getByName("notice").source);
        assertTrue(server.requests().get(0).uri.startsWith("/config/"));
    }

    /** The backend's update config is stored where it arrives: the consent screen's flag and the vivo login's setting. */
    @Test
    public void updateConfigReachesTheConsentScreenAndTheLogin() throws Exception {
        ConfigLoader2.setServerUrl(server.baseUrl() + "/update/");
        new RemoteConfig().fetchAsync(UpdateConfig.KEY);
        // There is no callback for the update config, so the test polls hasConfig up to 250 times
        // at 20 ms, about 5 s in all.
        for (int i = 0; i < 250 && !UpdateConfig.getInstance().hasConfig(); i++) {
            Thread.sleep(20);
        }

        assertEquals(2, UpdateConfig.getInstance().getAgreementFlag());
        assertTrue(AccountSdkManager.getInstance().isLoginReady());
    }

    /** Three tries, then the store is told that the fetch failed. */
    @Test
    public void failingBackendIsTriedThreeTimes() throws Exception {
        ConfigLoader2.setServerUrl(server.baseUrl() + "/missing/");
        final CountDownLatch told = new CountDownLatch(1);
        ConfigStore.register(new ConfigStore("absent", (errorMsg, key) -> told.countDown()));
        new RemoteConfig().fetchAsync("absent");
        // await returns the requests seen on that path once three have arrived or 15 s have
        // passed. A size of 3 shows the fetch was tried three times.
        assertEquals(3, server.await("/missing/", 3, 15000).size());
        assertTrue(told.await(10, TimeUnit.SECONDS));
        assertTrue(ConfigStore.getByName("absent").failed);
    }
}
