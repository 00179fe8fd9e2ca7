/*
 * Adds query parameters to URLs and reads them back through android.net.Uri, strips a URL down to
 * its path part, and fills in the common request parameters: package, version, model, Android
 * level and network type. The signature helper returns its value paired with the parameter name
 * "s".
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.u.c;

import java.util.HashMap;
import java.util.Map;

/** Building and reading the query strings of the SDK's URLs. */
public class UrlHelpers {
    private static final String SIGN_KEY = "s";

    public static String appendParams(String url, Map<String, String> params) {
        if (url == null) {
            // A null URL becomes "", so the result is the bare query, e.g. "?a=1".
            url = "";
        }
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null) {
                // The builder percent-encodes keys and values; null values become empty and null
                // keys are skipped.
                builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder.build().toString();
    }

    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        Uri uri = Uri.parse(url);
        // Opaque URIs such as "mailto:x?y=1" throw from getQueryParameterNames, so they give an
        // empty map instead.
        if (uri.isOpaque()) {
            return map;
        }
        for (String name : uri.getQueryParameterNames()) {
            // For a repeated name only its first value is kept, e.g. "?a=1&a=2" gives a=1.
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /** The URL without its query and fragment. */
    public static String getPureUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        // A '#' before the first '?' ends the URL there, since that '?' belongs to the fragment:
        // "p#f?q" gives "p".
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /** The signature parameter (name, value) of a POST request's parameters. */
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        String sign = c.OooO00o(SdkConfig.getAppContext(), params);
        if (TextUtils.isEmpty(sign)) {
            // A null or empty result from c.OooO00o gives an empty array, so callers must check
            // the length before reading two entries.
            return new String[0];
        }
        return new String[]{SIGN_KEY, sign};
    }

    /** Adds the parameters every account request carries: the game, its version and the device. */
    public static void appendAccountGeneralParams(Context context, Map<String, String> params) {
        if (context == null || params == null) {
            return;
        }
        params.put("pkgName", context.getPackageName());
        // Any values already stored under these keys are overwritten.
        params.put("pkgVersion", Helpers.formatPackageVersion(context));
        params.put("model", Device.getProductName());
        params.put("androidVersion", String.valueOf(Build.VERSION.SDK_INT));
        // The network type is "wifi", "mobile" or "null".
        params.put("nt", NetworkUnit.getConnectionType(context));
    }
}
