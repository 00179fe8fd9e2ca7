/*
 * Builds query parameters for ad requests. replacePlaceholders walks a map and sends each pair to
 * addParam, which appends it through appendEncodedParam. When a value splits into several parts,
 * only the first part is kept as the value. The remainder is parsed by parseParams into further
 * pairs, which recurse back through replacePlaceholders. fillDeviceInfo fills a caller's map with
 * OS, app, network, device and PrivacyController entries, and filterParams copies out a chosen
 * subset of keys.
 */
package com.vivo.mobilead.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.AppEnvInfo;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.PrivacyController;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static and work only on the URL or map passed in, apart from the shared names
 * array.
 */
public class RequestParams {
    /**
     * Starts empty and is returned as is by getNames; nothing in this class fills it.
     */
    private static String[] names = new String[]{};


    /**
     * Appends each entry of {@code params} to {@code url} as an encoded parameter.
     *
     * @param url
     * @param params
     * @return
     */
    public static String replacePlaceholders(String url, Map<String, String> params) {
        // A null url or null map returns url unchanged. Entries with a null key are skipped, while
        // a null value is still passed on to addParam.
        if(url != null && params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                String key = param.getKey();
                String value = param.getValue();
                if (key != null) {
                    url = addParam(url, key, value);
                }
            }
            // Runs after every entry is appended. When the url lacks one marker string, the first
            // match of a regex is replaced, since replaceFirst treats its first argument as a
            // pattern.
            if (!url.contains(Base64DecryptUtils.decrypt(new byte[]{}, 57))) {
                url = url.replaceFirst(Base64DecryptUtils.decrypt(new byte[]{}, 149), HexDecryptUtils.decrypt(new byte[]{}, 139));
            }

        }
        return url;
    }

    private static String appendEncodedParam(String url, String key, String value ){
        String rst = url;
        // A null key returns url unchanged. A failed encode is printed and the raw key or value is
        // used instead.
        if(key == null){
            return rst;
        }
        try {
            key = URLEncoder.encode(key, Base64DecryptUtils.decrypt(new byte[]{}, 89));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(value != null){
            try {
                value = URLEncoder.encode(value, HexDecryptUtils.decrypt(new byte[]{}, 80));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The result is url, a separator, the key, a second separator and the value. The separator
        // is the same whether or not url already has parameters, and a null value is appended by
        // StringBuilder as the text null.
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 30));
        sb.append(key);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 2));
        sb.append(value);
        rst = sb.toString();
        return rst;
    }

    private static Map<String, String> parseParams(String params) {
        // Null or blank input gives an empty, mutable map. Each match puts group 1 as key and
        // group 2 as value, so a repeated key keeps its last value, and HashMap does not keep
        // match order.
        Map<String, String> result = new HashMap<String, String>();
        if(params!= null && params.trim().length() > 0) {
            Pattern p = Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 60));
            Matcher matcher = p.matcher(params);
            while (matcher.find()) {
                result.put(matcher.group(1), matcher.group(2));
            }
        }
        return result;
    }

    public static String addParam(String url, String key, String value) {
        String result = url;
        // A null or empty key returns url unchanged. A null or blank value is appended whole
        // without being split.
        if(TextUtils.isEmpty(key)){
            return result;
        }
        String[] tmps = null;
        if(value != null && value.trim().length() > 0) {
            tmps = value.split(HexDecryptUtils.decrypt(new byte[]{}, 149));
        }
        if(tmps != null && tmps.length > 1) {
            // the first part is the value itself, the rest holds further parameters
            result = appendEncodedParam(url, key, tmps[0]);
            // The +1 skips exactly one character after the first part, so it assumes the separator
            // match is one character long. For example, a first part of length 3 gives index 4,
            // and parseParams gets the value from character 4 on.
            int index = tmps[0].length() + 1;
            Map<String, String> others = parseParams(value.substring(index));
            // Going back through replacePlaceholders lets nested values split again in the same
            // way, and its replaceFirst step runs again at each level.
            result = replacePlaceholders(result, others);
        } else {
            result = appendEncodedParam(url, key, value);
        }
        return result;
    }

    public static String[] getNames(){
        return names;
    }

    private static String encodeValue(String value) {
        String rs = value;
        try {
            // Any exception from encoding is caught, and the input comes back unencoded.
            rs = URLEncoder.encode(value, Base64DecryptUtils.decrypt(new byte[]{}, 145));
        } catch (Exception e) {
            // fall back to the unencoded value
        }
        return rs;
    }

    public static void fillDeviceInfo(Map<String, String> params) {
        // Null params returns at once. The whole body sits in one try, so an exception stops the
        // filling and leaves only the entries already put.
        if (null == params) {
            return;
        }
        try {
            String tmp;
            String key = HexDecryptUtils.decrypt(new byte[]{}, 214);
            params.put(key, encodeValue(Build.VERSION.RELEASE));

            key = Base64DecryptUtils.decrypt(new byte[]{}, 164);
            params.put(key, encodeValue(String.valueOf(Build.VERSION.SDK_INT)));

            key = Base64DecryptUtils.decrypt(new byte[]{}, 87);
            params.put(key, encodeValue(String.valueOf(Build.MANUFACTURER)));

            String key_time = Base64DecryptUtils.decrypt(new byte[]{}, 171);
            // The timestamp is read on each call, so every filled map gets a fresh value.
            params.put(key_time, encodeValue(String.valueOf(System.currentTimeMillis())));

            key = HexDecryptUtils.decrypt(new byte[]{}, 53);
            params.put(key,SystemUtils.getProductName());

            // Only the entries inside the following block need a context. The OS, build, time and
            // product entries above are added regardless.
            Context context = AdManager.getInstance().getContext();

            if(context != null) {
                String key_SdkCode = HexDecryptUtils.decrypt(new byte[]{}, 229);
                params.put(key_SdkCode, encodeValue(String.valueOf(AppEnvInfo.getInstance(context).getSdkCode())));

                String key_SdkName = Base64DecryptUtils.decrypt(new byte[]{}, 190);
                params.put(key_SdkName, encodeValue(String.valueOf(AppEnvInfo.getInstance(context).getSdkName())));

                String key_package_name = Base64DecryptUtils.decrypt(new byte[]{}, 232);
                params.put(key_package_name, encodeValue(AppEnvInfo.getInstance(context).getPackageName()));

                String key_network_type = Base64DecryptUtils.decrypt(new byte[]{}, 238);
                // Network and carrier types are put as plain strings without encodeValue, unlike
                // most neighbouring values.
                params.put(key_network_type, String.valueOf(AppEnvInfo.getInstance(context).getNetworkType()));

                String key_carrier_type = HexDecryptUtils.decrypt(new byte[]{}, 83);
                params.put(key_carrier_type, String.valueOf(AppEnvInfo.getInstance(context).getCarrierType()));


                tmp = String.valueOf(NetworkUtils.getNetworkType2(AdManager.getInstance().getContext()));
                tmp = encodeValue(tmp);
                String key_mobile_net = HexDecryptUtils.decrypt(new byte[]{}, 113);
                params.put(key_mobile_net, tmp);

                key = Base64DecryptUtils.decrypt(new byte[]{}, 27);
                params.put(key, encodeValue(AppEnvInfo.getInstance(context).getDeviceModelInfo()));

                key = HexDecryptUtils.decrypt(new byte[]{}, 229);
                params.put(key, PrivacyController.getInstance().getTypeFourteenInfo());

                String typeName = AppEnvInfo.getInstance(context).getLocaleName();
                // The locale, MAC, sensor and location entries are added only when non-empty, so
                // the key is left out rather than mapped to an empty string.
                if(!TextUtils.isEmpty(typeName)) {
                    key = HexDecryptUtils.decrypt(new byte[]{}, 234);
                    params.put(key, encodeValue(typeName));
                }

                String macInfo = PrivacyController.getInstance().getMacInfo();
                if(!TextUtils.isEmpty(macInfo)) {
                    String key_mac_info = Base64DecryptUtils.decrypt(new byte[]{}, 96);
                    params.put(key_mac_info, encodeValue(macInfo));
                }

                tmp = Base64DecryptUtils.decrypt(new byte[]{}, 116);
                params.put(tmp,AppEnvInfo.getInstance(context).getPackageInfo());

                tmp = HexDecryptUtils.decrypt(new byte[]{}, 225);
                params.put(tmp, AppEnvInfo.getInstance(context).getInstallTime()+"");

                tmp = Base64DecryptUtils.decrypt(new byte[]{}, 145);
                params.put(tmp, AppEnvInfo.getInstance(context).getNetworkStatus()+"");

                tmp = HexDecryptUtils.decrypt(new byte[]{}, 123);
                params.put(tmp, AppEnvInfo.getInstance(context).getUniqueId());
            }

            // These entries are fixed values put on every call, whether or not a context exists.
            key = Base64DecryptUtils.decrypt(new byte[]{}, 3);
            params.put(key, String.valueOf(6151));

            key = Base64DecryptUtils.decrypt(new byte[]{}, 223);
            params.put(key, Base64DecryptUtils.decrypt(new byte[]{}, 17));

            key = HexDecryptUtils.decrypt(new byte[]{}, 31);
            params.put(key, String.valueOf(3));

            key = HexDecryptUtils.decrypt(new byte[]{}, 118);
            params.put(key, Base64DecryptUtils.decrypt(new byte[]{}, 119));

            key = HexDecryptUtils.decrypt(new byte[]{}, 2);
            params.put(key, encodeValue(String.valueOf(AdManager.getInstance().getAppId())));

            // The identifier starts empty and is read from PrivacyController only with a context.
            String imeiInfo = "";
            if(context != null){
                imeiInfo = PrivacyController.getInstance().getImeiInfo();
            }
            // If the identifier is empty or equals one particular string, the ConfigManager device
            // id replaces it. With a context, a permission check result is also recorded as 1 when
            // granted or 0 otherwise.
            if(TextUtils.isEmpty(imeiInfo) ||
                    Base64DecryptUtils.decrypt(new byte[]{}, 100).equals(imeiInfo)){
                imeiInfo = ConfigManager.getInstance().getDeviceId();
                if(context != null){
                    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                    int perInt;
                    // Context.checkSelfPermission exists only from API 23 (M), so older releases
                    // use checkPermission with this process's pid and uid.
                    if (currentapiVersion >= android.os.Build.VERSION_CODES.M) {
                        perInt = context.checkSelfPermission(Base64DecryptUtils.decrypt(new byte[]{}, 238));
                    }else{
                        perInt = context.checkPermission(HexDecryptUtils.decrypt(new byte[]{}, 64), Process.myPid(), Process.myUid());
                    }

                    boolean b = perInt == PackageManager.PERMISSION_GRANTED;
                    String key_check = HexDecryptUtils.decrypt(new byte[]{}, 88);
                    params.put(key_check, String.valueOf(b ? 1 : 0));
                }
            }


            // Put after the fallback above, so it carries whichever source ended up in imeiInfo.
            String key_imei = Base64DecryptUtils.decrypt(new byte[]{}, 91);
            params.put(key_imei, encodeValue(imeiInfo));

            String key_android = Base64DecryptUtils.decrypt(new byte[]{}, 119);
            params.put(key_android, encodeValue(PrivacyController.getInstance().getAndroidId()));

            // Added only for a nonzero ppi, so a zero reading leaves the key out.
            if (DeviceUtils.getPpi() != 0) {
                String key_ppi = Base64DecryptUtils.decrypt(new byte[]{}, 190);
                params.put(key_ppi, String.valueOf(DeviceUtils.getPpi()));
            }

            String sensorInfo = PrivacyController.getInstance().getSensorInfo();
            if(!TextUtils.isEmpty(sensorInfo)) {
                key = Base64DecryptUtils.decrypt(new byte[]{}, 170);
                params.put(key,sensorInfo);
            }

            String locationInfo = PrivacyController.getInstance().getLocationString();
            if(!TextUtils.isEmpty(locationInfo)) {
                key = Base64DecryptUtils.decrypt(new byte[]{}, 85);
                params.put(key, encodeValue(locationInfo));

                // The start time is added only together with non-empty location info and a
                // context.
                if(context != null) {
                    key = HexDecryptUtils.decrypt(new byte[]{}, 246);
                    params.put(key, String.valueOf(AppEnvInfo.getInstance(context).getStartTime()));
                }
            }

            key = HexDecryptUtils.decrypt(new byte[]{}, 53);
            // These last PrivacyController values are put without the emptiness check used for
            // sensor and location info.
            params.put(key,PrivacyController.getInstance().getAppInfo());

            key = Base64DecryptUtils.decrypt(new byte[]{}, 190);
            params.put(key,PrivacyController.getInstance().getSettingsInfo());

            key = HexDecryptUtils.decrypt(new byte[]{}, 0);
            params.put(key,PrivacyController.getInstance().getVersionInfo());

            String key_type = HexDecryptUtils.decrypt(new byte[]{}, 233);
            params.put(key_type,String.valueOf(PrivacyController.getInstance().getPersonalRecommendFlag()));

        } catch (Exception e) {
            // The exception is printed and swallowed, so the caller gets a partly filled map with
            // no error signal.
            e.printStackTrace();
        }
    }

    /**
     * Returns a new map holding only the listed keys that params contains, including keys mapped
     * to null. Null or empty inputs give an empty map, never null. For example, params {a=1, b=2}
     * with keys [b, c] gives {b=2}.
     */
    public static Map<String,String> filterParams(Map<String,String> params, String[] keys){
        Map<String,String> filterParams = new HashMap<String,String>();
        if(params != null && !params.isEmpty() && keys != null && keys.length > 0) {
            for(String key : keys) {
                if(params.containsKey(key)) {
                    filterParams.put(key, params.get(key));
                }
            }
        }
        return filterParams;
    }
}
