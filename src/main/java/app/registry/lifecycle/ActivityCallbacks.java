/*
 * Callbacks a component receives: a setup with a context, a warm-up, and the creation, resume and
 * pause of activities.
 */
package app.registry.lifecycle;

import android.app.Activity;
import android.content.Context;

// A component that follows the activities.
public interface ActivityCallbacks {

    void init(Context context);

    void warmUp();

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
}
