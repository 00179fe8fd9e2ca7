package com.vivo.unionsdk.utils;

import java.util.HashMap;
import java.util.Map;

/** Drops a second call of the same SDK method that comes within a short time of the first. */
public class DoubleCallInterceptor {
    private static final long INTERVAL_MILLIS = 1000L;
    private static final Map<String, Long> LAST_CALLS = new HashMap<>();

    public static synchronized boolean intercept(String method) {
        long now = System.currentTimeMillis();
        // Every call is recorded, even a dropped one. Calls less than 1000 ms apart keep being
        // dropped for as long as they keep coming.
        Long last = LAST_CALLS.put(method, now);
        return last != null && now - last < INTERVAL_MILLIS;
    }
}
