/*
 * Sends events from both reporting interfaces to EventTracker's log. The context-taking forms drop
 * the context and funnel into onEvent(event, params), which copies the parameters into a fresh
 * HashMap.
 */
package app.report.service;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.analytics2.EventTracker;
import app.sdk.base.common.registry.service.EventReporter;
import app.sdk.common.config.registry.delegate.AnalyticsDelegate;

// The event log service: events go to the own event tracker's log.
public class EventLogService implements EventReporter, AnalyticsDelegate {

    @Override
    public void onEvent(String event, Map<String, ?> params) {
        // A null params map logs the event with an empty field map rather than null.
        HashMap<String, Object> fields = new HashMap<>();
        if (params != null) {
            fields.putAll(params);
        }
        EventTracker.getInstance().logEvent(event, fields);
    }

    @Override
    public void onEvent(Context context, String event, Map<String, ?> params) {
        onEvent(event, params);
    }

    @Override
    public void reportEvent(Context context, String event, Map<String, ?> params) {
        onEvent(event, params);
    }
}
