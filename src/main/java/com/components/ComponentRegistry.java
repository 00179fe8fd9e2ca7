/*
 * Exposes one shared map from an interface class to a SparseArray of implementations keyed by int
 * slot; it is filled once in the static block, and getInstances returns that same map.
 */
package com.components;

import android.util.SparseArray;

import java.util.HashMap;

import app.callback.LifecycleBridge;
import app.registry.ComponentStore;
import app.core.sdk.base.registry.callbacks.ActivityCallbacks;

public final class ComponentRegistry implements ComponentStore {
    /***
     * 组件或接口
     */

    private static final HashMap<Class, SparseArray<Object>> map = new HashMap<>();

    static {
        // On class initialization, slot 0 of the ActivityCallbacks entry gets its only
        // LifecycleBridge instance.
        SparseArray<Object> app = new SparseArray<>();
        app.put(0, new LifecycleBridge());
        map.put(ActivityCallbacks.class, app);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        return map;
    }
}
