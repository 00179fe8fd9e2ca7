package sdk.core.base.common.service.api;

import android.content.Context;

import java.util.Map;

// The event log service: takes named events with their parameters.
public interface EventLogApi {

    void onEvent(String event, Map<String, ?> params);

    /**
     * Same event and parameters as the other overloads, with the caller's Context passed along.
     */
    void onEvent(Context context, String event, Map<String, ?> params);

    void reportEvent(Context context, String event, Map<String, ?> params);
}
