/*
 * Runs a repeating background job that writes a debug log and then flushes events held by
 * SettingsCache and EventReporter, using one java.util.Timer owned by a lazily created shared
 * instance. stopTimer cancels and drops the timer, and scheduleTask builds a new one when needed,
 * so scheduling again after a stop still works.
 */
package app.analytics2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Timer;
import java.util.TimerTask;

import app.config.loader.AppLog2;
import app.db.helper.EventReporter;
import app.net.task.SettingsCache;

public class TaskTimer {

    public static TaskTimer instance;

    public Timer timer;

    public TaskTimer() {
        if (timer == null) {
            timer = new Timer();
        }
    }

    public static TaskTimer getInstance() {
        if (instance == null) {
            instance = new TaskTimer();
        }
        return instance;
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field matters because a cancelled Timer throws on further schedule
            // calls; scheduleTask sees null and creates a fresh timer.
            timer = null;
        }
    }

    // Delay and period both use the configured timeout, in seconds.
    public void scheduleTask() {
        if (timer == null) {
            timer = new Timer();
        }
        // A timeout of 30 gives a first run after 30000 ms and then one every 30000 ms; each call
        // adds another task to the same timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 253), HexDecryptUtils.decrypt(new byte[]{}, 0));
                SettingsCache.getInstance().flushEvents();
                EventReporter.getInstance().flushEvents();
                EventReporter.getInstance().flushCachedEvents();
            }
        }, SettingsCache.getInstance().getTimeout() * 1000, SettingsCache.getInstance().getTimeout() * 1000);
    }

}
