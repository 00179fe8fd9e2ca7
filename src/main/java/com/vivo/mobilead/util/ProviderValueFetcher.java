/*
 * Lazily created singleton that reads a per-style value through ProviderAccessor. It uses the
 * AdManager context and that context's package name, and callers always get a non-null string.
 */
package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.provider.ProviderAccessor;

/**
 * 按广告样式从系统数据提供方读取请求要带的值（以本应用包名查询）；读不到时为空串
 */
public class ProviderValueFetcher {
    private static volatile ProviderValueFetcher instance;

    public static ProviderValueFetcher getInstance() {
        // Double-checked locking. The volatile field makes the constructed object visible to other
        // threads.
        if (instance == null) {
            synchronized (ProviderValueFetcher.class) {
                if (instance == null) {
                    instance = new ProviderValueFetcher();
                }
            }
        }
        return instance;
    }

    public String getValue(int style) {
        Context context = AdManager.getInstance().getContext();
        // Before AdManager has a context, the result is an empty string and no query is made.
        if (context == null) {
            return "";
        }
        // A new accessor is made on each call, so nothing is cached between calls.
        String value = new ProviderAccessor(context).queryValue(style, context.getPackageName());
        return value == null ? "" : value;
    }
}
