/*
 * Hosts the Unity player and bridges game scripts to the GameManager singleton. Most public
 * methods forward their arguments to GameManager.getInstance(). Some first move to the UI thread
 * through ThreadUtils2.runOnUiThread. Results flow back asynchronously: SDK callbacks post
 * CallEnvelope objects to the default EventBus, and this activity, registered in onCreate,
 * receives them on the main thread in event(CallEnvelope). There each code selects a *CallUnity
 * method that builds a delimited string and hands it to UnityPlayer.UnitySendMessage. Lifecycle
 * callbacks are relayed to ActivityLifecycleHost, which also supplies the Lifecycle this class
 * exposes, so init() must run inside onCreate before any code reads the gameManager field.
 */
package com.velriria;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.hgj.start.IStart;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.ads.bridge.ActivityLifecycleHost;
import app.ads.bridge.CallEnvelope;
import app.ads.bridge.GameManager;
import app.ads.bridge.RewardTask;
import ads.overlay.placement.ActivityHolder;
import app.util.toast.DensityUtils;
import app.config.loader.AppLog2;
import app.config.loader.Base64Util;
import app.config.loader.ThreadUtils2;
import app.ads.sdk.common.view.AdViewHolder;
import app.ads.sdk.common.view.box.BoxCallback;
import app.ads.sdk.common.view.widget.FloatAdView;
import app.ads.sdk.common.view.widget.OverlayAdView;
import app.xml.config.SplashConfig;
import ooOoOO.o0O0o.ooOoOO.ooOoOO.facade.DeviceIdFacade;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends UnityPlayerActivity implements LifecycleOwner, IStart {
    /**
     * Created with the activity itself. It receives every relayed lifecycle callback below, and
     * getLifecycle() returns its Lifecycle, so the GameManager observer added in init() is driven
     * only by the states this host reports.
     */
    public ActivityLifecycleHost gameLifecycle = new ActivityLifecycleHost(this);
    /**
     * Start time of the current tap series on the overlay built in test(). It is 0 until the first
     * tap and is reset to 0 in onCreate and after a completed series.
     */
    private long clickStartTime;
    /**
     * Number of taps counted in the current series; reaching 5 fires the reflective call in test()
     * and resets it to 0.
     */
    private int clickTime;
    /**
     * Log tag passed to most AppLog2 calls in this class; some calls pass their own tag string
     * instead.
     */
    private String TAG = HexDecryptUtils.decrypt(new byte[]{}, 141);

    /**
     * Static, so it can be called without an activity instance; it relies on
     * GameManager.getInstance() already holding a context from init().
     */
    public static void contentLayoutMoveUp() {
        GameManager.getInstance().contentLayoutMoveUp();
    }

    /**
     * Successful pay ids, appended only by the first type branch of PayResultCallUnity when the id
     * parses as an int. Entries leave only through ClearPayList, and GetPayList returns a copy as
     * int[].
     */
    public ArrayList<Integer> payList = new ArrayList<>();
    /**
     * One entry per successful payment: tradeId, a separator and the id. ClearTradeIdList removes
     * entries by substring match, and GetLostTradeIdList copies the list out.
     */
    public ArrayList<String> tradeList = new ArrayList<>();
    /**
     * Like tradeList but with extParam appended after a second separator. It is pruned by
     * ClearTradeInfoList and copied out by GetLostTradeInfoList.
     */
    public ArrayList<String> tradeInfoList = new ArrayList<>();
    /**
     * Assigned in init(). Until then it is null, so onResume, onPause, onKeyDown, onKeyUp and
     * isExistModule depend on onCreate having called init(). The other bridge methods call
     * GameManager.getInstance() each time instead.
     */
    public GameManager gameManager;




    /**
     * Posted to the UI thread because Unity scripts call into Java off the Android UI thread.
     * Every method below that wraps its call in runOnUiThread follows the same rule. The plain
     * forwarding methods run GameManager on the caller's thread.
     */
    public void openInnerUrl(String url) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openInnerUrl(url);
            }
        });

    }

    public void openClientCenter(String userId, String title, boolean isLandscape) {
        // Runs directly on the calling thread. Unlike openInnerUrl, it leaves any thread switching
        // to GameManager.
        GameManager.getInstance().openClientCenter(userId, title, isLandscape);

    }

    public void getBlackConfig(String fromTiemes) {
        GameManager.getInstance().getBlackConfig(fromTiemes);
    }

    public void getMailConfig(String fromTime) {
        GameManager.getInstance().getMailConfig(fromTime);
    }

    public void setTrackArtifact(String artifact) {
        GameManager.getInstance().setTrackArtifact(artifact);
    }

    public void getChatList() {
        GameManager.getInstance().getChatList();
    }

    public void pullLaunchAppList(String blackList) {
        GameManager.getInstance().pullLaunchAppList(blackList);
    }

    public void setConsumeOrderSwitch(boolean enable) {
        GameManager.getInstance().setConsumeOrderSwitch(enable);
    }

    public void setAuthForceClose(boolean authForceClose) {
        GameManager.getInstance().setAuthForceClose(authForceClose);
    }

    public void getUserSysInfo(String pkgName) {
        GameManager.getInstance().getUserSysInfo(pkgName);
    }

    /**
     * Synchronous query. The value comes straight from GameManager, so the game can read it inline
     * without waiting for a Unity message.
     */
    public boolean getConsumeOrderSwitch() {
        return GameManager.getInstance().getConsumeOrderSwitch();
    }

    public void getDhmInfo(String pkgName) {
        GameManager.getInstance().getDhmInfo(pkgName);
    }

    /**
     * The argument order is swapped on purpose: GameManager.upLoadFile takes the time first and
     * the file path second, while this bridge accepts the path first.
     */
    public void upLoadFile(String filePath, String time) {
        GameManager.getInstance().upLoadFile(time, filePath);
    }

    public void getUnshippedOrderListInThread() {
        GameManager.getInstance().getUnshippedOrderListInThread();
    }

    public String getIp() {
        return GameManager.getInstance().getIp();
    }

    public boolean getKeyEnable() {
        return GameManager.getInstance().getKeyEnable();
    }

    /**
     * TJ-prefixed methods map onto GameManager's reporting calls under different names (TJBonus to
     * bonus, TJBuy to buy, TJUse to use, TJProfileSignIn to profileSignIn). Arguments pass through
     * unchanged.
     */
    public void TJBonus(double coinNum, int source) {
        GameManager.getInstance().bonus(coinNum, source);
    }

    public void TJBuy(String item, int itemNumber, double priceInVirtualCurrency) {
        GameManager.getInstance().buy(item, itemNumber, priceInVirtualCurrency);
    }

    public void TJUse(String item, int itemNumber, double priceInVirtualCurrency) {
        GameManager.getInstance().use(item, itemNumber, priceInVirtualCurrency);
    }

    public void TJPay(double cashAmount, double virtualCurrencyAmount, int paySource) {
        GameManager.getInstance().TJPay(cashAmount, virtualCurrencyAmount, paySource);
    }

    public void TJPayAndBuy(double cashAmount, String item, int itemNumber, double priceInVirtualCurrency, int paySource) {
        GameManager.getInstance().TJPayAndBuy(cashAmount, item, itemNumber, priceInVirtualCurrency, paySource);
    }

    public void TJCustomEvent(String eventId) {
        GameManager.getInstance().TJCustomEvent(eventId);
    }

    public void TJProfileSignIn(String accountId, String accountType) {
        GameManager.getInstance().profileSignIn(accountId, accountType);
    }

    public void TJProfileSignOff() {
        GameManager.getInstance().profileSignOff();
    }

    /**
     * Level events are queued to the UI thread, so startLevel returns before GameManager has
     * recorded the level.
     */
    public void startLevel(String levelId) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().startLevel(levelId);
            }
        });
    }

    public void finishLevel(String levelId, String result) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().finishLevel(levelId, result);
            }
        });
    }

    public void failLevel(String levelId, String errorMsg) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().failLevel(levelId, errorMsg);
            }
        });
    }

    public void openActivityNotice() {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openActivityNotice();
            }
        });
    }

    public void openActivityPage() {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openActivityPage();
            }
        });
    }

    public void openActivityWeb(String url, String title) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openActivityWeb(url, title);
            }
        });
    }

    public void showToast(String msg) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().showToast(msg);
            }
        });
    }

    public void openFeedback() {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openFeedback();
            }
        });
    }

    /**
     * The url is captured as final so the Runnable can read it after this method returns.
     */
    public void openUrl(final String url) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openUrl(url);
            }
        });
    }

    /**
     * Exit is dispatched to the UI thread. The ExitCallback registered in onCreate is what ends up
     * destroying mUnityPlayer when GameManager reports the exit.
     */
    public void applicationExit() {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().applicationExit();
            }
        });
    }

    public void openUserAgreement() {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openUserAgreement();
            }
        });
    }

    public void openPrivacyPolicy() {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openPrivacyPolicy();
            }
        });
    }

    /**
     * Returns synchronously whatever GameManager holds under the key; no Unity message is
     * involved.
     */
    public String getNativeData(String key) {
        return GameManager.getInstance().getNativeData(key);
    }

    public void openUserAgreementNoCompany() {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    public void openUserAgreementByWeb() {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void reportIntegral(String jsonStr) {
        GameManager.getInstance().reportIntegral(jsonStr);
    }

    public void getIntegralData() {
        GameManager.getInstance().getIntegralData();
    }

    /**
     * The LoginCallback parses its token as JSON and reads two string fields. If parsing or a
     * lookup throws JSONException, the fields keep whatever was read before the failure, starting
     * from empty strings. The pair is then posted as code 22, so event() delivers it to
     * openWxCustomerResultCallUnity on the main thread.
     */
    public void openWxCustomer(String tag, String msg) {
        GameManager.getInstance().openWxCustomer(tag, msg, new GameManager.LoginCallback() {
            @Override
            public void onResult(boolean isLogin, String token) {
                String type = "";
                String message = "";
                JSONObject json = null;
                try {

                    json = new JSONObject(token);
                    type = json.getString(HexDecryptUtils.decrypt(new byte[]{}, 23));
                    message = json.getString(Base64DecryptUtils.decrypt(new byte[]{}, 40));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Posting through EventBus, instead of calling Unity here, moves the result onto
                // the main thread via the ThreadMode.MAIN subscriber, whatever thread GameManager
                // used for the callback.
                EventBus.getDefault().post(new CallEnvelope(22, type, message));
            }
        });
    }

    /**
     * Joins type and message with a separator into one string, because UnitySendMessage carries a
     * single string parameter. It logs the joined value before sending it.
     */
    public void openWxCustomerResultCallUnity(String type, String message) {
        StringBuilder param = new StringBuilder();
        param.append(type);
        param.append(HexDecryptUtils.decrypt(new byte[]{}, 60));
        param.append(message);
        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 5), HexDecryptUtils.decrypt(new byte[]{}, 249) + param.toString());
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 23), HexDecryptUtils.decrypt(new byte[]{}, 19), param.toString());
    }

    /**
     * The reflective exceptions declared here come from GameManager.getScreenSafeRect and are
     * passed on to the caller unchanged.
     */
    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        return GameManager.getInstance().getScreenSafeRect();
    }

    public void exposure(String id, String type) {
        GameManager.getInstance().exposure(id, type);
    }

    public void openYsAd(String id, int type, int x, int y, int width) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only type, y and width are handed to GameManager here; the five-argument
                // openYsAd further down calls openYsAdLimitSize instead.
                GameManager.getInstance().openYsAd(id, type, y, width);
            }
        });
    }

    public boolean getAuditSwitch() {
        return GameManager.getInstance().getAuditSwitch();
    }

    /**
     * The map is handed to GameManager on the UI thread as the same reference, so the caller
     * should not change it after this call.
     */
    public void share(final HashMap<String, String> params) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().share(params);
            }
        });
    }

    public String getCity() {
        return GameManager.getInstance().getCity();
    }

    public String getCountry() {
        return GameManager.getInstance().getCountry();
    }

    public String getAutoNodeInfo() {
        return GameManager.getInstance().getAutoNodeInfo();
    }

    public String getLaunchOption() {
        return GameManager.getInstance().getLaunchOption();
    }

    public void accountLevelUnity(String level) {
        // The empty-string concatenation turns the level into the message text; a null level is
        // sent as the text null.
        AppLog2.debugWithStack(TAG, HexDecryptUtils.decrypt(new byte[]{}, 11) + level);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 190), HexDecryptUtils.decrypt(new byte[]{}, 78), "" + level);
    }

    public boolean CDKeyIsSupport() {
        return GameManager.getInstance().CDKeyIsSupport();
    }

    public boolean redeemEnable() {
        return GameManager.getInstance().redeemEnable();
    }


    public void onAdStart(boolean isSuccess, String msg) {
        // Boolean.toString yields true or false, which is placed before the separator, followed by
        // msg. Event code 20 reaches this method.
        String resultMsg = Boolean.toString(isSuccess) + Base64DecryptUtils.decrypt(new byte[]{}, 81) + msg;
        AppLog2.info(HexDecryptUtils.decrypt(new byte[]{}, 44), HexDecryptUtils.decrypt(new byte[]{}, 225) + resultMsg);
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 15), resultMsg);
    }

    /**
     * Reached through event code 21. The JSON text is passed to Unity unchanged, with no parsing
     * on the Java side.
     */
    public void msgAdResultCall(String resultJson) {
        AppLog2.info(HexDecryptUtils.decrypt(new byte[]{}, 222), Base64DecryptUtils.decrypt(new byte[]{}, 84) + resultJson);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 238), HexDecryptUtils.decrypt(new byte[]{}, 156), resultJson);
    }


    /**
     * Sends two messages in order. The first is a String.format of the task's name, the success
     * flag, kind, title, subtitle, image, remark and hidden flag. The second is task.toString() to
     * another receiver. adevent calls this for display results (type 3) and decides isSuccess from
     * the stage.
     */
    public void AdResultCall(boolean isSuccess, RewardTask task) {
        String resultMsg = String.format(HexDecryptUtils.decrypt(new byte[]{}, 197), task.getName(), isSuccess, task.getKind(), task.getTitle(), task.getSubtitle(), task.getImage(), task.getRemark(), task.getHiddenFlag());
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 51), resultMsg);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 195), Base64DecryptUtils.decrypt(new byte[]{}, 105), task.toString());

    }

    public String getAppid() {
        return GameManager.getInstance().getAppid();
    }

    public void getUserInfo(int paramType) {
        // The callback posts code 1 carrying both the flag and the message text. event() casts
        // args[0] to boolean and args[1] to String, so this order must match.
        GameManager.getInstance().getUserInfo(paramType, new GameManager.LoginCallback() {
            @Override
            public void onResult(boolean isOk, String msg) {
                EventBus.getDefault().post(new CallEnvelope(1, isOk, msg));
            }
        });
    }

    /**
     * Codes 1 and 2 both land here. The success flag is not sent as a separate field; it picks
     * which of two suffixes is appended to msg.
     */
    public void getUserInfoResultCallUnity(boolean isSuccess, String msg) {
        String resultMsg = null;
        if (isSuccess) {
            resultMsg = msg + Base64DecryptUtils.decrypt(new byte[]{}, 64);
        } else {
            resultMsg = msg + Base64DecryptUtils.decrypt(new byte[]{}, 23);
        }
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 129), HexDecryptUtils.decrypt(new byte[]{}, 50) + resultMsg);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 226), Base64DecryptUtils.decrypt(new byte[]{}, 213), resultMsg);

    }

    public void xyxAdClickExposure(boolean isNet, String userid) {
        GameManager.getInstance().xyxAdClickExposure(isNet, userid);
    }

    public String getXyxConfigString() {
        return GameManager.getInstance().getXyxConfigString();
    }

    /**
     * Sends an empty payload. The Unity side treats the call itself as the request, and event code
     * 18 triggers it.
     */
    public void requestGetNodeInfoCallUnity() {
        AppLog2.info(HexDecryptUtils.decrypt(new byte[]{}, 14), HexDecryptUtils.decrypt(new byte[]{}, 25));
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 255), "");

    }

    /**
     * Event code 13. Type and msg are joined with a separator, the same two-field shape used by
     * requestSurveyCallUnity (code 16).
     */
    public void requestQuestionCallUnity(String type, String msg) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 101), Base64DecryptUtils.decrypt(new byte[]{}, 121), type + Base64DecryptUtils.decrypt(new byte[]{}, 198) + msg);
    }

    public void requestSurveyCallUnity(String type, String msg) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 156), type + Base64DecryptUtils.decrypt(new byte[]{}, 212) + msg);
    }

    /**
     * Config, fee and order queries here are plain pass-throughs. The getters return GameManager's
     * value at call time.
     */
    public void initGameConfig(int num) {
        GameManager.getInstance().initGameConfig(num);
    }

    public String getFeeInfoByType(int num) {
        return GameManager.getInstance().getFeeInfoByType(num);
    }

    public String getFeeItemByTypeAndId(int feeid, int chargeType) {
        return GameManager.getInstance().getFeeItemByTypeAndId(feeid, chargeType);
    }

    public String getDefaultFeeInfo() {
        return GameManager.getInstance().getDefaultFeeInfo();
    }

    public String getDefaultFeeItem(int id) {
        return GameManager.getInstance().getDefaultFeeItem(id);
    }

    public int getButtonType(int type) {
        return GameManager.getInstance().getButtonType(type);
    }

    /**
     * Order checking and replenishment run on the caller's thread; any result reaches Unity later
     * through PayResultCallUnity or another CallEnvelope code.
     */
    public void checkOrderId(String orderId) {
        GameManager.getInstance().checkOrderId(orderId);
    }

    public void replenishmentPayOrder() {
        GameManager.getInstance().replenishmentPayOrder();
    }

    public String getConfigValue(String key) {
        return GameManager.getInstance().getConfigValue(key);
    }

    public String getConfigVigameValue(String mark) {
        return GameManager.getInstance().getConfigVigameValue(mark);
    }

    public String getDnid() {
        return GameManager.getInstance().getDnid();
    }

    /**
     * The order matters. ActivityHolder gets this activity first, then the singleton is cached,
     * given the context, and added as an observer of gameLifecycle's Lifecycle. onCreate calls
     * this before gameLifecycle.onCreate, so the observer is registered before the host handles
     * creation.
     */
    public void init() {
        ActivityHolder.getInstance().setActivity(this);
        gameManager = GameManager.getInstance();
        gameManager.initContext(this);
        // addObserver accepts the GameManager instance, so GameManager is a LifecycleObserver; its
        // lifecycle hooks follow gameLifecycle rather than any framework-owned lifecycle.
        this.getLifecycle().addObserver(gameManager);
    }

    public boolean isSupportExit() {
        return GameManager.getInstance().isSupportExit();
    }

    public int getHideAdFlag() {
        return GameManager.getInstance().getHideAdFlag();
    }

    public void login(int num) {
        // Only the success flag is forwarded. The callback's msg is dropped, and code 0 carries
        // one argument, which event() reads as args[0].
        GameManager.getInstance().login(num, new GameManager.LoginCallback() {
            @Override
            public void onResult(boolean isSuccess, String msg) {

                EventBus.getDefault().post(new CallEnvelope(0, isSuccess));
            }
        });
    }

    /**
     * Picks one of two fixed strings by the flag; Unity never sees the login message text.
     */
    public void loginResultCallUnity(boolean isSuccess) {

        String resultMsg = null;
        if (isSuccess) {
            resultMsg = HexDecryptUtils.decrypt(new byte[]{}, 241);
        } else {
            resultMsg = Base64DecryptUtils.decrypt(new byte[]{}, 227);
        }
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 100), resultMsg);
    }

    /**
     * Every orderPay overload, and orderPayWithType(int,...), runs GameManager on the UI thread.
     * orderPayWithType(String,...) near the end of the class runs directly on the caller's thread.
     */
    public void orderPay(int num) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(num);
            }
        });
    }

    public void orderPayWithType(int bysType, int feeid, int chargeType, String orderId) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPayWithType(bysType, feeid, chargeType, orderId);
            }
        });
    }

    public void orderPay(final String chargeParam) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(chargeParam);
            }
        });
    }

    /**
     * Event code 11. type must be non-null. It is compared with three strings, and only the first
     * branch records the payment. If no branch matches, resultMsg stays empty and Unity receives
     * just the separator and tradeId.
     */
    public void PayResultCallUnity(String type, String id, String extParam, String tradeId) {
        String resultMsg = "";
        if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 244))) {

            int intId;
            // A non-numeric id is logged and skipped for payList only. For example, id 12 adds 12
            // to payList, while id abc adds nothing there, yet both still add entries to tradeList
            // and tradeInfoList below.
            try {
                intId = Integer.parseInt(id);
                payList.add(intId);
            } catch (NumberFormatException e) {
                AppLog2.info(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 73) + id);
            }

            // Entries are tradeId, separator, id. ClearTradeIdList later matches them by substring
            // on tradeId.
            tradeList.add(tradeId + HexDecryptUtils.decrypt(new byte[]{}, 149) + id);
            tradeInfoList.add(tradeId + Base64DecryptUtils.decrypt(new byte[]{}, 177) + id + HexDecryptUtils.decrypt(new byte[]{}, 88) + extParam);
            AppLog2.info(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 125) + tradeId + HexDecryptUtils.decrypt(new byte[]{}, 131) + id + HexDecryptUtils.decrypt(new byte[]{}, 213) + extParam);
            resultMsg = id + HexDecryptUtils.decrypt(new byte[]{}, 211) + extParam;
        } else if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 58))) {
            resultMsg = id + HexDecryptUtils.decrypt(new byte[]{}, 10) + extParam;
        } else if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 146))) {
            resultMsg = id + HexDecryptUtils.decrypt(new byte[]{}, 169) + extParam;
        }
        // The separator and tradeId are appended in every case, after whichever branch ran.
        resultMsg += HexDecryptUtils.decrypt(new byte[]{}, 137) + tradeId;
        AppLog2.info(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 245) + resultMsg);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 149), HexDecryptUtils.decrypt(new byte[]{}, 13), resultMsg);
    }

    /**
     * 获取补单信息
     */
    public void getLostOrderData() {

        // Fetches pending order data through GameManager. Any result returns asynchronously, not
        // through this method's return value.
        GameManager.getInstance().getLostOrderData();

    }

    /**
     * 获取补单信息
     */
    public void getLostOrderDataV3() {

        // Same as getLostOrderData but calls the V3 method of GameManager.
        GameManager.getInstance().getLostOrderDataV3();

    }

    public void getOrderData(String orderId) {
        GameManager.getInstance().getOrderData(orderId);
    }

    public void getOrderDataV3(String orderId) {
        GameManager.getInstance().getOrderDataV3(orderId);
    }

    public void updateOrderState(String orderId) {
        GameManager.getInstance().updateOrderState(orderId);
    }

    /**
     * The JSON text is passed to GameManager unparsed on the UI thread; openMarketPlus adds a
     * package name.
     */
    public void openMarket(final String jsonStr) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openMarket(jsonStr);
            }
        });
    }

    public void openExitGame() {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openExitGame();
            }
        });
    }

    public void closeAccount() {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().closeAccount();
            }
        });
    }

    /**
     * Also called from onCreate when SplashConfig asks for the update window to be hidden.
     */
    public void hideUpdateWin() {
        GameManager.getInstance().hideUpdateWin();
    }

    public void setNodeInfo(String nodeInfo) {
        GameManager.getInstance().setNodeInfo(nodeInfo);
    }

    public boolean isSupportSocialAgent(int chargeType) {
        return GameManager.getInstance().isSupportSocialAgent(chargeType);
    }

    public boolean isBillingPointExist(String token) {
        return GameManager.getInstance().isBillingPointExist(token);
    }

    public int getQuestionResState() {
        return GameManager.getInstance().getQuestionResState();
    }

    public int getSurveyResState() {
        return GameManager.getInstance().getSurveyResState();
    }

    public void openRank() {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openRank();
            }
        });
    }

    public void openQuestionnaire(String url) {
        GameManager.getInstance().openQuestionnaire(url);
    }

    /**
     * Both strings are captured for the Runnable and shown by GameManager on the UI thread.
     */
    public void showTipDialog(String content, String title) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().showTipDialog(content, title);
            }
        });
    }

    public String getLanguage() {
        return GameManager.getInstance().getLanguage();
    }

    public String getOaid() {
        return GameManager.getInstance().getOaid();
    }

    public String getLsn() {
        return GameManager.getInstance().getLsn();
    }

    public void updateADCfg() {
        GameManager.getInstance().updateADCfg();
    }

    /**
     * Nine role fields are forwarded in the same order. Any reply that reaches Unity uses the
     * separate reportUserDataCallUnity path (code 23).
     */
    public void reportUserGameInfo(String roleId, String roleName, int roleLevel, String serverId, String serverName, String extra, int vipLevel, int power, String userData) {
        GameManager.getInstance().reportUserGameInfo(roleId, roleName, roleLevel, serverId, serverName, extra, vipLevel, power, userData);
    }

    public void getReportUserData() {
        GameManager.getInstance().getReportUserData();
    }


    public void getCashConfig() {
        GameManager.getInstance().getCashConfig();
    }

    /**
     * Cash and withdraw requests run on the caller's thread. Their outcomes come back as
     * CallEnvelope codes 5, 7 or 8 and are turned into Unity messages by event().
     */
    public void cashMoney(int type, String openId, String name, float money, int dnid) {
        GameManager.getInstance().cashMoney(type, openId, name, money, dnid);
    }

    public void netCashLimitWithdraw(int dnid, float umoney) {
        // This two-argument form supplies a fixed account string as the first argument; the
        // three-argument overload further down lets the caller pass the account.
        GameManager.getInstance().netCashLimitWithdraw(HexDecryptUtils.decrypt(new byte[]{}, 55), dnid, umoney);
    }

    public void netCashWithdraw(int dnid, float umoney) {
        // Same pattern as netCashLimitWithdraw: a fixed account string is supplied, and the
        // caller's dnid and amount are passed through.
        GameManager.getInstance().netCashWithdraw(HexDecryptUtils.decrypt(new byte[]{}, 67), dnid, umoney);
    }

    /**
     * Event code 25. Type and msg are logged with the call stack, then sent joined by a separator.
     */
    public void coolSplashCallUnity(String type, String msg) {
        AppLog2.debugWithStack(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 37) + type + HexDecryptUtils.decrypt(new byte[]{}, 30) + msg);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 151), type + Base64DecryptUtils.decrypt(new byte[]{}, 20) + msg);
    }

    /**
     * Event code 27. The boolean is sent as its text form, true or false.
     */
    public void questionnaireUnity(boolean isSuccess) {
        AppLog2.debugWithStack(TAG, HexDecryptUtils.decrypt(new byte[]{}, 109) + isSuccess);
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 199), "" + isSuccess);
    }

    /**
     * Event code 24. Builds a three-part reply: a ret code (default 1), the original msg and an
     * openId (default 0). An empty or null msg takes the early path with a prefix and suffix
     * around msg.
     */
    public void authCertifyCallUnity(String msg) {
        AppLog2.debugWithStack(TAG, msg);
        if (TextUtils.isEmpty(msg)) {
            UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 91), Base64DecryptUtils.decrypt(new byte[]{}, 120), HexDecryptUtils.decrypt(new byte[]{}, 139) + msg + HexDecryptUtils.decrypt(new byte[]{}, 124));
            return;
        }
        int ret = 1;
        int openId = 0;
        // ret comes from the outer JSON. Only when ret is 0 and a data field exists is that field
        // Base64-decoded and parsed as JSON to read openId. For example, ret 5 skips decoding and
        // sends openId 0.
        try {
            JSONObject jsonObj = new JSONObject(msg);
            if (jsonObj.has(HexDecryptUtils.decrypt(new byte[]{}, 144))) {
                ret = jsonObj.getInt(HexDecryptUtils.decrypt(new byte[]{}, 93));
                if (ret == 0 && jsonObj.has(Base64DecryptUtils.decrypt(new byte[]{}, 87))) {
                    String data = jsonObj.getString(HexDecryptUtils.decrypt(new byte[]{}, 81));
                    data = Base64Util.decodeToString(data);
                    JSONObject dataJsonObj = new JSONObject(data);
                    if (dataJsonObj.has(Base64DecryptUtils.decrypt(new byte[]{}, 140))) {
                        openId = dataJsonObj.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 250));
                    }
                }
            }
        } catch (JSONException e) {
            AppLog2.debugWithStack(TAG, HexDecryptUtils.decrypt(new byte[]{}, 108));
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 241), HexDecryptUtils.decrypt(new byte[]{}, 252), ret + HexDecryptUtils.decrypt(new byte[]{}, 47) + msg + Base64DecryptUtils.decrypt(new byte[]{}, 67) + "0");
            return;
        } catch (Throwable throwable) {
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 216), ret + Base64DecryptUtils.decrypt(new byte[]{}, 22) + msg + Base64DecryptUtils.decrypt(new byte[]{}, 86) + "0");
            throw throwable;
        }
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 241), Base64DecryptUtils.decrypt(new byte[]{}, 86), ret + Base64DecryptUtils.decrypt(new byte[]{}, 225) + msg + HexDecryptUtils.decrypt(new byte[]{}, 181) + openId);
    }

    /**
     * Event code 32. The integer type is placed before the separator and msg after it, after both
     * are logged.
     */
    public void boxCallUnity(int type, String msg) {
        AppLog2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 242) + type);
        AppLog2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 59) + msg);
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 74), type + HexDecryptUtils.decrypt(new byte[]{}, 161) + msg);
    }

    /**
     * Auth, survey and question requests here only start work in GameManager; their results come
     * back as CallEnvelope codes 13, 16, 24 and 27.
     */
    public void openAuth() {
        GameManager.getInstance().openAuth();
    }

    public void getSurveyWinConfig() {
        GameManager.getInstance().getSurveyWinConfig();
    }

    public void getQuestionWinConfig() {
        GameManager.getInstance().getQuestionWinConfig();
    }

    public void getSurveyVerForNet() {
        GameManager.getInstance().getSurveyVerForNet();
    }

    public String getTasksActvitys() {

        return GameManager.getInstance().getTasksActvitys();

    }

    public void getVerForNet() {
        GameManager.getInstance().getVerForNet();
    }


    /**
     * The netCash group forwards withdraw, binding and piggly requests unchanged. Status replies
     * arrive as event code 7 through requestNetCashInfoCallUnity.
     */
    public void netCashLogin() {
        GameManager.getInstance().netCashLogin();
    }

    public void netCashAwardCoins(int isVideo) {
        GameManager.getInstance().netCashAwardCoins(isVideo);
    }

    public void netCashGetUserInfo(String openId, String accessToken) {
        GameManager.getInstance().netCashGetUserInfo(openId, accessToken);
    }

    public void netCashGetCoins() {
        GameManager.getInstance().netCashGetCoins();
    }

    public void netCashGetRequireWithDraw(String cashTag, String account, float money) {
        GameManager.getInstance().netCashGetRequireWithDraw(cashTag, account, money);
    }

    public void netCashWithDrawCoins(String cashTag, int requireCoins, float account) {
        GameManager.getInstance().netCashWithDrawCoins(cashTag, requireCoins, account);
    }


    public void netCashCustomWithDraw(String rule, float addMoney) {
        GameManager.getInstance().netCashCustomWithDraw(rule, addMoney);
    }

    public void netCashGetWithDrawConfig() {
        GameManager.getInstance().netCashGetWithDrawConfig();
    }

    public void netCashQuickAward(int isVideo, String tips, int goldValue) {
        GameManager.getInstance().netCashQuickAward(isVideo, tips, goldValue);
    }

    public void netCashGetRecordRequire(String cashTag) {
        GameManager.getInstance().netCashGetRecordRequire(cashTag);
    }

    public void netCashBindWX(String key, String appid, String name, String wx) {
        GameManager.getInstance().netCashBindWX(key, appid, name, wx);
    }

    public void netCashBindAL(String account) {
        GameManager.getInstance().netCashBindAL(account);
    }

    public void netCashGetNewWithDraw(String cashTag, String account, float money) {
        GameManager.getInstance().netCashGetNewWithDraw(cashTag, account, money);
    }

    public void netCashWXLogin(String key, String appid, String name, String wx) {
        GameManager.getInstance().netCashWXLogin(key, appid, name, wx);
    }


    public void netCashGetPigglyInfo() {
        GameManager.getInstance().netCashGetPigglyInfo();
    }

    public void netCashGetPiggly() {
        GameManager.getInstance().netCashGetPiggly();
    }

    public void netCashEnterWallet() {
        GameManager.getInstance().netCashEnterWallet();
    }

    public void netCashAliWithDraw(String rule, String code, String number, float addMoney, String name, String spec, String ns) {
        GameManager.getInstance().netCashAliWithDraw(rule, code, number, addMoney, name, spec, ns);
    }

    /**
     * Invite requests forward paging and amounts unchanged; replies arrive as event code 8 through
     * requestInviteInfoCallUnity.
     */
    public void getInviteInfo() {
        GameManager.getInstance().getInviteInfo();
    }

    public void inviteADReport(int times) {

        GameManager.getInstance().inviteADReport(times);

    }

    public void inviteWithDraw(int money, float type) {
        GameManager.getInstance().inviteWithDraw(money, type);
    }

    public void getInviteDevoteList(int page, int limit) {
        GameManager.getInstance().getInviteDevoteList(page, limit);
    }

    public void getInviteDrawList(int page, int limit) {
        GameManager.getInstance().getInviteDrawList(page, limit);
    }

    /**
     * PVP requests forward their arguments unchanged; status replies arrive as event code 15
     * through requestPvpInfoCallUnity.
     */
    public void pvpLogin(String gamename, String nickname, String avatar) {
        GameManager.getInstance().pvpLogin(gamename, nickname, avatar);
    }

    public void pvpBindWX(String openId, String nickname, String avatar) {
        GameManager.getInstance().pvpBindWX(openId, nickname, avatar);
    }

    public void pvpReceiveAward(String num) {
        GameManager.getInstance().pvpReceiveAward(num);
    }

    public void pvpWithDraw(String num) {

        GameManager.getInstance().pvpWithDraw(num);
    }

    public void pvpWithDrawList(int page, int limit) {
        GameManager.getInstance().pvpWithDrawList(page, limit);
    }


    public void pvpTicketReport(int op, int num) {
        GameManager.getInstance().pvpTicketReport(op, num);
    }

    public void pvpAdReport(int posid) {
        GameManager.getInstance().pvpAdReport(posid);
    }

    public void pvpGameStart(String status) {

        GameManager.getInstance().pvpGameStart(status);
    }

    public void inviteLogin() {

        GameManager.getInstance().inviteLogin();

    }

    public void inviteGetRankInfo() {

        GameManager.getInstance().inviteGetRankInfo();

    }

    public void inviteVisit() {
        GameManager.getInstance().inviteVisit();
    }

    public void invitePassReport(int num) {

        GameManager.getInstance().invitePassReport(num);

    }

    public void inviteShare() {
        GameManager.getInstance().inviteShare();
    }

    public boolean isPayReady() {
        return GameManager.getInstance().isPayReady();
    }

    public void getGameNoticeConfig() {
        GameManager.getInstance().getGameNoticeConfig();
    }

    public void getLoginNoticeConfig() {
        GameManager.getInstance().getLoginNoticeConfig();
    }

    public String getUpdateInfo() {
        return GameManager.getInstance().getUpdateInfo();
    }

    public void setHideAdFlag(int flag) {
        GameManager.getInstance().setHideAdFlag(flag);
    }

    /**
     * The order below is needed: the orientation is requested first, then the superclass builds
     * the Unity player, then EventBus registration, init() and the lifecycle host follow. Only
     * then are update flags and the exit callback applied.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Requested before super.onCreate so the window already has the configured orientation
            // when the Unity player is created. Any exception from SplashConfig is swallowed,
            // leaving the manifest default.
            int oriType = SplashConfig.getInstance().getOrientation();
            setRequestedOrientation(oriType);
        } catch (Exception e) {
        }
        clickStartTime = 0;
        clickTime = 0;

        super.onCreate(savedInstanceState);
        // Registration must come before any SDK callback posts a CallEnvelope or RewardTask.
        // Events posted before this point reach no subscriber in this activity.
        EventBus.getDefault().register(this);
        init();//初始化资源；
        gameLifecycle.onCreate(savedInstanceState, this);
        try {
            // Failures reading SplashConfig are ignored. forceUpdate is pushed only when true, so
            // a false value leaves GameManager's current setting unchanged.
            boolean hideWindow = SplashConfig.getInstance().shouldHideUpdateWin();
            if (hideWindow) {
                this.hideUpdateWin();
            }

            boolean forceUpdate = SplashConfig.getInstance().isForceUpdate();
            if (forceUpdate) {
                GameManager.getInstance().setForceUpdate(forceUpdate);
            }
        } catch (Exception e) {
        }
        /**
         * 设置退出回调
         */
        GameManager.getInstance().setExitCallBack(new GameManager.ExitCallback() {
            @Override
            public void onExit() {
                AppLog2.info(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 179));
                // mUnityPlayer is the player field inherited from UnityPlayerActivity; destroying
                // it ends the Unity side when GameManager reports an exit.
                mUnityPlayer.destroy();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops main-thread events from calling *CallUnity methods after the
        // activity is destroyed.
        EventBus.getDefault().unregister(this);

        gameLifecycle.onDestroy();


    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        gameLifecycle.onNewIntent(this, intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Key input is re-enabled with GameManager's own isKey() value and a second argument of
        // 600, where onPause passes false and 0.
        gameManager.setKeyEnable(gameManager.isKey(), 600);
        gameLifecycle.onResume(this);
        // Calling the focus handler directly makes gameLifecycle.maybeShowAd(true) run on every
        // resume, even if the window has not yet regained focus.
        onWindowFocusChanged(true);
        // test() runs on every resume and each time adds a new tap overlay to the content view.
        test();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disables key handling, so onKeyDown and onKeyUp return false without reaching the
        // superclass while paused.
        gameManager.setKeyEnable(false, 0);
        gameLifecycle.onPause(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        gameLifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        gameLifecycle.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Every focus change, real or the synthetic one from onResume, is passed to gameLifecycle,
        // which decides whether an ad is shown.
        gameLifecycle.maybeShowAd(hasFocus);
        AppLog2.info(TAG, HexDecryptUtils.decrypt(new byte[]{}, 137));
    }

    public void closeMSGAD(String posId) {
        GameManager.getInstance().closeMSGAD(posId);
    }

    public void openDialogWeb(final String url, final String title) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openDialogWeb(url, title);
            }
        });
    }

    public void closeAutoPos(String posId) {
        GameManager.getInstance().closeAutoPos(posId);
    }

    /**
     * Runs on the main thread for each CallEnvelope. args are cast by position, so a poster must
     * use the types each case expects or a ClassCastException is thrown here. Codes 1 and 2 share
     * a handler, as do 28 and 29, and codes with no case, such as 10 and 19, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(final CallEnvelope callEvent) {
        if (callEvent != null) {
            Object[] args = callEvent.getArgs();
            switch (callEvent.getCode()) {
                case 0:
                    loginResultCallUnity((boolean) args[0]);
                    break;
                case 1:
                    getUserInfoResultCallUnity((boolean) args[0], (String) args[1]);
                    break;
                case 2:
                    getUserInfoResultCallUnity((boolean) args[0], (String) args[1]);
                    break;
                case 3:
                    requestPushInfoCallUnity((boolean) args[0]);
                    break;
                case 4:
                    requestGameParamCallUnity((String) args[0], (int) args[1]);
                    break;
                case 5:
                    requestCashInfoCallUnity((int) args[0], (int) args[1], (String) args[2]);
                    break;
                case 6:
                    requestIntegralDataCallUnity((String) args[0], (String) args[1]);
                    break;
                case 7:
                    requestNetCashInfoCallUnity((int) args[0], (String) args[1], (String) args[2]);
                    break;
                case 8:
                    requestInviteInfoCallUnity((int) args[0], (String) args[1], (String) args[2]);
                    break;
                case 9:
                    requestGetSceneNameCallUnity();
                    break;
                case 11:
                    PayResultCallUnity((String) args[0], (String) args[1], (String) args[2], (String) args[3]);
                    break;
                case 12:
                    requestHbGroupInfoCallUnity((int) args[0], (String) args[1], (String) args[2]);
                    break;
                case 13:
                    requestQuestionCallUnity((String) args[0], (String) args[1]);
                    break;
                case 14:
                    requestCDKeyCallUnity((String) args[0], (String) args[1], (String) args[2]);
                    break;
                case 15:
                    requestPvpInfoCallUnity((int) args[0], (String) args[1], (String) args[2]);
                    break;
                case 16:
                    requestSurveyCallUnity((String) args[0], (String) args[1]);
                    break;
                case 17:
                    requestApkUpdateCallUnity((String) args[0]);
                    break;
                case 18:
                    requestGetNodeInfoCallUnity();
                    break;
                case 20:
                    onAdStart((boolean) args[0], (String) args[1]);
                    break;
                case 21:
                    msgAdResultCall((String) args[0]);
                    break;
                case 22:
                    openWxCustomerResultCallUnity((String) args[0], (String) args[1]);
                    break;
                case 23:
                    reportUserDataCallUnity((String) args[0], (int) args[1], (String) args[2]);
                    break;
                case 24:
                    authCertifyCallUnity((String) args[0]);
                    break;
                case 25:
                    coolSplashCallUnity((String) args[0], (String) args[1]);
                    break;
                case 26:
                    unshippedCallUnity((String) args[0], (String) args[1]);
                    break;
                case 27:
                    // Cast to the boxed Boolean and unboxed when passed, so a null in args[0]
                    // would fail here.
                    questionnaireUnity((Boolean) args[0]);
                    break;
                case 28:
                    accountLevelUnity((String) args[0]);
                    break;
                case 29:
                    accountLevelUnity((String) args[0]);
                    break;
                case 30:
                    abConfigCallUnity((String) args[0]);
                    break;
                // Only the second branch avoids reading args[3] and args[4], passing empty strings
                // instead, so a poster may send three arguments when adType matches one of that
                // branch's two strings.
                case 31: {
                    String adType = (String) args[0];
                    if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 85)) || adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 152))) {
                        ohayooInitCallBack((String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4]);
                    } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 5)) || adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 149))) {
                        ohayooInitCallBack((String) args[0], (String) args[1], (String) args[2], "", "");
                    } else {
                        ohayooInitCallBack((String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4]);
                    }
                    break;
                }
                case 32:
                    boxCallUnity((int) args[0], (String) args[1]);
                    break;
                case 33:
                    requestAliyunOSSCallUnity((String) args[0], (boolean) args[1]);
                    break;
            }
        }

    }


    /**
     * Event code 33. The boolean result comes first, then a separator, then type.
     */
    public void requestAliyunOSSCallUnity(String type, boolean result) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 254), Base64DecryptUtils.decrypt(new byte[]{}, 167), result + Base64DecryptUtils.decrypt(new byte[]{}, 5) + type

        );

    }

    /**
     * One specific abConfig value is not forwarded. It makes GameManager fetch the config for a
     * fixed bucket through ohayooGetAbConfig. Every other value is sent to Unity as is.
     */
    public void abConfigCallUnity(String abConfig) {
        AppLog2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 224) + abConfig);

        if (abConfig.equals(HexDecryptUtils.decrypt(new byte[]{}, 199))) {
            AppLog2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 24));
            ohayooGetAbConfig(HexDecryptUtils.decrypt(new byte[]{}, 217));
        } else {
            UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 144), Base64DecryptUtils.decrypt(new byte[]{}, 92), abConfig);
        }

    }

    public void ohayooGetAbConfig(String bucket) {
        GameManager.getInstance().ohayooGetAbConfig(bucket);
    }


    /**
     * Event code 26. The message is a prefix, type, a separator and msg, logged with the call
     * stack first.
     */
    public void unshippedCallUnity(String type, String msg) {

        AppLog2.debugWithStack(TAG, HexDecryptUtils.decrypt(new byte[]{}, 66)
                + type + HexDecryptUtils.decrypt(new byte[]{}, 65) + msg);

        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{},
                113), HexDecryptUtils.decrypt(new byte[]{}, 36),
                HexDecryptUtils.decrypt(new byte[]{}, 160) + type + HexDecryptUtils.decrypt(new byte[]{}, 248) + msg);

    }

    public void requestPermissions(String permName) {
        GameManager.getInstance().requestPermissions(permName);
    }

    public boolean grantedPermission(String permName) {
        return GameManager.getInstance().grantedPermission(permName);

    }

    // state sent to Unity: 0 all granted, 1 denied without rationale, 2 denied with rationale, 3 other request code
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is analysed and then falls through to super. Any other code sends
        // state 3 and returns without calling super. For code 1 below API 23 nothing is sent to
        // Unity.
        switch (requestCode) {
            case 1:
                if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean hasDenied = false;

                    // An empty result, which a cancelled request produces, leaves hasDenied false
                    // and reports state 0. permissions[0] is then never read.
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            hasDenied = true;
                        }
                    }
                    if (!hasDenied) {
                        requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
                    } else {
                        // The rationale is checked for the first permission only. For example,
                        // with {A granted, B denied} the state depends on A, not on B.
                        boolean flag = shouldShowRequestPermissionRationale(permissions[0]);
                        if (!flag) {
                            requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
                        } else {
                            requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
                        }
                    }
                }
                break;
            default:
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
                return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Each permission is turned into a JSON object by joining a prefix, the name, a middle part,
     * the result code and a suffix, then parsing that text. Any exception, including text that
     * fails to parse, is printed and nothing is sent.
     */
    private void requestPermissionsCallUnity(int requestCode, String[] permissions, int[] grantResults, int permissionState) {
        try {
            JSONObject jsonObject = new JSONObject();
            String permissionData;
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < permissions.length; i++) {
                permissionData = Base64DecryptUtils.decrypt(new byte[]{}, 160) + permissions[i] + Base64DecryptUtils.decrypt(new byte[]{}, 221) + grantResults[i] + HexDecryptUtils.decrypt(new byte[]{}, 203);
                JSONObject permissionObject = new JSONObject(permissionData);
                jsonArray.put(permissionObject);
            }
            // The payload holds three fields: the request code, the 0–3 state and the
            // per-permission array.
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 140), requestCode);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 252), permissionState);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 246), jsonArray);

            AppLog2.info(TAG, HexDecryptUtils.decrypt(new byte[]{}, 187) + jsonObject.toString());
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 172), Base64DecryptUtils.decrypt(new byte[]{}, 19), jsonObject.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Event code 3. Picks one of two fixed strings by the flag.
     */
    public void requestPushInfoCallUnity(boolean isSuccess) {
        String resultMsg = null;
        if (isSuccess) {
            resultMsg = Base64DecryptUtils.decrypt(new byte[]{}, 151);
        } else {
            resultMsg = Base64DecryptUtils.decrypt(new byte[]{}, 10);
        }
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 96), Base64DecryptUtils.decrypt(new byte[]{}, 179), resultMsg);
    }

    public void setCommonParameter(String jsonStr) {
        GameManager.getInstance().setCommonParameter(jsonStr);
    }

    public void setTjParameter(String jsonStr) {
        GameManager.getInstance().setTjParameter(jsonStr);
    }

    public void setSceneName(String sceneName) {
        GameManager.getInstance().setSceneName(sceneName);
    }

    public void setDebug(boolean isDebug) {
        GameManager.getInstance().setDebug(isDebug);
    }

    public void setGameName(String gamename) {
        GameManager.getInstance().setGameName(gamename);
    }

    /**
     * All gameSystem variants route to a small set of GameManager calls with a numeric op: 1001
     * for login and register, 1002 for query and 2001 for report. Register and login therefore
     * send the same op.
     */
    public void gameSystemLogin(String account, String passwd, String phone, int age, int sex, int town, int level, HashMap<String, String> other, String wechat, String ip, String qq) {

        GameManager.getInstance().gameSystemLogin(1001, "", account, passwd, phone, age, sex, town, level, other, wechat, ip, qq);
    }

    public void gameSystemQuery(String key) {

        // The key-only query fills every other field with empty strings and zeros, through the
        // overload without a map.
        GameManager.getInstance().gameSystemLogin(1002, key, "", "", "", 0, 0, 0, 0, "", "", "", "");
    }

    public void gameSystemReport(String account, int sourceType, int age, int sex, String key, String ip, String qq) {

        GameManager.getInstance().gameSystemReport(2001, account, sourceType, age, sex, key, ip, qq);
    }

    public void gameSystemBind(String key, String account, String passwd, String old, String ip, int type) {

        GameManager.getInstance().gameSystemBind(key, account, passwd, old, ip, type);
    }

    public void gameSystemLogin(String account, String passwd, String phone, int age, int sex, int town, int level, String wechat, String ip, String sn, String qq) {

        GameManager.getInstance().gameSystemLogin(1001, "", account, passwd, phone, age, sex, town, level, wechat, ip, sn, qq);
    }

    public void gameSystemRegister(String account, String passwd, String phone, int age, int sex, int town, int level, HashMap<String, String> other, String wechat, String ip, String qq) {

        GameManager.getInstance().gameSystemLogin(1001, "", account, passwd, phone, age, sex, town, level, other, wechat, ip, qq);
    }

    public void gameSystemQuery(String key, String account, String passwd, String phone, int age, int sex, int town, int level, String wechat, String ip, String qq, String sn) {

        GameManager.getInstance().gameSystemLogin(1002, key, account, passwd, phone, age, sex, town, level, wechat, ip, qq, sn);
    }

    public void gameSystemLogin(String key, String account, String passwd, String phone, int age, int sex, int town, int level, HashMap<String, String> other, String wechat, String ip, String qq) {

        GameManager.getInstance().gameSystemLogin(1001, key, account, passwd, phone, age, sex, town, level, other, wechat, ip, qq);
    }

    public void gameSystemQuery(String key, String account, String passwd, String phone, int age, int sex, int town, int level, HashMap<String, String> other, String wechat, String ip, String qq) {

        GameManager.getInstance().gameSystemLogin(1002, key, account, passwd, phone, age, sex, town, level, other, wechat, ip, qq);
    }

    public void gameSystemReport(String account, int sourceType, int age, int sex, HashMap<String, String> other, String ip, String imei) {

        GameManager.getInstance().gameSystemReport(2001, account, sourceType, age, sex, other, ip, imei);
    }

    public void setALiYunUpData(String identity) {
        GameManager.getInstance().setALiYunUpData(identity);
    }

    public int authState() {

        return GameManager.getInstance().authState();
    }

    public String getSignature() {
        return GameManager.getInstance().getSignature();
    }

    public void setDomainType(int type) {
        GameManager.getInstance().setDomainType(type);
    }

    public String wordFilter(String text) {

        return GameManager.getInstance().wordFilter(text);
    }

    public void wordFilterUpdate() {
        GameManager.getInstance().wordFilterUpdate();
    }

    public void openQuestionH5(String url) {
        GameManager.getInstance().openQuestionH5(url);
    }

    public void openSurveyH5(String url) {
        GameManager.getInstance().openSurveyH5(url);
    }

    public void setGameSystemUrl(String url) {
        // The one-argument form supplies a fixed key; setGameSystemUrl(url, key) further down
        // takes the key from the caller.
        GameManager.getInstance().setGameSystemUrl(url, Base64DecryptUtils.decrypt(new byte[]{}, 219));
    }

    public void requestXyxConfig(String appKey) {
        GameManager.getInstance().requestXyxConfig(appKey);
    }



    public void useCDKey(String cdkey) {

        GameManager.getInstance().useCDKey(cdkey);
    }

    public void setPayZfbFirst() {
        GameManager.getInstance().setPayZfbFirst();
    }

    public void setPayWxFirst() {
        GameManager.getInstance().setPayWxFirst();
    }

    /**
     * Event code 17. The message text goes to Unity unchanged.
     */
    public void requestApkUpdateCallUnity(String msg) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 153), HexDecryptUtils.decrypt(new byte[]{}, 128), msg);
    }


    /**
     * Event code 14. Three fields are joined with two separators in the order tag, type, msg.
     */
    public void requestCDKeyCallUnity(String tag, String type, String msg) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 5), HexDecryptUtils.decrypt(new byte[]{}, 228), tag + Base64DecryptUtils.decrypt(new byte[]{}, 65) + type + HexDecryptUtils.decrypt(new byte[]{}, 116) + msg);
    }

    /**
     * Event code 4. Only game_type is sent, as text; game_tag is not included in the message.
     */
    public void requestGameParamCallUnity(String game_tag, int game_type) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 136), HexDecryptUtils.decrypt(new byte[]{}, 165), "" + game_type);
    }

    /**
     * Event code 8. invite_times, invite_code and wx are joined with two separators.
     */
    public void requestInviteInfoCallUnity(int invite_times, String invite_code, String wx) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 122), Base64DecryptUtils.decrypt(new byte[]{}, 87), invite_times + Base64DecryptUtils.decrypt(new byte[]{}, 245) + invite_code + Base64DecryptUtils.decrypt(new byte[]{}, 223) + wx);

    }

    /**
     * Event code 9. Sends an empty payload.
     */
    public void requestGetSceneNameCallUnity() {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 154), Base64DecryptUtils.decrypt(new byte[]{}, 40), "");
    }

    /**
     * Event code 7. The integer getted comes first, then next_time_withdraw and cache, each after
     * a separator.
     */
    public void requestNetCashInfoCallUnity(int getted, String next_time_withdraw, String cache) {

        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 217), getted + HexDecryptUtils.decrypt(new byte[]{}, 241) + next_time_withdraw + Base64DecryptUtils.decrypt(new byte[]{}, 22) + cache);
    }

    /**
     * Event code 6. Two fields are joined by one separator.
     */
    public void requestIntegralDataCallUnity(String can_withdraw, String per_cash_time) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 250), HexDecryptUtils.decrypt(new byte[]{}, 73), can_withdraw + HexDecryptUtils.decrypt(new byte[]{}, 190) + per_cash_time);
    }

    /**
     * Event code 12. account_level, rank_list and open_group are joined with two separators.
     */
    public void requestHbGroupInfoCallUnity(int account_level, String rank_list, String open_group) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 182), account_level + HexDecryptUtils.decrypt(new byte[]{}, 229) + rank_list + HexDecryptUtils.decrypt(new byte[]{}, 92) + open_group);
    }

    /**
     * Event code 15. adshb_status, ticket and waiting_time are joined with two separators.
     */
    public void requestPvpInfoCallUnity(int adshb_status, String ticket, String waiting_time) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},
                240), HexDecryptUtils.decrypt(new byte[]{}, 64), adshb_status +
                Base64DecryptUtils.decrypt(new byte[]{}, 171) + ticket + HexDecryptUtils.decrypt(new byte[]{}, 252) + waiting_time
        );
    }

    public void getHbGroupMsg(int groupId, String content) {
        GameManager.getInstance().getHbGroupMsg(groupId, content);
    }

    public String getVerName() {
        return GameManager.getInstance().getVerName();
    }


    /**
     * Receives RewardTask posts on the main thread; null is ignored. Type 0 reports a click with
     * the task name. Type 3 reports a display result: nothing is sent when the mode equals one
     * specific string, otherwise stage 0 counts as success. Other types are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(RewardTask msgAd) {

        if (msgAd == null) return;
        String posId = msgAd.getName();
        String type = msgAd.getMode();
        int status = msgAd.getStage();
        AppLog2.info(Base64DecryptUtils.decrypt(new byte[]{}, 153), HexDecryptUtils.decrypt(new byte[]{}, 26) + msgAd.getType() + HexDecryptUtils.decrypt(new byte[]{}, 115) + posId);
        if (msgAd.getType() == 0) { //点击广告回调
            AdClickedCall(posId);
        } else if (msgAd.getType() == 3) {//展示成功回调
            if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 17))) {

            } else {
                AppLog2.info(Base64DecryptUtils.decrypt(new byte[]{}, 91), Base64DecryptUtils.decrypt(new byte[]{}, 12) + status);
                if (status == 0) {
                    AdResultCall(true, msgAd);
                } else {
                    AdResultCall(false, msgAd);
                }
            }
        }

    }

    /**
     * Sends the position id alone as the payload.
     */
    public void AdClickedCall(String posId) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 152), HexDecryptUtils.decrypt(new byte[]{}, 237), posId);

    }

    /**
     * Handles plain String posts on the main thread, and empty or null messages are ignored. The
     * first of three markers found in msg decides the receiver. The text is split on a separator
     * and element 1 is sent, prefixed in the second and third cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String msg) {
        if (TextUtils.isEmpty(msg)) return;

        if (msg.contains(Base64DecryptUtils.decrypt(new byte[]{}, 185))) {
            String[] strDatas = msg.split(Base64DecryptUtils.decrypt(new byte[]{}, 214));
            // Element 1 exists only if the separator occurs with text after it, because split
            // drops trailing empty strings; otherwise this index access throws.
            String actData = strDatas[1];
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 100), Base64DecryptUtils.decrypt(new byte[]{}, 231), actData);
        } else if (!TextUtils.isEmpty(msg) && msg.contains(HexDecryptUtils.decrypt(new byte[]{}, 117))) {
            String[] strDatas = msg.split(HexDecryptUtils.decrypt(new byte[]{}, 63));
            String actData = strDatas[1];
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 92), HexDecryptUtils.decrypt(new byte[]{}, 208), Base64DecryptUtils.decrypt(new byte[]{}, 125) + actData);
        } else if (!TextUtils.isEmpty(msg) && msg.contains(HexDecryptUtils.decrypt(new byte[]{}, 13))) {
            String[] strDatas = msg.split(HexDecryptUtils.decrypt(new byte[]{}, 4));
            String actData = strDatas[1];
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 3), Base64DecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 61) + actData);
        }
    }

    /**
     * Adds a transparent strip, 10 dp wide and 60 dp tall, at the top-right of the content view
     * and counts taps on it. Five taps in one series load a class by name and call a one-argument
     * method on a new instance, passing this activity.
     */
    public void test() {


        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long clickTempTime = System.currentTimeMillis();
                // clickStartTime is set only by the first tap of a series, so all five taps must
                // fall within 2000 ms of that first tap. For example, taps at 0, 400, 800, 1200
                // and 1600 ms fire, while a tap at 2100 ms restarts the count at 1.
                if (clickTempTime - clickStartTime < 2000) { //两次点击间隔小于2s
                    clickTime += 1;
                    if (clickTime >= 5) { //5次
                        clickTime = 0;
                        clickStartTime = 0;

                        AppLog2.info(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 184));

                        String clzzPath = DeviceIdFacade.obtain().decode(HexDecryptUtils.decrypt(new byte[]{}, 116));

                        AppLog2.info(TAG, HexDecryptUtils.decrypt(new byte[]{}, 188) + clzzPath);

                        try {
                            // The class needs a public no-argument constructor, and the method
                            // must accept a single Activity. When decryptWithKey returns an empty
                            // name, a fallback name is used. Any failure is caught and logged.
                            Class clz = Class.forName(clzzPath);
                            Object obj = clz.newInstance();
                            Class[] arg_types = new Class[]{Activity.class};
                            Object[] args = {GameActivity.this};
                            String ss = DeviceIdFacade.obtain().decryptWithKey(Base64DecryptUtils.decrypt(new byte[]{}, 19), Base64DecryptUtils.decrypt(new byte[]{}, 70));
                            Method methodToInvoke = clz.getMethod(TextUtils.isEmpty(ss) ? HexDecryptUtils.decrypt(new byte[]{}, 175) : ss, arg_types);
                            methodToInvoke.invoke(obj, args);

                        } catch (Exception e) {
                            AppLog2.info(TAG, HexDecryptUtils.decrypt(new byte[]{}, 13) + e.toString());
                        }

                    }

                } else {
                    // Also the path for the very first tap: with clickStartTime at 0, the elapsed
                    // time is far above 2000 ms, so counting starts at 1 from this tap.
                    clickTime = 1;
                    clickStartTime = clickTempTime;
                }
                AppLog2.info(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 172) + clickTime);
            }
        });

        // dp2px converts the 10 dp by 60 dp size for the current screen density; gravity pins the
        // strip to the top-right corner.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(this, 10.0F), DensityUtils.dp2px(this, 60.0F));
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        addContentView(frameLayout, layoutParams);

    }

    public void showYXDebugDialog() {
        ActivityHolder.getInstance().launchTarget();

    }

    /**
     * The owner's Lifecycle comes from gameLifecycle, so it moves only as this activity relays its
     * callbacks to that host.
     */
    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return gameLifecycle.getLifecycle();
    }


    public String getAppName() {
        return GameManager.getInstance().getAppName();
    }


    public String getPkgName() {
        return GameManager.getInstance().getPkgName();
    }

    public void openMoreGame() {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openMoreGame();
            }
        });
    }

    /**
     * Ad display calls without a Runnable run on the caller's thread; openAd and closeAd further
     * down move to the UI thread first.
     */
    public void showMsgAD(String type, String posId) {
        GameManager.getInstance().showMsgAD(type, posId);
    }

    public String getAssetsFileData(String path) {
        return GameManager.getInstance().getAssetsFileData(path);

    }

    public boolean isMoreGameBtn() {
        return GameManager.getInstance().isMoreGameBtn();
    }

    public boolean isAdReady(String posId) {
        return GameManager.getInstance().isAdReady(posId);
    }

    public int getBannerHeight(String posId) {
        return GameManager.getInstance().getBannerHeight(posId);
    }

    public void openAppraise() {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openAppraise();
            }
        });

    }

    public void openAd(String adPosId) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openAd(adPosId);
            }
        });
    }

    public void openAd(String adPosId, int offsetX, int offsetY, int viewWidth, int viewHeight) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openAd(adPosId, offsetX, offsetY, viewWidth, viewHeight);
            }
        });
    }

    public void closeAd(String adPosId) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().closeAd(adPosId);
            }
        });
    }

    public void openAutoPos(String adPosId) {
        GameManager.getInstance().openAutoPos(adPosId);
    }


    /**
     * This six-argument form calls GameManager.openYsAdLimitSize with the size and appId, unlike
     * the five-argument openYsAd, which calls openYsAd.
     */
    public void openYsAd(String adPosId, int offsetX, int offsetY, int viewWidth, int viewHeight, int appId) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openYsAdLimitSize(adPosId, offsetX, offsetY, viewWidth, viewHeight, appId);
            }
        });
    }

    public boolean isAdTypeExist(String adType) {
        return GameManager.getInstance().isAdTypeExist(adType);
    }

    public boolean isAdBeOpenInLevel(String adType, int level) {
        return GameManager.getInstance().isAdBeOpenInLevel(adType, level);
    }

    public void d(String str, String msg) {
        GameManager.getInstance().d(str, msg);
    }

    public String getBuyChannel() {
        return GameManager.getInstance().getBuyChannel();
    }

    public String getBuyUserId() {
        return GameManager.getInstance().getBuyUserId();
    }


    public int openDeepLink(String uri) {
        return GameManager.getInstance().openDeepLink(uri);
    }


    public void openNewIntegralActivity(final String url) {
        GameManager.getInstance().openNewIntegralActivity(url);
    }

    public void openNewIntegralActivityV3(final String url) {
        GameManager.getInstance().openNewIntegralActivityV3(url);
    }


    public void openIntegralActivity() {
        GameManager.getInstance().openIntegralActivity();
    }

    public void setAccountId(String account) {
        GameManager.getInstance().setAccountId(account);
    }


    public void certification(String name, String identityCart) {
        GameManager.getInstance().certification(name, identityCart);
    }

    public boolean identityCardVerification(String card) {
        return GameManager.getInstance().identityCardVerification(card);
    }

    public boolean isPatch() {
        return GameManager.getInstance().isPatch();
    }

    public int getNetState() {
        return GameManager.getInstance().getNetState();
    }

    public void getProdouctData() {
        GameManager.getInstance().getProdouctData();
    }

    public void getProdouctDataV3() {
        GameManager.getInstance().getProdouctDataV3();
    }


    public void gameHolidays() {
        GameManager.getInstance().gameHolidays();
    }


    public String getAppKey() {
        return GameManager.getInstance().getAppKey();
    }

    public String getPrjid() {
        return GameManager.getInstance().getPrjid();
    }

    public void kafkaReport(int type, String jsonObject) {
        GameManager.getInstance().kafkaReport(type, jsonObject);
    }


    public String getDefaultFeeItem(String id) {
        return GameManager.getInstance().getDefaultFeeItem(id);
    }

    public void registerBoxCallback(BoxCallback boxCallback) {
        GameManager.getInstance().registerBoxCallback(boxCallback);
    }

    public String getFeeItemByTypeAndId(int reqType, String id) {
        return GameManager.getInstance().getFeeItemByTypeAndId(reqType, id);
    }

    public int getDefaultPayType() {
        return GameManager.getInstance().getDefaultPayType();
    }

    public void shockPhone() {
        GameManager.getInstance().shockPhone();
    }

    public void shockPhoneTime(long milSec) {
        GameManager.getInstance().shockPhoneTime(milSec);
    }

    public void reportBalance(int dnid, int bonus) {
        GameManager.getInstance().reportBalance(dnid, bonus);
    }

    public void setKeyEnable(boolean enable) {
        GameManager.getInstance().setKeyEnable(enable, 0);
    }


    public void netCashLimitWithdraw(String account, int dnid, float umoney) {
        GameManager.getInstance().netCashLimitWithdraw(account, dnid, umoney);

    }

    public void netCashWithdraw(String account, int dnid, float umoney) {

        GameManager.getInstance().netCashWithdraw(account, dnid, umoney);
    }

    public int getCurBatteryLev() {
        return GameManager.getInstance().getCurBatteryLev();
    }

    public int getGiftCtrlFlagUse(int dnid) {
        return GameManager.getInstance().getGiftCtrlFlagUse(dnid);
    }

    public void showPayFailDialog() {
        GameManager.getInstance().showPayFailDialog();
    }

    public void inviteBindWX(String name, String wdnid, String openid, String key) {

        GameManager.getInstance().inviteBindWX(name, wdnid, openid, key);
    }

    public boolean openNotificationSettings() {
        return GameManager.getInstance().openNotificationSettings();
    }

    public String getRemoteUrl(String k, String dk) {
        return GameManager.getInstance().getRemoteUrl(k, dk);
    }

    public String getHostUrl(String k, String dk) {
        return GameManager.getInstance().getHostUrl(k, dk);
    }

    public void updateOrderStateV3(String orderId) {
        GameManager.getInstance().updateOrderStateV3(orderId);
    }

    public String getCustomSwitch(String type) {
        return GameManager.getInstance().getCustomSwitch(type);
    }

    /**
     * Uses the gameManager field rather than getInstance(), so it works only after init() has run.
     */
    public boolean isExistModule(String type) {
        return gameManager.isExistModule(type);
    }

    public long getElapsedRealtime() {
        return GameManager.getInstance().getElapsedRealtime();
    }

    public String nativeGetConfigString() {
        return GameManager.getInstance().nativeGetConfigString();
    }

    public String getImsi() {
        return GameManager.getInstance().getImsi();
    }

    public String getChannel() {
        return GameManager.getInstance().getChannel();

    }

    public int getVideoLimitOpenNum() {
        return GameManager.getInstance().getVideoLimitOpenNum();
    }

    /**
     * Removes only the first entry equal to id. remove(i) takes the int index, not the value, so
     * for [7, 3, 7] and id 7 the result is [3, 7].
     */
    public void ClearPayList(int id) {
        for (int i = 0; i < payList.size(); i++) {
            if (payList.get(i).intValue() == id) {
                payList.remove(i);
                break;
            }
        }
    }

    /**
     * Matching uses contains, so the first entry whose text includes tradeId anywhere is removed.
     * An empty tradeId matches the first entry.
     */
    public void ClearTradeIdList(String tradeId) {
        for (int i = 0; i < tradeList.size(); i++) {
            if (tradeList.get(i).contains(tradeId)) {
                tradeList.remove(i);
                break;
            }
        }
    }

    /**
     * Same substring rule as ClearTradeIdList, applied to the entries that also carry extParam.
     */
    public void ClearTradeInfoList(String tradeId) {
        for (int i = 0; i < tradeInfoList.size(); i++) {
            if (tradeInfoList.get(i).contains(tradeId)) {
                tradeInfoList.remove(i);
                break;
            }
        }
    }

    /**
     * Copies the list into an array, logging each entry. Later changes to tradeList do not affect
     * the returned array.
     */
    public String[] GetLostTradeIdList() {
        String[] result = new String[tradeList.size()];
        for (int i = 0; i < tradeList.size(); i++) {
            AppLog2.info(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 79) + tradeList.get(i));
            result[i] = tradeList.get(i);
        }
        return result;
    }

    public String[] GetLostTradeInfoList() {
        String[] result = new String[tradeInfoList.size()];
        for (int i = 0; i < tradeInfoList.size(); i++) {
            result[i] = tradeInfoList.get(i);
        }
        return result;
    }

    /**
     * Unboxes each Integer into a new int[] sized to the list at call time.
     */
    public int[] GetPayList() {
        int[] result = new int[payList.size()];
        for (int i = 0; i < payList.size(); i++) {
            result[i] = payList.get(i).intValue();
        }
        return result;
    }

    public void OpenWebGLGame(String url) {
        GameManager.getInstance().OpenWebGLGame(url);
    }

    public void TJChargeResult(String result) {
        GameManager.getInstance().TJChargeResult(result);
    }

    public void TJEventValue(String eventId, HashMap<String, String> params, int value) {
        GameManager.getInstance().TJEventValue(eventId, params, value);
    }

    /**
     * The pay type is not taken from the caller: GameManager's default pay type is looked up and
     * passed with orderId, money and source.
     */
    public void TJPayCharge(String orderId, int money, int source) {
        GameManager.getInstance().reportPayResult(orderId, GameManager.getInstance().getDefaultPayType(), money, source);
    }

    public void checkAndShowDialogIfBlacklist() {
        GameManager.getInstance().checkAndShowDialogIfBlacklist();
    }

    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        return GameManager.getInstance().checkHasCutout();
    }

    public String consumePayOrder(String orderId) {
        return GameManager.getInstance().consumePayOrder(orderId);
    }

    /**
     * GameManager sees every touch before normal dispatch; the superclass result is returned
     * unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        GameManager.getInstance().dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    public void downloadApp(String url) {
        GameManager.getInstance().downloadApp(url);
    }

    public void getAccountInfo() {
        GameManager.getInstance().getAccountInfo();
    }

    public void getAccountLevel() {
        GameManager.getInstance().getAccountLevel();
    }

    public String getAdPositionParam(String posId, String key) {
        return GameManager.getInstance().getAdPositionParam(posId, key);
    }

    public String getAndroidId() {
        return GameManager.getInstance().getAndroidId();
    }

    public String getCLsn() {
        return GameManager.getInstance().getCLsn();
    }

    public int getChargeStatus() {
        return GameManager.getInstance().getChargeStatus();
    }

    public String getImei() {
        return GameManager.getInstance().getImei();
    }

    public int getIsHarmonyOs() {
        return GameManager.getInstance().getIsHarmonyOs();
    }

    public int getMarketType() {
        return GameManager.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return GameManager.getInstance().getMusicVolume();
    }

    public String getOpenGLVersion() {
        return GameManager.getInstance().getOpenGLVersion();
    }

    public String getRedPacketSwitch() {
        return GameManager.getInstance().getRedPacketSwitch();
    }

    public String getSubChannel() {
        return GameManager.getInstance().getSubChannel();
    }

    public String getUnshippedOrderList() {
        return GameManager.getInstance().getUnshippedOrderList();
    }

    public String getUuid() {
        return GameManager.getInstance().getUuid();
    }

    public void getWeChatInfo(int type) {
        GameManager.getInstance().getWeChatInfo(type);
    }

    public String getWifiSSID() {
        return GameManager.getInstance().getWifiSSID();
    }

    /**
     * The callback posts code 2, which event() handles the same way as code 1, through
     * getUserInfoResultCallUnity.
     */
    public void loginAndGetUserInfo(int num) {
        GameManager.getInstance().loginAndGetUserInfo(num, new GameManager.LoginCallback() {
            @Override
            public void onResult(boolean isSuccess, String msg) {
                EventBus.getDefault().post(new CallEnvelope(2, isSuccess, msg));
            }
        });
    }

    /**
     * All five arguments are captured and forwarded on the UI thread.
     */
    public void notifyNotification(int id, String content, long delay, int type, HashMap<String, String> params) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().notifyNotification(id, content, delay, type, params);
            }
        });
    }

    /**
     * Branches on type. The first two strings hand all five arguments to
     * GameManager.ohayooSetInitCallback. The third sends arg1 and arg2 to Unity, and the fourth
     * sends all four args joined. Any other type is sent to Unity on its own.
     */
    public void ohayooInitCallBack(String type, String arg1, String arg2, String arg3, String arg4) {
        AppLog2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 186) + type);
        if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 162))) {
            AppLog2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 237));
            AppLog2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 61) + arg1);
            AppLog2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 157) + arg2);
            AppLog2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 235) + arg2);
            AppLog2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 129) + arg2);
            GameManager.getInstance().ohayooSetInitCallback(type, arg1, arg2, arg3, arg4);
        } else if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 242))) {
            AppLog2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 239));
            AppLog2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 110) + arg1);
            AppLog2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 254) + arg2);
            GameManager.getInstance().ohayooSetInitCallback(type, arg1, arg2, arg3, arg4);
        } else if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 43))) {
            AppLog2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 148));
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 67), HexDecryptUtils.decrypt(new byte[]{}, 177), arg1 + HexDecryptUtils.decrypt(new byte[]{}, 35) + arg2);
        } else if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 101))) {
            AppLog2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 107));
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 191), Base64DecryptUtils.decrypt(new byte[]{}, 205), arg1 + HexDecryptUtils.decrypt(new byte[]{}, 203) + arg2 + HexDecryptUtils.decrypt(new byte[]{}, 30) + arg3 + Base64DecryptUtils.decrypt(new byte[]{}, 225) + arg4);
        } else {
            AppLog2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 136));
            UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 47), type);
        }
    }

    /**
     * Passes five empty strings, which matches none of the specific types handled in
     * ohayooInitCallBack.
     */
    public void ohayooSetInitCallback() {
        GameManager.getInstance().ohayooSetInitCallback("", "", "", "", "");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does not finish the activity unless
        // gameLifecycle does so itself.
        gameLifecycle.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // The overlay and float ad views are held statically in AdViewHolder and may be null when
        // not shown, hence the checks before each is told to re-lay out.
        super.onConfigurationChanged(configuration);
        OverlayAdView overlayAdView = AdViewHolder.overlayAdView;
        if (overlayAdView != null) {
            overlayAdView.onConfigurationChanged();
        }
        FloatAdView floatAdView = AdViewHolder.floatAdView;
        if (floatAdView != null) {
            floatAdView.onConfigurationChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false skips the superclass, so the Unity player does not receive the key while
        // GameManager has keys disabled, for example while paused.
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same rule as onKeyDown for key releases.
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Page start and end events are queued to the UI thread, so their order follows the order of
     * the posts.
     */
    public void onPageEnd(String pageName) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().onPageEnd(pageName);
            }
        });
    }

    public void onPageStart(String pageName) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().onPageStart(pageName);
            }
        });
    }

    public void openDB() {
        GameManager.getInstance().openDB();
    }

    public void openMarketPlus(String jsonStr, String pkgName) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openMarketPlus(jsonStr, pkgName);
            }
        });
    }

    public void openMiniProgram(String appId, String path) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openMiniProgram(appId, path);
            }
        });
    }

    public int openZfbDp() {
        // Reads an asset file's content and treats the whole text as the deep-link URI; the return
        // value is GameManager's openDeepLink result.
        String assetsFileData = getAssetsFileData(HexDecryptUtils.decrypt(new byte[]{}, 77));
        return GameManager.getInstance().openDeepLink(assetsFileData);
    }

    public void reportAbTestAction(String action) {
        GameManager.getInstance().reportAbTestAction(action);
    }

    public void reportUserData(String jsonStr) {
        GameManager.getInstance().reportUserData(jsonStr);
    }

    public void reportUserDataCallUnity(String type, int code, String msg) {
        AppLog2.debugWithStack(TAG, msg);
        // Code 0 selects the first string and any other code the second. The message is type,
        // result and msg joined by '#', so type a, code 3, msg x gives a#<second string>#x.
        String result = code == 0 ? HexDecryptUtils.decrypt(new byte[]{}, 22)
                : Base64DecryptUtils.decrypt(new byte[]{}, 229);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 91), Base64DecryptUtils.decrypt(new byte[]{}, 37), type + "#" + result + "#" + msg);
    }

    /**
     * Event code 5. The order differs from the parameters: msg first, then status, then money,
     * with a separator between each.
     */
    public void requestCashInfoCallUnity(int status, int money, String msg) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 95), msg + HexDecryptUtils.decrypt(new byte[]{}, 219) + status + HexDecryptUtils.decrypt(new byte[]{}, 73) + money);
    }

    public void setLogFlag(boolean logFlag) {
        GameManager.getInstance().setLogFlag(logFlag);
    }

    public void showCdKeyDialog(String title) {
        GameManager.getInstance().showCdKeyDialog(title);
    }

    public void sumbitRankData(String rankId, int score, int level, int time, int extra) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().sumbitRankData(rankId, score, level, time, extra);
            }
        });
    }

    public void TJBonus(String item, int num, double price, int source) {
        GameManager.getInstance().bonus(item, num, price, source);
    }

    public void TJCustomEvent(String eventId, String label) {
        GameManager.getInstance().TJCustomEvent(eventId, label);
    }

    /**
     * An empty jsonStr reports nothing. Each key's value is read with getString, which also turns
     * numbers into text, and empty keys are dropped. A value of -1 reports a custom event without
     * a value; any other number goes with TJEventValue. Any exception is printed and nothing is
     * reported.
     */
    public void TJEventValue(String eventId, String jsonStr, int value) {
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                HashMap<String, String> map = new HashMap<>();
                JSONObject object = new JSONObject(jsonStr);
                Iterator iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    String string = object.getString(key);
                    if (!TextUtils.isEmpty(key)) {
                        map.put(key, string);
                    }
                }
                if (value == -1) {
                    GameManager.getInstance().TJCustomEvent(eventId, map);
                } else {
                    GameManager.getInstance().TJEventValue(eventId, map, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void TJPay(String cashAmount, String virtualCurrencyAmount, int paySource) {
        // Both strings are parsed with Double.parseDouble on the caller's thread; a
        // NumberFormatException is not caught here and reaches the caller.
        GameManager.getInstance().TJPay(Double.parseDouble(cashAmount), Double.parseDouble(virtualCurrencyAmount), paySource);
    }

    public void TJPayAndBuy(String cashAmount, String item, int itemNumber, String priceInVirtualCurrency, int paySource) {
        GameManager.getInstance().TJPayAndBuy(Double.parseDouble(cashAmount), item, itemNumber, Double.parseDouble(priceInVirtualCurrency), paySource);
    }

    public void openFeedback(String userId) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openFeedback(userId);
            }
        });
    }

    public void orderPay(int feeid, int chargeType) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(feeid, chargeType);
            }
        });
    }

    public void orderPayWithType(String bysType, int feeid, int chargeType, String orderId) {
        // Unlike orderPayWithType(int, ...), this overload runs GameManager on the caller's
        // thread.
        GameManager.getInstance().orderPayWithType(bysType, feeid, chargeType, orderId);
    }

    public void setGameSystemUrl(String url, String key) {
        GameManager.getInstance().setGameSystemUrl(url, key);
    }

    public void share(String jsonStr) {
        // The JSON is parsed on the caller's thread and only the share itself is posted to the UI
        // thread. Malformed JSON is printed and nothing is shared. Unlike TJEventValue, keys are
        // not filtered.
        try {
            JSONObject object = new JSONObject(jsonStr);
            Iterator<String> iterator = object.keys();
            HashMap<String, String> params = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                params.put(key, object.getString(key));
            }
            ThreadUtils2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameManager.getInstance().share(params);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> params) {
        GameManager.getInstance().TJCustomEvent(eventId, params);
    }

    public void openFeedback(String userId, String title) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openFeedback(userId, title);
            }
        });
    }

    public void orderPay(int feeid, String orderId) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(feeid, orderId);
            }
        });
    }

    public void orderPay(int feeid, int chargeType, String orderId) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(feeid, chargeType, orderId);
            }
        });
    }

    /**
     * The four-argument int form calls GameManager.orderPay, whereas orderPayWithType(int, ...)
     * with the same parameters calls GameManager.orderPayWithType.
     */
    public void orderPay(int bysType, int feeid, int chargeType, String orderId) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(bysType, feeid, chargeType, orderId);
            }
        });
    }

    /**
     * The long overloads forward item name, price, description, user data and extParam in order.
     * The version with a trailing userId adds it last.
     */
    public void orderPay(int feeid, int chargeType, String orderId, String itemName, int price, String itemDesc,
            String userData, String extParam) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(feeid, chargeType, orderId, itemName, price, itemDesc, userData, extParam);
            }
        });
    }

    public void orderPay(int feeid, int chargeType, String orderId, String itemName, int price, String itemDesc,
            String userData, String extParam, String userId) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance()
                        .orderPay(feeid, chargeType, orderId, itemName, price, itemDesc, userData, extParam, userId);
            }
        });
    }

    public void orderPay(HashMap<String, String> params) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(params);
            }
        });
    }

    public void orderPay(int chargeType, HashMap<String, String> params) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(chargeType, params);
            }
        });
    }

    /**
     * String feeid overloads mirror the int ones; the feeid text goes to GameManager unparsed.
     */
    public void orderPay(String feeid, int chargeType) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(feeid, chargeType);
            }
        });
    }

    public void orderPay(String feeid, String orderId) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(feeid, orderId);
            }
        });
    }

    public void orderPay(String feeid, int chargeType, String orderId) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(feeid, chargeType, orderId);
            }
        });
    }

    public void orderPay(String bysType, int feeid, int chargeType, String orderId) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(bysType, feeid, chargeType, orderId);
            }
        });
    }

    public void orderPay(String feeid, int chargeType, String orderId, String itemName, int price, String itemDesc,
            String userData, String extParam) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(feeid, chargeType, orderId, itemName, price, itemDesc, userData, extParam);
            }
        });
    }

    public void orderPay(String feeid, int chargeType, String orderId, String itemName, int price, String itemDesc,
            String userData, String extParam, String userId) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance()
                        .orderPay(feeid, chargeType, orderId, itemName, price, itemDesc, userData, extParam, userId);
            }
        });
    }
}
