/*
 * Gives analytics plugins a base where eleven calls are abstract and every other call has an empty
 * body, so a subclass overrides only what it records. The abstract set covers start, the four
 * activity steps plus activity results, three event forms and two pay forms; everything else,
 * including debug mode and the two application hooks, falls back to doing nothing.
 */
package sdk.core.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * An analytics plugin that com.talmetec.event.EventDispatcher loads by class name and hands each call on to.
 * A plugin must handle start, activity lifecycle, events and pay; the other calls are optional and do
 * nothing unless the plugin takes them.
 */
public abstract class AnalyticsListener {

    /**
     * The only call here that returns a value, so each plugin must report its own start result as
     * a boolean.
     */
    public abstract boolean init(Context context);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    /**
     * Carries the request and result codes as given; on Android the Intent may be null when the
     * finished activity set no result data.
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void event(Context context, String eventName);

    public abstract void event(Context context, String eventName, String label);

    public abstract void event(Context context, String eventName, HashMap<String, String> attributes);

    /**
     * Three arguments for a cash payment with a payment type; the five-argument form below is
     * item-based with a reason code.
     */
    public abstract void pay(double cashAmount, double virtualCurrencyAmount, int paymentType);

    public abstract void pay(double virtualCurrencyAmount, String item, int itemAmount, double currencyAmount, int reason);

    // optional calls: a plugin that does not take them ignores them

    public void eventValue(Context context, String eventName, HashMap<String, String> attributes, int value) {
    }

    public void bonus(double cashAmount, int coinAmount) {
    }

    public void bonus(String item, int itemAmount, double currencyAmount, int reason) {
    }

    public void buy(String item, int itemAmount, double currencyAmount) {
    }

    public void use(String item, int itemAmount, double currencyAmount) {
    }

    public void setPlayerLevel(int level) {
    }

    public void startLevel(String levelId) {
    }

    public void finishLevel(String levelId, String result) {
    }

    public void failLevel(String levelId, String cause) {
    }

    public void profileSignIn(String accountName) {
    }

    public void profileSignIn(String platform, String uniqueSign) {
    }

    public void profileSignOff() {
    }

    public void onPageStart(String pageName) {
    }

    public void onPageEnd(String pageName) {
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
    }

    /**
     * Has no matching call on AnalyticsPlugin.
     */
    public void setDebugMode(boolean debug) {
    }

    public void setOpenGLContext(GL10 gl) {
    }

    public void setAccountId(String accountId) {
    }

    public void trackCommonParameter(Map<String, Object> parameter) {
    }

    public void trackCustomParameter(String customState) {
    }

    public void realTimeUpload(String name, HashMap<String, Object> data) {
    }

    public void crashUpload(String name, HashMap<String, Object> data) {
    }

    /**
     * Gets only the Application, not the base Context that AnalyticsPlugin's version of this call
     * receives.
     */
    public void applicationAttachBaseContext(Application application) {
    }

    public void applicationOnCreate(Application application) {
    }
}
