package analytics.bridge;

import sdk.core.listener.AnalyticsListener;

// the analytics plugin base under the name the bridge plugins use
public abstract class AnalyticsPlugin extends AnalyticsListener {
}
