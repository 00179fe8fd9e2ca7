/*
 * Receives application and activity lifecycle callbacks through LifecycleListener and forwards
 * each one to the AnalyticsManager singleton. Every method is a one-line delegation with no logic
 * of its own, so the order in which the manager sees these events is the order in which the
 * listener's caller invokes them. The @ServiceImpl annotation marks the class for lookup as the
 * listener's implementation.
 */
package analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.registry.LifecycleListener;

@ServiceImpl
public class AppLifecycleImpl implements LifecycleListener {
    @Override
    public void init(Context context) {
        AnalyticsManager.getInstance().init();
    }

    @Override
    public void preload() {
        // Only obtains the singleton, so the manager is constructed early without running its init
        // step.
        AnalyticsManager.getInstance();
    }

    @Override
    public void onApplicationCreate(Application application) {
        AnalyticsManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        // Both the application and the context being attached are passed through.
        AnalyticsManager.getInstance().applicationAttachBaseContext(application, base);
    }


    @Override
    public void onActivityCreate(Activity activity) {
        AnalyticsManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AnalyticsManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AnalyticsManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        AnalyticsManager.getInstance().activityOnDestroy(activity);
    }
}
