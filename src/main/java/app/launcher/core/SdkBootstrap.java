/*
 * Static entry points that start every component ServiceLocator loads and forward activity events
 * to them. Each component is checked against each of three interfaces and receives every call of
 * each interface it implements, in list order. Startup runs in two passes, so every component has
 * had its warm-up, attach and create calls before any component receives init.
 */
package app.launcher.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.talmetec.event.EventDispatcher;

import app.config.remote.RemoteConfig;
import app.net.request.UpdateConfig;
import app.registry.LifecycleListener;
import app.registry.ServiceLocator;
import app.registry.lifecycle.ActivityCallbacks;
import app.sdk.base.common.registry.service.AppService;

// Starts the registered components (ServiceLocator) with the application and hands them the activities' lifecycle.
public final class SdkBootstrap {

    // the start: LaunchManager, the backend's update config fetched, then each component warmed up, attached, created and initialised
    public static void init(Application application, Context base) {
        // LaunchManager.init sets up MMKVStore and PrefsHelper, so it runs before the steps below.
        LaunchManager.obtainInstance().init(application);
        // UpdateConfig reads the answer later from MMKV under RemoteConfig.cacheKey of this key.
        // Until an answer is stored, its getters return their defaults.
        new RemoteConfig().fetchAsync(UpdateConfig.KEY);
        // load reads the component list only while none is registered; later calls return the same
        // list.
        for (Object each : ServiceLocator.load(application)) {
            // Order for one component: the ActivityCallbacks warm-up, then the LifecycleListener
            // preload, attach and create, then the same three steps for AppService.
            if (each instanceof ActivityCallbacks) {
                ((ActivityCallbacks) each).warmUp();
            }
            if (each instanceof LifecycleListener) {
                ((LifecycleListener) each).preload();
                ((LifecycleListener) each).onApplicationAttachBaseContext(application, base);
                ((LifecycleListener) each).onApplicationCreate(application);
            }
            if (each instanceof AppService) {
                ((AppService) each).warmUp();
                ((AppService) each).onApplicationAttachBaseContext(application, base);
                ((AppService) each).onApplicationCreate(application);
            }
        }
        // getComponents returns a copy, so a component registered during init is not visited in
        // this pass and cannot break the loop.
        for (Object each : ServiceLocator.getComponents()) {
            if (each instanceof ActivityCallbacks) {
                ((ActivityCallbacks) each).init(application);
            }
            if (each instanceof LifecycleListener) {
                ((LifecycleListener) each).init(application);
            }
            if (each instanceof AppService) {
                ((AppService) each).init(application);
            }
        }
    }

    // activity created
    public static void onActivityStopHook(Activity activity) {
        // Every component is called in registration order, once for each interface it implements;
        // the resume and pause hooks below dispatch the same way.
        for (Object each : ServiceLocator.getComponents()) {
            if (each instanceof ActivityCallbacks) {
                ((ActivityCallbacks) each).onActivityCreated(activity);
            }
            if (each instanceof LifecycleListener) {
                ((LifecycleListener) each).onActivityCreate(activity);
            }
            if (each instanceof AppService) {
                ((AppService) each).onActivityCreate(activity);
            }
        }
    }

    // activity resumed
    public static void onActivityStartHook(Activity activity) {
        for (Object each : ServiceLocator.getComponents()) {
            if (each instanceof ActivityCallbacks) {
                ((ActivityCallbacks) each).onActivityResumed(activity);
            }
            if (each instanceof LifecycleListener) {
                ((LifecycleListener) each).onActivityResume(activity);
            }
            if (each instanceof AppService) {
                ((AppService) each).onActivityResume(activity);
            }
        }
    }

    // activity paused
    public static void onActivityRestartHook(Activity activity) {
        for (Object each : ServiceLocator.getComponents()) {
            if (each instanceof ActivityCallbacks) {
                ((ActivityCallbacks) each).onActivityPaused(activity);
            }
            if (each instanceof LifecycleListener) {
                ((LifecycleListener) each).onActivityPause(activity);
            }
            if (each instanceof AppService) {
                ((AppService) each).onActivityPause(activity);
            }
        }
    }

    // a new intent replaces the one the activity reads
    public static void dispatchNewIntent(Activity activity, Intent intent) {
        activity.setIntent(intent);
    }

    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Activity results go to EventDispatcher alone, not through the components.
        EventDispatcher.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }
}
