/*
 * Reads each value on demand: manifest meta-data through meta and metaInt against the Application
 * that LaunchManager holds, attribution from MMKVStore, device facts from Build and Settings, and
 * backend addresses from ConfigLoader2's base address. The device id is the only value this class
 * writes, once, to MMKVStore. getUuid, the install's user id and the event parameter groups are
 * all derived from it. Several accessors are plain aliases of others, so callers get the same
 * value under either name.
 */
package com.sztz.agh.xxy.wqe.xxx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import app.config.loader.ConfigLoader2;
import app.config.loader.DeviceUtils;
import app.config.loader.MMKVStore;
import app.launcher.core.LaunchManager;

// The SDK-info facade: the app's ids, channel and switches (manifest <meta-data>), the attribution that
// LaunchManager keeps, device facts, and the addresses of the publisher backend.
public final class Utils {
    public static final String META_APP_ID = "APP_ID";
    public static final String META_PRJ_ID = "PRJ_ID";
    public static final String META_CHANNEL = "CHANNEL";
    public static final String META_SUB_CHANNEL = "SUB_CHANNEL";
    public static final String META_DEBUG = "DEBUG_MODE";
    public static final String META_FEATURES = "FEATURE_FLAGS";
    public static final String META_MARKET = "MARKET_PACKAGE";
    public static final String META_ORDER_TAG = "ORDER_TAG";
    public static final String META_ORDER_SUB_TAG = "ORDER_SUB_TAG";
    public static final String META_EXT_TAG = "EXT_TAG";
    public static final String META_EXT_SUB_TAG = "EXT_SUB_TAG";
    public static final String META_REPORT_PARAM = "REPORT_PARAM";
    public static final String META_REPORT_EXTRA = "REPORT_EXTRA";
    public static final String META_LIMIT_TAG = "LIMIT_TAG";
    public static final String META_LIMIT_COUNT = "LIMIT_COUNT";
    public static final String META_LIMIT_TOTAL = "LIMIT_TOTAL";
    public static final String META_LIMIT_FLAG = "LIMIT_FLAG";
    /**
     * MMKVStore key of the kept device id; under another key the kept id is not found, so a new
     * one is derived and every value based on it changes.
     */
    private static final String KEY_DEVICE_ID = "utils_device_id";

    /**
     * Every manifest read uses this Application; getPackageName and getDeviceId are the callers
     * that handle it being null.
     */
    private static Context context() {
        return LaunchManager.obtainInstance().getApplication();
    }

    public static String meta(String key) {
        return DeviceUtils.getMetaDataString(context(), key);
    }

    /**
     * Trims, then parses, so " 1 " gives 1; a value that is not a whole number, such as "on" or
     * "1.5", gives 0, so callers cannot tell 0 from an unparsable value.
     */
    public static int metaInt(String key) {
        try {
            return Integer.parseInt(meta(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // app id
    public static String getAppId() {
        return meta(META_APP_ID);
    }

    public static String IjUwmF() {
        return getAppId();
    }

    // channel
    public static String getChannel() {
        return meta(META_CHANNEL);
    }

    public static String getChannelName() {
        return getChannel();
    }

    public static String AVTpOT() {
        return getChannel();
    }

    // project id
    public static String vKTyFnsQSHtodrslE() {
        return meta(META_PRJ_ID);
    }

    // sub channel
    public static String exLiYLzbXfSiwy() {
        return meta(META_SUB_CHANNEL);
    }

    // attribution: buy channel and buy user id (LaunchManager.saveChannelInfo)
    public static String zkhMNl() {
        return MMKVStore.getString(LaunchManager.KEY_BUY_CHANNEL, "");
    }

    public static String xQpEsuYksJLX() {
        return MMKVStore.getString(LaunchManager.KEY_BUY_USER_ID, "");
    }

    // 1 when the debug switch is on
    public static int rFdxipQAVv() {
        // A DEBUG_MODE value that is not a whole number reads as 0, the same as an explicit 0.
        return metaInt(META_DEBUG);
    }

    // the user id of this install
    public static String KrYOxGHWW() {
        // Same value as getUuid, stable as long as the kept device id is.
        return getUuid();
    }

    // a device id: ANDROID_ID, else an id made once and kept
    public static String getDeviceId() {
        // The kept id wins, so the first value found is reused on every later call, even if
        // ANDROID_ID changes afterwards.
        String id = MMKVStore.getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            Context ctx = context();
            // Without a context, or when ANDROID_ID comes back empty, a random UUID is used
            // instead.
            id = ctx == null ? null : Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
            }
            // Stored right after it is made; without this, a random fallback would differ on each
            // call and so would getUuid.
            MMKVStore.putString(KEY_DEVICE_ID, id);
        }
        return id;
    }

    // the device id as a uuid without dashes
    public static String getUuid() {
        // nameUUIDFromBytes builds a name-based (MD5) UUID, so the same device id always maps to
        // the same value; removing the four dashes of its 36 characters leaves 32 hex characters.
        return UUID.nameUUIDFromBytes(getDeviceId().getBytes()).toString().replace("-", "");
    }

    // a new id for each event
    public static String getEventId() {
        // Random on each call and kept nowhere, unlike getUuid.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String getPackageName() {
        Context ctx = context();
        // Gives an empty string, not null, when no Application is available.
        return ctx == null ? "" : ctx.getPackageName();
    }

    public static String getAppVersion() {
        try {
            Context ctx = context();
            // Any failure, such as a missing package entry or a null context, falls to the catch
            // and yields an empty string, as does a null versionName.
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getFeatureFlags() {
        return meta(META_FEATURES);
    }

    public static String getMarketPackage() {
        return meta(META_MARKET);
    }

    // opens this app's page in the store app, true when an app took it
    public static boolean launchMarket(Activity activity, String marketPackage) {
        if (activity == null) {
            return false;
        }
        // The page is always the calling activity's own package; marketPackage only chooses the
        // app that opens it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        if (!TextUtils.isEmpty(marketPackage)) {
            // With a store package set, only that app may take the intent; when it is empty, the
            // system picks any handler.
            intent.setPackage(marketPackage);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getOrderTag() {
        return meta(META_ORDER_TAG);
    }

    public static String getOrderSubTag() {
        return meta(META_ORDER_SUB_TAG);
    }

    public static String getExtTag() {
        return meta(META_EXT_TAG);
    }

    public static String getExtSubTag() {
        return meta(META_EXT_SUB_TAG);
    }

    public static String getReportParam() {
        return meta(META_REPORT_PARAM);
    }

    public static String getReportExtra() {
        return meta(META_REPORT_EXTRA);
    }

    public static String getLimitTag() {
        return meta(META_LIMIT_TAG);
    }

    public static int getLimitCount() {
        return metaInt(META_LIMIT_COUNT);
    }

    public static int getLimitTotal() {
        return metaInt(META_LIMIT_TOTAL);
    }

    public static int getLimitFlag() {
        return metaInt(META_LIMIT_FLAG);
    }

    // an address of the publisher backend: its base address, then the path parts
    public static String buildUrl(String service, String path) {
        // Plain concatenation with no separators added, so service and path must carry their own
        // slashes: base B, service "pay/" and path "notify" give B + "pay/notify".
        return ConfigLoader2.getServerUrl() + service + path;
    }

    /**
     * Same address as buildUrl; nothing notify-specific is added.
     */
    public static String getNotifyUrl(String service, String path) {
        return buildUrl(service, path);
    }

    public static String encodeBytes(byte[] value) {
        // NO_WRAP keeps the result on one line with no line breaks; null gives an empty string.
        return value == null ? "" : Base64.encodeToString(value, Base64.NO_WRAP);
    }

    public static byte[] decodeBytes(String value) {
        // Null or empty gives a zero-length array; text that is not valid Base64 makes
        // Base64.decode throw IllegalArgumentException.
        return TextUtils.isEmpty(value) ? new byte[0] : Base64.decode(value, Base64.NO_WRAP);
    }

    // the common parameter groups of an analytics event
    public static JSONObject getDeviceParam() {
        // Each group is a new JSONObject on every call, built by json from key and value pairs.
        return json("device_id", getDeviceId(), "brand", Build.BRAND, "model", Build.MODEL);
    }

    public static JSONObject getSystemParam() {
        return json("os", "android", "os_version", Build.VERSION.RELEASE, "sdk_int", String.valueOf(Build.VERSION.SDK_INT));
    }

    public static JSONObject getAppParam() {
        return json("app_id", getAppId(), "package", getPackageName(), "version", getAppVersion());
    }

    public static JSONObject getSourceParam() {
        // Mixes the manifest channel with the attribution saved by LaunchManager; both attribution
        // values are empty strings until they are saved.
        return json("channel", getChannel(), "buy_channel", zkhMNl(), "buy_user_id", xQpEsuYksJLX());
    }

    public static JSONObject getExtraParam() {
        return json("prj_id", vKTyFnsQSHtodrslE(), "sub_channel", exLiYLzbXfSiwy());
    }

    private static JSONObject json(String... keyValues) {
        JSONObject object = new JSONObject();
        try {
            // Reads the arguments as key and value pairs, and a trailing odd key is dropped: five
            // arguments give two pairs.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // org.json removes the key when the value is null, so a null value leaves that
                // field out instead of writing null.
                object.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // A failure, such as a null key, is only logged; the pairs added before it stay in the
            // object.
            e.printStackTrace();
        }
        return object;
    }
}
