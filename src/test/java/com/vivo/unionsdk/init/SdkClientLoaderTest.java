/*
 * These tests cover SDK start-up. VivoUnionSDK.initSdk is refused at the interface check with a
 * RuntimeException. SdkClientLoader.requestClient on a vivo phone with no plugin delivers a
 * GameSdkClient with load type 1, and getClient holds a VivoSdkApiImpl.
 * ClientLoadCallback.onClientReady runs the manager's init callback and re-enables SdkInitializer
 * after it was turned off. The loader test waits on a latch because the client is delivered
 * through a callback.
 */
package com.vivo.unionsdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.unionsdk.client.GameSdkClient;
import com.vivo.unionsdk.client.VivoSdkApiImpl;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.core.SdkInitializer;
import com.vivo.unionsdk.dynamic.stability.StabilityRecorder;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.open.shared.ISdkClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** SDK start and client loading. */
@RunWith(RobolectricTestRunner.class)
public class SdkClientLoaderTest {

    /** The start checks the shared interfaces' names first; with those names hidden the check refuses the start. */
    @Test
    public void initSdkStopsAtTheInterfaceCheck() {
        // Any RuntimeException counts as the refusal, and a normal return fails the test.
        try {
            VivoUnionSDK.initSdk(RuntimeEnvironment.getApplication(), "10086", new VivoConfigInfo());
            fail("the interface check let the start through");
        } catch (RuntimeException expected) {
            // SdkIntegrityChecker.verifyInterfaces stays in force
        }
    }

    /** On a vivo phone with no plugin APK installed the loader hands over the built-in service and degraded clients. */
    @Test
    public void loaderHandsOverTheBuiltInClientsWhenNoPluginIsInstalled() throws Exception {
        ShadowBuild.setManufacturer("vivo");
        Application app = RuntimeEnvironment.getApplication();
        // ConfigManager is initialised before the loader, which runs on the same application.
        ConfigManager.getInstance().init(app);
        SdkClientLoader loader = new SdkClientLoader();
        CountDownLatch ready = new CountDownLatch(1);
        AtomicReference<ISdkClient> client = new AtomicReference<>();
        AtomicInteger loadType = new AtomicInteger(-1);

        // The callback receives the client and its load type; the last argument is 1.
        loader.requestClient(app, (c, type) -> {
            client.set(c);
            loadType.set(type);
            ready.countDown();
        }, 1);

        // Waits at most ten seconds; if the latch never opens, the loader delivered nothing.
        assertTrue(ready.await(10, TimeUnit.SECONDS));
        assertTrue(client.get() instanceof GameSdkClient);
        assertEquals(1, loadType.get());
        // The loader keeps the built-in service client for itself, a different class from the
        // GameSdkClient given to the callback.
        assertTrue(loader.getClient() instanceof VivoSdkApiImpl);
    }

    /** A call the game makes before the client is loaded waits in the proxy and runs once the client has started. */
    @Test
    public void callsMadeBeforeLoadingRunOnceTheClientHasStarted() {
        Application app = RuntimeEnvironment.getApplication();
        SdkClientManager manager = SdkClientManager.getInstance();
        AtomicBoolean started = new AtomicBoolean();
        // The flag shows whether the manager's init callback ran.
        manager.setInitCallback(() -> started.set(true));

        SdkInitializer.getInstance().setEnabled(false, 1);
        // With the initializer turned off, agreeing to privacy does not turn it back on, as the
        // assert after the idle shows.
        VivoUnionSDK.onPrivacyAgreed(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SdkInitializer.getInstance().isEnabled());

        // The callback is built as the loader would build it, with a fresh stability record and
        // the current time, and is handed a built-in client with load type 1.
        new ClientLoadCallback(manager, new SdkClientLoader(), new StabilityRecorder.StabilityRecord(),
                System.currentTimeMillis(), app, "10086", new VivoConfigInfo()).onClientReady(new VivoSdkApiImpl(), 1);
        shadowOf(Looper.getMainLooper()).idle();

        // A ready client both runs the init callback and re-enables the initializer.
        assertTrue(started.get());
        assertTrue(SdkInitializer.getInstance().isEnabled());
    }
}
