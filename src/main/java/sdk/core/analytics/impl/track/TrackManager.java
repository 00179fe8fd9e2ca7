package sdk.core.analytics.impl.track;

import app.analytics2.EventTracker;

// the own event tracker under the name the SDK plugin uses
public final class TrackManager {

    public static EventTracker getInstance() {
        // Each call returns whatever EventTracker.getInstance gives.
        return EventTracker.getInstance();
    }
}
