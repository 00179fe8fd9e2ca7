package com.velriria;

import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.lifecycle.Lifecycle;

import com.garralia.WebViewActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.config.loader.ConfigLoader2;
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
    private final List<String> unity = new CopyOnWriteArrayList<>();
    private PublisherServer backend;
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        backend = new PublisherServer(Paths.get("stubs/standin/server/publisher/paths")).start();
        ConfigLoader2.setServerUrl(backend.baseUrl());
        UnityPlayer.setMessageListener((gameObject, method, message) -> unity.add(message));
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        UnityPlayer.setMessageListener(null);
        backend.stop();
    }

    // lets the main looper and the stand-in servers' replies run until Unity has a message containing the text
    private String awaitUnity(String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (String message : unity) {
                if (message.contains(text)) {
                    return message;
                }
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        throw new AssertionError("Unity got no message with " + text + ", only " + unity);
    }

    @Test
    public void gameActivityStartsAndTellsTheGame() throws Exception {
        assertEquals(Lifecycle.State.RESUMED, game.getLifecycle().getCurrentState());
        awaitUnity("init");
        assertEquals("com.ly.ttkpbl.vivo", game.getPkgName());
    }

    @Test
    public void lifecycleAndInputKeysAreOffWhilePausedAndComeBackAfterResuming() {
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
    public void payAFeePointIsOrderedAndItsResultReachesTheGame() throws Exception {
        game.orderPay("gold_60");
        awaitUnity("gold_60");
    }

    @Test
    public void paidOrdersWaitInTheListsUnityPollsUntilCleared() {
        game.PayResultCallUnity("", "60", "gift", "T-1");
        game.PayResultCallUnity("", "61", "gift", "T-2");
        assertEquals(List.of(60, 61), java.util.Arrays.stream(game.GetPayList()).boxed().collect(java.util.stream.Collectors.toList()));
        assertEquals(2, game.GetLostTradeIdList().length);
        assertTrue(game.GetLostTradeInfoList()[1].startsWith("T-2"));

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
        assertTrue(backend.await("/game/reportUserData", 1, 1000).get(0).body.contains("level"));
    }

    @Test
    public void accountTheGameSystemAnswersTheGameAndNoAgentMeansNotLoggedIn() throws Exception {
        game.getUserInfo(1);
        awaitUnity("not logged in");

        game.setGameSystemUrl(backend.baseUrl(), "k1");
        game.gameSystemQuery("player-7");
        assertTrue(awaitUnity("gameSystemLogin1002").contains("invite_code"));
        assertTrue(backend.await("/game/gameSystemLogin", 1, 1000).get(0).body.contains("\"userKey\":\"player-7\""));
    }

    @Test
    public void realNameTheIdCardIsCheckedBeforeTheChannelsCheck() throws Exception {
        assertTrue(game.identityCardVerification("11010519491231002X"));
        assertFalse(game.identityCardVerification("110105194912310021"));
        game.certification("name", "110105194912310021");
        awaitUnity("bad id card");
    }

    @Test
    public void pagesAnInnerUrlOpensTheWebPage() {
        game.openInnerUrl("https://example.invalid/page");
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.invalid/page", intent.getStringExtra(""));
    }

    @Test
    public void noticesTheBackendsVersionReachesTheGameAndIsKept() throws Exception {
        game.hideUpdateWin();
        game.getVerForNet();
        String message = awaitUnity("next_time_withdraw");
        assertEquals(message, game.getUpdateInfo());
    }

    @Test
    public void cdKeyTheRedeemAnswerReachesTheGame() throws Exception {
        assertTrue(game.CDKeyIsSupport());
        game.useCDKey("KEY-1");
        assertTrue(awaitUnity("KEY-1").startsWith("KEY-10"));
    }

    @Test
    public void cdKeyAFailedCallReachesTheGameAsAFailure() throws Exception {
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
        assertTrue(game.getScreenSafeRect().matches("\\d+,\\d+,\\d+,\\d+"));
    }

    @Test
    public void notificationsTheSettingsPageOpens() {
        assertTrue(game.openNotificationSettings());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
    }
}
