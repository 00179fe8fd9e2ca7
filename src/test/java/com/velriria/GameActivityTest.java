/*
 * Drives GameActivity's public methods under Robolectric and checks what reaches Unity through
 * UnityPlayer's message listener, or what the method returns. A local PublisherServer answers the
 * backend calls. Each test gets a new server, a listener that appends every message to one list,
 * LaunchManager set up with this application, and a fully started activity. tearDown undoes these
 * in reverse. Asynchronous replies are awaited by awaitUnity or by polling loops that alternate
 * main-looper time with real sleeps.
 */
package com.velriria;

import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.garralia.WebViewActivity;
import com.renvatec.ProtocolDialogActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.ad.view.scan.VivoAdInitializer;
import app.config.loader.ConfigLoader2;
import app.launcher.core.LaunchManager;
import app.notice.dialog.NoticeDialogManager;
import standin.server.publisher.PublisherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * GameActivity as the game's scripts use it: each group of GameManager's calls, from GameActivity's public method to
 * what Unity receives (a UnitySendMessage, or the value the method returns). The publisher backend is its stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Messages may be added on other threads while awaitUnity iterates. CopyOnWriteArrayList
     * iterates a snapshot and never throws ConcurrentModificationException.
     */
    private final List<String> unity = new CopyOnWriteArrayList<>();
    private PublisherServer backend;
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        backend = new PublisherServer(Paths.get("stubs/standin/server/publisher/paths")).start();
        // The server URL is set before LaunchManager and the activity start, so any backend call
        // made during start goes to this server.
        ConfigLoader2.setServerUrl(backend.baseUrl());
        // Only the message text is kept, and the game object and method names are dropped, so
        // tests match on content alone.
        UnityPlayer.setMessageListener((gameObject, method, message) -> unity.add(message));
        LaunchManager.obtainInstance().init(RuntimeEnvironment.getApplication()); // this test's application, as in a new process
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
    }

    @After
    public void tearDown() {
        // The activity is taken through pause, stop and destroy before the listener is cleared and
        // the server stopped.
        controller.pause().stop().destroy();
        UnityPlayer.setMessageListener(null);
        backend.stop();
    }

    // lets the main looper and the stand-in servers' replies run until Unity has a message containing the text
    private String awaitUnity(String text) throws InterruptedException {
        // There are 200 rounds, each advancing the main looper by 20 ms and sleeping 20 ms, for
        // about four seconds of wall time. The first message containing the text is returned, so
        // later assertions apply to that message.
        for (int i = 0; i < 200; i++) {
            for (String message : unity) {
                if (message.contains(text)) {
                    return message;
                }
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // The error lists every message received, to show what came instead.
        throw new AssertionError("Unity got no message with " + text + ", only " + unity);
    }

    @Test
    public void gameActivityStartsAndTellsTheGame() throws Exception {
        assertEquals(Lifecycle.State.RESUMED, game.getLifecycle().getCurrentState());
        awaitUnity("init");
        assertEquals("com.ly.ttkpbl.vivo", game.getPkgName());
    }

    @Test
    public void consentTheStartOpensTheConsentScreen() {
        // The started activity is read from the activity's own shadow, so this checks what
        // GameActivity started during setUp.
        assertEquals(ProtocolDialogActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void manifestTheVersionAndTheNotificationsIconComeFromIt() {
        assertEquals("1.0.0", game.getVerName());
        game.notifyNotification(1, "come back", 0, 0, new HashMap<>());
        // The notification is idled through the main looper before notification 1 is read back.
        ShadowLooper.idleMainLooper();
        NotificationManager manager = game.getSystemService(NotificationManager.class);
        assertEquals(com.ly.ttkpbl.vivo.R.drawable.ic_launcher, shadowOf(manager).getNotification(1).getSmallIcon().getResId());
    }

    @Test
    public void lifecycleAndInputKeysAreOffWhilePausedAndComeBackAfterResuming() {
        // With keys disabled, onKeyDown returns false for back. After a pause and resume, keys
        // stay off until up to 600 ms of main-looper time pass.
        game.setKeyEnable(false);
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        controller.pause();
        controller.resume();
        assertFalse(game.getKeyEnable());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(game.getKeyEnable());
    }

    @Test
    public void adsTheAdConfigAnswersTheGame() {
        assertTrue(game.isAdTypeExist("video"));
        assertFalse(game.isAdTypeExist("no-such-type"));
        assertEquals(10, game.getVideoLimitOpenNum());
    }

    @Test
    public void adsAFailedAdSdkStartReachesTheGame() throws Exception {
        new VivoAdInitializer().init(RuntimeEnvironment.getApplication(), "");
        // The whole message must equal the failure flag followed by the text, so any extra part
        // fails the equality.
        assertEquals("falseno app id", awaitUnity("no app id"));
    }

    @Test
    public void adsAFailedRequestsResultReachesTheGameAsJson() throws Exception {
        game.closeAd("banner"); // ends a load that an earlier test left in flight
        game.openAd("banner"); // AdInfo's JSON keys are all the hidden "": the last value, the unit id, stays
        assertEquals("{\"\":\"banner_unit\"}", awaitUnity("banner_unit"));
    }

    @Test
    public void adsOpenYsAdKeepsItsTypeAndThePositionsHeight() {
        game.openAd("native", 0, 0, 300, 120);
        // openYsAd follows openAd for the same type. Its type argument 7 is stored as the text
        // "7", and the height stays openAd's 120 rather than openYsAd's last argument, 300.
        game.openYsAd("native", 7, 0, 10, 300);
        ShadowLooper.idleMainLooper();
        assertEquals("7", game.getAdPositionParam("native", "type"));
        assertEquals(120, game.getBannerHeight("native"));
    }

    @Test
    public void payAFeePointIsOrderedAndItsResultReachesTheGame() throws Exception {
        game.orderPay("gold_60");
        // awaitUnity's own error is the assertion: the test passes once any message contains the
        // fee point name.
        awaitUnity("gold_60");
    }

    @Test
    public void paidOrdersWaitInTheListsUnityPollsUntilCleared() {
        // Two paid results are recorded. GetPayList gives the amounts as ints in arrival order,
        // and each lost trade info entry starts with its order number, so entry 1 is T-2's.
        game.PayResultCallUnity("", "60", "gift", "T-1");
        game.PayResultCallUnity("", "61", "gift", "T-2");
        assertEquals(List.of(60, 61), java.util.Arrays.stream(game.GetPayList()).boxed().collect(java.util.stream.Collectors.toList()));
        assertEquals(2, game.GetLostTradeIdList().length);
        assertTrue(game.GetLostTradeInfoList()[1].startsWith("T-2"));

        // Each list is cleared by its own call: amount 60 and order T-1 go, leaving 61 and T-2's
        // entries.
        game.ClearPayList(60);
        game.ClearTradeIdList("T-1");
        game.ClearTradeInfoList("T-1");
        assertEquals(1, game.GetPayList().length);
        assertEquals(61, game.GetPayList()[0]);
        assertTrue(game.GetLostTradeIdList()[0].startsWith("T-2"));
        assertEquals(1, game.GetLostTradeInfoList().length);
    }

    @Test
    public void analyticsUserDataGoesToTheBackendAndItsAnswerToTheGame() throws Exception {
        game.reportUserData("{\"level\":3}");
        assertTrue(awaitUnity("reportUserData").contains("invite_code"));
        // Both sides are checked: the game's reply carries the backend's invite_code, and the
        // server's request body carries the game's level field.
        assertTrue(backend.await("/game/reportUserData", 1, 1000).get(0).body.contains("level"));
    }

    @Test
    public void accountTheGameSystemAnswersTheGameAndNoAgentMeansNotLoggedIn() throws Exception {
        game.getUserInfo(1);
        awaitUnity("not logged in");

        // The game-system URL is pointed at the local server so gameSystemQuery's login request
        // reaches it with the player key.
        game.setGameSystemUrl(backend.baseUrl(), "k1");
        game.gameSystemQuery("player-7");
        assertTrue(awaitUnity("gameSystemLogin1002").contains("invite_code"));
        assertTrue(backend.await("/game/gameSystemLogin", 1, 1000).get(0).body.contains("\"userKey\":\"player-7\""));
    }

    @Test
    public void realNameTheIdCardIsCheckedBeforeTheChannelsCheck() throws Exception {
        // The first number passes identityCardVerification and the second fails. certification
        // with the failing one answers the game without reaching the channel.
        assertTrue(game.identityCardVerification("11010519491231002X"));
        assertFalse(game.identityCardVerification("110105194912310021"));
        game.certification("name", "110105194912310021");
        awaitUnity("bad id card");
    }

    @Test
    public void pagesAnInnerUrlOpensTheWebPage() {
        game.openInnerUrl("https://example.invalid/page");
        ShadowLooper.idleMainLooper();
        // The URL travels as a string extra of the started intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.invalid/page", intent.getStringExtra(""));
    }

    @Test
    public void noticesTheBackendsVersionReachesTheGameAndIsKept() throws Exception {
        game.getVerForNet(); // the reply's fields share the hidden key "": one value, 2, an optional update
        String message = awaitUnity("{\"\":2}");
        // getUpdateInfo returns exactly the message that was sent, and the same reply shows a
        // dialog.
        assertEquals(message, game.getUpdateInfo());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noticesTheLoginNoticeShowsItsDialog() throws Exception {
        NoticeDialogManager.instance = null; // a new process's: another test's notices loaded it
        game.getLoginNoticeConfig();
        // The notice arrives asynchronously, so this polls up to 200 rounds for any dialog before
        // reading its title.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        TextView title = ShadowDialog.getLatestDialog().findViewById(com.ly.ttkpbl.vivo.R.id.login_notice_title);
        assertEquals("1003", title.getText().toString());
    }

    @Test
    public void cdKeyTheRedeemAnswerReachesTheGame() throws Exception {
        assertTrue(game.CDKeyIsSupport());
        assertTrue(game.redeemEnable());
        game.useCDKey("KEY-1");
        // The answer must begin with the key and carry more after it.
        assertTrue(awaitUnity("KEY-1").startsWith("KEY-10"));
    }

    @Test
    public void cdKeyAFailedCallReachesTheGameAsAFailure() throws Exception {
        // With the server stopped, the redeem call fails, and the failure still reaches the game
        // as a message starting with the key.
        backend.stop();
        game.useCDKey("KEY-2");
        assertTrue(awaitUnity("KEY-2").startsWith("KEY-2-1"));
    }

    @Test
    public void inviteAndCashTheBackendsFiguresReachTheGame() throws Exception {
        game.getInviteInfo();
        awaitUnity("3K7Q2");
        game.getCashConfig();
        assertTrue(awaitUnity("money").endsWith("030"));
    }

    @Test
    public void configTheWordListFromTheBackendFiltersText() throws Exception {
        // The update is fetched asynchronously. After the server sees the request, the test polls
        // 50 times at 20 ms until the filter changes the text. The word must then become one
        // asterisk per letter: "badword" has 7 letters and becomes 7 stars.
        game.wordFilterUpdate();
        backend.await("/game/wordFilter", 1, 1000);
        for (int i = 0; i < 50 && game.wordFilter("a badword").equals("a badword"); i++) {
            Thread.sleep(20);
        }
        assertEquals("a *******", game.wordFilter("a badword"));
        assertEquals("true", game.getConfigValue("cdkey_support"));
    }

    @Test
    public void deviceTheAppsFactsAreComputed() throws Exception {
        assertEquals("vivo", game.getChannel());
        assertEquals(0, game.getIsHarmonyOs());
        // The safe rect is four non-negative integers joined by commas.
        assertTrue(game.getScreenSafeRect().matches("\\d+,\\d+,\\d+,\\d+"));
    }

    @Test
    public void notificationsTheSettingsPageOpens() {
        assertTrue(game.openNotificationSettings());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
    }

    @Test
    public void ordersTheBackendsUnshippedListReachesTheGameOnceAnOrderIsPaid() throws Exception {
        // The unshipped list first comes back empty. Once the server marks ORDER-1001 paid,
        // getLostOrderData's answer names the order's item and starts with 1.
        game.getUnshippedOrderListInThread();
        awaitUnity("0{\"\":[]}");
        backend.orders.markPaid("ORDER-1001");
        game.getLostOrderData();
        assertTrue(awaitUnity("60 gold").startsWith("1"));
    }

    @Test
    public void exitTheDialogsConfirmRunsTheGamesExit() {
        game.openExitGame();
        // The exit dialog is shown through the main looper. Clicking its left button confirms,
        // which finishes the activity.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(com.ly.ttkpbl.vivo.R.id.tv_left_btn).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void wxCustomerTheResultReachesTheGame() throws Exception {
        game.openWxCustomer("url", "type"); // no agent; type and message share the hidden key "", so both read the message
        assertEquals("no agentno agent", awaitUnity("no agent"));
    }

    @Test
    public void marketTheStorePageOpensInTheStoreApp() {
        // The store package is written into the app's manifest meta-data before openMarket, which
        // reads it to choose the app that opens the page.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData
                .putString("MARKET_PACKAGE", "com.example.store");
        game.openMarket("{}");
        ShadowLooper.idleMainLooper();
        assertEquals("com.example.store", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getPackage());
    }
}
