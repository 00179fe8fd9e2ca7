/*
 * Moves values between the process-wide WebView CookieManager store and the SDK, with no state
 * kept in fields. syncCookie and reportCookieParams build parameter maps (device ids, model,
 * account, url, a boot-time stamp and a signature from buildBaseParams, plus build, package,
 * channel and brand values) and write each entry back as its own cookie through setCookies.
 * parseAccountInfo and parseOrderInfo turn a url's cookie string into a key map via parseCookie
 * and copy selected keys into AccountInfo or PluginConfig. reportCookieParams calls syncCookie
 * first and builds base parameters itself only when that call returns false. clearCookies empties
 * the whole store.
 */
package com.vivo.unionsdk.cookie;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.data.PluginConfig;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config.DeviceIdInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.pay.AccountInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

public class CookieUtils {

    /**
     * 读取url对应cookie中的两项值，据此生成基础参数并写回cookie
     * @return url不可用或没有cookie时返回false
     */
    public static boolean syncCookie(Context context, String url) {
        // A null context, or a url for which com.vivo.unionsdk.u.b.OooO00o returns false, ends the
        // sync with false before any cookie is read.
        if (context == null || !com.vivo.unionsdk.u.b.OooO00o(url)) {
            return false;
        }
        // getCookie gives every cookie for the url joined in one string; null or empty means there
        // is nothing to sync, so the method reports false.
        String cookieGlobals = CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(cookieGlobals)) {
            return false;
        }
        // Each item is split into exactly two parts; items yielding any other count are skipped,
        // so a value that itself contains the inner separator is dropped rather than cut short.
        String[] cookieStrings = cookieGlobals.split(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 32));
        // Both stay empty when their key is absent, and a later item with the same key overwrites
        // an earlier one.
        String loginUrl = "";
        String lastAccount = "";
        for (String item : cookieStrings) {
            if (!TextUtils.isEmpty(item)) {
                String[] entries = item.split(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 120));
                if (entries.length != 2) {
                    continue;
                }
                // Keys are trimmed before comparison, values are kept as found.
                if (TextUtils.equals(entries[0].trim(), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 158))) {
                    loginUrl = entries[1];
                } else if (TextUtils.equals(entries[0].trim(), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 153))) {
                    lastAccount = entries[1];
                }
            }
        }
        Map<String, String> params = buildBaseParams(context, loginUrl, lastAccount);
        // A url containing the given substring sends the cookies to one fixed target instead of to
        // the url itself.
        String host = url.contains(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 228))
                ? com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 93) : url;
        // Each base parameter replaces any cookie of the same name at that target.
        setCookies(host, params);
        // True is returned even though setCookies may have written nothing.
        return true;
    }

    /**
     * Publishes base and extra parameters as cookies on a fixed target. When syncCookie succeeds
     * the map starts empty, so only the extra values below are written here; when it fails, base
     * parameters built with null url and account are added first, so both sets land on the target.
     */
    public static void reportCookieParams(Context context, String url) {
        if (context == null || !com.vivo.unionsdk.u.b.OooO00o(url)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (!syncCookie(context, url)) {
            params = buildBaseParams(context, null, null);
        }

        int sdkVersion = Build.VERSION.SDK_INT;
        params.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 136), String.valueOf(sdkVersion));

        String androidVersion = Build.VERSION.RELEASE;
        params.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 163), androidVersion);

        String callPkg = context.getPackageName();
        params.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 22), callPkg);
        // The query value is copied only when the url contains a marker and its query map exists
        // and holds the checked key; a null map from getUriQueryMap skips the copy.
        if (!TextUtils.isEmpty(url) && url.contains(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 252))) {
            Map<String, String> urlParams = UrlHelpers.getUriQueryMap(url);
            if (urlParams != null && urlParams.containsKey(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 180))) {
                String queryValue = urlParams.get(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 5));
                params.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 74), queryValue);
            }
        }

        // Always the constant 0 as a string.
        String ac = String.valueOf(0);
        params.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 188), ac);

        String pv = Helpers.formatPackageVersion(context);
        params.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 37), pv);

        String po = ChannelInfoManager.getInstance().getChannelInfo();
        params.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 18), po);

        // The value written depends only on Helpers.isVivoMobile.
        String vf;
        if (Helpers.isVivoMobile()) {
            vf = com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 18);
        } else {
            vf = com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 72);
        }
        params.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 221), vf);

        params.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 146),
                com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 232));

        // The target is fixed and independent of the url passed in.
        String target = com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 157);
        setCookies(target, params);
    }

    /**
     * 从cookie中解析出用户信息
     */
    public static AccountInfo parseAccountInfo(String url) {
        // A missing key gives a null field, so a url without cookies yields an AccountInfo whose
        // three values are all null.
        Map<String, String> params = parseCookie(url);
        String openId = params.get(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 73));
        String accessToken = params.get(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 113));
        String account = params.get(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 76));
        return new AccountInfo(openId, accessToken, account);
    }

    /**
     * 从cookie中解析出插件配置信息
     */
    public static PluginConfig parseOrderInfo(String url) {
        // As with parseAccountInfo, any absent key leaves its value null.
        Map<String, String> params = parseCookie(url);
        String pluginUrl = params.get(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 155));
        String callbackUrl = params.get(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 105));
        String packageName = params.get(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 21));
        String downloadUrl = params.get(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 118));
        String pluginId = params.get(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 160));

        // StringBuilder.append writes null values as the text "null" in this log line.
        StringBuilder sb = new StringBuilder();
        sb.append(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 16)).append(packageName)
                .append(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 152)).append(callbackUrl)
                .append(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 120)).append(downloadUrl)
                .append(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 150))
                .append(pluginUrl);
        LOG.d(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 113), sb.toString());

        PluginConfig pluginInfo = new PluginConfig();
        pluginInfo.setDownloadUrl(downloadUrl);
        pluginInfo.setPackageName(packageName);
        pluginInfo.setCallbackUrl(callbackUrl);
        pluginInfo.setPluginUrl(pluginUrl);
        // The plugin id is set only when it differs from the package name; TextUtils.equals treats
        // two nulls as equal, so with both keys absent no id is set.
        if(!TextUtils.equals(pluginId,packageName)){
            pluginInfo.setPluginId(pluginId);
        }
        return pluginInfo;
    }

    /**
     * Values are passed through SdkConfig.encodeValue before storing. The signature from
     * com.vivo.unionsdk.u.c.OooO00o is computed over the map as filled up to that call, so it must
     * stay the last step; an entry added afterwards was not in the map when the signature was
     * made.
     */
    private static HashMap<String, String> buildBaseParams(Context context, String url, String account) {
        HashMap<String, String> params = new HashMap<>();

        addDeviceIds(params, context);

        String encodedModel = SdkConfig.encodeValue(Device.getProductName());
        params.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 1), encodedModel);

        String encodedAccount = SdkConfig.encodeValue(account);
        params.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 1), encodedAccount);

        String encodedUrl = SdkConfig.encodeValue(url);
        params.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 130), encodedUrl);

        // elapsedRealtime counts milliseconds since boot, not wall-clock time; one hour after boot
        // it is 3600000.
        String encodedTs = SdkConfig.encodeValue(String.valueOf(SystemClock.elapsedRealtime()));
        params.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 2), encodedTs);

        String sign = com.vivo.unionsdk.u.c.OooO00o(context, params);
        params.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 176), sign);

        return params;
    }

    /**
     * 解析cookie到Map集合中
     */
    private static Map<String, String> parseCookie(String url) {
        // Returns an empty map, never null, when the url has no cookie; keys are trimmed, values
        // are not, and duplicate keys keep the last value seen.
        String cookie = CookieManager.getInstance().getCookie(url);
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(cookie)) {
            return params;
        }
        String[] keyValuePairs = cookie.split(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 186));
        for (String keyValue : keyValuePairs) {
            if (TextUtils.isEmpty(keyValue)) {
                continue;
            }
            String[] keyValueSplit = keyValue.split(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 79));
            if (keyValueSplit.length != 2) {
                continue;
            }
            params.put(keyValueSplit[0].trim(), keyValueSplit[1]);
        }
        return params;
    }

    /**
     * 根据系统版本写入设备标识
     */
    private static void addDeviceIds(HashMap<String, String> params, Context context) {
        // From API 28 the device id and vaid come from Device.getDeviceAvalidIds; a result that is
        // not a DeviceIdInfo stores an empty device id, and a null result stores empty strings
        // under two keys. IMEI is added only when a default-preferences flag is true and the API
        // is below 29: on 28 both parts apply, on 27 only IMEI when flagged, on 29 and above never
        // IMEI.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 28) {
            IdInfo info = Device.getDeviceAvalidIds(context);
            if (info != null) {
                if (info instanceof DeviceIdInfo) {
                    String encodedDeviceId = SdkConfig.encodeValue(((DeviceIdInfo) info).getDeviceId());
                    params.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 110), encodedDeviceId);
                } else {
                    // 占位
                    params.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 126), "");
                }
                String encodedVaid = SdkConfig.encodeValue(info.getVaid());
                params.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 104), encodedVaid);
            } else {
                // 占位
                params.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 12), "");
                params.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 154), "");
            }
        }

        if (context != null
                && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 215), false)
                && sdk < 29) {
            String encodedImei = SdkConfig.encodeValue(Device.getImei(context));
            params.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 79), encodedImei);
        }
    }

    /**
     * 设置Cookie
     */
    private static void setCookies(String url, Map<String, String> params) {
        // A null url, or a null or empty map, writes nothing.
        if (url == null || params == null || params.size() <= 0) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // setAcceptCookie(true) enables cookie storage for every WebView in the process, not only
        // for this url.
        cookieManager.setAcceptCookie(true);
        for (Map.Entry<String, String> item : params.entrySet()) {
            String key = item.getKey();
            String value = item.getValue();
            // Each entry is its own setCookie call built from key, a separator, value and a
            // suffix; values are not escaped here, so they must already be encoded.
            cookieManager.setCookie(url, key + com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 228)
                    + value + com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 68));
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void clearCookies() {
        CookieManager cm = CookieManager.getInstance();
        // From API 21 removeAllCookies with a null callback clears without notifying completion;
        // older versions use removeAllCookie.
        if (Build.VERSION.SDK_INT >= 21) {
            cm.removeAllCookies(null);
        } else {
            cm.removeAllCookie();
        }
        // flush pushes the cleared state to persistent storage.
        cm.flush();
    }

    /**
     * Returns the raw joined cookie string, which may be null when the url has none.
     */
    public static String getCookie2(String url) {
        CookieManager manager = CookieManager.getInstance();
        String cookie = manager.getCookie(url);
        return cookie;
    }
}
