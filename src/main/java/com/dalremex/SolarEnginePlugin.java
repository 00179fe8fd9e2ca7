/*
 * Connects an app-side page and event tracker to the SolarEngine SDK, starting the SDK, forwarding
 * events and storing attribution results. init only registers two callbacks on PageTimeTracker:
 * the event logger starts the SDK with an app key from manifest meta-data, and the listener sends
 * events of one type into handleEvent. Until the SDK's initialization callback reports code 0,
 * events are queued in pendingEvents; that callback flushes and clears the queue after setting
 * initialized. Attribution fields are written to MMKVStore and handed to LaunchManager, and then
 * the static initCallback is told to finish. Stored MMKV flags keep the one-time reports and the
 * attribution request from repeating across launches.
 */
package com.dalremex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.solar.engine.OnAttributionListener;
import com.reyun.solar.engine.OnInitializationCallback;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.sdkcore.app.helper.tools.common.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import analytics.bridge.AnalyticsPlugin;
import analytics.bridge.PageTimeTracker;
import app.config.loader.AppLog2;
import app.config.loader.ConstantStrings;
import app.config.loader.DeviceUtils;
import app.config.loader.MMKVStore;
import app.config.remote.ResultCallback;
import app.config.remote.ResultCallback2;
import app.launcher.core.LaunchManager;
import app.registry.callback.EventData2;
import app.registry.ServiceLocator;

import org.json.JSONObject;

/**
 * The lifecycle, event and pay overrides below are empty, so events reach the SDK only through the
 * tracker listener registered in init.
 */
public class SolarEnginePlugin extends AnalyticsPlugin {

    /**
     * Static, so it is shared by every instance; onFinish is called when attribution is processed,
     * when attribution was already stored, or when attribution fails and none can be read.
     */
    private static EventData2 initCallback;

    /**
     * Set to true only in the initialization callback for code 0; while it is false, handleEvent
     * queues instead of tracking.
     */
    public boolean initialized = false;
    /**
     * Holds event names in arrival order until initialization succeeds; a non-zero init code
     * leaves them queued.
     */
    private List<String> pendingEvents = new ArrayList<>();
    public static final String UNSET_TAG = null;

    /**
     * Always returns true, although the SDK has not started yet; startup waits until the event
     * logger below is called with a matching result.
     */
    @Override
    public boolean init(Context context) {
        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 111));
        Utils.setProperty(Base64DecryptUtils.decrypt(new byte[]{}, 170), HexDecryptUtils.decrypt(new byte[]{}, 36));
        PageTimeTracker.sharedInstance().setEventLogger(new ResultCallback2() {
            @Override
            public void onResult(String result) {
                String message = Base64DecryptUtils.decrypt(new byte[]{}, 207) + result;
                AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 184), message);
                // TextUtils.isEmpty also treats null as empty, so a null result, an empty one, or
                // one specific string starts the SDK; any other result is only logged.
                if(TextUtils.isEmpty(result) || TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 75), result)) {
                    // The key comes from the meta-data of the active context, but preInit and
                    // startInit use the context given to init.
                    String appKey = DeviceUtils.getMetaDataString(LaunchManager.obtainInstance().getActiveContext(), Base64DecryptUtils.decrypt(new byte[]{}, 7));
                    SolarEngineManager.getInstance().preInit(context, appKey);
                    message = HexDecryptUtils.decrypt(new byte[]{}, 159) + appKey;
                    AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 138), message);
                    SolarEnginePlugin.startInit(SolarEnginePlugin.this, context, appKey);
                }
            }
        });
        PageTimeTracker tracker = PageTimeTracker.sharedInstance();
        ResultCallback listener = new ResultCallback() {
            @Override
            public void onCallBack(String type, String value) {
                String message = HexDecryptUtils.decrypt(new byte[]{}, 240) + type + Base64DecryptUtils.decrypt(new byte[]{}, 46) + value;
                AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 230), message);
                // Only one type is forwarded; values of any other type are logged and dropped.
                if(type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 162))) {
                    dispatchEvent(SolarEnginePlugin.this, value);
                    return;
                }
            }
        };
        tracker.registerListener(Base64DecryptUtils.decrypt(new byte[]{}, 244), listener);
        return true;
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void event(Context context, String eventName) {

    }

    @Override
    public void event(Context context, String eventName, String value) {

    }

    @Override
    public void event(Context context, String eventName, HashMap<String, String> params) {

    }

    @Override
    public void pay(double amount, double price, int count) {

    }
    @Override
    public void pay(double amount, String currencyType, int orderId, double payTime, int payType) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }
    /**
     * Skips four listed event names; otherwise it sends the event with device id, model, OS
     * version and app version through ServiceLocator.settingsStore, at most once per event name.
     */
    private void reportDeviceInfo(String event) {
        if (HexDecryptUtils.decrypt(new byte[]{}, 40).equals(event) ||
                Base64DecryptUtils.decrypt(new byte[]{}, 147).equals(event) ||
                HexDecryptUtils.decrypt(new byte[]{}, 30).equals(event) ||
                Base64DecryptUtils.decrypt(new byte[]{}, 240).equals(event)) {
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 255),
                    Base64DecryptUtils.decrypt(new byte[]{}, 208));
            return;
        }
        // each event is reported only once
        String reportedKey = HexDecryptUtils.decrypt(new byte[]{}, 163) + event;
        // The flag key is a fixed prefix plus the event name, so each distinct name gets its own
        // flag; reporting "a" and then "b" sends twice, but reporting "a" twice sends once.
        if (MMKVStore.getBoolean(reportedKey, false)) {
            String message = event + HexDecryptUtils.decrypt(new byte[]{}, 211);
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 119), message);
            return;
        }
        // The flag is written only after a report is sent, so while settingsStore is null every
        // call skips sending and a later call can still report.
        if (ServiceLocator.settingsStore != null) {
            HashMap<String,String> map = new HashMap<>();
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 224), event);
            String value = Utils.getDeviceId();
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 152), value);
            value = Utils.getDeviceModel();
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 132), value);
            value = Utils.getOsVersion();
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 82), value);
            value = Utils.getAppVersion();
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 179), value);
            ServiceLocator.settingsStore.reportEvent(LaunchManager.obtainInstance().getActiveContext(), HexDecryptUtils.decrypt(new byte[]{}, 160), map);
            MMKVStore.putBoolean(reportedKey, true);
        }

    }

    /**
     * Reads the channel and debug setting, builds the config with logging and 2G reporting
     * enabled, attaches attribution handling when needed, and then starts the SDK.
     */
    private void initSolarEngine(Context context, String key) {
        String channel = Utils.getChannel();
        SolarEngineManager.getInstance().setChannel(channel);
        String message = HexDecryptUtils.decrypt(new byte[]{}, 160) + channel;
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 38), message);
        // Only a value of exactly 1 turns on debug mode; 0, 2 or any other value gives false.
        boolean debugMode = Utils.getDebugMode() == 1;
        message = HexDecryptUtils.decrypt(new byte[]{}, 178) + debugMode;
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 254), message);
        SolarEngineConfig config = new SolarEngineConfig.Builder().logEnabled().enable2GReporting(true).isDebugModel(debugMode).build();

        // attribution is only requested until it has been stored once
        if(!MMKVStore.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 211), false)) {
            // The listener must be attached to the config before initialize is called, because the
            // config is passed in at that point.
            config.setOnAttributionListener(new OnAttributionListener() {
                @Override
                public void onAttributionFail(int errCode) {
                    // On failure it falls back to whatever attribution the SDK already holds; if
                    // there is none, the init callback is still finished, so callers waiting on it
                    // are notified either way.
                    String failMessage = HexDecryptUtils.decrypt(new byte[]{}, 182) + errCode;
                    AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 93), failMessage);
                    JSONObject attribution = SolarEngineManager.getInstance().getAttribution();
                    failMessage = Base64DecryptUtils.decrypt(new byte[]{}, 242) + attribution;
                    AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 171), failMessage);
                    if (attribution != null) {
                        handleAttribution(SolarEnginePlugin.this, attribution);
                    }else if(getInitCallback() != null){
                        getInitCallback().onFinish();
                    }
                }

                @Override
                public void onAttributionSuccess(JSONObject attribution) {
                    String successMessage = HexDecryptUtils.decrypt(new byte[]{}, 145) + attribution;
                    AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 158), successMessage);
                    handleAttribution(SolarEnginePlugin.this, attribution);
                }
            });
        }else if(getInitCallback() != null){
            getInitCallback().onFinish();
        }
        SolarEngineManager.getInstance().initialize(context, key, config, new OnInitializationCallback() {
            @Override
            public void onInitializationCompleted(int code) {
                // Code 0 means success; initialized is set before the flush, so any event handled
                // from then on is tracked directly and is not added to the list being iterated.
                if (code == 0) {
                    String payload = Base64DecryptUtils.decrypt(new byte[]{}, 44);
                    reportDeviceInfoStatic(SolarEnginePlugin.this, payload);
                    initialized = true;
                    String distinctId = SolarEngineManager.getInstance().getDistinctId();
                    String message = HexDecryptUtils.decrypt(new byte[]{}, 203) + code + HexDecryptUtils.decrypt(new byte[]{}, 187) + distinctId;
                    AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 253), message);
                    // send the events queued before initialization finished
                    if (getPendingEvents(SolarEnginePlugin.this) != null && getPendingEvents(SolarEnginePlugin.this).size() > 0) {
                        // Each queued name goes straight to trackEvent2, which catches its own
                        // errors, so one failing event does not stop the loop before the clear.
                        for (String event : (List<String>) getPendingEvents(SolarEnginePlugin.this)) {
                            trackEventStatic(SolarEnginePlugin.this, event);
                        }
                        // getPendingEvents returns the instance's own list, so this clear empties
                        // the real queue.
                        getPendingEvents(SolarEnginePlugin.this).clear();
                    }
                } else {
                    // On a non-zero code initialized stays false, so later events keep queueing
                    // with no retry here.
                    String message = HexDecryptUtils.decrypt(new byte[]{}, 111) + code;
                    AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 226), message);
                }
            }
        });
    }

    public static void reportDeviceInfoStatic(SolarEnginePlugin instance, String ficial){
        instance.reportDeviceInfo(ficial);
    }

    /**
     * One event name, compared without regard to case, is handled once: if a stored int flag is
     * non-zero the event is dropped completely; otherwise it is renamed, a flag of 1 is written,
     * and the renamed event goes on.
     */
    private void handleEvent(String eventName) {
        if (eventName.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 182))) {
            int handledFlag = MMKVStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 173), 0);
            if (handledFlag != 0) {
                AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 136), Base64DecryptUtils.decrypt(new byte[]{}, 3));
                return;
            }
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 213);
            MMKVStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 253), 1);
        }
        // The event is queued or tracked depending on init state, but the device report below runs
        // either way, using the possibly renamed name.
        if(!initialized) {
            List<String> events = pendingEvents;
            // The list is created at field declaration, so this check only matters if the field is
            // replaced.
            if(events != null) {
                events.add(eventName);
            }
        }else {
            trackEvent2(eventName);
        }
        reportDeviceInfo(eventName);
    }

    /**
     * Null or empty gives false; a value starting with the prefix has only its first character
     * removed before the rest is matched against one pattern, and any other value is matched whole
     * against a second pattern.
     */
    private boolean isValidAttributionValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            if (value.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 149))) {
                // substring(1, length) always drops exactly one character, so a five-character
                // value is tested on its characters at indexes 1 to 4.
                if (value.substring(1, value.length()).matches(Base64DecryptUtils.decrypt(new byte[]{}, 7))) {
                    return true;
                }
            } else {
                if (value.matches(HexDecryptUtils.decrypt(new byte[]{}, 190))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Routes one name to a register event, one to a purchase event, and all others to a custom
     * event named after the event; any Throwable from the SDK is printed and swallowed.
     */
    private void trackEvent2(String event) {
        String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 205);
        try {
            AppLog2.debugWithStack(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 146) + event);
            if (event.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 194))) {
                SERegisterEventModel registerEventModel = new SERegisterEventModel(Base64DecryptUtils.decrypt(new byte[]{}, 29), HexDecryptUtils.decrypt(new byte[]{}, 174), null);
                SolarEngineManager.getInstance().trackAppRegister(registerEventModel);
            } else if (event.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 26))) {
                // The purchase is sent with fixed field values (empty strings, 1.0 and counts of
                // 1), not with data from the event.
                SEPurchaseEventModel purchaseEventModel = new SEPurchaseEventModel("", 1.0, HexDecryptUtils.decrypt(new byte[]{}, 5), "", "", "", 1, 1, "", null);
                SolarEngineManager.getInstance().trackPurchase(purchaseEventModel);
            }else {
                SECustomEventModel customEventModel = new SECustomEventModel(event, null, null);
                SolarEngineManager.getInstance().track(customEventModel);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * optString returns an empty string for missing keys, so absent fields reach the validity
     * checks as empty strings and are skipped, while channel and ad id pass to saveChannelInfo
     * even if empty.
     */
    private void processAttribution(JSONObject attrJsonObj) {
        String TAG = HexDecryptUtils.decrypt(new byte[]{}, 157);
        try {
            AppLog2.debugWithStack(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 199) + attrJsonObj.toString());
            if (attrJsonObj != null) {
                String channal = attrJsonObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 78));
                String mediaSource = attrJsonObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 190));
                String campaignId = attrJsonObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 139));
                String adGroupId = attrJsonObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 152));
                String adId = attrJsonObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 133));
                // One specific ad id value is swapped for another string before the channel info
                // is saved.
                if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 254), adId)) {
                    adId = Base64DecryptUtils.decrypt(new byte[]{}, 97);
                }
                // Each field is checked on its own; a value that fails the check keeps whatever
                // was stored for that constant before.
                if (isValidAttributionValue(campaignId)) {
                    MMKVStore.putString(ConstantStrings.sixthConstant, campaignId);
                }
                if (isValidAttributionValue(adGroupId)) {
                    MMKVStore.putString(ConstantStrings.fifthConstant, adGroupId);
                }
                if (isValidAttributionValue(mediaSource)) {
                    MMKVStore.putString(ConstantStrings.seventhConstant, mediaSource);
                }
                // This int flag is written before initCallback is notified, and the boolean at the
                // end is written last.
                MMKVStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 145), 1);
                AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 251));
                // The third argument is always 0 here.
                LaunchManager.obtainInstance().saveChannelInfo(adId, channal, 0);
                // If setInitCallback has not been called by this point, this notification is
                // skipped and is not repeated later.
                if(initCallback != null){
                    initCallback.onFinish();
                    AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 182), Base64DecryptUtils.decrypt(new byte[]{}, 225));
                }
                MMKVStore.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 182), true);
                return;
            }
        } catch (Throwable e) {
            // Any Throwable, including one from a listener in onFinish, is logged, and later steps
            // such as the final boolean write are skipped.
            e.printStackTrace();
            String message = HexDecryptUtils.decrypt(new byte[]{}, 172) + e;
            AppLog2.info(HexDecryptUtils.decrypt(new byte[]{}, 88), message);
        }
    }
    /**
     * Static forwarders let the anonymous callbacks reach the private methods of the given
     * instance; each one calls straight through.
     */
    public static void startInit(SolarEnginePlugin instance, Context context, String key) {
        instance.initSolarEngine(context, key);
    }

    public static void dispatchEvent(SolarEnginePlugin instance, String eventName) {
        instance.handleEvent(eventName);
    }

    public static void trackEventStatic(SolarEnginePlugin instance, String event) {
        instance.trackEvent2(event);
    }

    public static void handleAttribution(SolarEnginePlugin instance, JSONObject attrJsonObj) {
        instance.processAttribution(attrJsonObj);
    }

    /**
     * Must be called before attribution is processed or the stored-flag check runs, or those
     * onFinish calls will find null and skip.
     */
    public static void setInitCallback(EventData2 val){
        initCallback = val;
    }

    /**
     * Returns the live raw list, not a copy, which is why the flush loop casts it and the caller's
     * clear affects the instance.
     */
    public static List getPendingEvents(SolarEnginePlugin instance) {
        return instance.pendingEvents;
    }

    public static EventData2 getInitCallback() {
        return initCallback;
    }
}
