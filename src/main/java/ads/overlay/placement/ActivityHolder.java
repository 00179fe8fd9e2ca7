package ads.overlay.placement;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Keeps the game's activity and carves the banner slot into its view tree on request (AdOverlayHelper). */
public class ActivityHolder {

    private static ActivityHolder instance;

    /**
     * Held weakly, so a finished activity can be collected and getActivity may return null.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    public static synchronized ActivityHolder getInstance() {
        if (instance == null) {
            instance = new ActivityHolder();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    /** places the banner slot in the held activity, with the bottom margin set so far */
    public void launchTarget() {
        // If the activity has been collected, no slot is placed.
        Activity activity = activityRef.get();
        if (activity != null) {
            AdOverlayHelper.initialize(activity, AdOverlayHelper.bottomMarginDp);
        }
    }
}
