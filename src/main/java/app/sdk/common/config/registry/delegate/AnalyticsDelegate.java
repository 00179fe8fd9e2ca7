package app.sdk.common.config.registry.delegate;

import android.content.Context;

import java.util.Map;

// Takes the analytics events of the notice and config code.
public interface AnalyticsDelegate {
    /**
     * Values may be of any type. The delegate decides how to render them.
     */
    void onEvent(Context context, String event, Map<String, ?> params);
}
