/*
 * Lifecycle hooks of an app service: a warm-up and an init with a context, the application's
 * create and attach-base-context steps, and activity create, resume, pause and stop.
 */
package app.sdk.base.common.registry.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

// An app service that follows the application and activity lifecycle.
public interface AppService {

    void warmUp();

    void init(Context context);

    void onApplicationCreate(Application application);

    void onApplicationAttachBaseContext(Application application, Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityStop(Activity activity);
}
