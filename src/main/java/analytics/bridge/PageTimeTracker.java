/*
 * Keeps page-stay timers in a map keyed by integer and fans lifecycle signals out to every
 * UsageTimer in it. Report-related calls are forwarded to the ReportManager singleton, and the
 * tracker itself is obtained through SingletonBase via sharedInstance. The fan-out method names
 * differ from what they invoke: pauseAll calls onResume, resumeAll calls startSegment, and
 * startAll calls finish. onActivityChanged calls onPause, but only for the splash activity.
 */
package analytics.bridge;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.HashMap;

import analytics.bridge.report.ReportManager;
import app.config.remote.ResultCallback;
import app.config.remote.ResultCallback2;
import app.config.loader.AppLog2;
import app.config.loader.MMKVStore;
import app.singleton.SingletonBase;
import app.xml.config.SplashConfig;

public class PageTimeTracker extends SingletonBase {
    /**
     * Timers are visited in HashMap order, which follows no defined sequence.
     */
    public final HashMap<Integer, UsageTimer> pageTimers = new HashMap<>();//用来统计页面停留数据

    public static PageTimeTracker sharedInstance() {
        return (PageTimeTracker) getInstance(PageTimeTracker.class);
    }

    public PageTimeTracker() {
        new HashMap<>();
        new HashMap<>();
    }

    public void registerListener(String key, ResultCallback callback) {
        ReportManager.getInstance().dispatch(key, callback);
    }

    public void pauseAll() {
        if (pageTimers.size() > 0) {
            for (UsageTimer timer : pageTimers.values()) {
                // UsageTimer.onResume has an empty body, so this loop records nothing.
                timer.onResume();
            }
        }
    }


    public void saveLaunchCount(int i) {
        // Overwrites the stored launch count with the given value rather than adding to it.
        MMKVStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 208), i);
    }

    public void setEventLogger(ResultCallback2 callback) {
        ReportManager.getInstance().addListener(callback);
    }

    public void resumeAll() {
        if (pageTimers.size() > 0) {
            for (UsageTimer timer : pageTimers.values()) {
                // Sets a fresh segment start on each timer; seconds are counted only when a later
                // endSegment runs.
                timer.startSegment();
            }
        }
    }

    public void onActivityChanged(Activity activity) {
        if (activity != null) {
            // Compares local class names against the configured splash activity, so null and all
            // other activities are ignored.
            if (TextUtils.equals(activity.getLocalClassName(), SplashConfig.getInstance().getActivityName())) {
                if (pageTimers.size() > 0) {
                    AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 141));
                    for (UsageTimer timer : pageTimers.values()) {
                        timer.onPause();
                    }
                }
            }
        }
    }

    public void startAll() {
        if (pageTimers.size() > 0) {
            for (UsageTimer timer : pageTimers.values()) {
                // finish closes each timer's open segment, adding its elapsed whole seconds to the
                // totals.
                timer.finish();
            }
        }
    }

    public void event(String eventId, HashMap<String, String> params) {
        ReportManager.getInstance().broadcast(eventId, params);
    }

    public void init() {
        ReportManager.getInstance().refreshSafely();
    }
}
