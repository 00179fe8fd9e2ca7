package app.analytics;

import sdk.core.listener.AnalyticsListener;

// the analytics plugin base under the name the umeng plugin uses
public abstract class AnalyticsProvider extends AnalyticsListener {
}
