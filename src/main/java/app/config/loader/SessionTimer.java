/*
 * Keeps two timestamps in a shared singleton: the first-launch time, persisted through MMKVStore,
 * and the start of the current session, set by init. Before init runs both are 0, so the elapsed
 * methods measure from the epoch.
 */
package app.config.loader;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.singleton.SingletonBase;

public class SessionTimer extends SingletonBase {
    public long firstLaunch;
    public long sessionStart;

    public static SessionTimer sharedInstance() {
        return (SessionTimer) getInstance(SessionTimer.class);
    }

    public int elapsedSeconds() {
        long now = System.currentTimeMillis();
        if (now > sessionStart) {
            // Integer division truncates, e.g. 2999 ms gives 2 seconds; a clock set back before
            // sessionStart yields 0.
            return (int) ((now - sessionStart) /1000);
        } else {
            return 0;
        }
    }

    public long elapsedMillis() {
        long now = System.currentTimeMillis();
        if (now > firstLaunch) {
            return (now - firstLaunch);
        } else {
            return 0;
        }
    }

    public void init() {
        long now = System.currentTimeMillis();
        firstLaunch = MMKVStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 138), 0);
        // 0 means nothing stored yet, so the current time becomes the first launch and is written
        // back.
        if (0 == firstLaunch) {
            MMKVStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 39), now);
            firstLaunch = now;
        }
        long last = MMKVStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 60), 0);
        int bLast = Long.compare(0L, last);
        // The current time is persisted and also kept in memory as this session's start.
        MMKVStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 219), now);
        sessionStart = now;
    }
}
