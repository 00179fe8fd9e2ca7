/*
 * Starts game-side features once and ties background music to one configured activity. init is
 * guarded by isInit; it shows the float window, initialises music and registers application-wide
 * ActivityLifecycleCallbacks. On each resume or pause the callback checks MusicPlayer.openBgMusic
 * first and then isGameActivity. As a result, music resumes or pauses only for the activity whose
 * class name equals the mapped SplashConfig activity name. All other lifecycle events are ignored.
 */
package com.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.game.feature.FloatWindow;
import sdk.game.feature.MusicPlayer;
import sdk.core.base.common.log.LogUtil;
import sdk.core.base.app.context.AppHolder;
import sdk.core.base.app.mapping.ClassMapping;
import app.xml.config.SplashConfig;

public class GameInitializer {
    private static String TAG = "";

    /**
     * This is an instance flag, not a static one, so a second GameInitializer would show the
     * window again and register a second set of callbacks.
     */
    private boolean isInit = false;


    private boolean isGameActivity(Activity activity) {
        String gameOpenActivity = SplashConfig.getInstance().getActivityName();
        // The configured name is passed through ClassMapping.decode, so the comparison is made
        // against the mapped class name, not the configured string.
        String mappingPath = ClassMapping.obtain().decode(gameOpenActivity);
        String name = activity.getClass().getName();
        LogUtil.debugWithStack(TAG, "gameOpenActivity =" + gameOpenActivity + " mappingPath=" + mappingPath + " name=" + name);
        // This is an exact string match, so a subclass or any other activity of the app never
        // drives the music.
        return mappingPath.equals(name);
    }


    private void registerLife() {
        AppHolder.obtainInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                LogUtil.debugWithStack(TAG, "on resume");
                // Whether music is enabled is checked first, so the class-name lookup and its
                // logging run only when background music is on.
                if (MusicPlayer.openBgMusic()) {
                    if (isGameActivity(activity)) {
                        MusicPlayer.onResume();
                    }
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                LogUtil.debugWithStack(TAG, "on paused");

                if (MusicPlayer.openBgMusic()) {
                    if (isGameActivity(activity)) {
                        MusicPlayer.onPause();
                    }
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    public void init(Context cxt) {
        if (isInit) {
            return;
        }

        LogUtil.debugWithStack(TAG, "init=" + cxt);
        // The flag is set before the feature calls, so if one of them throws, a later init still
        // returns early and nothing is retried.
        isInit = true;
        FloatWindow.showFloat();
        MusicPlayer.initMusic();
        registerLife();
    }
}
