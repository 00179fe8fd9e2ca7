/*
 * Gives each billing test fresh singletons, a local order server that ConfigLoader2 points at, and
 * an EventBus subscriber that collects every CallEnvelope. Tests call setUp and tearDown around
 * their work and startBilling to bring billing up. They then use envelope and await to wait for a
 * result code.
 */
package app.device.config;

import android.app.Application;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.ads.bridge.CallEnvelope;
import app.config.loader.ConfigLoader2;
import app.launcher.core.LaunchManager;
import app.singleton.SingletonBase;
import standin.server.billing.OrderServerStandIn;

/** Fresh billing state for each test, the order server stand-in, and the CallEnvelopes posted for Unity. */
public class BillingTestSupport {

    /**
     * A copy-on-write list, so an envelope added from a posting thread does not break envelope()
     * while it iterates.
     */
    public final List<CallEnvelope> envelopes = new CopyOnWriteArrayList<>();
    public Application app;
    public OrderServerStandIn orderServer;

    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LaunchManager.obtainInstance().init(app);
        // Clearing the instance map and both class-name lists keeps the previous test's singletons
        // and channels out of this one.
        SingletonBase.InstanceMap.instances.clear();
        PayManager.channelClassNames.clear();
        PayManager.pluginClassNames.clear();
        orderServer = OrderServerStandIn.start();
        ConfigLoader2.setServerUrl(orderServer.baseUrl());
        EventBus.getDefault().register(this);
    }

    public void tearDown() {
        EventBus.getDefault().unregister(this);
        ConfigLoader2.setServerUrl("");
        orderServer.stop();
    }

    @Subscribe
    public void onEnvelope(CallEnvelope envelope) {
        envelopes.add(envelope);
    }

    // starts billing as the game does, with the channels the billing config names
    public void startBilling(String... channelClassNames) {
        PayManager.getManager().loadConfig(app);
        for (String name : channelClassNames) {
            PayManager.channelClassNames.add(name);
        }
        // The facade starts in application order (attachBaseContext, onCreate, then init), after
        // the extra channel names are in place.
        PayFacade.getInstance().applicationAttachBaseContext(app, app);
        PayFacade.getInstance().applicationOnCreate(app);
        PayFacade.getInstance().init(app);
    }

    public CallEnvelope envelope(int code) {
        for (CallEnvelope e : envelopes) {
            if (e.getCode() == code) {
                return e;
            }
        }
        return null;
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), idling the main looper each round. On
     * timeout it returns without failing, so callers assert afterwards.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }
}
