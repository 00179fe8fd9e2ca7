/*
 * Opens interactive label links with a view intent and records recent request ids so that each one
 * is allowed only once. The singleton keeps the context from its first getInstance call,
 * preferring the application context. handleLabel does not consult the request record, and
 * isRequestAllowed opens nothing.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.LabelInfo;
import com.vivo.ic.SystemUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 互动标签（系统级直达链接）的处理：每个请求只处理一次，仅在 vivo 系统上支持
 */
public class LabelManager {
    private static final int MAX_HANDLED = 64;
    private static volatile LabelManager instance;

    private final Context context;
    /**
     * The map keeps insertion order and removeEldestEntry caps it at 64 entries. The oldest id is
     * dropped first, so it can be allowed again after 64 newer ids have arrived.
     */
    private final Map<String, Boolean> handledRequests = Collections.synchronizedMap(
            new LinkedHashMap<String, Boolean>(16, 0.75f, false) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
                    return size() > MAX_HANDLED;
                }
            });

    private LabelManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static LabelManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LabelManager.class) {
                if (instance == null) {
                    instance = new LabelManager(context);
                }
            }
        }
        return instance;
    }

    /** 同一请求的标签只处理一次 */
    public boolean isRequestAllowed(String requestId) {
        // An empty or null id is allowed every time and is never recorded.
        if (TextUtils.isEmpty(requestId)) {
            return true;
        }
        // put returns the previous value, so only the first call for an id sees null and returns
        // true. The check and the record happen in one synchronized step.
        return handledRequests.put(requestId, Boolean.TRUE) == null;
    }

    public boolean isSupported() {
        return SystemUtils.isVivoPhone();
    }

    /** 打开标签的链接 */
    public boolean handleLabel(LabelInfo labelInfo) {
        if (labelInfo == null || TextUtils.isEmpty(labelInfo.link)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(labelInfo.link));
            // The stored context is normally not an activity, and starting an activity from such a
            // context requires this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
