package app.sdk.base.common.util;

import android.content.Context;

import java.util.Map;

import app.sdk.base.common.registry.ServiceRegistry;
import app.sdk.base.common.registry.service.EventReporter;

// hands stats events to the registered event log service
public final class StatsReporter {

    public static void reportData(Context context, String event, Map<String, ?> params) {
        EventReporter reporter = ServiceRegistry.settingsStore;
        if (reporter == null) {
            return;
        }
        reporter.reportEvent(context, event, params);
    }
}
