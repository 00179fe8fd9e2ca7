/*
 * Sends analytics events and fires a background POST request. sendRequest logs the URL, posts on
 * the shared ThreadPoolManager's cached pool, and hands the response tag (or an empty string) to
 * the optional callback on that worker thread. Every event helper ends in sendEvent, which copies
 * the parameters and passes them to EventReporter. setReportLevel keeps static state: reportLevel
 * only rises, startTime is set on the first rise, and each rise to level 1, 2 or 3 reports an
 * event carrying the CPU ABI and the time elapsed since startTime.
 */
package app.launcher.core;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.analytics.EventReporter;

import java.util.HashMap;
import java.util.Map;

import app.config.loader.LogWriter;
import app.config.loader.MMKVStore;
import app.config.loader.SessionTimer;
import app.http.HttpRequest;
import app.http.RequestClient;
import app.task.ThreadPoolManager;

public final class Analytics {
    /**
     * Starts at -1 so that any level of 0 or more counts as a rise on the first call.
     */
    public static int reportLevel = -1;
    /**
     * Zero means unset; setReportLevel sets it once and nothing here resets it.
     */
    public static long startTime;

    public static void sendRequest(final String url, final ResultCallback callback) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 156) + url;
        LogWriter.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 218), msg);
        ((ThreadPoolManager) ((ThreadPoolManager) null).getInstance()).execute(new Runnable() {
            @Override
            public void run() {
                RequestClient client = new RequestClient();
                HttpRequest res = client.post(url, "");
                // Only a getTimeout value of 200 counts as success and passes the tag on; any
                // other value gives the callback an empty string.
                if (res.getTimeout() == 200) {
                    String msg = HexDecryptUtils.decrypt(new byte[]{}, 8) + res.getTag();
                    LogWriter.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 159), msg);
                    // The callback runs on the pool thread, not the caller's thread; a null
                    // callback is skipped.
                    if (callback != null) {
                        callback.onResult(res.getTag());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("");
                    }

                    String error = Base64DecryptUtils.decrypt(new byte[]{}, 125);
                    LogWriter.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 248), error);
                }

            }
        });
    }

    /**
     * The name serves as the event id, the parameter key and the value.
     */
    public static void logEvent(String name) {
        logEventWithValue(name, name);
    }

    public static void setReportLevel(int additionalPoints) {
        // An equal or lower level is ignored, so repeating a level sends nothing; a rise to a
        // level outside 1 to 3 still raises reportLevel and sets startTime but sends no event.
        if (additionalPoints > reportLevel) {
            reportLevel = additionalPoints;
            if (startTime == 0L) {
                startTime = System.currentTimeMillis();
            }

            String event = "";
            switch (reportLevel) {
                case 1:
                    event = Base64DecryptUtils.decrypt(new byte[]{}, 145);
                    break;
                case 2:
                    event = Base64DecryptUtils.decrypt(new byte[]{}, 184);
                    break;
                case 3:
                    event = Base64DecryptUtils.decrypt(new byte[]{}, 236);
            }

            if (event.length() > 0) {
                Map<String, String> dic = new ArrayMap(1);
                String abi = Build.CPU_ABI;
                dic.put(HexDecryptUtils.decrypt(new byte[]{}, 235), abi);
                // elapsed time since the first level, capped at ten minutes and rounded down to 100 ms
                long time = System.currentTimeMillis() - startTime;
                // For example, 1234 ms becomes 1200, 700000 ms becomes 600000, and a negative gap
                // is reported as -1.
                if (time > 600000L) {
                    time = 600000L;
                } else if (time < 0L) {
                    time = -1L;
                } else {
                    time = time / 100L * 100L;
                }

                String timeStr = time + "";
                dic.put(HexDecryptUtils.decrypt(new byte[]{}, 232), timeStr);
                // For one particular event name, an extra event with the same map is sent first.
                if (event.equals(HexDecryptUtils.decrypt(new byte[]{}, 239))) {
                    logEventWithParams(HexDecryptUtils.decrypt(new byte[]{}, 30), dic);
                }

                logEventWithParams(event, dic);
                // This follow-up is sent only while the stored int read here is 0; putInt writes 1
                // before sending. Its payload is the SessionTimer elapsed time, not the ABI map.
                if (TextUtils.equals(event, HexDecryptUtils.decrypt(new byte[]{}, 232)) && MMKVStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 153), 0) == 0) {
                    Map<String, String> params = new HashMap();
                    String time1 = SessionTimer.sharedInstance().elapsedMillis() + "";
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 157), time1);
                    MMKVStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 91), 1);
                    logEventWithParams(HexDecryptUtils.decrypt(new byte[]{}, 69), params);
                }
            }

        }
    }

    public static void sendEvent(String eventId, Map<String, String> params, boolean isCrash) {
        // The reporter receives this copy, not the caller's map; null params give an empty map.
        Map<String, String> dic = new HashMap();
        if (params != null) {
            for (String key : params.keySet()) {
                dic.put(key, params.get(key));
            }
        }

        String msg = HexDecryptUtils.decrypt(new byte[]{}, 47) + eventId;
        LogWriter.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 120), msg);
        EventReporter.reportEventWithMap(eventId, dic);
    }

    public static void logEventWithValue(String attributeName, String value) {
        Map<String, String> map = new ArrayMap(1);
        map.put(attributeName, value);
        logEventWithParams(attributeName, map);
    }

    public static void logEventWithParams(String eventId, Map<String, String> params) {
        sendEvent(eventId, params, false);
    }

    public static long getStartTime() {
        return startTime;
    }

    /**
     * Receives the response tag, or an empty string when the request did not succeed.
     */
    public interface ResultCallback {
        void onResult(String result);
    }
}
