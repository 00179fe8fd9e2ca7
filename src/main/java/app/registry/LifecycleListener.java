/*
 * Callbacks a component gets from SdkBootstrap: preload, attach and create during startup, init in
 * a later pass, then activity create, resume and pause.
 */
package app.registry;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

// A module that follows the application and activity lifecycle.
public interface LifecycleListener {

    void init(Context context);

    void preload();

    void onApplicationCreate(Application application);

    void onApplicationAttachBaseContext(Application application, Context base);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);
}
