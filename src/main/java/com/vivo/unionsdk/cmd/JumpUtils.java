/*
 * Builds a deep-link URI from a base URL and query parameters and starts the matching activity
 * with ACTION_VIEW, tagging the intent with the calling package. Every public method returns
 * whether an activity was started. A null activity, an empty URI or a missing target all give
 * false.
 */
package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

/** Opens pages of the vivo game service and game center by deep link. */
public class JumpUtils {

    public static boolean jumpToClientActivity(Activity activity, String url, String packageName, Map<String, String> params) {
        return startUri(activity, UrlHelpers.appendParams(url, params), packageName);
    }

    public static boolean jumpToGameCenter(Activity activity, String url, String packageName, Map<String, String> params) {
        return startUri(activity, UrlHelpers.appendParams(url, params), packageName);
    }

    public static boolean jumpTo(Activity activity, String url, String packageName, Map<String, String> params) {
        return startUri(activity, UrlHelpers.appendParams(url, params), packageName);
    }

    /**
     * The jump type is written into the caller's own map, so that map is changed. With a null map
     * no jump type is added. The base URL is empty, so the URI is whatever appendParams builds
     * from the parameters alone.
     */
    public static boolean jumpTo(Activity activity, int jumpType, String packageName, Map<String, String> params) {
        if (params != null) {
            params.put("jumpType", String.valueOf(jumpType));
        }
        return startUri(activity, UrlHelpers.appendParams("", params), packageName);
    }

    private static boolean startUri(Context context, String uri, String packageName) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.putExtra("callingPackage", packageName);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // Android throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LOG.e("JumpUtils", "no page for " + uri, e);
            return false;
        }
    }
}
