/*
 * Forwards app events to EventDispatcher together with LaunchManager's active context.
 */
package com.app.analytics;

import java.util.HashMap;
import java.util.Map;

import com.talmetec.event.EventDispatcher;

import app.launcher.core.LaunchManager;

// Reports an app event to the analytics hub, which hands it to every analytics plugin.
public final class EventReporter {

    public static void reportEvent(String eventId) {
        EventDispatcher.getInstance().event(LaunchManager.obtainInstance().getActiveContext(), eventId);
    }

    public static void reportEventWithMap(String eventId, Map<String, ?> params) {
        // Every value is flattened with String.valueOf, so a null value becomes "null" and 5
        // becomes "5"; a null map sends an empty attribute map.
        HashMap<String, String> attributes = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                attributes.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        EventDispatcher.getInstance().event(LaunchManager.obtainInstance().getActiveContext(), eventId, attributes);
    }
}
