package com.game.channel.vivo;

import android.app.Activity;

import com.android.hgj.start.IStart;
import com.vivo.unionsdk.open.OrderResultInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.device.config.BillingTestSupport;
import app.device.config.OrderRequestManager;
import app.device.config.PayFacade;
import app.device.config.PayManager;
import app.device.config.PayParams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VivoPayChannelTest {

    private final BillingTestSupport support = new BillingTestSupport();
    private VivoPayChannel channel;

    @Before
    public void setUp() throws Exception {
        support.setUp();
        // An activity is set up before billing starts, so the channel has one to work with.
        Robolectric.buildActivity(Activity.class).setup();
        support.startBilling("com.game.channel.vivo.VivoPayChannel");
        // The cast fails unless channel 107 is the VivoPayChannel started above.
        channel = (VivoPayChannel) PayManager.getManager().findChannel(107);
    }

    @After
    public void tearDown() {
        support.tearDown();
    }

    private PayParams order(String orderNo) {
        PayParams params = new PayParams();
        params.setOrderNo(orderNo);
        params.setSubject("gold_60");
        params.setRetryTimes(600);
        // The callback's result lands on this object even though the SDK's order number (CP-1)
        // differs from orderNo (T-1).
        channel.currentOrder = params;
        return params;
    }

    // The channel's half of a pay: the SDK's pay answer goes back to the game as CallEnvelope 11
    @Test
    public void aCancelledVivoPayReachesTheGame() throws Exception {
        PayParams params = order("T-1");

        // SDK code -1 becomes result code 2 on the order.
        channel.payCallback.onVivoPayResult(-1, new OrderResultInfo.Builder().cpOrderNumber("CP-1").build());

        assertEquals(2, params.getResultCode());
        assertNotNull(support.envelope(11));
        // Argument 1 of envelope 11 carries the order's subject.
        assertEquals("gold_60", support.envelope(11).getArgs()[1]);
    }

    // A paid vivo order keeps its transaction number until the order server confirms it
    @Test
    public void aPaidVivoOrderKeepsItsTransactionForTheMissedOrderReport() throws Exception {
        PayParams params = order("T-2");

        // SDK code 0 keeps result code 0 and files transaction number TR-2 under orderNo T-2.
        channel.payCallback.onVivoPayResult(0, new OrderResultInfo.Builder().cpOrderNumber("CP-2").transNo("TR-2").build());

        assertEquals(0, params.getResultCode());
        // The lookup is by orderNo, not by the SDK's CP-2.
        assertEquals("TR-2", OrderRequestManager.getInstance().findOrderCallback("", "T-2").getValue());
        assertNotNull(support.envelope(11));
    }

    // the channel's login event reaches the game through the listener the pay layer registers at its start
    @Test
    public void aVivoLoginReachesTheGameAsItsLoginResult() {
        // Event code 0 must arrive as envelope 0 with true as its first argument.
        channel.postEvent("", 0);

        assertNotNull(support.envelope(0));
        assertEquals(true, support.envelope(0).getArgs()[0]);
    }

    /**
     * Implementing IStart is what makes this activity count as the game's own.
     */
    public static class GameActivity extends Activity implements IStart {
    }

    // Started from the game's activity, the channel hands the exit to the vivo SDK instead of the game's dialog
    @Test
    public void fromTheGameActivityTheExitGoesToTheSdk() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // A new channel, not the one from setUp, so that its init sees the game activity.
        VivoPayChannel fresh = new VivoPayChannel();

        assertTrue(fresh.init(game));
        PayFacade.getInstance().openExitGame();

        assertTrue(PayFacade.getInstance().isExitGame());
        // The game's own exit dialog must not show.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
