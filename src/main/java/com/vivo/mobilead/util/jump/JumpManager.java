/*
 * Holds at most one callback per ad in a WeakHashMap, so an entry disappears once its AdModel is
 * no longer strongly reachable. A second register for the same ad replaces the first callback. A
 * null ad or null callback is ignored.
 */
package com.vivo.mobilead.util.jump;

import android.app.Activity;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.AdJumpHelper;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 点击跳转期间按广告登记的回调：跳转结束时 notifyResult 交给登记的回调，失败的跳转改开广告的落地页
 */
public class JumpManager {
    private static final Map<AdModel, JumpCallback> CALLBACKS = new WeakHashMap<>();

    public static synchronized void register(AdModel adModel, JumpCallback callback) {
        if (adModel != null && callback != null) {
            CALLBACKS.put(adModel, callback);
        }
    }

    public static synchronized void unregister(AdModel adModel) {
        if (adModel != null) {
            CALLBACKS.remove(adModel);
        }
    }

    /** 广告的跳转结束：交给登记的回调（一次） */
    public static void notifyResult(AdModel adModel, JumpResult result) {
        JumpCallback callback;
        synchronized (JumpManager.class) {
            // Removing the entry under the lock makes delivery happen once, because a second
            // notifyResult finds nothing. The callback then runs after the lock is released, so
            // other callers of register and unregister are not held up by it.
            callback = CALLBACKS.remove(adModel);
        }
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /** 跳转失败时在广告页上打开广告的落地页 */
    public static void handleResult(JumpResult result, AdModel adModel, Activity activity) {
        // Nothing opens for a null or successful result, or when the activity is missing or
        // finishing.
        if (result != null && !result.isSuccess() && activity != null && !activity.isFinishing()) {
            AdJumpHelper.openAdUrl(activity, adModel, null, 0);
        }
    }
}
