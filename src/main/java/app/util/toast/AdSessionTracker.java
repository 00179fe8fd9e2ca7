package app.util.toast;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

/** View helpers of the ad views: take an ad view out of the screen, and the screen's orientation. */
public class AdSessionTracker {

    /** takes the view out of its parent */
    public static void untrack(View view) {
        // Only a ViewGroup parent can remove a child. A null view or one without such a parent is
        // a no-op, so repeated calls are harmless.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void unregister(View view) {
        untrack(view);
    }

    /** whether the screen of this context is in portrait */
    public static boolean isActive(Context context) {
        // Anything but landscape counts as portrait, including square and undefined. A null
        // context gives false.
        return context != null
                && context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** whether the screen of this page (an activity or other context) is in portrait */
    public static boolean isTracking(Object page) {
        // A page that is not a Context is never reported as portrait.
        return page instanceof Context && isActive((Context) page);
    }
}
