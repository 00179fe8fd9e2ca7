package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.vivo.sdkplugin.PluginManager;

/**
 * Counts the play time of a game session (while the game is in front) for the minors' limit; the count runs
 * only for accounts reported as minors, and the total is kept per day.
 */
public class LaunchManager {
    private static final String PREFS = "vivo_union_play_time";
    private final Context context;
    private final int appType;
    private boolean launched;
    /**
     * -1 means not counting; any other value is the elapsedRealtime of the last start.
     */
    private long resumedAt = -1;

    public LaunchManager(Context context, int appType) {
        this.context = context.getApplicationContext();
        this.appType = appType;
    }

    /** Starts the session's count (for a minor's account). */
    public void launch() {
        // The minor flag is read once per launch, so a later report takes effect only from the
        // next launch.
        launched = PluginManager.getInstance().isMinor(context);
        start();
    }

    public boolean isEnabled() {
        return launched;
    }

    /** The game came to the front: counting goes on. */
    public void start() {
        // A second start while counting keeps the first start time, so no span is counted twice.
        if (launched && resumedAt < 0) {
            resumedAt = SystemClock.elapsedRealtime();
        }
    }

    /** The game went to the back: the time so far is added. */
    public void pause() {
        if (resumedAt >= 0) {
            // elapsedRealtime is monotonic, so wall-clock changes do not skew the span. A span
            // that crosses midnight is added in full to the day it ends on.
            addPlayTime(SystemClock.elapsedRealtime() - resumedAt);
            resumedAt = -1;
        }
    }

    /** The game ended: the time so far is added and the session closed. */
    public void stop() {
        pause();
        launched = false;
    }

    /** The session is closed without counting the time since the last start. */
    public void stopLaunch() {
        // Unlike stop(), the open span is dropped without being added.
        resumedAt = -1;
        launched = false;
    }

    private void addPlayTime(long millis) {
        String key = todayKey();
        SharedPreferences prefs = prefs();
        prefs.edit().putLong(key, prefs.getLong(key, 0L) + millis).apply();
    }

    private String todayKey() {
        // 86400000 ms is one day, so the key changes at midnight UTC; each app type has its own
        // total per day.
        return "play_" + appType + "_" + (System.currentTimeMillis() / 86400000L);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
