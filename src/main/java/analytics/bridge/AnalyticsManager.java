/*
 * A stateless singleton in which every method forwards its arguments unchanged to the
 * EventDispatcher singleton. It covers application and activity lifecycle calls and pay events,
 * and adds no checks of its own.
 */
package analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.talmetec.event.EventDispatcher;

import app.launcher.core.LaunchManager;

// The analytics hub under the name the lifecycle module and the pay code use: hands on to EventDispatcher.
public final class AnalyticsManager {
    /**
     * The instance is created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        // The application is read from LaunchManager at call time, so EventDispatcher gets
        // whatever that returns at that moment.
        EventDispatcher.getInstance().init(LaunchManager.obtainInstance().getApplication());
    }

    public void applicationOnCreate(Application application) {
        EventDispatcher.getInstance().applicationOnCreate(application);
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        EventDispatcher.getInstance().applicationAttachBaseContext(application, base);
    }

    public void activityOnCreate(Activity activity) {
        EventDispatcher.getInstance().activityOnCreate(activity);
    }

    public void activityOnResume(Activity activity) {
        EventDispatcher.getInstance().activityOnResume(activity);
    }

    public void activityOnPause(Activity activity) {
        EventDispatcher.getInstance().activityOnPause(activity);
    }

    public void activityOnDestroy(Activity activity) {
        EventDispatcher.getInstance().activityOnDestroy(activity);
    }

    /**
     * All five pay arguments pass through in the same order, with no conversion here.
     */
    public void pay(double virtualCurrencyAmount, String item, int itemAmount, double currencyAmount, int reason) {
        EventDispatcher.getInstance().pay(virtualCurrencyAmount, item, itemAmount, currencyAmount, reason);
    }
}
