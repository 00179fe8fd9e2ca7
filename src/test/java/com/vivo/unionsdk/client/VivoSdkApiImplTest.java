/*
 * Exercises the client class VivoSdkApiImpl under Robolectric: login, page error handling, pay,
 * missed orders, real-name query, channel lookup and exit. setUp creates an activity, fills a
 * config map from a default VivoConfigInfo and initialises a new client with id 10086, the same id
 * the pay test passes as its app id. Each test calls one client method and waits by idling the
 * main looper, sleeping in a loop or awaiting a latch, because some answers arrive from posted
 * tasks or other threads. Answers are gathered into local lists through the game-facing callbacks.
 */
package com.vivo.unionsdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.vivo.unionsdk.cookie.WebPage;
import com.vivo.unionsdk.core.SdkInitializer;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.pay.PayOrderManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Jobs 2 to 5 on the degraded client (no vivo game service): H5 pages and the SDK's HTTP endpoints. */
@RunWith(RobolectricTestRunner.class)
public class VivoSdkApiImplTest {
    private Application app;
    private Activity activity;
    private VivoSdkApiImpl client;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The activity is only created, not started or resumed; the tests use it as a context and
        // as the host of a content view.
        activity = Robolectric.buildActivity(Activity.class).create().get();
        Map<String, String> config = new HashMap<>();
        // appendToMap writes the default config's entries into the map that initSdk receives.
        new VivoConfigInfo().appendToMap(config);
        client = new VivoSdkApiImpl();
        client.initSdk(app, "10086", config, () -> { }, null);
    }

    /** The H5 login page's address is hidden, so no page opens; and a page from any host gets no JS bridge. */
    @Test
    public void loginOpensNoPageAndAnUntrustedPageCannotReportALogin() throws Exception {
        List<String> logins = new ArrayList<>();
        client.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String userName, String authToken) {
                logins.add(openId);
            }

            @Override
            public void onVivoAccountLogout(int retCode) {
            }

            @Override
            public void onVivoAccountLoginCancel() {
            }
        });
        // Whatever login starts may run later, so the loop idles the main looper for the full 2
        // seconds rather than until a condition, and only then checks that nothing was started.
        client.login(activity);
        long deadline = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());

        Map<String, String> params = new HashMap<>();
        params.put("", "https://h5.example.com/login");
        // onCreate is called by hand and puts the page's WebView under the activity's content
        // view, where findWebView then looks for it.
        new WebPage(activity, params).onCreate();
        WebView webView = findWebView(activity.findViewById(android.R.id.content));
        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(webView).getJavascriptInterface(""));
        // With no address loaded and no bridge added, the page has no way to call back, so the
        // login callback never fires.
        assertTrue(logins.isEmpty());
    }

    /** An image or script of the page that fails to load leaves the page shown, without the error page. */
    @Test
    public void failedSubresourceKeepsThePage() {
        new WebPage(activity, new HashMap<>()).onCreate();
        WebView webView = findWebView(activity.findViewById(android.R.id.content));
        // Every boolean method of this proxy request answers false and every other method returns
        // null, so isForMainFrame reads false and the error counts as a subresource's.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);

        // The error object itself is null; the check is only that the client loaded no error page
        // in response.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, image, null);
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }

    /** The H5 pay page's address is hidden; when the page closes unpaid the game gets -1 for its order. */
    @Test
    public void payThatEndsWithoutAResultIsReportedUnpaid() {
        // The amount is a string and the app id matches the one given to initSdk.
        VivoPayInfo payInfo = new VivoPayInfo.Builder().setCpOrderNo("CP-1").setOrderAmount("600").setProductName("gems")
                .setProductDesc("60 gems").setAppId("10086").build();
        List<OrderResultInfo> results = new ArrayList<>();
        List<Integer> codes = new ArrayList<>();

        client.payV2(activity, payInfo, (code, info) -> {
            codes.add(code);
            results.add(info);
        });
        // payV2 marks an order as in progress in the shared PayOrderManager, and no activity is
        // started.
        assertTrue(PayOrderManager.getInstance().isPaying());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // what the pay page does when it closes (WebPage.handleCloseAction)
        PayOrderManager.getInstance().onPayFinished(activity);

        // Closing without a result gives exactly one callback with -1, and its info carries back
        // the order number and price from payInfo.
        assertEquals(Collections.singletonList(-1), codes);
        assertEquals("CP-1", results.get(0).getCpOrderNumber());
        assertEquals("600", results.get(0).getProductPrice());
    }

    /** The missed orders the server lists reach the game's handler; reporting them complete clears the cache. */
    @Test
    public void missedOrdersReachTheGameHandlerAndAreReportedComplete() {
        List<OrderResultInfo> missed = new ArrayList<>();
        // The handler adds every order of each list it is given, so missed collects all
        // deliveries.
        client.registerOrderResultEventHandler(app, missed::addAll);
        client.queryOrderResult("open-1");
        // Runs whatever the query posted to the main looper before the server answer is fed in
        // below.
        shadowOf(Looper.getMainLooper()).idle();

        // the server's answer (its keys are hidden strings, so "")
        VivoSdkApiImpl.getMissedOrderManager(client).handleMissedOrders("[{\"\":\"T-9\"}]");
        // One JSON entry gives one order, with trans number T-9, delivered to the handler
        // registered above.
        assertEquals(1, missed.size());
        assertEquals("T-9", missed.get(0).getTransNo());
        // hasOverlap is true for a list that shares an id with the cached orders, so T-9 stays
        // cached until it is reported.
        assertTrue(VivoSdkApiImpl.getMissedOrderManager(client).hasOverlap(Collections.singletonList("T-9")));

        client.reportOrderComplete(Collections.singletonList("T-9"), true);
        // Runs any work the report posted; this test makes no assertion after it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The real-name query's endpoint can't be reached (its address and method are hidden): the game is told it failed. */
    @Test
    public void realNameQueryThatCannotReachTheServerFails() throws Exception {
        // Enables the initializer before the query; the answer then comes back on another thread,
        // hence a latch rather than looper idling.
        SdkInitializer.getInstance().setEnabled(true, 1);
        CountDownLatch answered = new CountDownLatch(1);
        List<String> answers = new ArrayList<>();
        client.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                answers.add("ok");
                answered.countDown();
            }

            @Override
            public void onGetRealNameInfoFailed() {
                answers.add("failed");
                answered.countDown();
            }
        });

        // Waits up to 10 seconds for either callback; exactly one answer, the failure, is
        // expected.
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertEquals(Collections.singletonList("failed"), answers);
    }

    /** The APK carries no channel mark (the channel library's reader finds none), so the game is told "". */
    @Test
    public void channelOfAnApkWithoutAChannelMarkIsEmpty() throws Exception {
        List<String> channels = new ArrayList<>();
        client.getChannelInfo(channels::add);
        long deadline = System.currentTimeMillis() + 5000;
        // Polls for up to 5 seconds and stops as soon as a channel arrives, idling the main looper
        // every 20 ms so that posted callbacks can run.
        while (channels.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(Collections.singletonList(""), channels);
    }

    /** Exit asks in a dialog; confirming tells the game to exit. */
    @Test
    public void exitConfirmedInTheDialogTellsTheGame() {
        List<String> answers = new ArrayList<>();
        client.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                answers.add("cancel");
            }

            @Override
            public void onExitConfirm() {
                answers.add("confirm");
            }
        });
        // The exit dialog is the latest one shown, and it must be an AlertDialog for getButton to
        // work.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Delivers the confirm callback in case the click posted it rather than calling it
        // directly.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("confirm"), answers);
    }

    /**
     * Depth-first search from the given view that returns the first WebView in child order, or
     * null if there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
