package com.vivo.unionsdk;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Addresses of the vivo endpoints and H5 pages, all under one base address (system property
 * "vivo.union.base.url", or setBaseUrl), and the SDK's string resources.
 */
public class SdkConfig {
    /** The account cookie's URL (cookies of the H5 login page are kept under it). */
    public static String context;
    public static String COOKIE_KEY;
    public static String DATA_URL;
    public static String dataUrl;
    public static String MISSED_ORDERS_URL;
    public static String REPORT_ORDERS_URL;

    private static String baseUrl;
    private static Context appContext;

    static {
        // When the property is unset the base is empty, and every address is its path alone until
        // setBaseUrl runs.
        setBaseUrl(System.getProperty("vivo.union.base.url", ""));
    }

    /**
     * Rebuilds every derived address together, with null taken as empty. The base should not end
     * in "/", since each path adds its own.
     */
    public static synchronized void setBaseUrl(String base) {
        baseUrl = base == null ? "" : base;
        context = baseUrl;
        COOKIE_KEY = baseUrl;
        DATA_URL = baseUrl + "/config";
        dataUrl = baseUrl + "/report";
        MISSED_ORDERS_URL = baseUrl + "/order/missed";
        REPORT_ORDERS_URL = baseUrl + "/order/complete";
    }

    /** An address as given when it is absolute, else under the base address. */
    public static String resolve(String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        return baseUrl + (url == null ? "" : url);
    }

    public static void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** The app's string resource of that name, or "" when there is none. */
    public static String getString(String name) {
        if (appContext == null || TextUtils.isEmpty(name)) {
            return "";
        }
        // getIdentifier returns 0 when there is no such resource.
        int id = appContext.getResources().getIdentifier(name, "string", appContext.getPackageName());
        return id == 0 ? "" : appContext.getString(id);
    }

    public static String encodeValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch is not reached in practice.
            return value;
        }
    }
}
