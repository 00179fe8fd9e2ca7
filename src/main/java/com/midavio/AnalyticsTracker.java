/*
 * Adapts the BaseAnalytics contract onto the TrackManager singleton. Activity callbacks become
 * session start, activity start and stop, and log flushing. The application hooks hand over the
 * Application and record the first launch time. The three event overloads funnel into one another:
 * a bare name gets an empty value, and a value becomes a one-entry map keyed by the event name.
 * That map is copied into an Object map and passed to the static trackEvents, which calls
 * logEvent. Level calls become trackPageEvent codes, and many overrides have empty bodies and
 * record nothing.
 */
package com.midavio;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import sdk.core.analytics.BaseAnalytics;
import sdk.core.analytics.impl.track.TrackManager;
import sdk.core.base.common.log.LogUtil;

public class AnalyticsTracker extends BaseAnalytics {

    @Override
    public boolean init(Context ctx) {
        // true is returned whatever TrackManager.init does, so an init failure is never reported
        // to the caller.
        TrackManager.getInstance().init(ctx);
        return true;
    }

    @Override
    public void setDebugMode(boolean enable) {

    }

    @Override
    public void setAccountId(String id) {
        // The account id goes to saveValue, while trackCustomParameter sends its value to
        // setUserId instead.
        TrackManager.getInstance().saveValue(id);
    }

    @Override
    public void onCreate(Activity activity) {
        TrackManager.getInstance()
                .startSession();
    }

    @Override
    public void onResume(Activity activity) {
        TrackManager.getInstance()
                .onActivityStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        TrackManager.getInstance()
                .onActivityStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        TrackManager.getInstance()
                .flushLogs();
    }


    @Override
    public void event(Context ctx, String eventName) {
        // An empty value leaves the map empty, so the event is logged without parameters.
        event(ctx, eventName, "");
    }

    @Override
    public void event(Context ctx, String eventName, String value) {
        try {
            HashMap<String, String> params = new HashMap<>();
            // For example, event(ctx, "level_up", "3") yields {level_up=3}, while a null or ""
            // value yields an empty map; the key is always the event name itself.
            if (!TextUtils.isEmpty(value)) {
                params.put(eventName, value);
            }
            event(ctx, eventName, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void event(Context ctx, String eventName, HashMap<String, String> params) {
        try {
            // The copy widens the map to Map<String, Object> for logEvent; a null params map
            // throws inside putAll and is caught and logged below.
            HashMap<String, Object> extras = new HashMap<>();
            extras.putAll(params);
            trackEvents(eventName, extras);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.debugWithStack(
                    HexDecryptUtils.decrypt(new byte[]{}, 238),
                    Base64DecryptUtils.decrypt(new byte[]{}, 218) + e);
        }
    }

    @Override
    public void eventValue(Context ctx, String eventName, HashMap<String, String> params, int value) {

    }

    /**
     * The class lock serialises logEvent calls from every instance and from direct static callers.
     */
    public synchronized static void trackEvents(String name, Map<String, Object> value) {
        TrackManager.getInstance().logEvent(name, value);
    }

    @Override
    public void realTimeUpload(String name, HashMap<String, Object> value) {
        TrackManager.getInstance().addEvent(name, value);
    }

    @Override
    public void trackCommonParameter(Map<String, Object> extras) {
        TrackManager.getInstance()
                .reportExtras(extras);
    }

    @Override
    public void trackCustomParameter(String value) {
        TrackManager.getInstance()
                .setUserId(value);
    }

    @Override
    public void setPlayerLevel(int level) {
    }

    @Override
    public void startLevel(String level) {
        // The first argument is the level code: 0 for start, 1 for finish and -1 for fail. Start
        // has no second level, so it passes "".
        TrackManager.getInstance()
                .trackPageEvent(0, level, "");
    }

    @Override
    public void finishLevel(String oLevel, String mLevel) {
        TrackManager.getInstance()
                .trackPageEvent(1, oLevel, mLevel);
    }

    @Override
    public void failLevel(String oLevel, String mLevel) {
        TrackManager.getInstance()
                .trackPageEvent(-1, oLevel, mLevel);
    }

    @Override
    public void pay(double currencyAmount, String goodsName, int amount, double price, int num) {

    }

    @Override
    public void pay(double amount, double payType, int paySource) {

    }

    @Override
    public void profileSignIn(String method, String userId) {

    }

    @Override
    public void profileSignIn(String method) {

    }

    @Override
    public void profileSignOff() {

    }

    @Override
    public void use(String itemId, int amount, double price) {

    }

    @Override
    public void buy(String itemId, int amount, double price) {

    }

    @Override
    public void bonus(String itemId, int amount, double price, int reason) {

    }

    @Override
    public void bonus(double itemId, int amount) {

    }

    @Override
    public void setOpenGLContext(GL10 g10) {

    }

    @Override
    public void crashUpload(String thread, HashMap<String, Object> stackTrace) {
        // Crash data uses addEventAndFlush, whereas realTimeUpload uses plain addEvent.
        TrackManager.getInstance()
                .addEventAndFlush(thread, stackTrace);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void applicationAttachBaseContext(Application application) {
        // Android calls attachBaseContext before Application.onCreate, so initWithApplication runs
        // before initFirstLaunchTime.
        TrackManager.getInstance()
                .initWithApplication(application);
    }

    @Override
    public void applicationOnCreate(Application application) {
        TrackManager.getInstance()
                .initFirstLaunchTime();
    }

}
