/*
 * Extends the cache to track which activity is in front and turns lifecycle events into manager
 * states. A resume records the activity key in resumedKey if its class passes ActivityClassFilter,
 * and in otherKey otherwise. It pushes 3 when the first activity arrives, 4 when a matching
 * activity resumes, 5 or 7 when the tracked activity pauses or stops, and 6 when none remain. As a
 * listener, it waits for state 2, then removes itself and catches the state up.
 */
package com.vivo.unionsdk.activitystate.cache;

import android.app.Activity;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.ActivityClassFilter;
import com.vivo.unionsdk.activitystate.ActivityStateManager;
import com.vivo.unionsdk.activitystate.StateListener;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

public class ForegroundActivityTracker extends ActivityInfoCache implements StateListener {

    /**
     * Both keys stay 0 until a resume is seen, and getResumedActivity then finds nothing unless an
     * activity hashes to 0.
     */
    private int resumedKey;
    private int otherKey;

    /**
     * Only keys missing here are copied, so entries already recorded by the callbacks win. Any
     * copied entry in state 3 becomes resumedKey, and the last one found wins.
     */
    public void loadExistingActivities(SparseArray<ActivityInfo> activities) {
        for (int i = 0; i < activities.size(); i++) {
            int key = activities.keyAt(i);
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 184), Base64DecryptUtils.decrypt(new byte[]{}, 188) + key);
            if (this.activities.get(key) == null) {
                this.activities.put(key, activities.valueAt(i));
                if (activities.valueAt(i).mState == 3) {
                    this.resumedKey = key;
                }
            }
        }
        ActivityStateManager.getInstance().addListener(this);
    }

    /**
     * Prefers the tracked matching activity, then the last non-matching resumed one, and otherwise
     * returns null.
     */
    public Activity getResumedActivity() {
        ActivityInfo ai = activities.get(resumedKey);
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 32),
                HexDecryptUtils.decrypt(new byte[]{}, 255) + resumedKey + Base64DecryptUtils.decrypt(new byte[]{}, 179) + ai);
        if (ai != null) {
            return ai.mActivity;
        } else {
            ai = activities.get(otherKey);
            if (ai != null) {
                return ai.mActivity;
            } else {
                return null;
            }
        }
    }

    @Override
    public void recordActivityState(Activity activity, int s) {
        int key = activity.hashCode();

        // This is read before super inserts the entry, so it is true only for the first event
        // after the cache was empty.
        boolean firstActive = activities.size() == 0;
        boolean selfPaused = false;
        boolean selfStopped = false;

        if (s == 3) {
            if (ActivityClassFilter.matches(activity.getClass().getCanonicalName())) {
                LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 179), Base64DecryptUtils.decrypt(new byte[]{}, 176));
                resumedKey = key;
            } else {
                LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 180), Base64DecryptUtils.decrypt(new byte[]{}, 64));
                otherKey = key;
            }
        } else {
            // Only pauses and stops of the tracked matching activity set these flags.
            if (resumedKey == key && s == 5) {
                LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 161), HexDecryptUtils.decrypt(new byte[]{}, 164));
                selfStopped = true;
            } else if (resumedKey == key && s == 4) {
                LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 126), Base64DecryptUtils.decrypt(new byte[]{}, 35));
                selfPaused = true;
            }
        }

        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 81),
                HexDecryptUtils.decrypt(new byte[]{}, 114) + key + Base64DecryptUtils.decrypt(new byte[]{}, 164) + s);

        // The map is updated before the checks below, so a destroy has already shrunk activities
        // when size is tested.
        super.recordActivityState(activity, s);

        if (ActivityStateManager.getInstance().getState() == 1) {
            return;
        }

        // Example with the manager at 2 and an empty cache: a matching activity's create pushes 3,
        // its resume 4, pause 5 and stop 7. Its destroy empties the map and pushes 6.
        if (firstActive) {
            ActivityStateManager.getInstance().setState(3);
        }
        if (selfStopped) {
            ActivityStateManager.getInstance().setState(7);
        }
        if (selfPaused) {
            ActivityStateManager.getInstance().setState(5);
        } else if (s == 3 && ActivityClassFilter.matches(activity.getClass().getCanonicalName())) {
            ActivityStateManager.getInstance().setState(4);
        }
        // This is checked last, so emptying the map makes 6 the final state of this call.
        if (activities.size() == 0) {
            ActivityStateManager.getInstance().setState(6);
        }
    }

    @Override
    public void onStateChanged(int s) {
        // The tracker stops listening and pushes 3 if any activity is known, then 4 if the tracked
        // activity still exists. These calls notify the other listeners before the current
        // notification finishes.
        if (s == 2) {
            ActivityStateManager.getInstance().removeListener(this);
            if (activities.size() > 0) {
                ActivityStateManager.getInstance().setState(3);
            }
            if (activities.get(resumedKey) != null) {
                ActivityStateManager.getInstance().setState(4);
            }
        }
    }
}
