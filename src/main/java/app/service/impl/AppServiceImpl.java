/*
 * Implements the AppService hooks by forwarding each application and activity lifecycle callback
 * to the object returned by AdManager2.getAdManager(). warmUp only obtains that object without
 * calling anything on it. onActivityStop maps to releaseActivity rather than to a stop method, so
 * releasing activity state happens when an activity stops.
 */
package app.service.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import ad.display.manager.AdManager2;
import app.sdk.base.common.registry.service.AppService;

@ServiceImpl
public class AppServiceImpl implements AppService {

    @Override
    public void warmUp() {
        AdManager2.getAdManager();
    }

    @Override
    public void init(Context context) {
        AdManager2.getAdManager().init();
    }

    @Override
    public void onApplicationCreate(Application application) {
        AdManager2.getAdManager().applicationOnCreate(application);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        AdManager2.getAdManager().applicationAttachBaseContext(application,context);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdManager2.getAdManager().activityOnPause(activity);
    }
    @Override
    public void onActivityCreate(Activity activity) {
        AdManager2.getAdManager().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdManager2.getAdManager().activityOnResume(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {
        AdManager2.getAdManager().releaseActivity(activity);
    }
}
