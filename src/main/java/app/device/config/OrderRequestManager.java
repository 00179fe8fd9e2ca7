/*
 * A singleton that calls the order server with blocking GETs and keeps its local order state in
 * shared preferences. initOrderSettings, queryOrderAsync and submitSignedOrder start their own
 * threads and hand their results on through MainHandler.post3; queryOrder, fetchOrderList and
 * fetchOrderToken block the caller. Every server call goes through get, which turns any failure
 * into "", so callers read an empty body as no answer. The preferences come from initOrderSettings
 * or, failing that, from the active context, and stay null if there is none. Orders kept by
 * recordOrder are queried again when the game resumes after a pause; a paid answer removes the
 * record and notifies the listeners.
 */
package app.device.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import app.config.loader.AppLog2;
import app.config.loader.ConfigLoader2;
import app.config.loader.MainHandler;
import app.events.listener.EventListener;
import app.http.RequestClient;
import app.launcher.core.LaunchManager;
import app.model.Detail;
import app.model.RequestInfo;
import app.model.Settings2;

/**
 * Client of the game's order server, and the local record of orders.
 * <p>
 * Server: the publisher backend's order service, at Utils.buildUrl("/order/", ...) (the backend's one base
 * address): GET settings -> {"version":3,"confirm":false}; GET query?orderId= -> {"code":0,"order":{orderId, productId,
 * price, state, createTime, store, paid},"detail":{key, category, status, title, url, owner, summary,
 * description}}; GET unshipped?deviceId= -> {"code":0,"orders":[detail...]}; GET token?orderId= and
 * GET sub?orderId= -> the body as is. Paid orders are state 1 / paid true.
 * <p>
 * Locally (shared preferences "billing_orders"): order ids per store name, the orders placed
 * (for later recovery), and the vivo transaction numbers per CP order number.
 */
public class OrderRequestManager {

    private static final String TAG = "OrderRequestManager";
    /**
     * Holds PLACED (a JSON object from order number to its fields), CALLBACKS plus a store name
     * (CP order number to transaction number), and "ids." plus a store name (a string set).
     */
    private static final String PREFS = "billing_orders";
    private static final String PLACED = "placed_orders";
    private static final String CALLBACKS = "order_callbacks.";
    private static final String RETRY_COUNT = "retry_count";

    private static final OrderRequestManager INSTANCE = new OrderRequestManager();

    /**
     * Stays false until a settings answer with version 3 or later arrives, and stays false if the
     * server is never reached.
     */
    private volatile boolean versionSupported = false;
    /**
     * Set by onActivityPause and cleared by onActivityResume, so a resume without a pause before
     * it queries nothing.
     */
    private volatile boolean paused = false;
    /**
     * Only one callback is kept, and setListener replaces it; the list below only grows.
     */
    private volatile ResultCallback listener;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private SharedPreferences prefs;

    public interface ResultCallback {
        void onResult(Settings2 order, Detail detail);
    }

    public interface OrderCallback {
        void onComplete(PayParams payResult);
    }

    public static OrderRequestManager getInstance() {
        return INSTANCE;
    }

    // ---------------------------------------------------------------- settings and lifecycle

    public void initOrderSettings(Context context) {
        // A null context is allowed; the settings are still fetched, and prefs() fills the
        // preferences later.
        if (context != null) {
            prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
        new Thread(() -> {
            String body = get("settings", null, null);
            // "" means no server URL or a failed request, so the defaults stay.
            if (body.isEmpty()) {
                return;
            }
            try {
                JSONObject settings = new JSONObject(body);
                // {"version":3,"confirm":false} makes versionSupported true and leaves
                // DeviceInfo.isUnsetValue true; a missing version reads as 0, which leaves
                // versionSupported false.
                versionSupported = settings.optInt("version", 0) >= 3;
                DeviceInfo.setServerConfirms(settings.optBoolean("confirm", false));
            } catch (JSONException e) {
                AppLog2.info(TAG, "bad settings: " + body);
            }
        }).start();
    }

    // the order server tracks the orders itself (order API version 3 or later)
    public boolean isVersionSupported() {
        return versionSupported;
    }

    public void onActivityPause() {
        paused = true;
    }

    // back in the game: ask the server about the orders placed but not yet confirmed
    public void onActivityResume() {
        // Read and clear the flag together, so each pause leads to at most one round of queries.
        boolean wasPaused = paused;
        paused = false;
        if (!wasPaused || prefs() == null) {
            return;
        }
        // Iterates a fresh parse of the stored orders, so removals made later by the callbacks
        // don't touch this loop; each order starts its own query thread.
        for (Iterator<String> it = placedOrders().keys(); it.hasNext(); ) {
            final String orderId = it.next();
            queryOrderAsync(orderId, new EventListener() {
                @Override
                public void handleEvent(Settings2 order, Detail detail) {
                    // Unknown or unpaid orders stay recorded and are asked about again after the
                    // next pause and resume.
                    if (order == null || !order.isEnabled()) {
                        return;
                    }
                    removePlacedOrder(orderId);
                    notifyListeners(order, detail);
                }
            });
        }
    }

    public void setListener(ResultCallback callback) {
        listener = callback;
    }

    public void addListener(EventListener eventListener) {
        // A listener that is already registered, by equals, is not added twice.
        if (eventListener != null && !listeners.contains(eventListener)) {
            listeners.add(eventListener);
        }
    }

    /**
     * The single callback goes first, then each event listener in the order it was added.
     */
    private void notifyListeners(Settings2 order, Detail detail) {
        if (listener != null) {
            listener.onResult(order, detail);
        }
        for (EventListener l : listeners) {
            l.handleEvent(order, detail);
        }
    }

    public void incrementRetryCount() {
        if (prefs() != null) {
            // Starts from 0 when absent, so the third call stores 3.
            prefs.edit().putInt(RETRY_COUNT, prefs.getInt(RETRY_COUNT, 0) + 1).apply();
        }
    }

    // ---------------------------------------------------------------- server calls

    public Settings2 queryOrder(String orderId) {
        // Blocks; null when there is no answer, the code is not 0, or the answer has no "order".
        JSONObject answer = queryOrderJson(orderId);
        return answer == null ? null : toSettings(answer.optJSONObject("order"));
    }

    public void queryOrderAsync(final String orderId, final EventListener eventListener) {
        new Thread(() -> {
            JSONObject answer = queryOrderJson(orderId);
            // On any failure the listener is never called, so callers can't wait on it for an
            // error.
            if (answer == null || eventListener == null) {
                return;
            }
            final Settings2 order = toSettings(answer.optJSONObject("order"));
            // detail is null when the answer has no "detail" object.
            final Detail detail = toDetail(answer.optJSONObject("detail"));
            MainHandler.post3(() -> eventListener.handleEvent(order, detail));
        }).start();
    }

    private JSONObject queryOrderJson(String orderId) {
        String body = get("query", "orderId", orderId);
        try {
            JSONObject answer = body.isEmpty() ? null : new JSONObject(body);
            // A missing "code" reads as -1 and is rejected like any other non-zero code.
            return answer != null && answer.optInt("code", -1) == 0 && answer.has("order") ? answer : null;
        } catch (JSONException e) {
            AppLog2.info(TAG, "bad order answer: " + body);
            return null;
        }
    }

    public List<Detail> fetchOrderList() {
        String body = get("unshipped", "deviceId", deviceId());
        List<Detail> list = new ArrayList<>();
        try {
            JSONArray orders = body.isEmpty() ? null : new JSONObject(body).optJSONArray("orders");
            // No answer or no "orders" gives null rather than an empty list; "orders":[] gives an
            // empty list, and one bad element makes the whole result null.
            if (orders == null) {
                return null;
            }
            for (int i = 0; i < orders.length(); i++) {
                list.add(toDetail(orders.getJSONObject(i)));
            }
            return list;
        } catch (JSONException e) {
            AppLog2.info(TAG, "bad order list: " + body);
            return null;
        }
    }

    public String fetchOrderToken(String orderId) {
        return get("token", "orderId", orderId);
    }

    /**
     * The callback also receives "" when the request fails.
     */
    public void submitSignedOrder(final String outTradeNo, final app.events.listener.ResultCallback callback) {
        new Thread(() -> {
            String body = get("sub", "orderId", outTradeNo);
            if (callback != null) {
                MainHandler.post3(() -> callback.onResult(body));
            }
        }).start();
    }

    private String get(String path, String param, String value) {
        // Without a configured server URL, no request is made at all.
        if (ConfigLoader2.getServerUrl().isEmpty()) {
            return "";
        }
        Uri.Builder url = Uri.parse(Utils.buildUrl("/order/", path)).buildUpon();
        if (param != null) {
            // appendQueryParameter encodes the value; a null value is sent as an empty parameter.
            url.appendQueryParameter(param, value == null ? "" : value);
        }
        try {
            String body = new RequestClient().get(url.build().toString()).getTag();
            // A null tag counts as an empty answer.
            return body == null ? "" : body;
        } catch (Exception e) {
            AppLog2.info(TAG, "order server: " + e);
            return "";
        }
    }

    private String deviceId() {
        Context context = LaunchManager.obtainInstance().getActiveContext();
        return context == null ? "" : android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    private static Settings2 toSettings(JSONObject order) {
        if (order == null) {
            return null;
        }
        // The "store" field goes into the token, and productId fills both the product id and the
        // label. Enabled takes "paid" when it is present, otherwise state == 1: {"state":1} is
        // enabled, {"state":1,"paid":false} is not.
        return new Settings2.SettingsBuilder()
                .setOrderId(order.optString("orderId"))
                .setProductId(order.optString("productId"))
                .setPrice(order.optInt("price"))
                .setState(order.optInt("state"))
                .setCreateTime(order.optLong("createTime"))
                .setToken(order.optString("store"))
                .setLabel(order.optString("productId"))
                .setEnabled(order.optBoolean("paid", order.optInt("state") == 1))
                .build();
    }

    private static Detail toDetail(JSONObject json) {
        if (json == null) {
            return null;
        }
        // optString gives "" for missing fields, so a detail built here has no null fields.
        Detail detail = new Detail(json.optString("key"));
        detail.setCategory(json.optString("category"));
        detail.setStatus(json.optString("status"));
        detail.setTitle(json.optString("title"));
        detail.setUrl(json.optString("url"));
        detail.setOwner(json.optString("owner"));
        detail.setSummary(json.optString("summary"));
        detail.setDescription(json.optString("description"));
        return detail;
    }

    // ---------------------------------------------------------------- local order ids per store

    private SharedPreferences prefs() {
        // Filled lazily from the active context; while there is none, it stays null and every
        // write below is skipped.
        if (prefs == null) {
            Context context = LaunchManager.obtainInstance().getActiveContext();
            if (context != null) {
                prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            }
        }
        return prefs;
    }

    private Set<String> ids(String store) {
        // Works on a copy, so the set held by the preferences is never changed in place; the
        // caller gets an empty set when there are no preferences.
        return prefs() == null ? new HashSet<>() : new HashSet<>(prefs.getStringSet("ids." + store, new HashSet<>()));
    }

    private void putIds(String store, Set<String> ids) {
        if (prefs() != null) {
            prefs.edit().putStringSet("ids." + store, ids).apply();
        }
    }

    public void saveOrderId(String store, String orderId) {
        Set<String> ids = ids(store);
        ids.add(orderId);
        putIds(store, ids);
    }

    public void appendOrderId(String store, String orderId) {
        saveOrderId(store, orderId);
    }

    public boolean hasStoredOrderId(String store, String orderId) {
        return ids(store).contains(orderId);
    }

    public boolean containsValue(String store, String orderId) {
        return hasStoredOrderId(store, orderId);
    }

    public void removeStoredOrderId(String store, String orderId) {
        Set<String> ids = ids(store);
        // Writes only when something was actually removed.
        if (ids.remove(orderId)) {
            putIds(store, ids);
        }
    }

    public void removeOrderIdFromStore(String store, String orderId) {
        removeStoredOrderId(store, orderId);
    }

    public void removeStoredOrder(String store, String orderId) {
        // A null store maps to the key "ids." with an empty store name.
        removeStoredOrderId(store == null ? "" : store, orderId);
        removePlacedOrder(orderId);
    }

    // ---------------------------------------------------------------- orders placed

    public void recordOrder(PayParams params) {
        // Nothing is kept without preferences or with an empty order number.
        if (prefs() == null || params.getOrderNo().isEmpty()) {
            return;
        }
        JSONObject orders = placedOrders();
        try {
            JSONObject order = new JSONObject();
            order.put("subject", params.getSubject());
            // The "amount" field stores getRetryTimes, and findLegacyOrder reads it back with
            // setRetryTimes, so the value round-trips unchanged.
            order.put("amount", params.getRetryTimes());
            order.put("payType", params.getPayType());
            order.put("productName", params.getProductName());
            order.put("returnUrl", params.getReturnUrl());
            order.put("callbackUrl", params.getCallbackUrl());
            // Recording the same order number again overwrites the earlier record.
            orders.put(params.getOrderNo(), order);
            prefs.edit().putString(PLACED, orders.toString()).apply();
        } catch (JSONException e) {
            AppLog2.info(TAG, "order not recorded: " + e);
        }
    }

    public PayParams findLegacyOrder(String orderId) {
        JSONObject order = placedOrders().optJSONObject(orderId);
        if (order == null) {
            return null;
        }
        // Only the fields that recordOrder saved are restored; the remark and result code stay at
        // PayParams' own defaults.
        PayParams params = new PayParams();
        params.setOrderNo(orderId);
        params.setSubject(order.optString("subject"));
        params.setRetryTimes(order.optInt("amount"));
        params.setPayType(order.optInt("payType"));
        params.setProductName(order.optString("productName"));
        params.setReturnUrl(order.optString("returnUrl"));
        params.setCallbackUrl(order.optString("callbackUrl"));
        return params;
    }

    private JSONObject placedOrders() {
        return storedJson(PLACED);
    }

    private JSONObject storedJson(String key) {
        try {
            // Stored JSON that can't be parsed reads as empty, so the next write replaces it.
            return new JSONObject(prefs() == null ? "{}" : prefs.getString(key, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private void removePlacedOrder(String orderId) {
        JSONObject orders = placedOrders();
        // JSONObject.remove returns null when the key was absent, so an unknown order causes no
        // write.
        if (orders.remove(orderId) != null) {
            prefs.edit().putString(PLACED, orders.toString()).apply();
        }
    }

    // ---------------------------------------------------------------- vivo transaction numbers

    public void addOrderCallback(String store, RequestInfo info) {
        if (prefs() == null) {
            return;
        }
        try {
            JSONObject map = callbacks(store);
            // The CP order number (the name) maps to the transaction number (the value); a
            // repeated order number replaces the earlier transaction.
            map.put(info.getName(), info.getValue());
            prefs.edit().putString(CALLBACKS + store, map.toString()).apply();
        } catch (JSONException e) {
            AppLog2.info(TAG, "transaction not kept: " + e);
        }
    }

    // the transaction kept for a CP order number
    public RequestInfo findOrderCallback(String store, String orderNo) {
        // The null fallback makes a missing entry give null instead of "".
        String transNo = callbacks(store).optString(orderNo, null);
        return transNo == null ? null : new RequestInfo.RequestInfoBuilder().setName(orderNo).setValue(transNo).build();
    }

    // drops the entry of a transaction number
    public void removeOrderCallback(String store, String transNo) {
        JSONObject map = callbacks(store);
        JSONArray names = map.names();
        // names() is a snapshot, so removing entries inside the loop is fine; every entry with
        // this transaction number goes, and the map is written back even when nothing matched.
        for (int i = 0; names != null && i < names.length(); i++) {
            String name = names.optString(i);
            if (transNo.equals(map.optString(name))) {
                map.remove(name);
            }
        }
        if (prefs() != null) {
            prefs.edit().putString(CALLBACKS + store, map.toString()).apply();
        }
    }

    private JSONObject callbacks(String store) {
        return storedJson(CALLBACKS + store);
    }

    // ---------------------------------------------------------------- pay-choice dialog

    // the pay-choice dialog for an order; cancelling it gives the order back as cancelled
    public PromoDialog showOrderDialog(final PayParams params, final OrderCallback callback) {
        Activity activity = LaunchManager.obtainInstance().getCurrentActivity();
        // The dialog is only built here, with the amount and product name from params; the caller
        // has to show it.
        PromoDialog dialog = new PromoDialog(activity, params.getRetryTimes(), params.getProductName());
        dialog.setOnCancelListener(d -> {
            // Result code 2 marks a cancelled order; this method calls the callback only when the
            // dialog is cancelled.
            params.setResultCode(2);
            callback.onComplete(params);
        });
        return dialog;
    }
}
