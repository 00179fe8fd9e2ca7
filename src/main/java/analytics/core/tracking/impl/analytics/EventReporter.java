package analytics.core.tracking.impl.analytics;

import app.analytics2.EventTracker;

// the own event tracker under the name the talmetec plugin uses
public final class EventReporter {

    /**
     * Always returns EventTracker's own instance; this class keeps no state.
     */
    public static EventTracker getInstance() {
        return EventTracker.getInstance();
    }
}
