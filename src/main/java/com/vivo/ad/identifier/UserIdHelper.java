/*
 * Returns an empty string for a null context; otherwise IdCache picks or refreshes the id, using
 * the preferences PrefsProvider gives for that context.
 */
package com.vivo.ad.identifier;

import android.content.Context;

/**
 * 广告请求的用户标识：按缓存策略取已有 id 或生成新 id
 */
public class UserIdHelper {

    public static String getUserId(Context context) {
        if (context == null) {
            return "";
        }
        return IdCache.getOrRefreshId(context, PrefsProvider.getPreferences(context));
    }
}
