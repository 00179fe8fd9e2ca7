/*
 * Records the lifecycle stage of each activity, keyed by its hashCode, through Application
 * lifecycle callbacks. The codes are 1 created, 2 started, 3 resumed, 4 paused and 5 stopped, and
 * 6 (destroyed) removes the entry. register and unregister pass the same callbacks object, so
 * unregistering removes exactly what was added.
 */
package com.vivo.unionsdk.activitystate.cache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

/**
 * 监听应用生命周期
 */
public class ActivityInfoCache {

    /**
     * An activity has an entry from its first recorded event until it is destroyed.
     */
    public SparseArray<ActivityInfo> activities = new SparseArray<>();

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            recordActivityState(activity, 1);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            recordActivityState(activity, 6);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            recordActivityState(activity, 4);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            recordActivityState(activity, 3);
        }

        // Saving instance state is not recorded, so it leaves the stored code unchanged.
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            recordActivityState(activity, 2);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            recordActivityState(activity, 5);
        }

    };

    /**
     * The application context must be an Application, or the cast fails.
     */
    public void register(Context cxt) {
        ((Application) cxt.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregister(Context cxt) {
        ((Application) cxt.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * The first event seen for an unknown activity inserts it with that code, even if the code is
     * not 1. For example, a resume for hash 42 creates {42: state 3}, and a later destroy removes
     * key 42.
     */
    public void recordActivityState(Activity activity, int s) {
        int key = activity.hashCode();
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 199),
                HexDecryptUtils.decrypt(new byte[]{}, 137) + key + HexDecryptUtils.decrypt(new byte[]{}, 212) + s);
        if (s == 6) {
            activities.remove(key);
        } else if (activities.get(key) != null) {
            // The entry is updated in place, so an ActivityInfo copied in from another array
            // changes there too.
            activities.get(key).mState = s;
        } else {
            activities.put(key, new ActivityInfo(activity, s));
        }
    }

    public SparseArray<ActivityInfo> getActivities() {
        return activities;
    }
}
