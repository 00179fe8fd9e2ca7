package app.device.config;

import android.app.Activity;
import android.content.Intent;

import com.OO.O.pay.BasePayChannel;
import com.OO.O.pay.ConsumeRunnable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.ads.bridge.CallEnvelope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayFacadeTest {

    private static final String VIVO = "com.game.channel.vivo.VivoPayChannel";
    private static final String CHOICE = "com.sdk.pay.channel.PayChannelPlugin";

    private final BillingTestSupport support = new BillingTestSupport();

    @Before
    public void setUp() throws Exception {
        support.setUp();
    }

    @After
    public void tearDown() {
        support.tearDown();
    }

    // PayFacade.init -> PayManager.init creates the configured channels, inits them, reads the order settings
    @Test
    public void startBillingInitsTheConfiguredChannels() throws Exception {
        support.startBilling(VIVO, CHOICE);

        // With VIVO configured, a channel is found under pay type 107.
        BasePayChannel vivo = PayManager.getManager().findChannel(107);
        assertNotNull(vivo);
        assertTrue(vivo.isInited());
        assertTrue(PayManager.getManager().findChannel(13).isInited());
        // The order settings arrive asynchronously, so this waits before asserting.
        BillingTestSupport.await(() -> OrderRequestManager.getInstance().isVersionSupported());
        assertTrue(OrderRequestManager.getInstance().isVersionSupported());
    }

    // An order for a pay type with no channel comes back failed to the game (CallEnvelope 11)
    @Test
    public void orderPayWithoutItsChannelReportsFailure() throws Exception {
        support.startBilling(CHOICE);

        // Only CHOICE is configured, so pay type 107 has no channel.
        PayFacade.getInstance().orderPay("gold_60", 600, 107, "60 gold");
        BillingTestSupport.await(() -> support.envelope(11) != null);

        CallEnvelope result = support.envelope(11);
        assertNotNull(result);
        // args[1] carries the product id given to orderPay.
        assertEquals("gold_60", result.getArgs()[1]);
        // Result code 1 is failure; a paid order carries 0, as asserted below.
        assertEquals(1, PayFacade.getInstance().getPayParams().getResultCode());
    }

    // A zero amount is refused before any channel is asked
    @Test
    public void orderPayOfNothingIsRefused() throws Exception {
        support.startBilling(VIVO);

        PayFacade.getInstance().orderPay("gold_60", 0, 107, "60 gold");
        BillingTestSupport.await(() -> support.envelope(11) != null);

        assertEquals(1, PayFacade.getInstance().getPayParams().getResultCode());
    }

    // The unshipped orders come from the order server; none is paid until the test pays one
    @Test
    public void unshippedOrdersListOnlyPaidOrders() throws Exception {
        support.startBilling(VIVO);

        PayFacade.getInstance().getUnshippedOrderListInThread();
        BillingTestSupport.await(() -> support.envelope(26) != null);
        // args[0] is the order count as a string.
        assertEquals("0", support.envelope(26).getArgs()[0]);

        // Cleared so that envelope(26) finds the second answer rather than the first.
        support.envelopes.clear();
        support.orderServer.markPaid("ORDER-1001");
        PayFacade.getInstance().getUnshippedOrderListInThread();
        BillingTestSupport.await(() -> support.envelope(26) != null);
        assertEquals("1", support.envelope(26).getArgs()[0]);
        // args[1] lists the orders, including each order's description.
        assertTrue(((String) support.envelope(26).getArgs()[1]).contains("60 gold"));
    }

    // checkOrderId asks the order server; an order it does not confirm goes back to the game as failed
    @Test
    public void checkOrderIdReportsAnUnconfirmedOrderAsFailed() throws Exception {
        support.startBilling(VIVO);
        // its service and path are hidden (""), so the payload follows the base address: one ending in "/" here
        app.config.loader.ConfigLoader2.setServerUrl(support.orderServer.baseUrl() + "/");

        PayFacade.getInstance().checkOrderId("ORDER-1001");
        BillingTestSupport.await(() -> support.envelope(11) != null);

        CallEnvelope result = support.envelope(11);
        assertNotNull(result);
        // For checkOrderId the order id comes back in args[3].
        assertEquals("ORDER-1001", result.getArgs()[3]);
        assertEquals(1, PayFacade.getInstance().getPayParams().getResultCode());
    }

    // An order that failed in the game but that the order server has since been paid for is
    // handed to the pay result callbacks as paid when the game comes back to the front
    @Test
    public void aPaidOrderIsReplenishedOnResume() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        support.startBilling(CHOICE);
        PayFacade.getInstance().orderPay("gold_60", 600, 107, "60 gold");
        // orderPay assigns the order number before it returns, so it can be read right away.
        String orderNo = PayFacade.getInstance().getPayParams().getOrderNo();
        java.util.List<PayParams> delivered = new java.util.ArrayList<>();
        // Registered after the failed order, so only the replenishment on resume can deliver here.
        PayManager.getManager().addResultCallback(delivered::add);

        support.orderServer.markPaid(orderNo);
        // Pause before resume, as when the game goes to the back and returns; the resume starts
        // the check against the server.
        PayFacade.getInstance().activityOnPause(activity);
        PayFacade.getInstance().activityOnResume(activity);
        BillingTestSupport.await(() -> !delivered.isEmpty());

        assertEquals(orderNo, delivered.get(0).getOrderNo());
        assertEquals(0, delivered.get(0).getResultCode());
    }

    // consumeOrderLocked answers with the server's order, "" for an order the server does not know
    @Test
    public void consumeOrderLockedReadsTheServerOrder() throws Exception {
        support.startBilling(VIVO);

        // The answer holds a value from the server's record of ORDER-1001.
        assertTrue(PayFacade.getInstance().consumeOrderLocked("ORDER-1001").contains("1700000000000"));
        assertEquals("", PayFacade.getInstance().consumeOrderLocked("NO-SUCH-ORDER"));
    }

    // ConsumeRunnable clears the stored order id only once the server says the order is paid
    @Test
    public void consumeRunnableClearsOnlyPaidOrders() throws Exception {
        support.startBilling(VIVO);
        OrderRequestManager orders = OrderRequestManager.getInstance();
        orders.saveOrderId("", "ORDER-1001");

        new ConsumeRunnable(PayManager.getManager().findChannel(107), "ORDER-1001").run();
        // No condition can signal that nothing happened, so this waits a fixed 300 ms and runs the
        // looper once.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // The order is still stored because the server does not yet report it as paid.
        assertTrue(orders.hasStoredOrderId("", "ORDER-1001"));

        support.orderServer.markPaid("ORDER-1001");
        new ConsumeRunnable(PayManager.getManager().findChannel(107), "ORDER-1001").run();
        BillingTestSupport.await(() -> !orders.hasStoredOrderId("", "ORDER-1001"));
        assertFalse(orders.hasStoredOrderId("", "ORDER-1001"));
    }

    // With no channel exit callback the game's own exit dialog shows; its right button closes it
    @Test
    public void openExitGameShowsTheExitDialog() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        support.startBilling(CHOICE);

        PayFacade.getInstance().openExitGame();

        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The right button closes the dialog.
        dialog.findViewById(com.ly.ttkpbl.vivo.R.id.tv_right_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    // openMarket opens the app's store page in the market app
    @Test
    public void openMarketStartsTheStorePage() throws Exception {
        support.startBilling(VIVO);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // True when the market intent was started.
        assertTrue(PayFacade.getInstance().openMarket("com.example.market"));

        // Robolectric records started intents instead of launching them.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market", intent.getData().getScheme());
        assertEquals("com.example.market", intent.getPackage());
    }

    // With neither pay channel 10 nor 11 there is nothing to offer, so no pay-fail dialog
    @Test
    public void payFailDialogNeedsAnotherChannel() throws Exception {
        support.startBilling(VIVO);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PayFacade.getInstance().showPayFailDialog(activity, new PayParams());

        // No dialog at all, not merely a hidden one.
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }
}
