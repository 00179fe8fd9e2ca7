/*
 * Lists every analytics call a hub receives, from application and activity lifecycle through
 * events, payments, rewards, levels, sign-in, pages and uploads, all abstract so a concrete hub
 * must implement each one. Unlike AnalyticsListener, no call here has a default body, init returns
 * nothing, and the attach call also receives the base Context.
 */
package sdk.core.framework.plugin.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import app.singleton.SingletonBase;

// The analytics hub's contract: the app's calls that a hub (com.talmetec.event.EventDispatcher) fans out.
// One instance per class through SingletonBase.getInstance(Class).
public abstract class AnalyticsPlugin extends SingletonBase {

    public abstract void init(Context context);

    public abstract void applicationAttachBaseContext(Application application, Context base);

    public abstract void applicationOnCreate(Application application);

    public abstract void activityOnCreate(Activity activity);

    public abstract void activityOnResume(Activity activity);

    public abstract void activityOnPause(Activity activity);

    public abstract void activityOnDestroy(Activity activity);

    public abstract void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void event(Context context, String eventName);

    /**
     * Passing a bare null as the third argument does not compile, since it matches both this
     * String overload and the HashMap one; a typed null or a cast picks one.
     */
    public abstract void event(Context context, String eventName, String label);

    public abstract void event(Context context, String eventName, HashMap<String, String> attributes);

    /**
     * Like the attribute event, plus an int value kept apart from the string attributes.
     */
    public abstract void eventValue(Context context, String eventName, HashMap<String, String> attributes, int eventValue);

    public abstract void limitedEvent(Context context, String eventName, HashMap<String, String> attributes);

    public abstract void sdkExtendParameters(String eventName, HashMap<String, String> attributes);

    /**
     * The two pay overloads differ in arity, three arguments against five, so calls never clash;
     * this one takes cash, virtual currency and a payment type.
     */
    public abstract void pay(double cashAmount, double virtualCurrencyAmount, int paymentType);

    public abstract void pay(double virtualCurrencyAmount, String item, int itemAmount, double currencyAmount, int reason);

    public abstract void bonus(double cashAmount, int coinAmount);

    /**
     * Item-based reward: the item, its count, its currency worth and an int reason code, matching
     * the five-argument pay.
     */
    public abstract void bonus(String item, int itemAmount, double currencyAmount, int reason);

    public abstract void buy(String item, int itemAmount, double currencyAmount);

    public abstract void use(String item, int itemAmount, double currencyAmount);

    public abstract void setPlayerLevel(int level);

    public abstract void startLevel(String levelId);

    public abstract void finishLevel(String levelId, String result);

    public abstract void failLevel(String levelId, String cause);

    public abstract void profileSignIn(String accountName);

    public abstract void profileSignIn(String platform, String uniqueSign);

    public abstract void profileSignOff();

    public abstract void onPageStart(String pageName);

    public abstract void onPageEnd(String pageName);

    public abstract void setFirstLaunchEvent(Context context, List<String> events);

    public abstract void setOpenGLContext(GL10 openGLContext);

    public abstract void setAccountId(String accountId);

    public abstract void trackCommonParameter(Map<String, Object> parameter);

    public abstract void trackCustomParameter(String customState);

    /**
     * Both upload calls take a name plus a map whose values are Objects, so the extra data need
     * not be strings.
     */
    public abstract void realTimeUpload(String extraName, HashMap<String, Object> extraData);

    public abstract void crashUpload(String extraName, HashMap<String, Object> extraData);
}
