/*
 * Supplies a ServiceProvider table that maps service interfaces to implementations indexed by int.
 * The static block registers one EventLogService at index 0 under EventLogApi.
 */
package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import sdk.core.base.common.service.ServiceProvider;
import sdk.core.base.common.service.api.EventLogApi;
import app.report.service.EventLogService;

public final class ServiceRegistry implements ServiceProvider {
    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        // Register implementations per service class, keyed by index.
        SparseArray<Object> implementations = new SparseArray<>();
        implementations.put(0, new EventLogService());
        services.put(EventLogApi.class, implementations);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        // The shared static map itself is returned, so any change a caller makes affects every
        // later lookup.
        return services;
    }
}
