/*
 * Holds one process-wide context in a public volatile static field, null until set, and allows no
 * instances.
 */
package com.vivo.mobilead.antifraud.report;

import android.content.Context;

/**
 * 反作弊模块使用的应用上下文，由 VivoAntiFraud.create 设置
 */
public final class AppContextHolder {
    public static volatile Context context;

    private AppContextHolder() {
    }
}
