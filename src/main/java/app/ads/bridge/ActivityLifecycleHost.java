/*
 * Forwards a host Activity's callbacks into an AndroidX LifecycleRegistry and into SdkBootstrap
 * hooks, and turns incoming intents into a string map of deeplink parameters. The host calls each
 * on* method from the matching Activity callback. onCreate also stores the activity in the
 * SplashConfig singleton, whose launcher class name later filters intents in
 * extractDeeplinkParams. onResume and onNewIntent both feed that parser, which hands a non-empty
 * map to GameManager. maybeShowAd and onBackPressed route ad decisions through AdManager2 and
 * GameManager.
 */
package app.ads.bridge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

import app.xml.config.SplashConfig;
import app.ads.core.sdk.launch.DebugLogRepo2;
import app.launcher.core.SdkBootstrap;
import app.config.loader.AppLog2;
import ad.display.manager.AdManager2;

/**
 * 宿主 Activity 的生命周期转发与 deeplink 参数解析。
 */
public class ActivityLifecycleHost {

    /**
     * Public and non-final; getLifecycle returns this same registry, so observers added through it
     * receive every event the on* methods forward.
     */
    public LifecycleRegistry lifecycleRegistry;

    /**
     * The registry reports the given owner to its observers; this class does not implement
     * LifecycleOwner itself.
     */
    public ActivityLifecycleHost(LifecycleOwner owner) {
        lifecycleRegistry = new LifecycleRegistry(owner);
    }

    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public void onStart() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 236), HexDecryptUtils.decrypt(new byte[]{}, 150));
    }


    public void onPause(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        // Each callback pairs a registry event with an SdkBootstrap hook whose name differs from
        // the callback: onPause calls onActivityRestartHook, onResume calls onActivityStartHook
        // and onCreate calls onActivityStopHook.
        SdkBootstrap.onActivityRestartHook(activity);
    }

    public void onResume(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        SdkBootstrap.onActivityStartHook(activity);
        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 49), Base64DecryptUtils.decrypt(new byte[]{}, 145));
        // getIntent returns whatever intent the activity holds, so unless the activity replaces
        // it, the launch intent is parsed again on every resume and GameManager receives the same
        // map each time.
        Intent intent = activity.getIntent();
        extractDeeplinkParams(intent);
    }


    public void onNewIntent(Activity activity, Intent intent) {
        SdkBootstrap.dispatchNewIntent(activity, intent);
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 190) + intent);
        // Parses the intent passed in rather than activity.getIntent(), so the new extras are read
        // even when the activity keeps its old intent.
        extractDeeplinkParams(intent);
    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        SdkBootstrap.onActivityStopHook(activity);
        // Runs on every onCreate, including recreations, setting the debug log limit to 4 each
        // time.
        DebugLogRepo2.setDebugLogMaxSize(4);
        // SplashConfig is the same singleton that supplies the launcher class name
        // extractDeeplinkParams compares against.
        SplashConfig.getInstance().setActivity(activity);
    }

    public void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * Empty: nothing is cleared, and the registry stays in its current state.
     */
    public void reset() {
    }

    public void onActivityResult(Activity activity, int reqCode, int resultCode, Intent data) {
        SdkBootstrap.dispatchActivityResult(activity, reqCode, resultCode, data);
    }

    // -----------------   deeplink 解析  -----------------
    public final void extractDeeplinkParams(Intent intent) {
        if (intent == null) {
            return;
        }
        ComponentName componentName = intent.getComponent();
        if (componentName == null) return;
        String fullClassName = componentName.getClassName();
        String mainActivityName = SplashConfig.getInstance().getLauncherClassName();
        // A substring match, not equality: with launcher name "MainActivity", the component
        // "com.game.MainActivity" passes, and so would "com.game.MainActivityAlias".
        if (!fullClassName.contains(mainActivityName)) {
            return;
        }

        // 1.  获取 Intent 中的原始 extras
        Bundle extras = intent.getExtras();
        // With no extras the method returns before reading the data Uri, so an intent carrying
        // only query parameters produces no map.
        if (extras == null) return;

        HashMap<String, String> deeplinkParams = new HashMap<>();

        // 2.  遍历 extras
        for (String key : extras.keySet()) {
            //  打印每一个参数
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 253) + key + Base64DecryptUtils.decrypt(new byte[]{}, 157) + extras.get(key));
            Object value = extras.get(key);
            // Null-valued extras are skipped, so their keys never appear in the map.
            if (value == null) continue;

            // 3.  根据类型提取值并转成字符串存入
            if (value instanceof String) {
                deeplinkParams.put(key, extras.getString(key));
            } else if (value instanceof Long) {
                deeplinkParams.put(key, String.valueOf(extras.getLong(key)));
            } else if (value instanceof Integer) {
                deeplinkParams.put(key, String.valueOf(extras.getInt(key)));
            } else if (value instanceof Boolean) {
                deeplinkParams.put(key, String.valueOf(extras.getBoolean(key)));
            } else {
                // Every branch stores text: Integer 3 becomes "3", Boolean true becomes "true",
                // and other types such as a float go through String.valueOf.
                deeplinkParams.put(key, String.valueOf(extras.get(key)));
            }
        }

        // 4.  解析 Uri 的查询参数（如果存在）
        Uri uri = intent.getData();
        if (uri != null) {
            for (String paramName : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(paramName);
                // Query parameters are written after extras, so a name present in both keeps the
                // Uri value; for a repeated name getQueryParameter returns the first one, so
                // "?id=1&id=2" gives "1".
                deeplinkParams.put(paramName, value);
                AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 30), Base64DecryptUtils.decrypt(new byte[]{}, 213) + paramName + HexDecryptUtils.decrypt(new byte[]{}, 54) + value);
            }
        }

        // GameManager is called only when at least one entry was collected.
        if (deeplinkParams.size() > 0) {
            GameManager.getInstance().setDeeplinkParams(deeplinkParams);
        }
    }

    // -----------------   广告展示触发  -----------------
    public void maybeShowAd(boolean initDone) {
        // 判断游戏是否要隐藏广告
        int hideAdFlag = GameManager.getInstance().getHideAdFlag();
        // 初始化完成且游戏未要求隐藏广告时，展示广告
        if (initDone && hideAdFlag != 1) {
            // Any flag value other than 1 allows the load; when initDone is false nothing happens,
            // whatever the flag.
            AdManager2.getAdManager().checkAndLoadAd();
        }
    }

    /** the back key: a shown ad (a reward video) keeps it, else the game's exit dialog opens */
    public void onBackPressed() {
        if (!AdManager2.getAdManager().onBackPressed()) {
            GameManager.getInstance().openExitGame();
        }
    }

    public void onStop() {
        // Only the registry receives ON_STOP; no SdkBootstrap hook runs here, and none runs in
        // onDestroy either.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }
}
