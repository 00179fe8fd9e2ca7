/*
 * Collects analytics parameters and forwards events to the Umeng SDK, and registers a crash client
 * at startup. init must run first: it records startTime, configures Umeng and installs the crash
 * client, and later calls to it do nothing. Reporting methods build a parameter map from the Utils
 * values, add timing entries through buildDurationParams, and pass it to sendEvent. sendEvent
 * merges the base entries again and delivers to MobclickAgent only while LaunchManager has an
 * active context. reportError goes instead to ServiceLocator.settingsStore.
 */
package app.analytics3;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import app.crash.report.CrashReportClient;
import app.registry.ServiceLocator;
import app.config.loader.AppLog2;
import app.config.loader.DeviceUtils;
import app.launcher.core.LaunchManager;
import app.launcher.core.Analytics;

public class AnalyticsHelper {

    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 245);
    /**
     * Set once by init and used as the base for each reported duration in milliseconds.
     */
    private static long startTime;
    /**
     * Guard that makes init run its setup only on the first call.
     */
    private static boolean initialized;

    /**
     * Written by onUserEvent when the matching event name arrives.
     */
    private static String userId = "";


    /**
     * Keeps the characters of input that match the pattern and drops the rest, so the output is
     * never longer than the input. If anything throws, including a null input, the input is
     * returned unchanged.
     */
    public static String filterAllowedChars(String input) {
        try {
            Pattern pattern = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{103, 117, 80, 79, 116, 80, 88, 89, 103, 114, 75, 102, 112, 118, 109, 108, 105, 78, 84, 54, 112, 111, 51, 81, 43, 103, 61, 61, 10}, 217));
            StringBuilder result = new StringBuilder();
            char[] characters = input.toCharArray();

            // Each character is matched alone as a one-character string, so the pattern decides
            // membership per character rather than over the whole text.
            for (char c : characters) {
                if (pattern.matcher(String.valueOf(c)).matches()) {
                    result.append(c);
                }
            }

            return result.toString();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 190), Base64DecryptUtils.decrypt(new byte[]{}, 129) + throwable);
            return input;
        }
    }

    /**
     * Passing 0 for timeInGame makes buildDurationParams compute it from Analytics.getStartTime().
     */
    public static void reportEvent(String eventName, int timeInGame) {
        Map<String, Object> params = buildDurationParams(eventName, timeInGame);
        sendEvent(eventName, params);
    }

    // Registers the crash client with the crash SDK through reflection
    private static void initCrashSdk() {
        try {
            CrashReportClient client = new CrashReportClient();
            Class<?> clazz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 132));
            clazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 231), ICrashClient.class)
                    .invoke(null, client);
            AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 38), Base64DecryptUtils.decrypt(new byte[]{}, 150));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 168), HexDecryptUtils.decrypt(new byte[]{}, 191) + throwable);
        }
    }

    /**
     * Starts from the four Utils values and then copies every caller entry over them, so a caller
     * key equal to a base key replaces the base value. Two of the base values are added only when
     * non-empty. A null params yields just the base entries.
     */
    public static HashMap<String, Object> buildEventParams(Map<String, ?> params) {
        HashMap<String, Object> result = new HashMap<>();
        result.put(HexDecryptUtils.decrypt(new byte[]{}, 1), Utils.vKTyFnsQSHtodrslE());
        if (!TextUtils.isEmpty(Utils.zkhMNl())) {
            result.put(Base64DecryptUtils.decrypt(new byte[]{}, 203), Utils.zkhMNl());
        }
        if (!TextUtils.isEmpty(Utils.xQpEsuYksJLX())) {
            result.put(Base64DecryptUtils.decrypt(new byte[]{}, 148), Utils.xQpEsuYksJLX());
        }
        result.put(HexDecryptUtils.decrypt(new byte[]{}, 25), Utils.IjUwmF());
        if (params != null) {
            for (String key : params.keySet()) {
                result.put(key, params.get(key));
            }
        }

        return result;
    }


    private static HashMap<String, Object> buildDurationParams(String eventName, int timeInGame) {
        HashMap<String, Object> params = buildBaseParams(null);

        // Milliseconds since init, for example 2500 if init ran 2.5 seconds earlier. A negative
        // difference, from a clock set backwards, is clamped to 0.
        int durationMs = (int) (System.currentTimeMillis() - startTime);
        if (durationMs < 0) {
            durationMs = 0;
        }
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 56), durationMs);

        // Zero means the caller has no value, so elapsed whole seconds since
        // Analytics.getStartTime() are used instead.
        if (timeInGame == 0) {
            timeInGame = (int) (System.currentTimeMillis() - Analytics.getStartTime()) / 1000;
        }

        // Values above 40 are reported as 40
        if (timeInGame > 40) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 30), 40);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 7), "" + 40);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 206));
        } else {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 92), timeInGame);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 120), "" + timeInGame);
        }

        return params;
    }


    /**
     * Same base entries as buildEventParams, with keys from its own decrypt calls. Caller entries
     * overwrite base entries on key collision.
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> commonParams) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 234), Utils.vKTyFnsQSHtodrslE());
        if (!TextUtils.isEmpty(Utils.zkhMNl())) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 254), Utils.zkhMNl());
        }
        if (!TextUtils.isEmpty(Utils.xQpEsuYksJLX())) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 50), Utils.xQpEsuYksJLX());
        }
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 85), Utils.IjUwmF());
        if (commonParams != null) {
            for (String key : commonParams.keySet()) {
                params.put(key, commonParams.get(key));
            }
        }
        return params;
    }


    /**
     * Logs first, then sends only when LaunchManager has an active context, otherwise the event is
     * dropped. A non-null map is merged through buildEventParams before onEventObject, and a null
     * map sends the bare event name.
     */
    public static void sendEvent(String eventName, Map<String, Object> params) {
        Log.i(HexDecryptUtils.decrypt(new byte[]{}, 71), HexDecryptUtils.decrypt(new byte[]{}, 28) + eventName + HexDecryptUtils.decrypt(new byte[]{}, 69) + params);
        Context ctx = LaunchManager.obtainInstance().getActiveContext();
        if (ctx != null) {
            if (params != null)
                MobclickAgent.onEventObject(ctx, eventName, buildEventParams(params));
            else
                MobclickAgent.onEvent(ctx, eventName);
        }
    }

    /**
     * Caller entries are added after the timing entries, so they replace timing values whose keys
     * match.
     */
    public static void reportTimedEvent(String eventName, Map<String, Object> extraParams) {
        HashMap<String, Object> params = buildDurationParams(eventName, 0);
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        sendEvent(eventName, params);
    }

    /**
     * The error is always logged, but it is only forwarded when ServiceLocator.settingsStore has
     * been set.
     */
    public static void reportError(String errorMessage) {
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 214), HexDecryptUtils.decrypt(new byte[]{}, 60) + errorMessage);
        if (ServiceLocator.settingsStore != null) {
            HashMap<String, Object> dict = new HashMap<>();
            dict.put(HexDecryptUtils.decrypt(new byte[]{}, 122), errorMessage);
            dict.put(Base64DecryptUtils.decrypt(new byte[]{}, 99), Base64DecryptUtils.decrypt(new byte[]{}, 161));
            ServiceLocator.settingsStore.onEvent(HexDecryptUtils.decrypt(new byte[]{}, 71), dict);
        }
    }

    public static void init(Context context) {
        // The flag is set before any SDK call, so a failure later in this method still blocks a
        // retry.
        if (initialized) return;
        initialized = true;
        startTime = System.currentTimeMillis();
        UMGameAgent.init(context);
        String umengKey = DeviceUtils.getMetaDataString(context, Base64DecryptUtils.decrypt(new byte[]{}, 235));
        String channel = DeviceUtils.getMetaDataString(context, Base64DecryptUtils.decrypt(new byte[]{}, 80));
        String deviceId = Utils.AVTpOT();
        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 227) + deviceId);
        // Device id and channel come from Utils and manifest metadata read just above.
        // UMGameAgent.init has already run at this point.
        UMConfigure.init(context, umengKey, deviceId, UMConfigure.DEVICE_TYPE_PHONE, channel);
        // Umeng logging is enabled only when Utils.rFdxipQAVv() returns exactly 1.
        boolean debug = (Utils.rFdxipQAVv() == 1);
        AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 144) + debug);
        UMConfigure.setLogEnabled(debug);
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        // The crash client is registered last. Its failures are caught and logged inside
        // initCrashSdk.
        initCrashSdk();
    }

    public static void onUserEvent(String eventName) {
        // Only the one event name returned by this decrypt call refreshes userId. Every event name
        // is still sent, with timing parameters.
        if (Base64DecryptUtils.decrypt(new byte[]{}, 177).equals(eventName)) {
            userId = Utils.KrYOxGHWW();
        }
        sendEvent(eventName, buildDurationParams(eventName, 0));
    }

}
