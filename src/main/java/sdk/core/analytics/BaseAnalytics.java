package sdk.core.analytics;

import sdk.core.listener.AnalyticsListener;

// the analytics plugin base under the name the own tracker's plugin uses
public abstract class BaseAnalytics extends AnalyticsListener {
}
