/*
 * Keeps one process-wide integer state and a list of listeners. setState notifies a copy of the
 * listener list on the caller's thread, while addListener replays earlier states to the new
 * listener on the UI thread. init connects the lifecycle tracker, which then moves the state
 * forward as activities change, and getCurrentActivity reads the tracker's foreground activity.
 */
package com.vivo.unionsdk.activitystate;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.activitystate.cache.ForegroundActivityTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于管理生命周期、注册事件监听器
 */
public class ActivityStateManager {

    /**
     * Starts at 1. While it is still 1, the tracker records lifecycle events but does not push any
     * state.
     */
    private int state = 1;

    private List<StateListener> listeners = new ArrayList<>();

    private ForegroundActivityTracker tracker = new ForegroundActivityTracker();

    private ActivityStateManager() {

    }

    public static ActivityStateManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * @return current activity state
     */
    public int getState() {
        return state;
    }

    public void removeListener(StateListener listener) {
        listeners.remove(listener);
    }

    // Replays every state from the first one up to the current state to the new listener
    private void dispatchStateToListener(final StateListener listener) {
        // The state is captured before posting, so the replay shows the state at registration even
        // if it changes before the UI task runs.
        final int s = state;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // For example, s=4 delivers 1,2,3,4; s=5 delivers 1,2,3; s=6 delivers 1,2; s=7 or
                // any other value delivers only 1.
                listener.onStateChanged(1);
                if (s == 2 || s == 6) {
                    listener.onStateChanged(2);
                }
                if (s == 3 || s == 5) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                }
                if (s == 4) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                    listener.onStateChanged(4);
                }
            }
        });
    }

    public void init(Context context, SparseArray<ActivityInfo> activities) {
        // The callbacks are registered before known activities are merged in, and the merge also
        // adds the tracker as a listener, which starts a replay.
        tracker.register(context);
        tracker.loadExistingActivities(activities);
    }

    /**
     * @return current activity
     */
    public Activity getCurrentActivity() {
        return tracker.getResumedActivity();
    }

    public void addListener(StateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // The replay runs even when the listener was already present, so adding it twice replays
        // twice.
        dispatchStateToListener(listener);
    }

    public void setState(int newState) {
        // An equal value is logged and dropped, so listeners never receive the same state twice in
        // a row.
        if (state == newState) {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 52), HexDecryptUtils.decrypt(new byte[]{}, 51) + newState);
            return;
        }
        state = newState;
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 187) + newState);
        // Iterating a copy lets a listener remove itself during the callback, as the tracker does
        // on state 2.
        for (StateListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(newState);
        }
    }

    /**
     * The JVM creates INSTANCE once, when this holder class is first used.
     */
    public static class SingletonHolder {
        private static final ActivityStateManager INSTANCE = new ActivityStateManager();

        public static ActivityStateManager getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }
}
