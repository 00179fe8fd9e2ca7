/*
 * Forwards the ActivityCallbacks hooks (app init, warm-up, and activity create, resume and pause)
 * to SocialManager. Each call fetches the instance through getInstance and holds no state of its
 * own.
 */
package app.callback;

import android.app.Activity;
import android.content.Context;

import com.torletor.agent.manager.SocialManager;
import com.razerdp.annotations.modules.ServiceImpl;

import app.registry.lifecycle.ActivityCallbacks;

@ServiceImpl
public class LifecycleBridge implements ActivityCallbacks {
    @Override
    public void init(Context app) {
        // The Context argument is not passed on; SocialManager's init takes none here.
        SocialManager.getInstance().init();
    }

    @Override
    public void warmUp() {
        // The result is discarded, so the only effect is whatever work getInstance itself does.
        SocialManager.getInstance();
    }

    @Override
    public void onActivityCreated(Activity activity) {
        SocialManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SocialManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SocialManager.getInstance().activityOnPause(activity);
    }
}
