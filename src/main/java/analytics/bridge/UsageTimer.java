/*
 * Measures time spent in segments and adds it to running totals persisted in MMKVStore.
 * startSegment records a start time, and endSegment, also reached through finish, turns the
 * elapsed milliseconds into whole seconds. Those seconds always go to the total and accumulated
 * counters. They go to the daily counter only when a stored date equals today, and to the recent
 * counter only when a stored timestamp lies within the past 24 hours.
 */
package analytics.bridge;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.config.loader.MMKVStore;

public class UsageTimer {
    public long segmentStart;
    public long accumulatedSeconds;
    public long todaySeconds;
    public long recentSeconds;
    public long totalSeconds;

    public final String todayDateString() {
        // A new SimpleDateFormat is built on each call, so no instance of this non-thread-safe
        // formatter is shared.
        SimpleDateFormat format = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 174), Locale.CHINA);
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }

    public boolean isStoredDateToday() {
        String savedDate = MMKVStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 109), "");
        String today = todayDateString();
        return savedDate.equals(today);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void startSegment() {
        segmentStart = Utils.currentTimeMillis();
    }

    public void endSegment() {
        // A start of 0 means startSegment never ran, so nothing is counted and the start stays
        // unset.
        if (segmentStart > 0) {
            // Integer division drops the remainder, so 2,999 ms gives 2 seconds and anything under
            // 1,000 ms gives 0, which is skipped.
            long segmentSeconds = (Utils.currentTimeMillis() - segmentStart) / 1000;
            if (segmentSeconds > 0) {
                totalSeconds += segmentSeconds;
                accumulatedSeconds += segmentSeconds;
                // accumulatedSeconds is saved on every counted segment, while the other two
                // counters are saved only under their conditions.
                MMKVStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 248), accumulatedSeconds);
                boolean isToday = isStoredDateToday();
                if (isToday) {
                    todaySeconds += segmentSeconds;
                    MMKVStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 121), todaySeconds);
                }
                if (isWithinLastDay()) {
                    recentSeconds += segmentSeconds;
                    MMKVStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 129), recentSeconds);
                }
            }

            // Restarting here makes successive calls measure back-to-back intervals, and any
            // sub-second remainder is discarded.
            segmentStart = Utils.currentTimeMillis();
        }
    }

    public void finish() {
        endSegment();
    }

    public boolean isWithinLastDay() {
        long savedTime = MMKVStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 227), 0L);
        long currentTime = System.currentTimeMillis();
        long delaySecond = currentTime - savedTime;
        // The window is 86,400,000 ms. A saved time of 0 gives a difference far above it, and a
        // future saved time gives a negative one, so both return false.
        if (delaySecond > 0 && delaySecond <= 24 * 60 * 60 * 1000) {
            return true;
        }
        return false;
    }
}
