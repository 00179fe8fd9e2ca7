/*
 * Keeps one process-wide instance that knows the Application. Through lifecycle callbacks
 * registered in init, it tracks the last created activity, the resumed one and its class name, and
 * weak references to created activities not yet destroyed. Getters first call getApplication,
 * which can find the Application by reflection and run init itself. Attribution results go to MMKV
 * and to registered callbacks, and trackSession uses the activity list to finish everything before
 * relaunching.
 */
package app.launcher.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.config.loader.MMKVStore;
import app.config.loader.PrefsHelper;
import app.xml.config.RemoteConfig;

import com.toolkit.common.shared.support.util.Utils;

// Holds the application and follows its activities: the one in front, the last created, the page shown.
public final class LaunchManager {
    public static final String KEY_BUY_USER_ID = "launch_buy_user_id";
    public static final String KEY_BUY_CHANNEL = "launch_buy_channel";
    public static final String KEY_CHANNEL_TYPE = "launch_channel_type";

    /**
     * Volatile so the double-checked locking in obtainInstance never hands another thread a
     * half-built object.
     */
    private static volatile LaunchManager instance;

    private Application application;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private WeakReference<Activity> lastActivity = new WeakReference<>(null);
    /**
     * Weak references let destroyed activities be collected. Every read and write of this list
     * synchronizes on the list itself.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private final List<ResultCallback> resultCallbacks = new ArrayList<>();
    private String currentPage = "";
    private RemoteConfig sessionInfo;

    public interface ResultCallback {
        void onResult(int code);
    }

    public static LaunchManager obtainInstance() {
        if (instance == null) {
            synchronized (LaunchManager.class) {
                if (instance == null) {
                    instance = new LaunchManager();
                }
            }
        }
        return instance;
    }

    public static LaunchManager getInstance() {
        return obtainInstance();
    }

    // called once at the start with the app's Application
    public synchronized void init(Application app) {
        // Passing the same Application again does nothing, so the callbacks are not registered
        // twice. A different Application re-initialises the stores and adds another set of
        // callbacks.
        if (application == app) {
            return;
        }
        application = app;
        MMKVStore.init(app);
        PrefsHelper.init(app);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                lastActivity = new WeakReference<>(activity);
                synchronized (activities) {
                    activities.add(new WeakReference<>(activity));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
                // Holds the fully qualified class name of the last resumed activity; it stays set
                // after that activity pauses or is destroyed.
                currentPage = activity.getClass().getName();
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activities) {
                    // Walks from the end so that removing index i does not shift entries still to
                    // visit. References already cleared by the collector are dropped in the same
                    // pass.
                    for (int i = activities.size() - 1; i >= 0; i--) {
                        Activity each = activities.get(i).get();
                        if (each == null || each == activity) {
                            activities.remove(i);
                        }
                    }
                    if (lastActivity.get() == activity) {
                        // Falls back to the newest remaining entry. With created activities A, B
                        // and C, destroying C makes B the last activity; an empty list leaves
                        // null.
                        lastActivity = new WeakReference<>(activities.isEmpty() ? null : activities.get(activities.size() - 1).get());
                    }
                }
                // Cleared only when the destroyed activity is the current one; getCurrentActivity
                // then falls back to lastActivity.
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        });
    }

    // the Application; before init() the one the process runs (Android's ActivityThread)
    public Application getApplication() {
        if (application == null) {
            try {
                // ActivityThread.currentApplication is a hidden platform method reached by
                // reflection. Any failure is printed and null is returned, so callers must handle
                // null. Activities created before this lookup runs init are not in the list.
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app != null) {
                    init(app);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return application;
    }

    public Context getContext() {
        Application app = getApplication();
        return app == null ? null : app.getApplicationContext();
    }

    // the activity in front if there is one, else the application
    public Context getActiveContext() {
        Activity activity = getCurrentActivity();
        return activity != null ? activity : getApplication();
    }

    public Activity getCurrentActivity() {
        getApplication();
        Activity activity = currentActivity.get();
        return activity != null ? activity : lastActivity.get();
    }

    public Activity getLastActivity() {
        getApplication();
        return lastActivity.get();
    }

    public String getCurrentPage() {
        return currentPage;
    }

    // ready once the application is known
    public boolean isRestricted() {
        // True exactly when an Application is known, looking it up first if needed.
        return getApplication() != null;
    }

    // the time-limit check is on when the limit config turns it on
    public boolean isLimitCheckEnabled() {
        return Utils.getLimitFlag() == 1;
    }

    // the asset config of this session, read once
    public synchronized RemoteConfig getSessionInfo() {
        // Cached once loaded. While the Application is unknown or load returns null, the next call
        // tries again.
        if (sessionInfo == null && getApplication() != null) {
            sessionInfo = RemoteConfig.load(application);
        }
        return sessionInfo;
    }

    // keeps the attribution result and tells the waiting callbacks
    public void saveChannelInfo(String buyUserId, String buyChannel, int type) {
        MMKVStore.putString(KEY_BUY_USER_ID, buyUserId);
        MMKVStore.putString(KEY_BUY_CHANNEL, buyChannel);
        MMKVStore.putInt(KEY_CHANNEL_TYPE, type);
        List<ResultCallback> callbacks;
        synchronized (resultCallbacks) {
            // Callbacks are called on a copy, outside the lock, so one of them may add another
            // callback without deadlock or ConcurrentModificationException. All of them run on the
            // caller's thread.
            callbacks = new ArrayList<>(resultCallbacks);
        }
        for (ResultCallback callback : callbacks) {
            callback.onResult(type);
        }
    }

    public void addResultCallback(ResultCallback callback) {
        synchronized (resultCallbacks) {
            if (!resultCallbacks.contains(callback)) {
                resultCallbacks.add(callback);
            }
        }
        // Replays a saved result at once, even for a callback that was already registered, so late
        // listeners do not wait. The stored type defaults to 0.
        if (MMKVStore.contains(KEY_CHANNEL_TYPE)) {
            callback.onResult(MMKVStore.getInt(KEY_CHANNEL_TYPE, 0));
        }
    }

    // ends the session: closes every activity and starts the app again from its launcher
    public void trackSession() {
        // Requires a known Application. Activities already finishing are skipped so finish() is
        // not called on them again.
        Application app = getApplication();
        synchronized (activities) {
            for (WeakReference<Activity> ref : activities) {
                Activity activity = ref.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent != null) {
            // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
            // drops the old task so the launcher activity starts fresh.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            app.startActivity(intent);
        }
    }
}
