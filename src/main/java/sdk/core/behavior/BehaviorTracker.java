package sdk.core.behavior;

import java.util.HashMap;

import analytics.bridge.AnalyticsBridge;

// Key behaviour events of the analytics hub go to the bridge's counters and whitelist callback.
public final class BehaviorTracker {
    /**
     * Created eagerly, so getInstance never returns null and needs no locking.
     */
    private static final BehaviorTracker INSTANCE = new BehaviorTracker();

    public static BehaviorTracker getInstance() {
        return INSTANCE;
    }

    public void keyBehaviorEvent(String eventName, HashMap<String, String> params) {
        // Name and params go to the bridge as they are; counting and filtering happen there.
        AnalyticsBridge.getInstance().dispatchEvent(eventName, params);
    }
}
