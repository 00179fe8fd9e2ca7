package com.vivo.unionsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.vivo.unionsdk.client.GameSdkClient;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.union.GameServiceStandIn;

/**
 * Jobs 2, 3 and 5 through the vivo game service (its stand-in, bound over AIDL): the service client's start
 * connects UnionSdkManager to the service; login, role report and exit then go through it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionSdkManagerServiceTest {
    private GameServiceStandIn service;
    private Activity activity;
    private GameSdkClient client;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        service = GameServiceStandIn.start();
        // the service app, installed under the package name the SDK asks for (hidden, so "")
        PackageInfo serviceApp = new PackageInfo();
        serviceApp.packageName = "";
        serviceApp.versionCode = service.versionCode();
        shadowOf(app.getPackageManager()).installPackage(serviceApp);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), service);
        // The manufacturer is set before init so the SDK takes the vivo path and goes to the
        // service.
        ShadowBuild.setManufacturer("vivo");
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Clears the singleton before init so a context left by an earlier test does not count.
        UnionSdkManager.getInstance().clearContext();
        VivoConfigInfo config = new VivoConfigInfo();
        // Privacy is marked as passed and the self check is turned off, so init reaches the
        // service connection.
        config.setPassPrivacy(true);
        config.setAppType(0);
        config.setSelfCheck(false);
        Map<String, String> map = new HashMap<>();
        config.appendToMap(map);
        client = new GameSdkClient();
        client.initSdk(app, "10086", map, () -> { }, null);
        // Lets the main looper run up to one second of posted work so the service connection is
        // set up before a test calls in.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @After
    public void tearDown() {
        UnionSdkManager.getInstance().clearContext();
    }

    /** A login goes to the service, which answers with its account; the game's account callback gets it. */
    @Test
    public void loginThroughTheServiceGivesTheGameTheServiceAccount() {
        List<String> logins = new ArrayList<>();
        // Records a login as openId/userName/authToken and a cancel as "cancel"; a logout is
        // ignored.
        client.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String userName, String authToken) {
                logins.add(openId + "/" + userName + "/" + authToken);
            }

            @Override
            public void onVivoAccountLogout(int retCode) {
            }

            @Override
            public void onVivoAccountLoginCancel() {
                logins.add("cancel");
            }
        });

        client.login(activity);
        // Delivers the service's login answer posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one entry means one login arrived, with no cancel and no duplicate.
        assertEquals(1, logins.size());
        assertEquals("standin-open-id-0001/standin_player/standin-auth-token", logins.get(0));
    }

    /** A pay goes to the service, which answers unpaid (-1) until the test itself marks the order paid. */
    @Test
    public void payThroughTheServiceIsUnpaidUntilTheOrderIsPaid() {
        List<String> results = new ArrayList<>();
        // Only T-2 is marked paid before the loop runs, so T-1 stays unpaid.
        service.markPaid("T-2");
        for (String transNo : new String[]{"T-1", "T-2"}) {
            VivoPayInfo order = new VivoPayInfo.Builder().setTransNo(transNo).setOrderAmount("600").setProductName("gems")
                    .setAppId("10086").build();
            // The pay goes straight to the UnionSdkManager singleton, and its callback records
            // "transNo:code".
            UnionSdkManager.getInstance().startPay(activity, order, (code, info) -> results.add(info.getTransNo() + ":" + code));
            // Idling inside the loop delivers each answer before the next order is sent, which
            // keeps the results in order.
            shadowOf(Looper.getMainLooper()).idle();
        }

        // T-1 comes back -1 (unpaid) and T-2 comes back 0 (paid).
        assertEquals(Arrays.asList("T-1:-1", "T-2:0"), results);
    }

    /** The role report is sent to the service as a command; an old service (below 620) confirms exit at once. */
    @Test
    public void roleReportGoesToTheServiceAndAnOldServiceConfirmsExit() {
        // Role id "role-7" and level "12" are sent; the last two fields are empty.
        client.reportRoleInfo(new VivoRoleInfo("role-7", "12", "knight", "", ""));
        List<String> exits = new ArrayList<>();
        client.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                exits.add("cancel");
            }

            @Override
            public void onExitConfirm() {
                exits.add("confirm");
            }
        });
        // One idle delivers both the role command and the exit answer.
        shadowOf(Looper.getMainLooper()).idle();

        boolean roleSent = false;
        for (String command : service.commands()) {
            // Each command is a string, and the role counts as sent if any command holds the JSON
            // fragment with its id.
            roleSent |= command.contains("\"roleId\":\"role-7\"");
        }
        assertTrue(service.commands().toString(), roleSent);
        // The old service confirms exactly once and never cancels.
        assertEquals(1, exits.size());
        assertEquals("confirm", exits.get(0));
    }
}
