/*
 * Connects the game to a payment manager and reports each purchase's progress as events.
 * Lifecycle, channel and UI calls are forwarded to PayManager or PayStatistics, and each order is
 * started through one of the orderPay overloads. init must run first, because it initializes
 * PayManager and then registers the listeners that turn payment results into EventBus CallEnvelope
 * posts and EventDispatcher analytics events. Two maps carry order data between these steps:
 * orderTempInfo holds the order currently being started, and payMapCache maps order or trade
 * numbers to field maps stored through PrefsHelper. reportPayResult reads both when a result
 * arrives. Order queries run on new threads, and the blocking variants wait on a CountDownLatch.
 */
package app.device.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.http.RequestClient;
import app.singleton.SingletonBase;
import app.sdk.base.common.ui.ApproveDialogHolder;
import app.sdk.base.common.ui.approve.ApproveDialog;
import app.config.loader.AppLog2;
import app.config.loader.Base64Util;
import app.config.loader.PrefsHelper;
import app.config.loader.ThreadUtils2;
import app.launcher.core.LaunchManager;
import app.ads.bridge.CallEnvelope;
import app.events.listener.EventListener;
import app.events.listener.ResultCallback;
import app.model.Detail;
import app.model.Settings2;
import app.model.Token;
import app.guard.util.ProcessUtils;
import com.talmetec.event.EventDispatcher;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.payment.PayStatistics;
import com.OO.O.pay.BasePayChannel;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton obtained through getInstance(). The listeners registered below mostly call
 * getInstance() rather than this, so they act on whatever instance the base class returns for this
 * class.
 */
public class PayFacade extends SingletonBase {

    /**
     * Maps an order or trade number to the string fields saved for it, and mirrors a JSON map kept
     * through PrefsHelper. putPayMap and getPayGiftParam reload it lazily when it is null or
     * empty, and every write serializes the whole map again.
     */
    private HashMap<String, HashMap<String, String>> payMapCache = new HashMap<>();
    /**
     * The last PayParams passed to either result listener, kept so getPayParams can return it. It
     * stays null until the first result arrives.
     */
    private PayParams payParams;

    /**
     * Static setter that returns its argument. The listeners call it with the enclosing instance
     * as the first parameter.
     */
    public static PayParams setPayParams(PayFacade payFacade, PayParams payParams) {
        payFacade.payParams = payParams;
        return payParams;
    }

    /**
     * Starts true. onPayResult reads it and then sets it to false, so only the first result after
     * startup gets the first params string and every later one gets the other. Only setCanReport
     * sets it back.
     */
    private boolean canReport = true;

    public static boolean isCanReport(PayFacade payFacade) {
        return payFacade.canReport;
    }

    public static boolean setCanReport(PayFacade payFacade, boolean z) {
        payFacade.canReport = z;
        return z;
    }

    /**
     * Fields of the order being started. recordPayStart replaces it with a fresh map,
     * getPayGiftParam and clearOrderTempInfo empty it in place, and reportPayResult uses it as the
     * fallback record when a result has no order id.
     */
    private HashMap<String, String> orderTempInfo = new HashMap();
    /**
     * JSON extras parsed in orderPay(int, HashMap). They are set only for the duration of that
     * call so the nested orderPay(Map) can hand them to recordPayStart, and are reset to null
     * afterwards.
     */
    private HashMap<String, String> extraParams = null;

    /**
     * Builds the map stored as orderTempInfo, one string value per parameter. The numbers are
     * turned to text with + "", so amount 600 is stored as "600".
     */
    private HashMap<String, String> buildOrderParams(String orderId, int amount, int payType, String subject, String description, int version, String payNotifyUrl, String callbackUrl) {
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 207), Base64DecryptUtils.decrypt(new byte[]{}, 47) + orderId);
        HashMap<String, String> hashmap = new HashMap();
        hashmap.put(Base64DecryptUtils.decrypt(new byte[]{}, 49), orderId);
        hashmap.put(Base64DecryptUtils.decrypt(new byte[]{}, 23), amount + "");
        hashmap.put(Base64DecryptUtils.decrypt(new byte[]{}, 189), payNotifyUrl);
        hashmap.put(Base64DecryptUtils.decrypt(new byte[]{}, 3), payType + "");
        hashmap.put(HexDecryptUtils.decrypt(new byte[]{}, 1), subject);
        hashmap.put(Base64DecryptUtils.decrypt(new byte[]{}, 185), description);
        // A zero version would make the division throw ArithmeticException, so that case stores
        // the raw amount under a different key. With a non-zero version the division is integer
        // division: amount 600 and version 100 give "6", and amount 250 and version 100 give "2".
        if (version != 0) {
            hashmap.put(HexDecryptUtils.decrypt(new byte[]{}, 118), (amount / version) + "");
        } else {
            hashmap.put(HexDecryptUtils.decrypt(new byte[]{}, 43), amount + "");
        }

        hashmap.put(Base64DecryptUtils.decrypt(new byte[]{}, 183), version + "");
        // Unlike the other string arguments, callbackUrl goes through + "", so a null value is
        // stored as the text "null" instead of a null entry.
        hashmap.put(HexDecryptUtils.decrypt(new byte[]{}, 96), callbackUrl + "");
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 37), HexDecryptUtils.decrypt(new byte[]{}, 18) + orderId);
        return hashmap;
    }

    /**
     * Receiver for the results of getUnshippedOrderListInThread. registerCallbacks installs one
     * that forwards each result as a CallEnvelope of type 11 is not used here; it posts type 26
     * instead.
     */
    private UnshippedOrderCallback unshippedCallback = null;

    public static UnshippedOrderCallback getUnshippedCallback(PayFacade payFacade) {
        return payFacade.unshippedCallback;
    }

    /**
     * 注册关键回调
     */
    private void registerCallbacks() {
        // Called once by init, after PayManager has been initialized. It wires the exit callback,
        // the two result listeners, the unshipped-order callback and the CallbackDispatcher
        // listener.
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 255), Base64DecryptUtils.decrypt(new byte[]{}, 90));
        // Runs through PayManager.setInitCallback. When it fires, it kills the app processes
        // through ProcessUtils, using the activity LaunchManager reports as current.
        PayFacade.getInstance().setGameExitCallback(new Runnable() {
            @Override
            public void run() {
                LaunchManager instance = LaunchManager.obtainInstance();
                ProcessUtils.killAppProcesses(instance.getCurrentActivity());
            }
        });
        // Listener registered with PayStatistics. Result codes 0, 1 and 2 become statuses 1, 2 and
        // 3 for reportPayResult with payResultType 0, followed by a CallEnvelope of type 11. Any
        // other code only updates payParams.
        PayFacade.getInstance().addPayResultCallback(new PayManager.PayListener() {
            @Override
            public void onPayRequest(final PayParams resultParams) {
                String curSubject = resultParams.getSubject();
                // The callback URL doubles as the product name in the envelope. When it is null or
                // empty, the real product name is used instead; for example, a callbackUrl of ""
                // falls back to getProductName().
                String curProductName = resultParams.getCallbackUrl();
                if (TextUtils.isEmpty(curProductName)) {
                    curProductName = resultParams.getProductName();
                    AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 98) + curProductName);
                }
                final String curOrderNoFromParams = resultParams.getOrderNo();
                PayFacade.this.setPayParams(PayFacade.this, resultParams);
                // Unlike onPayResult, this listener always uses the same params string and never
                // touches canReport.
                final String params = HexDecryptUtils.decrypt(new byte[]{}, 6);
                AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 51) + resultParams + Base64DecryptUtils.decrypt(new byte[]{}, 205) + resultParams.getResultCode() + HexDecryptUtils.decrypt(new byte[]{}, 203) + params);
                switch (resultParams.getResultCode()) {
                    case 0:
                        PayFacade.this.reportPayResult(curOrderNoFromParams, resultParams.getPayType(), 1, 0);
                        EventBus.getDefault().post(new CallEnvelope(11, Base64DecryptUtils.decrypt(new byte[]{}, 14), curSubject, curProductName, curOrderNoFromParams, Base64DecryptUtils.decrypt(new byte[]{}, 249), params));
                        return;
                    case 1:
                        PayFacade.this.reportPayResult(curOrderNoFromParams, resultParams.getPayType(), 2, 0);
                        EventBus.getDefault().post(new CallEnvelope(11, HexDecryptUtils.decrypt(new byte[]{}, 224), curSubject, curProductName, curOrderNoFromParams, HexDecryptUtils.decrypt(new byte[]{}, 75), params));
                        return;
                    case 2:
                        PayFacade.this.reportPayResult(curOrderNoFromParams, resultParams.getPayType(), 3, 0);
                        EventBus.getDefault().post(new CallEnvelope(11, Base64DecryptUtils.decrypt(new byte[]{}, 155), curSubject, curProductName, curOrderNoFromParams, HexDecryptUtils.decrypt(new byte[]{}, 191), params));
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void onChannelReady(BasePayChannel basePayChannel) {
            }
        });
        // Listener registered with PayManager. It maps results the same way as onPayRequest but
        // passes payResultType 1, and its success path also checks a stored string before posting.
        PayManager.getManager().addResultCallback(new PayManager.PayResultCallback() {
            @Override
            public void onPayResult(final PayParams resultParams) {
                String curSubject = resultParams.getSubject();
                String curProductName = resultParams.getCallbackUrl();
                if (TextUtils.isEmpty(curProductName)) {
                    curProductName = resultParams.getProductName();
                    AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 43), HexDecryptUtils.decrypt(new byte[]{}, 92) + curProductName);
                }
                final String curOrderNoFromParams = resultParams.getOrderNo();
                PayFacade.this.setPayParams(PayFacade.this, resultParams);
                String params;
                // The first result after startup takes the first branch. The flag is cleared right
                // after, so every later result takes the second.
                if (PayFacade.this.isCanReport(PayFacade.this)) {
                    params = Base64DecryptUtils.decrypt(new byte[]{}, 146);
                } else {
                    params = HexDecryptUtils.decrypt(new byte[]{}, 23);
                }
                PayFacade.this.setCanReport(PayFacade.this, false);
                AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 32), Base64DecryptUtils.decrypt(new byte[]{}, 117) + resultParams + HexDecryptUtils.decrypt(new byte[]{}, 66) + resultParams.getResultCode() + HexDecryptUtils.decrypt(new byte[]{}, 219) + params);
                switch (resultParams.getResultCode()) {
                    case 0:
                        PayFacade.this.reportPayResult(curOrderNoFromParams, resultParams.getPayType(), 1, 1);
                        // Reads a string from PrefsHelper, defaulting to "". contains is a plain
                        // substring test, so any order id that appears anywhere in that text
                        // counts as a match.
                        String decrypt = PrefsHelper.getString(Base64DecryptUtils.decrypt(new byte[]{}, 168), Base64DecryptUtils.decrypt(new byte[]{}, 38), "");
                        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 237) + decrypt + Base64DecryptUtils.decrypt(new byte[]{}, 144) + curOrderNoFromParams);
                        if (decrypt.contains(curOrderNoFromParams)) {
                            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 238), Base64DecryptUtils.decrypt(new byte[]{}, 113));
                            // A matching id is handed to TJChargeResult and returns without
                            // posting the success envelope, so that result produces no
                            // CallEnvelope.
                            PayFacade.this.TJChargeResult(curOrderNoFromParams);
                            return;
                        }
                        EventBus.getDefault().post(new CallEnvelope(11, Base64DecryptUtils.decrypt(new byte[]{}, 111), curSubject, curProductName, curOrderNoFromParams, HexDecryptUtils.decrypt(new byte[]{}, 203), params));
                        return;
                    case 1:
                        PayFacade.this.reportPayResult(curOrderNoFromParams, resultParams.getPayType(), 2, 1);
                        EventBus.getDefault().post(new CallEnvelope(11, HexDecryptUtils.decrypt(new byte[]{}, 12), curSubject, curProductName, curOrderNoFromParams, HexDecryptUtils.decrypt(new byte[]{}, 200), params));
                        return;
                    case 2:
                        PayFacade.this.reportPayResult(curOrderNoFromParams, resultParams.getPayType(), 3, 1);
                        EventBus.getDefault().post(new CallEnvelope(11, HexDecryptUtils.decrypt(new byte[]{}, 14), curSubject, curProductName, curOrderNoFromParams, Base64DecryptUtils.decrypt(new byte[]{}, 130), params));
                        return;
                    default:
                        return;
                }
            }
        });
        // Forwards each unshipped-order result as a CallEnvelope of type 26, carrying the code as
        // text together with the JSON string.
        PayFacade.getInstance().setUnshippedCallback(new UnshippedOrderCallback() {
            @Override
            public void onUnshipped(int i, String str) {
                EventBus.getDefault().post(new CallEnvelope(26, i + "", str));
            }
        });
        // Posts a CallEnvelope of type 0 whose flag is true exactly when the event's count is 0.
        CallbackDispatcher.getInstance().addListener(new CallbackDispatcher.Listener() {
            @Override
            public void onResult(Token event) {
                EventBus.getDefault().post(new CallEnvelope(0, event.count == 0));
            }
        });
    }

    /**
     * The order matters: PayManager is initialized before the listeners that depend on it are
     * registered.
     */
    public void init(Context context) {
        PayManager.getManager().init(context);
        registerCallbacks();
    }

    /**
     * Builds an analytics map containing a fresh UUID, an event id and the order fields, and fires
     * it only when doEventPay is true. It then always replaces orderTempInfo and installs a
     * trade-id listener that links a trade number to that order.
     */
    private void recordPayStart(String orderId, int amount, int payType, String subject, String description, int version, String payNotifyUrl, String callbackUrl, String userId, HashMap<String, String> extraParams, boolean doEventPay) {
        HashMap hashmap = new HashMap();
        String uUIDExcepteDashString = Utils.getUuid();
        hashmap.put(HexDecryptUtils.decrypt(new byte[]{}, 123), uUIDExcepteDashString);
        String eventId = Utils.getEventId();
        hashmap.put(HexDecryptUtils.decrypt(new byte[]{}, 104), eventId);
        hashmap.put(Base64DecryptUtils.decrypt(new byte[]{}, 21), subject);
        hashmap.put(Base64DecryptUtils.decrypt(new byte[]{}, 231), description);
        hashmap.put(Base64DecryptUtils.decrypt(new byte[]{}, 23), amount + "");
        hashmap.put(Base64DecryptUtils.decrypt(new byte[]{}, 184), version + "");
        hashmap.put(Base64DecryptUtils.decrypt(new byte[]{}, 138), callbackUrl);
        hashmap.put(HexDecryptUtils.decrypt(new byte[]{}, 164), payType + "");
        hashmap.put(Base64DecryptUtils.decrypt(new byte[]{}, 10), payNotifyUrl);
        hashmap.put(HexDecryptUtils.decrypt(new byte[]{}, 194), userId);
        // extraParams entries are merged after the fixed keys, so a key in both keeps the extras
        // value.
        if (extraParams != null) {
            hashmap.putAll(extraParams);
        }
        if (doEventPay) {
            EventDispatcher.getInstance().event(LaunchManager.obtainInstance().getActiveContext(), Base64DecryptUtils.decrypt(new byte[]{}, 123), hashmap);
        }
        // A new map replaces the old one, so any earlier order still in progress loses its
        // temporary record here.
        orderTempInfo = buildOrderParams(orderId, amount, payType, subject, description, version, payNotifyUrl, callbackUrl);
        // Current time in milliseconds, as decimal text, stored with the order's temporary fields.
        final String eventTradeNo = System.currentTimeMillis() + "";
        orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 103), eventTradeNo);
        // The listener does not capture the map built above. It reads orderTempInfo through the
        // facade when the callback fires, so it sees whatever state exists then, including a map
        // that was cleared or replaced by a later order.
        setTradeIdListener(new PayManager.PayStateListener() {
            @Override
            public void onInit() {
            }

            @Override
            public void onPayAction(final PayParams actionParams) {
                String tradeNo = actionParams.getOrderNo();
                AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 215), HexDecryptUtils.decrypt(new byte[]{}, 81) + tradeNo);
                // Null trade numbers and those of one character or fewer are ignored. For example,
                // "7" is skipped and "A1" is accepted.
                if (tradeNo == null || tradeNo.length() <= 1) {
                    return;
                }
                AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 73));
                // getPayGiftParam and clearOrderTempInfo empty this map. If either ran first, no
                // trade number is stored for the order.
                if (PayFacade.getTempInfo(PayFacade.this) == null || PayFacade.getTempInfo(PayFacade.this).isEmpty()) {
                    return;
                }
                PayFacade.getTempInfo(PayFacade.this).put(Base64DecryptUtils.decrypt(new byte[]{}, 20), tradeNo);
                AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 102) + tradeNo);
                // The map is stored under the trade number, not the order id. putPayMap stores a
                // clone, so later changes to orderTempInfo do not reach the saved entry.
                PayFacade.this.putPayMap(tradeNo, PayFacade.this.getTempInfo(PayFacade.this));
            }
        });
    }

    /**
     * Returns the same live map as getOrderTempInfo, as a raw type and without logging.
     */
    public static HashMap getTempInfo(PayFacade payFacade) {
        return payFacade.orderTempInfo;
    }

    /**
     * Casts what the base class returns for PayFacade.class. The cast assumes that registry always
     * holds a PayFacade for this key.
     */
    public static PayFacade getInstance() {
        return (PayFacade) getInstance(PayFacade.class);
    }

    /**
     * This method and the ones up to applicationAttachBaseContext forward host lifecycle calls
     * unchanged to PayManager, which must already be set up through init.
     */
    public void activityOnCreate(Activity activity) {
        PayManager.getManager().activityOnCreate(activity);
    }

    public void activityOnResume(Activity activity) {
        PayManager.getManager().activityOnResume(activity);
    }

    public void activityOnPause(Activity activity) {
        PayManager.getManager().activityOnPause(activity);
    }

    public void activityOnDestroy(Activity activity) {
        PayManager.getManager().activityOnDestroy(activity);
    }

    public void activityOnStart(Activity activity) {
        PayManager.getManager().activityOnStart(activity);
    }

    public void activityOnNewIntent(Intent intent) {
        PayManager.getManager().activityOnNewIntent(intent);
    }

    /**
     * Both int arguments are passed through unchanged to PayManager.activityOnActivityResult.
     */
    public void activityOnActivityResult(Activity activity, int i, int i2, Intent intent) {
        PayManager.getManager().activityOnActivityResult(activity, i, i2, intent);
    }

    public void applicationOnCreate(Application application) {
        PayManager.getManager().applicationOnCreate(application);
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        PayManager.getManager().applicationAttachBaseContext(application, context);
    }

    public void openMoreGame() {
        PayManager.getManager().openMoreGame();
    }

    public void openExitGame() {
        PayManager.getManager().openExitGame();
    }

    public boolean isMoreGame() {
        return PayManager.getManager().isMoreGame();
    }

    public boolean isExitGame() {
        return PayManager.getManager().isExitGame();
    }

    /**
     * Forwarded to PayManager.setInitCallback. registerCallbacks uses this to install the exit
     * runnable that kills the app processes.
     */
    public void setGameExitCallback(Runnable callback) {
        PayManager.getManager().setInitCallback(callback);
    }

    /**
     * The call into PayManager is posted to the UI thread, so it runs later whenever this method
     * is invoked from a background thread.
     */
    public void setvivoPrivilegeGame(final Runnable callback) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayManager.getManager().setvivoPrivilegeGame(callback);
            }
        });
    }

    public void setOpenExitGameCallback(Runnable callback) {
        PayManager.getManager().setOpenExitGameCallback(callback);
    }

    /**
     * Read straight from PayStatistics; no state in this class affects it.
     */
    public int getMarketType() {
        return PayStatistics.getMarketType();
    }

    public void openCertification(PayManager.CertificationListener callback) {
        PayManager.getManager().openCertification(callback);
    }

    public boolean openMarket(String packageName) {
        return PayManager.getManager().openMarket(packageName);
    }

    public boolean openAppraise() {
        return PayManager.getManager().openAppraise();
    }

    /**
     * Does nothing when the holder has no dialog.
     */
    public void showApproveCommonDialog() {
        ApproveDialog approveDialog = ApproveDialogHolder.approveDialog;
        if (approveDialog != null) {
            approveDialog.showDialog();
        }
    }

    /**
     * Returns null until one of the result listeners has run.
     */
    public PayParams getPayParams() {
        return payParams;
    }

    /**
     * An empty id does nothing. Otherwise a new thread builds a URL, Base64-encodes a JSON object
     * holding the order id, appends it to the URL and issues a GET. The parsed reply is turned
     * into success (0) or failure (1) through markOrderState.
     */
    public void checkOrderId(final String orderId) {
        if ((orderId.length() > 0)) {
            new Thread() {
                @Override
                public void run() {
                    final String params = Utils.buildUrl(
                            Base64DecryptUtils.decrypt(new byte[]{}, 9),
                            Base64DecryptUtils.decrypt(new byte[]{}, 159));
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 131), orderId);
                        String encodeResult3 = Base64Util.encodeString(jSONObject.toString());
                        RequestClient clientVerification = new RequestClient();
                        // The reply text is taken from getTag(). A null or empty reply leaves the
                        // order unmarked.
                        String execute = clientVerification.get(params + encodeResult3).getTag();
                        if (!TextUtils.isEmpty(execute)) {
                            JSONObject jSONObject2 = new JSONObject(execute);
                            // The outer object must pass all three checks: two key lookups and one
                            // case-insensitive string comparison. If any one fails, the raw reply
                            // is logged and the order is marked as failed.
                            if ((!jSONObject2.has(Base64DecryptUtils.decrypt(new byte[]{}, 97)) || !jSONObject2.getString(Base64DecryptUtils.decrypt(new byte[]{}, 233)).equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 64)) || !jSONObject2.has(HexDecryptUtils.decrypt(new byte[]{}, 209)))) {
                                AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 85), execute);
                                markOrderState(orderId, 1);
                            } else {
                                // The nested object is parsed from a string field of the outer
                                // one. A reply that is not valid JSON throws JSONException, which
                                // is only printed and leaves the order unmarked.
                                JSONObject jSONObject3 = new JSONObject(jSONObject2.getString(HexDecryptUtils.decrypt(new byte[]{}, 130)));
                                if ((!jSONObject3.has(HexDecryptUtils.decrypt(new byte[]{}, 24)) || !jSONObject3.getString(HexDecryptUtils.decrypt(new byte[]{}, 82)).equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 65)))) {
                                    markOrderState(orderId, 1);
                                } else {
                                    markOrderState(orderId, 0);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Turns a verification outcome into a PayParams and queues it with PayManager. State 0 queues
     * result code 0, and any other state queues result code 1. If OrderRequestManager still has
     * the original order, that object is reused; otherwise a minimal one is built from the order
     * id and a fixed return URL.
     */
    public void markOrderState(final String orderId, int state) {
        if (state == 0) {

            final PayParams legacyParams = OrderRequestManager.getInstance().findLegacyOrder(orderId);
            if (legacyParams != null) {
                legacyParams.setResultCode(0);
                PayManager.getManager().queuePayRequest(legacyParams);
            } else {
                PayParams newParams = new PayParams();
                newParams.setReturnUrl(HexDecryptUtils.decrypt(new byte[]{}, 68));
                newParams.setOrderNo(orderId);
                newParams.setResultCode(0);
                PayManager.getManager().queuePayRequest(newParams);
                AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 141), Base64DecryptUtils.decrypt(new byte[]{}, 188));
            }
        } else {
            // Every non-zero state lands here. For example, state 2 is treated the same as state
            // 1.
            final PayParams params = OrderRequestManager.getInstance().findLegacyOrder(orderId);
            if (params != null) {
                params.setResultCode(1);
                PayManager.getManager().queuePayRequest(params);
            } else {
                PayParams failedParams = new PayParams();
                failedParams.setReturnUrl(HexDecryptUtils.decrypt(new byte[]{}, 34));
                failedParams.setOrderNo(orderId);
                failedParams.setResultCode(1);
                PayManager.getManager().queuePayRequest(failedParams);
                AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 93));
            }
        }
    }

    /**
     * Called from getUnshippedOrderListInThread with code 1 when orders were found, 0 when the
     * list is null or empty, and -1 when building the JSON failed. The string is the JSON text.
     */
    public interface UnshippedOrderCallback {
        void onUnshipped(int i, String str);
    }

    /**
     * A null or empty id only logs. Otherwise the base event map is built on the calling thread,
     * and a new thread then fetches the order token and may add two more fields before firing the
     * event.
     */
    public void checkAndReportPayOnAccount(final String orderId) {
        if ((orderId == null) || !(orderId.length() > 0)) {
            AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 31),
                    Base64DecryptUtils.decrypt(new byte[]{}, 168));
            return;
        }

        final HashMap<String, String> payGiftInfo = new HashMap();
        String siteUserId = Utils.getUuid();
        payGiftInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 255), siteUserId);
        String remark = Utils.getEventId();
        payGiftInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 240), remark);
        payGiftInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 120),
                Base64DecryptUtils.decrypt(new byte[]{}, 242));
        payGiftInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 255),
                HexDecryptUtils.decrypt(new byte[]{}, 200));
        payGiftInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 211), orderId);

        new Thread() {
            @Override
            public void run() {
                // Runs on the new thread. A null or empty token skips parsing, but the event below
                // still fires with the base fields only.
                final String asTS = OrderRequestManager.getInstance().fetchOrderToken(orderId);
                try {
                    if (!TextUtils.isEmpty(asTS)) {
                        AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 170),
                                HexDecryptUtils.decrypt(new byte[]{}, 221) + asTS);
                        JSONObject i = new JSONObject(asTS);
                        // Extra fields are added only when the status check passes, the nested
                        // data object is present and that object has the required field.
                        if (i.has(HexDecryptUtils.decrypt(new byte[]{}, 223)) &&
                                i.getString(Base64DecryptUtils.decrypt(new byte[]{}, 109))
                                        .equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 84))) {
                            if (i.has(Base64DecryptUtils.decrypt(new byte[]{}, 74))) {
                                JSONObject i_t = new JSONObject(i.getString(HexDecryptUtils.decrypt(new byte[]{}, 10)));
                                if (i_t.has(HexDecryptUtils.decrypt(new byte[]{}, 209))) {
                                    payGiftInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 100), i.getString(HexDecryptUtils.decrypt(new byte[]{}, 226)));
                                    payGiftInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 89), i.getString(HexDecryptUtils.decrypt(new byte[]{}, 228)));
                                }

                            }
                        }
                    }
                    // Fires on every path that does not throw, whether or not the extra fields
                    // were added.
                    EventDispatcher.getInstance().event(LaunchManager.obtainInstance().getActiveContext(), HexDecryptUtils.decrypt(new byte[]{}, 111), payGiftInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed token sends the base map under a different event name, so a
                    // failed parse is still reported.
                    EventDispatcher.getInstance().event(LaunchManager.obtainInstance().getActiveContext(), Base64DecryptUtils.decrypt(new byte[]{}, 64), payGiftInfo);
                }
            }
        }.start();
    }

    /**
     * Blocks the calling thread until a worker has queried the order. It returns "" when the order
     * is unknown, or a JSON string with five fields. The result is null if building the JSON
     * failed or the wait was interrupted before the worker finished.
     */
    public String consumeOrderLocked(final String orderId) {

        // The latch has a count of one and is released in finally, so await returns even when
        // queryOrder or the JSON building throws.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // The worker writes the result into this one-element array. countDown followed by await
        // makes that write visible to the waiting thread.
        final String[] orderIdOrderJson = new String[1];
        new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    final Settings2 queryOrder = OrderRequestManager.getInstance().queryOrder(orderId);
                    if (queryOrder == null) {
                        orderIdOrderJson[0] = "";
                    } else {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 55), queryOrder.getOrderId());
                        jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 6), queryOrder.getProductId());
                        jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 56), queryOrder.getPrice());
                        jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 142), queryOrder.getState());
                        jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 201), queryOrder.getCreateTime());
                        orderIdOrderJson[0] = jSONObject.toString();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    countDownLatch.countDown();
                }
            }
        }).start();
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String returnValue = orderIdOrderJson[0];
        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 156), Base64DecryptUtils.decrypt(new byte[]{}, 57) + returnValue);
        return returnValue;
    }

    /**
     * Asynchronous version of getUnshippedOrderList. It reports through unshippedCallback, and the
     * result is dropped when no callback is set.
     */
    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {

            @Override // java.lang.Runnable
            public void run() {
                int errorCode;
                JSONObject jSONObject = new JSONObject();
                List<Detail> fetchOrderList = OrderRequestManager.getInstance().fetchOrderList();
                try {
                    int i = 0;
                    if (fetchOrderList != null) {
                        if (fetchOrderList.size() != 0) {
                            JSONArray jSONArray = new JSONArray();
                            while (i < fetchOrderList.size()) {
                                JSONObject jSONObject2 = new JSONObject();
                                // Each order contributes seven fields taken from its Detail.
                                jSONObject2.put(Base64DecryptUtils.decrypt(new byte[]{}, 5), fetchOrderList.get(i).getKey());
                                jSONObject2.put(HexDecryptUtils.decrypt(new byte[]{}, 116), fetchOrderList.get(i).getCategory());
                                jSONObject2.put(Base64DecryptUtils.decrypt(new byte[]{}, 153), fetchOrderList.get(i).getStatus());
                                jSONObject2.put(HexDecryptUtils.decrypt(new byte[]{}, 54), fetchOrderList.get(i).getUrl());
                                jSONObject2.put(HexDecryptUtils.decrypt(new byte[]{}, 207), fetchOrderList.get(i).getOwner());
                                jSONObject2.put(Base64DecryptUtils.decrypt(new byte[]{}, 115), fetchOrderList.get(i).getSummary());
                                jSONObject2.put(HexDecryptUtils.decrypt(new byte[]{}, 240), fetchOrderList.get(i).getDescription());
                                // Putting at index i is the same as appending, because i starts at
                                // 0 and grows by one per order.
                                jSONArray.put(i, jSONObject2);
                                i++;
                            }
                            // A non-empty list is reported with status 200 and callback code 1.
                            // For example, three orders give an array of three objects.
                            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 68), 200);
                            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 44), jSONArray);
                            errorCode = 1;
                            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 76),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 190)
                                            + jSONObject.toString());
                            if (PayFacade.getUnshippedCallback(PayFacade.this) != null)
                                PayFacade.getUnshippedCallback(PayFacade.this).onUnshipped(errorCode, jSONObject.toString());
                            return;
                        }
                    }
                    // Reached when the list is null or empty: status -1, an empty array and
                    // callback code 0.
                    jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 136), -1);
                    jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 191), new JSONArray());
                    errorCode = 0;
                    AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 76),
                            Base64DecryptUtils.decrypt(new byte[]{}, 190)
                                    + jSONObject.toString());
                    if (PayFacade.getUnshippedCallback(PayFacade.this) != null)
                        PayFacade.getUnshippedCallback(PayFacade.this).onUnshipped(errorCode, jSONObject.toString());
                    return;
                } catch (JSONException e) {
                }
                try {
                    JSONObject jSONObject3 = new JSONObject();
                    jSONObject3.put(HexDecryptUtils.decrypt(new byte[]{}, 69), -1);
                    jSONObject3.put(HexDecryptUtils.decrypt(new byte[]{}, 34), new JSONArray());
                    if (PayFacade.getUnshippedCallback(PayFacade.this) != null)
                        PayFacade.getUnshippedCallback(PayFacade.this).onUnshipped(-1, jSONObject3.toString());
                } catch (JSONException e2) {
                }
            }

        }).start();
    }

    /**
     * Blocking version of getUnshippedOrderListInThread, using the same latch and one-element
     * array pattern as consumeOrderLocked.
     */
    public String getUnshippedOrderList() {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final String[] orderListJson = new String[1];
        new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    JSONObject jSONObject = new JSONObject();
                    List<Detail> fetchOrderList = OrderRequestManager.getInstance().fetchOrderList();
                    try {
                        int i = 0;
                        // A null or empty list yields status -1 with an empty array rather than
                        // null.
                        if (fetchOrderList != null && fetchOrderList.size() != 0) {
                            JSONArray jSONArray = new JSONArray();
                            while (i < fetchOrderList.size()) {
                                JSONObject jSONObject2 = new JSONObject();
                                jSONObject2.put(HexDecryptUtils.decrypt(new byte[]{}, 85), fetchOrderList.get(i).getKey());
                                jSONObject2.put(Base64DecryptUtils.decrypt(new byte[]{}, 191), fetchOrderList.get(i).getCategory());
                                jSONObject2.put(Base64DecryptUtils.decrypt(new byte[]{}, 134), fetchOrderList.get(i).getStatus());
                                jSONObject2.put(Base64DecryptUtils.decrypt(new byte[]{}, 249), fetchOrderList.get(i).getUrl());
                                jSONObject2.put(Base64DecryptUtils.decrypt(new byte[]{}, 148), fetchOrderList.get(i).getOwner());
                                jSONObject2.put(Base64DecryptUtils.decrypt(new byte[]{}, 231), fetchOrderList.get(i).getSummary());
                                jSONObject2.put(Base64DecryptUtils.decrypt(new byte[]{}, 139), fetchOrderList.get(i).getDescription());
                                jSONArray.put(i, jSONObject2);
                                i++;
                            }
                            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 184), 200);
                            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 207), jSONArray);
                        } else {
                            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 53), -1);
                            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 140), new JSONArray());
                        }
                        orderListJson[0] = jSONObject.toString();
                    } catch (JSONException e) {
                        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 69),
                                Base64DecryptUtils.decrypt(new byte[]{}, 80) + e.toString());
                    }
                } finally {
                    countDownLatch.countDown();
                }
            }
        }).start();
        try {
            // If the wait is interrupted, the return value may be null because the worker may not
            // have finished.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String returnValue = orderListJson[0];
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 87) + returnValue);
        return returnValue;
    }

    /**
     * Handles a success for an order id that appears in the stored string read by onPayResult. It
     * may start an async query whose handler only logs. It then records the id and reports the
     * payment either from the saved pay map entry or through checkAndReportPayOnAccount.
     */
    public void TJChargeResult(String orderId) {

        // The async query is started only when OrderRequestManager reports version support. Its
        // handler dereferences both arguments just to log them.
        if (OrderRequestManager.getInstance().isVersionSupported()) {
            OrderRequestManager.getInstance().queryOrderAsync(orderId, new EventListener() {
                @Override
                public void handleEvent(Settings2 order, Detail detail) {
                    AppLog2.debugWithStack(
                            HexDecryptUtils.decrypt(new byte[]{}, 24),
                            HexDecryptUtils.decrypt(new byte[]{}, 174) + order.toString());
                    AppLog2.debugWithStack(
                            HexDecryptUtils.decrypt(new byte[]{}, 187),
                            HexDecryptUtils.decrypt(new byte[]{}, 189) + detail.toString());
                }
            });
        }

        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 136),
                Base64DecryptUtils.decrypt(new byte[]{}, 166) + orderId);
        String orderIds = PrefsHelper.getString(HexDecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 239), "");
        // A plain substring test on the stored text. A match returns before anything is reported
        // or written.
        if ((orderIds.contains(orderId))) {
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 79),
                    HexDecryptUtils.decrypt(new byte[]{}, 128) + orderId);
            return;
        }

        // The id is appended to the text just read, with no separator. For example, "A1B2" and
        // "C3" become "A1B2C3".
        PrefsHelper.putString2(Base64DecryptUtils.decrypt(new byte[]{}, 159),
                HexDecryptUtils.decrypt(new byte[]{}, 193), orderIds + orderId);
        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 211),
                Base64DecryptUtils.decrypt(new byte[]{}, 122) + orderIds + orderId);
        // canRemove is true, so the saved entry is taken out of the cache and out of prefs as
        // well.
        HashMap payGiftInfo = PayFacade.getInstance().getPayGiftParam(orderId, true);
        if (payGiftInfo == null || payGiftInfo.isEmpty()) {

            AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 42),
                    Base64DecryptUtils.decrypt(new byte[]{}, 141) + orderId);
            // With no saved entry, the order is reported by looking it up on the account instead.
            PayFacade.getInstance().checkAndReportPayOnAccount(orderId);
        } else {

            HashMap hashMap = new HashMap();
            String siteUserId = Utils.getUuid();
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 238), siteUserId);
            String remark = Utils.getEventId();
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 154), remark);
            Object platformUser = payGiftInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 40));
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 181), platformUser);
            Object appUserId = payGiftInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 162));
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 67), appUserId);
            // "" + (String) turns a missing value into the text "null" rather than a null entry.
            // The same applies to the other prefixed fields below.
            Object subject = "" + (String) payGiftInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 251));
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 241), subject);
            Object description = "" + (String) payGiftInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 4));
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 189), description);
            Object roleInfo = payGiftInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 12));
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 29), roleInfo);
            Object payNotifyResult = payGiftInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 27));
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 192), payNotifyResult);
            Object payTime = payGiftInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 166));
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 142), payTime);
            Object paySn = "" + (String) payGiftInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 28));
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 10), paySn);
            Object snsGiftType = "" + (String) payGiftInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 44));
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 41), snsGiftType);
            // An optional JSON text saved with the order. Its entries are merged in last and
            // override fixed keys with the same name, and a parse failure is only logged.
            String sendPayInfoToServer = (String) payGiftInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 74));
            if (sendPayInfoToServer != null && sendPayInfoToServer.length() > 0) {
                try {
                    hashMap.putAll(PrefsHelper.parseJsonMap(sendPayInfoToServer));
                } catch (Exception e) {
                    AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 91),
                            HexDecryptUtils.decrypt(new byte[]{}, 164) + e.toString());
                }
            }

            EventDispatcher.getInstance().event(LaunchManager.obtainInstance().getActiveContext(), Base64DecryptUtils.decrypt(new byte[]{}, 225), hashMap);
        }
    }

    /**
     * Copies selected fields from the order map into a new event map, adds the four arguments as
     * strings and fires one event. reportPayResult passes its status as trueType, the order id or
     * trade number as debugTag, and its payResultType as resultCode.
     */
    public void TjPayCharge(
            HashMap<String, String> map
            , String payType
            , int trueType
            , String debugTag, int
                    resultCode) {
        HashMap priceInfo = new HashMap();
        String siteUserId = Utils.getUuid();
        priceInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 46), siteUserId);
        String remark = Utils.getEventId();
        priceInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 83), remark);
        Object amount = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 42));
        priceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 127), amount);
        Object platformUser = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 40));
        priceInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 218), platformUser);
        Object appUserId = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 209));
        priceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 225), appUserId);
        Object subject = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 36));
        priceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 225), subject);
        // A missing value becomes "null" through the string concatenation.
        Object description = "" + (String) map.get(Base64DecryptUtils.decrypt(new byte[]{}, 31));
        priceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 93), description);
        Object payNotifyUrl = "" + (String) map.get(Base64DecryptUtils.decrypt(new byte[]{}, 247));
        priceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 222), payNotifyUrl);
        Object orderId = "" + (String) map.get(Base64DecryptUtils.decrypt(new byte[]{}, 193));
        priceInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 67), orderId);
        priceInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 24), payType + "");
        priceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 145), trueType + "");
        priceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 35), debugTag);
        Object key = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 55));
        priceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 47), key);
        priceInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 83), resultCode + "");
        // Optional JSON extras merged in last. Malformed JSON is logged and the event is still
        // sent without them.
        String sendPayInfoToServer = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 127));
        if (sendPayInfoToServer != null && sendPayInfoToServer.length() > 0) {
            try {
                priceInfo.putAll(PrefsHelper.parseJsonMap(sendPayInfoToServer));
            } catch (Exception e) {
                AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 227),
                        Base64DecryptUtils.decrypt(new byte[]{}, 249) + e.toString());
            }
        }

        EventDispatcher.getInstance().event(LaunchManager.obtainInstance().getActiveContext(), Base64DecryptUtils.decrypt(new byte[]{}, 0), priceInfo);
    }


    /**
     * status is 1 for success and 2 or 3 for the other outcomes; payResultType is 0 from
     * onPayRequest and 1 from onPayResult. With an order id, the saved pay map entry decides
     * whether to report it or to store the status quietly. Without one, the order in orderTempInfo
     * is reported.
     */
    public void reportPayResult(String orderId, int payType, int errorCode, int payResultType) {

        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 229), HexDecryptUtils.decrypt(new byte[]{}, 49));
        String tradeNo = "";
        if (orderId != null && (orderId.length() > 0)) {

            // canRemove is true only for statuses 2 and 3. A success (1) keeps the entry so it can
            // be updated and stored again. This call also empties orderTempInfo as a side effect.
            HashMap payGiftInfo = PayFacade.getInstance().getPayGiftParam(orderId, errorCode == 2 || errorCode == 3);
            if (payGiftInfo == null || payGiftInfo.isEmpty() || payGiftInfo.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 203))) {
                // If the entry is missing or empty, or it has the first key but lacks the second,
                // the method returns without reporting.
                if (payGiftInfo == null || payGiftInfo.isEmpty() || !payGiftInfo.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 151))) {
                    if (payGiftInfo == null) {
                        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 138),
                                HexDecryptUtils.decrypt(new byte[]{}, 244));
                        return;
                    }
                    return;
                }
                String str2 = Base64DecryptUtils.decrypt(new byte[]{}, 111);
                AppLog2.debugWithStack(str2, HexDecryptUtils.decrypt(new byte[]{}, 238));
                // Only the result type and status are added to the entry, and nothing is reported.
                // A success stores the updated entry again.
                payGiftInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 180), payResultType + "");
                payGiftInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 209), errorCode + "");
                if (errorCode == 1) {
                    PayFacade.getInstance().putPayMap(orderId, payGiftInfo);
                    return;
                }
                return;
            } else {
                AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 118),
                        HexDecryptUtils.decrypt(new byte[]{}, 200));
                // The entry gets the result type, the status and a fixed tag. A success stores it
                // again with those additions before it is reported through TjPayCharge.
                payGiftInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 102), payResultType + "");
                payGiftInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 223), errorCode + "");
                AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 167),
                        Base64DecryptUtils.decrypt(new byte[]{}, 62));
                payGiftInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 75));
                if (errorCode == 1) {
                    PayFacade.getInstance().putPayMap(orderId, payGiftInfo);
                }
                TjPayCharge(payGiftInfo, payType + "", errorCode, orderId, payResultType);
                return;
            }
        }
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 248),
                Base64DecryptUtils.decrypt(new byte[]{}, 15));
        // Fallback when the order id is null or empty: the in-progress order recorded by
        // recordPayStart is used.
        HashMap tempInfo = PayFacade.getInstance().getOrderTempInfo();

        AppLog2.info(HexDecryptUtils.decrypt(new byte[]{}, 254),
                HexDecryptUtils.decrypt(new byte[]{}, 52) + ((String) tempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 167))));
        if (tempInfo != null && !tempInfo.isEmpty()) {
            AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 133),
                    HexDecryptUtils.decrypt(new byte[]{}, 227));
            // The current time is stamped into the temp map before it is reported.
            tempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 74), System.currentTimeMillis() + "");
            TjPayCharge(tempInfo, payType + "", errorCode, tradeNo, payResultType);
            // The map is cleared right after reporting, so a second result without an id finds it
            // empty and reports nothing.
            PayFacade.getInstance().clearOrderTempInfo();
            return;
        }
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 75),
                Base64DecryptUtils.decrypt(new byte[]{}, 102));

    }

    public void queryAliPaySubResult(final String out_trade_no, final ResultCallback callback) {
        OrderRequestManager.getInstance().submitSignedOrder(out_trade_no, callback);
    }

    /**
     * Same query as the overload above, with an empty id.
     */
    public void queryAliPaySubResult(final ResultCallback callback) {
        OrderRequestManager.getInstance().submitSignedOrder("", callback);
    }

    public void addPaySubResultCallback(PayManager.PaySubResultCallback paySubResultCallback) {
        PayManager.getManager().addPaySubResultCallback(paySubResultCallback);
    }

    public void addPayResultCallback(PayManager.PayListener payListener) {
        // Registers the listener with PayStatistics rather than PayManager; the onPayRequest
        // listener in registerCallbacks goes this way.
        PayStatistics.addPayListener(payListener);
    }

    public void setTradeIdListener(PayManager.PayStateListener payStateListener) {
        PayStatistics.setTradeIdListener(payStateListener);
    }

    public void setCCertificationListener(PayManager.CertificationListener certificationListener) {
        PayManager.getManager().setCCertificationListener(certificationListener);
    }

    public void setUnshippedCallback(UnshippedOrderCallback unshippedOrderCallback) {
        this.unshippedCallback = unshippedOrderCallback;
    }

    /**
     * Clears the map in place, so references already returned by getOrderTempInfo or getTempInfo
     * see it empty.
     */
    public void clearOrderTempInfo() {
        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 29),
                HexDecryptUtils.decrypt(new byte[]{}, 89));
        this.orderTempInfo.clear();
    }

    public HashMap<String, String> getOrderTempInfo() {
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 147),
                Base64DecryptUtils.decrypt(new byte[]{}, 112));
        return this.orderTempInfo;
    }

    public boolean isCertificationed() {
        return PayManager.getManager().isCertificationed();
    }

    public int getPayOperator() {
        return PayStatistics.getPayOperator();
    }

    public int getDefaultPayType() {
        return PayStatistics.getDefaultPayType();
    }

    /**
     * Returns null when no channel is found for the default pay type.
     */
    public ConfigStore getDefaultFeeInfo() {
        return getFeeInfo(getDefaultPayType());
    }

    /**
     * Looks up the channel for pay type i and returns its fee info, or null when there is no such
     * channel.
     */
    public ConfigStore getFeeInfo(int i) {
        BasePayChannel channel = PayManager.getManager().findChannel(i);
        if (channel != null) {
            return channel.getFeeInfo();
        }
        return null;
    }

    /**
     * Inserts or replaces the entry for orderId, then writes the whole cache back through
     * PrefsHelper as a map of JSON objects. Storing a duplicate id replaces the earlier entry.
     */
    public void putPayMap(String orderId, HashMap<String, String> param) {
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 201),
                HexDecryptUtils.decrypt(new byte[]{}, 96));
        // When the cache is null or empty, it is reloaded from prefs first. A null load leaves a
        // new empty map.
        if (this.payMapCache == null ||
                (this.payMapCache != null &&
                        this.payMapCache.isEmpty())) {
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 57),
                    HexDecryptUtils.decrypt(new byte[]{}, 236));
            this.payMapCache = PrefsHelper.getJsonMap(Base64DecryptUtils.decrypt(new byte[]{}, 22));
            if (this.payMapCache == null) {
                AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 66),
                        Base64DecryptUtils.decrypt(new byte[]{}, 19));
                this.payMapCache = new HashMap();
            } else {
                AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 214),
                        Base64DecryptUtils.decrypt(new byte[]{}, 137));
            }

        }

        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 150),
                HexDecryptUtils.decrypt(new byte[]{}, 89));
        // A shallow copy is stored, so later changes the caller makes to param are not reflected
        // in the cache.
        HashMap<String, String> hashParam = (HashMap) param.clone();
        this.payMapCache.put(orderId, hashParam);
        HashMap<String, JSONObject> put2SP = new HashMap();


        for (String merOrderId : this.payMapCache.keySet()) {
            HashMap<String, String> yamlDataMap =
                    this.payMapCache.get(merOrderId);
            put2SP.put(merOrderId, new JSONObject(yamlDataMap));
        }
        // Always true, because an entry was added just above, so every call ends with a write.
        if (!put2SP.isEmpty()) {
            PrefsHelper.putMap(HexDecryptUtils.decrypt(new byte[]{}, 136),
                    put2SP);
        }
    }


    /**
     * Returns the saved map for orderId, or null when it is absent or nothing can be loaded. Every
     * call first empties orderTempInfo. When canRemove is true, the entry is deleted and the
     * remaining cache is written back, even if nothing was removed.
     */
    public HashMap<String, String> getPayGiftParam(String orderId, boolean canRemove) {
        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 245),
                Base64DecryptUtils.decrypt(new byte[]{}, 63) + orderId);
        // Because of this clear, any result reported with an order id empties the in-progress
        // order. The trade-id listener then skips storing a later trade number.
        orderTempInfo.clear();
        if (this.payMapCache == null ||
                (this.payMapCache != null && this.payMapCache.isEmpty())) {
            this.payMapCache = PrefsHelper.getJsonMap(HexDecryptUtils.decrypt(new byte[]{}, 103));
            AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 144),
                    HexDecryptUtils.decrypt(new byte[]{}, 159));
            if (this.payMapCache == null) {
                return null;
            }

        }
        // Returns the same object held in the cache, so callers that change it also change the
        // cached entry until it is removed or replaced.
        HashMap<String, String> yamlDataMap = this.payMapCache.get(orderId);
        if (canRemove) {
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 124),
                    HexDecryptUtils.decrypt(new byte[]{}, 67) + orderId);
            this.payMapCache.remove(orderId);

            HashMap<String, JSONObject> put2SP = new HashMap();
            for (String merOrderId : this.payMapCache.keySet()) {
                HashMap<String, String> entryMap =
                        this.payMapCache.get(merOrderId);
                put2SP.put(merOrderId, new JSONObject(entryMap));
            }

            PrefsHelper.putMap(HexDecryptUtils.decrypt(new byte[]{}, 44),
                    put2SP);

        }
        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 74),
                HexDecryptUtils.decrypt(new byte[]{}, 154)
                        + this.payMapCache.size());
        return yamlDataMap;
    }


    /**
     * Normalizes a string map from the game and may add fee data from the default channel. It then
     * places the order through orderPay(Map) with a copy of the map. The amount entry is required:
     * without it, Integer.parseInt("") throws NumberFormatException.
     */
    public void orderPay(int payChannel, HashMap<String, String> payParams) {
        String error = "";
        Object amount = payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 145));
        int payAmount = Integer.parseInt(amount == null ? ""
                : payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 1)));
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 205),
                Base64DecryptUtils.decrypt(new byte[]{}, 212) + payAmount);

        Object description = payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 103));
        String productName =
                description != null
                        ? payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 239))
                        : HexDecryptUtils.decrypt(new byte[]{}, 35);
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 201),
                HexDecryptUtils.decrypt(new byte[]{}, 83) + productName);
        String cancelUrl = payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 176)) == null ? ""
                : payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 107));
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 37),
                Base64DecryptUtils.decrypt(new byte[]{}, 1) + cancelUrl);
        // A missing entry falls back to a fixed default. A value that is not numeric throws
        // NumberFormatException, and the same applies to version2 below.
        int retryCount = Integer.parseInt(payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 195)) == null
                ? HexDecryptUtils.decrypt(new byte[]{}, 97)
                : payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 68)));
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 214),
                HexDecryptUtils.decrypt(new byte[]{}, 14) + retryCount);
        String orderNo = payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 199)) == null ? ""
                : payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 136));
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 66),
                Base64DecryptUtils.decrypt(new byte[]{}, 184) + orderNo);

        Object retryTimes2 = payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 201));
        if (retryTimes2 != null) {
            retryTimes2 =
                    payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 201));
        }

        int version2 = Integer.parseInt(payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 216)) == null
                ? HexDecryptUtils.decrypt(new byte[]{}, 37)
                : payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 190)));
        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 18),
                HexDecryptUtils.decrypt(new byte[]{}, 10) + version2);
        String callbackUrl2 = payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 199)) == null ? ""
                : payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 96));
        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 13),
                Base64DecryptUtils.decrypt(new byte[]{}, 250) + callbackUrl2);
        String productUrl = payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 90)) == null ? ""
                : payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 64));
        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 49),
                Base64DecryptUtils.decrypt(new byte[]{}, 228) + productUrl);
        String appPayUrl2 = payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 132)) == null ? ""
                : payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 120));
        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 184),
                HexDecryptUtils.decrypt(new byte[]{}, 245) + appPayUrl2);
        String memo2;
        if (payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 229)) == null) {
            memo2 = "";
        } else {
            memo2 = payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 80));
        }
        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 30),
                HexDecryptUtils.decrypt(new byte[]{}, 194) + memo2);
        String payOrderStatus = payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 183)) == null ? ""
                : payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 169));
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 203),
                HexDecryptUtils.decrypt(new byte[]{}, 215) + payOrderStatus);
        String channel2 = payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 80)) == null
                ? HexDecryptUtils.decrypt(new byte[]{}, 113)
                : payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 53));
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 108),
                HexDecryptUtils.decrypt(new byte[]{}, 220) + channel2);
        Object extrasJson = payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 165));
        if (extrasJson != null) {
            error = payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 8));
        }

        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 129),
                Base64DecryptUtils.decrypt(new byte[]{}, 73) + error);

        // For a non-zero channel, the product name must match a record in the default fee info.
        // Otherwise the method returns without ordering. When the fee info itself is null, the
        // order goes ahead unchanged.
        if (payChannel != 0) {
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 159),
                    HexDecryptUtils.decrypt(new byte[]{}, 250) + payChannel);
            ConfigStore feeInfo = getDefaultFeeInfo();
            if (feeInfo != null) {
                ConfigStore.Entry oneFee = feeInfo.findRecord(productName);
                if (oneFee != null) {
                    int feeIndex = oneFee.getVersion();
                    String oneFeeDesc = oneFee.getLabel();
                    String feeIndexStr = Integer.toString(feeIndex);
                    // The record's version and label are written back into payParams as text. The
                    // extra value is added only when no memo was given.
                    payParams.put(HexDecryptUtils.decrypt(new byte[]{}, 6), feeIndexStr);
                    payParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 194), oneFeeDesc);
                    if (memo2 == null || memo2.length() <= 0) {
                        String slug = oneFee.getExtra();
                        payParams.put(HexDecryptUtils.decrypt(new byte[]{}, 161), slug);
                    }

                } else {
                    AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 214),
                            Base64DecryptUtils.decrypt(new byte[]{}, 243));
                    return;
                }
            }
        } else {
            AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 231),
                    Base64DecryptUtils.decrypt(new byte[]{}, 40)
                            + payChannel);
        }

        // The JSON extras are parsed into extraParams for recordPayStart. A parse failure is only
        // logged, and the order still goes ahead.
        if (error != null && error.length() > 0) {
            try {
                this.extraParams = PrefsHelper.parseJsonMap(error);

                this.orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 130), error);
            } catch (Exception e) {
                AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 248),
                        Base64DecryptUtils.decrypt(new byte[]{}, 57) + e.toString());
            }
        }

        // An amount of exactly 106 gets product-code handling. A non-empty product code replaces
        // the product name, and a name that does not start with a letter gets a fixed prefix. For
        // example, "42" is stored with that prefix in front. The name must be non-empty here, or
        // charAt(0) throws.
        if (payAmount == 106) {
            if (payParams.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 94))) {
                String productCode = payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 202));
                if (!TextUtils.isEmpty(productCode)) {
                    productName = productCode;
                }
            }
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 116),
                    Base64DecryptUtils.decrypt(new byte[]{}, 205) + productName);
            if (!Character.isLetter(productName.charAt(0))) {
                StringBuilder sb = new StringBuilder();
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 66)).append(productName);
                String feecode = sb.toString();
                payParams.put(HexDecryptUtils.decrypt(new byte[]{}, 150), feecode);
                AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 132),
                        HexDecryptUtils.decrypt(new byte[]{}, 112) + feecode);
            }
        }
        // A copy is passed on so that orderPay(Map) can add keys without touching the caller's
        // map. extraParams is reset afterwards so it reaches only this order.
        orderPay(new HashMap(payParams));
        this.extraParams = null;
    }

    /**
     * Looks up the subject in the default fee info and orders it, using the record's version as
     * the amount and the default pay type. When there is no fee info or no record, nothing
     * happens.
     */
    public void orderPay(String subject, String payClassName) {
        ConfigStore feeInfo = getDefaultFeeInfo();
        if (feeInfo != null) {
            ConfigStore.Entry info = feeInfo.findRecord(subject);
            if (info != null) {
                orderPay(subject, info.getVersion(), getDefaultPayType(), payClassName);
            }
        }
    }

    public void orderPay(String subject, int amount) {
        orderPay(subject, amount, getDefaultPayType(), "");
    }

    /**
     * Delegates to orderPay(String, String) with an empty second argument, so the fee-record
     * lookup decides whether anything is ordered.
     */
    public void orderPay(String subject) {
        orderPay(subject, "");
    }

    /**
     * Reads each field with its default, records the start through recordPayStart and then sends
     * the whole map as JSON to PayStatistics. Amount, pay type and version must be numeric text,
     * or Integer.parseInt throws before anything is recorded.
     */
    public void orderPay(final Map<String, Object> param) {
        String orderNoStr = param.get(Base64DecryptUtils.decrypt(new byte[]{}, 95)) == null ? HexDecryptUtils.decrypt(new byte[]{}, 248) : param.get(Base64DecryptUtils.decrypt(new byte[]{}, 171)) + "";
        String getPaySatus =
                param.get(Base64DecryptUtils.decrypt(new byte[]{}, 17)) == null ? Base64DecryptUtils.decrypt(new byte[]{}, 17) : getStringOrDefault(param, HexDecryptUtils.decrypt(new byte[]{}, 65), Base64DecryptUtils.decrypt(new byte[]{}, 152));
        int payAmount = Integer.parseInt(getPaySatus);
        Object res = (param.get(Base64DecryptUtils.decrypt(new byte[]{}, 21)) == null ? getDefaultPayType() + "" : getStringOrDefault(param, Base64DecryptUtils.decrypt(new byte[]{}, 212), getDefaultPayType() + ""));
        int chargeType = Integer.parseInt((String) res);
        String productCode = param.get(Base64DecryptUtils.decrypt(new byte[]{}, 94)) == null ? "" : param.get(Base64DecryptUtils.decrypt(new byte[]{}, 194)) + "";
        String productName = param.get(Base64DecryptUtils.decrypt(new byte[]{}, 122)) == null ? "" : param.get(HexDecryptUtils.decrypt(new byte[]{}, 246)) + "";
        String getDiscount = param.get(Base64DecryptUtils.decrypt(new byte[]{}, 146)) == null ? HexDecryptUtils.decrypt(new byte[]{}, 18) : getStringOrDefault(param, HexDecryptUtils.decrypt(new byte[]{}, 86), Base64DecryptUtils.decrypt(new byte[]{}, 16));
        int version = Integer.parseInt(getDiscount);
        String couponStr = param.get(HexDecryptUtils.decrypt(new byte[]{}, 49)) == null ? "" : param.get(Base64DecryptUtils.decrypt(new byte[]{}, 129)) + "";
        String props = param.get(Base64DecryptUtils.decrypt(new byte[]{}, 6)) == null ? "" : param.get(HexDecryptUtils.decrypt(new byte[]{}, 101)) + "";
        String roleData = param.get(HexDecryptUtils.decrypt(new byte[]{}, 106)) == null ? HexDecryptUtils.decrypt(new byte[]{}, 231) : param.get(Base64DecryptUtils.decrypt(new byte[]{}, 251)) + "";

        // The start event is sent by default. When the flag key is present, it is skipped only if
        // the value equals a fixed string.
        boolean doEventPay = true;
        Object doEventPayObj = param.get(Base64DecryptUtils.decrypt(new byte[]{}, 218));
        if (doEventPayObj != null) {
            doEventPay = !HexDecryptUtils.decrypt(new byte[]{}, 96).equals(param.get(HexDecryptUtils.decrypt(new byte[]{}, 161)));
        }
        recordPayStart(orderNoStr, payAmount, chargeType, productCode, productName, version, couponStr, props, roleData, this.extraParams, doEventPay);
        if (param != null) {
            if (!param.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 186))) {
                // The default pay type is added only when the key is missing, and this changes the
                // caller's map.
                param.put(HexDecryptUtils.decrypt(new byte[]{}, 28), (Integer) getDefaultPayType());
            }
            JSONObject mapJson = new JSONObject(param);
            AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 44),
                    HexDecryptUtils.decrypt(new byte[]{}, 223) + mapJson.toString());
            PayStatistics.orderPayJson(mapJson.toString());
        }
    }

    /**
     * Returns defaultMeta when the map is null, the key is missing or the value's text is empty.
     * Other values are turned into text, so Integer 3 becomes "3" and "" falls back to the
     * default.
     */
    private String getStringOrDefault(
            Map<String, Object> param,
            String feeItemStr,
            String defaultMeta) {
        if (param == null) {
            return defaultMeta;
        }
        Object obj = param.get(feeItemStr);
        if (obj == null) {
            return defaultMeta;
        }
        String str;
        if (obj instanceof String) {
            str = (String) obj;
        } else {
            str = obj + "";
        }

        if (str == null ||
                TextUtils.isEmpty(str)) {
            return defaultMeta;
        } else {
            return str;
        }
    }

    /**
     * Records the order start with its event, then delegates to orderPay(String, String) with
     * paySuccHookUrl. If the subject has no fee record, the start is recorded but no payment is
     * placed.
     */
    public void orderPay(String subject, int amount, int payType, String description, String payNotifyUrl,
                         int version, String callbackUrl, String cancelUrl, String paySuccHookUrl, String payOrderStatus) {
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 205),
                Base64DecryptUtils.decrypt(new byte[]{}, 82));
        recordPayStart(subject, amount, payType, description, payNotifyUrl, version, callbackUrl,
                cancelUrl, payOrderStatus, null, true);
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 101),
                HexDecryptUtils.decrypt(new byte[]{}, 231));
        orderPay(subject, paySuccHookUrl);
    }

    /**
     * Forwards to PayStatistics.orderPay with an empty remark.
     */
    public void orderPay(final String subject, int amount, int payType, String description) {
        PayStatistics.orderPay(subject, amount, payType, description, "");
    }

    public void orderPay(String subject, int amount, String memo) {
        orderPay(subject, amount, getDefaultPayType(), memo);
    }

    public void orderPay(String subject, int amount, int payType, String name, String remark) {
        PayStatistics.orderPay(subject, amount, payType, name, remark);
    }

    /**
     * Shows a retry dialog after a failed payment. The middle button reports the failure and hands
     * the params back with result code 2. Channels 11 and 10 each get a button only if they exist
     * and are initialized.
     */
    public void showPayFailDialog(Context context, final PayParams params) {

        final ButtonDialog dialog = new ButtonDialog(context);

        // Channel lookups happen once, when the dialog is built, so later changes in channel state
        // are not seen by the buttons.
        BasePayChannel channel1 = PayManager.getManager().findChannel(11);
        BasePayChannel channel2 = PayManager.getManager().findChannel(10);
        final String key = params.getReturnUrl();
        // The params are turned into a map, and each button builds its own PayParams copy from it.
        // Changing version or pay type on one button's copy leaves the original params untouched.
        final HashMap<String, String> params2 = PayParams.toMap(params);
        dialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The failure event is built from the in-progress order and skipped when that map
                // is empty. The result code is handed back either way.
                HashMap<String, String> orderInfo = getOrderTempInfo();
                if (orderInfo != null && !orderInfo.isEmpty()) {
                    HashMap map = new HashMap();
                    String uUIDExcepteDashString = Utils.getUuid();
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 75), uUIDExcepteDashString);
                    String eventId = Utils.getEventId();
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 50), eventId);
                    Object type = orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 37));
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 130), type);
                    Object msg = orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 72));
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 3), msg);
                    Object func = orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 144));
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 181), func);
                    Object module = orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 65));
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 211), module);
                    Object jsonMapString = orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 167));
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 193), jsonMapString);
                    Object templist = orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 173));
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 30), templist);
                    String error = orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 181));
                    if (error != null && error.length() > 0) {
                        try {
                            map.putAll(PrefsHelper.parseJsonMap(error));
                        } catch (Exception e) {
                            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 17),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 247) + e.toString());
                        }
                    }
                    EventDispatcher.getInstance()
                            .event(LaunchManager.obtainInstance().getActiveContext(),
                                    HexDecryptUtils.decrypt(new byte[]{}, 23), map);
                }
                // The original params go back to PayManager with result code 2.
                params.setResultCode(2);
                PayManager.getManager().handlePayRequest(params);
                dialog.dismiss();
            }
        });

        int num = 0;
        // Defaults to 11 and becomes 10 when channel 10 is ready, so the single-channel path below
        // pays through whichever channel was available.
        int payType = 11;
        if (channel1 != null && channel1.isInited()) {
            num = num + 1;
            final Integer returnUrl = 11;
            final PayParams params3 = new PayParams(params2);
            params3.setVersion(2);
            params3.setPayType(returnUrl);
            dialog.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Only five entries are set here. orderPay(Map) fills the rest from its
                    // defaults and keeps the pay type given here because the key is present.
                    final Map<String, Object> payMap = new HashMap<>();
                    String subject = params3.getSubject();
                    payMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 194), subject);
                    Integer retryTimes = params3.getRetryTimes();
                    payMap.put(HexDecryptUtils.decrypt(new byte[]{}, 204), retryTimes);
                    payMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 5), key);
                    Integer payType = params3.getPayType();
                    payMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 118), payType);
                    String productName = params3.getProductName();
                    payMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 29), productName);
                    PayFacade.this.orderPay(payMap);
                }
            });
        }

        if (channel2 != null && channel2.isInited()) {
            num = num + 1;
            payType = 10;
            final Integer returnUrl = 10;
            final PayParams params3 = new PayParams(params2);
            params3.setVersion(2);
            params3.setPayType(returnUrl);
            dialog.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    final Map<String, Object> payMap = new HashMap<>();
                    String subject = params3.getSubject();
                    payMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 13), subject);
                    Integer retryTimes = params3.getRetryTimes();
                    payMap.put(HexDecryptUtils.decrypt(new byte[]{}, 252), retryTimes);
                    payMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 238), key);
                    Integer payType = params3.getPayType();
                    payMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 110), payType);
                    String productName = params3.getProductName();
                    payMap.put(HexDecryptUtils.decrypt(new byte[]{}, 141), productName);
                    PayFacade.this.orderPay(payMap);
                }
            });
        }

        // With no ready channel, the method returns without showing the dialog, so the failure is
        // neither reported nor handed back.
        if (num == 0) {
            return;
        } else if (num > 1) {
            dialog.show();
        } else if (num == 1) {
            // With exactly one ready channel, the order is retried directly with that pay type and
            // no dialog. For example, if only channel 10 is ready, payType is 10.
            PayStatistics.orderPay(params.getSubject(),
                    params.getRetryTimes(), payType,
                    params.getProductName(), params.getCallbackUrl());
        }
    }
}
