package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.ProgressButtonView;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.util.jump.JumpManager;
import com.vivo.mobilead.util.jump.JumpResult;
import com.vivo.mobilead.web.VivoADSDKWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import standin.server.AdServerStandIn;

/**
 * A click on an ad's button (ProgressButtonView → AdClickHandler.handleAdClick → AdJumpHelper)
 * launches the advertised app when it is installed, opens the landing page otherwise. The ad data uses
 * the keys the model reads: every field name is hidden, so every field reads the one key "".
 */
@RunWith(RobolectricTestRunner.class)
public class AdClickHandlerTest {
    private static final String TARGET = "com.example.target";

    private Activity activity;
    private AdServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new AdServerStandIn(Paths.get("stubs/standin/server/adserver.json")).start();
        ApiUrls.setBaseUrl(server.baseUrl());
        AdManager.getInstance().init(RuntimeEnvironment.getApplication(), "test-app");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private boolean reported(String event) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (String report : server.reports()) {
                if (report.contains("event=" + event)) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    private Intent click(AdModel ad) {
        ProgressButtonView button = new ProgressButtonView(activity);
        button.bindAd(ad, "slot-1");
        button.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started != null ? started : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void clickLaunchesTheInstalledApp() throws Exception {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = TARGET;
        packageManager.installPackage(info);
        ComponentName main = new ComponentName(TARGET, TARGET + ".MainActivity");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, launcher);

        // the app part of the ad names the installed package
        Intent started = click(new AdModel(new JSONObject().put("", new JSONObject().put("", TARGET))));

        assertNotNull("the click started nothing", started);
        // the manufacturer check compares two hidden strings ("" = ""), so the launch goes through a chooser
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent launch = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main, launch.getComponent());

        // a click handled by type (not 1) tells the launch's result
        AdModel ad = new AdModel(new JSONObject().put("", new JSONObject().put("", TARGET)));
        assertEquals(1, AdClickHandler.handleAdClickByType(activity, ad, 2, new ClickInfo()));
    }

    @Test
    public void clickOnAnAdWithoutAppOpensTheLandingPage() throws Exception {
        // no app part; the ad's jump mode (cache limit) reads 1: open the SDK's web page
        Intent started = click(new AdModel(new JSONObject().put("", 1)));

        assertNotNull("the click started nothing", started);
        assertEquals(VivoADSDKWebView.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void jumpResultReachesTheCallbackTheAdViewRegistered() throws Exception {
        // as RewardVideoView2 does: register its jump callback, then hand the click on; material type 3 has no jump
        AdModel ad = new AdModel(new JSONObject().put("", 3));
        List<JumpResult> results = new ArrayList<>();
        JumpManager.register(ad, results::add);

        int code = AdClickHandler.handleAdClickFallback(activity, ad, new ClickInfo());

        assertEquals(-1, code);
        assertEquals(1, results.size());
        assertEquals(-1, results.get(0).getCode());
        assertFalse(results.get(0).isSuccess());
    }

    @Test
    public void clickListenerOfTheClickInfoInterceptsTheClick() throws Exception {
        // as BaseAdView.performClick does: the view's listener rides on the ClickInfo. On a vivo phone, material
        // type 2, app not installed: the listener takes the click, so no landing page is opened
        ShadowBuild.setManufacturer("vivo");
        AdModel ad = new AdModel(new JSONObject().put("", 2));
        List<AdModel> asked = new ArrayList<>();
        ClickInfo info = new ClickInfo().setClickListener(new AdClickHandler.ClickListener() {
            @Override
            public boolean shouldInterceptClick(AdModel model) {
                asked.add(model);
                return true;
            }

            @Override
            public void onAdClicked(AdModel model) {
            }
        });

        assertEquals(0, AdClickHandler.handleAdClickFallback(activity, ad, info));
        assertEquals(1, asked.size());
        assertSame(ad, asked.get(0));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void deeplinkNoAppResolvesStartsNothingAndIsReported() throws Exception {
        // a deeplink ad (jump type 1) whose link no app resolves, and whose fallback jump mode is unknown (0):
        // the failed deeplink and the failed fallback are reported, nothing is started
        Intent started = click(new AdModel(new JSONObject().put("", new JSONObject().put("", 1))));

        assertNull(started);
        assertTrue(server.reports().toString(), reported("interaction"));
        assertTrue(server.reports().toString(), reported("webview_error"));
    }
}
