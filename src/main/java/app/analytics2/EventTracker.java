/*
 * Collects app events into parameter maps, adds shared fields to each, and hands them to a local
 * event store for later upload. logEvent is the main path. filterEvent may divert or drop an
 * event, and fillCommonParams adds timing, counters, device and config values. The event is then
 * either held in SettingsCache until init succeeds, or dispatched through EventCache and written
 * via EventReporter, which is flushed once 30 or more events are stored. onActivityStart and
 * onActivityStop bracket a session for IBase activities and report its length.
 */
package app.analytics2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.hgj.base.IBase;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.analytics.device.DeviceInfo;
import app.net.task.SettingsCache;
import app.db.helper.EventReporter;
import app.config.loader.NtpTimeSync;
import app.config.loader.MMKVStore;
import app.config.loader.AppLog2;

import org.json.JSONObject;

public class EventTracker {


    /**
     * Start of the current session in milliseconds from NtpTimeSync's clock; 0 means no session is
     * open, so the start methods only set it when it is 0 and onActivityStop resets it.
     */
    public long sessionStartTime = 0L;
    public Context context;
    /**
     * Set only at the end of a successful init; until then logEvent saves events to SettingsCache
     * instead of storing them.
     */
    public boolean initialized = false;
    public static EventTracker instance;

    /**
     * Creates the shared tracker on the first call and returns that same object afterwards.
     */
    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /**
     * Mutates the caller's map: it adds the event name, an NtpTimeSync timestamp, a fresh random
     * UUID, two stored counters each raised by 1 per call, the sync flag as 1 or 0, a stored
     * string, elapsed realtime and the five Utils parameter groups.
     */
    public void fillCommonParams(String event, Map<String, Object> params) {
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 101), event);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 91), NtpTimeSync.getInstance().currentDate().getTime());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 218), UUID.randomUUID().toString());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 149), SettingsCache.getInstance().incrementInt(Base64DecryptUtils.decrypt(new byte[]{}, 237), 1));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 118), SettingsCache.getInstance().incrementInt(HexDecryptUtils.decrypt(new byte[]{}, 224), 1));
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 46), NtpTimeSync.getInstance().synced ? 1 : 0);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 110), MMKVStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 35), ""));
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 217), NtpTimeSync.getInstance().elapsedRealtime());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 24), Utils.getDeviceParam());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 35), Utils.getSystemParam());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 197), Utils.getAppParam());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 148), Utils.getSourceParam());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 222), Utils.getExtraParam());
        // Config entries are added last with putAll, so a config key equal to one of the common
        // keys replaces that value.
        HashMap<String, Object> configMap = SettingsCache.getInstance().configMap;
        if (configMap != null && configMap.size() > 0) {
            AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 140) + configMap);
            params.putAll(configMap);
        }
    }


    /**
     * Passes the value to SettingsCache.parseParams; nothing is stored in this class.
     */
    public void setUserId(String userId) {
        SettingsCache.getInstance().parseParams(userId);
    }

    /**
     * Hands the event straight to EventReporter, skipping filterEvent and the common fields that
     * logEvent adds.
     */
    public void addEvent(String event, HashMap<String, Object> params) {
        EventReporter.getInstance().reportEvent(event, params);
    }

    /**
     * Serializes params to JSON and inserts it into the cache before the flush is called.
     */
    public void addEventAndFlush(String event, HashMap<String, Object> params) {
        EventReporter.getInstance().insertCachedEvent(event, new JSONObject(params).toString());
        EventReporter.getInstance().flushEventLog();
    }

    /**
     * When RemoteConfigManager marks the key excluded, the event is reported directly and true is
     * returned; on false, logEvent inserts the event into the log instead.
     */
    public final boolean tryRecordEvent(String key, Map<String, Object> params) {
        if (RemoteConfigManager.getInstance().isExcluded(key)) {
            EventReporter.getInstance().reportEvent(key, params);
            return true;
        }
        return false;
    }

    /**
     * A repeated call after success returns at once. Steps run in this order, and any Throwable
     * skips the remaining steps and leaves initialized false, so a later call runs them all again.
     */
    public void init(Context context) {
        if (initialized) {
            return;
        }
        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 41), Base64DecryptUtils.decrypt(new byte[]{}, 29));
        this.context = context;
        try {
            initSdk();
            // Resets a stored integer to 0 on every init attempt.
            SettingsCache.getInstance().saveInt(Base64DecryptUtils.decrypt(new byte[]{}, 18), 0);
            RemoteConfigManager.getInstance().uploadDeviceInfo();
            NtpTimeSync.getInstance().syncTime();
            EventReporter.getInstance().initDatabases(context);
            DeviceInfo.getInstance().refresh();
            EventCache.getInstance().loadFromPrefs();
            TaskTimer.getInstance().scheduleTask();
            SettingsCache.getInstance().loadExtras();
            SettingsCache.getInstance().loadParams();
            // The flush comes after initDatabases in the sequence.
            EventReporter.getInstance().flushEventLog();
            initialized = true;
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 223) + e);
        }
    }

    /**
     * Builds params for the page action via EventCache and sends them through the full logEvent
     * path under one fixed event name.
     */
    public void trackPageEvent(int action, String page, String target) {
        HashMap<String, Object> params = EventCache.getInstance().buildParams(action, page, target);
        logEvent(HexDecryptUtils.decrypt(new byte[]{}, 192), params);
    }

    /**
     * Only IBase activities open a session, and an already open session keeps its start time, so
     * two starts before a stop do not move it.
     */
    public void onActivityStart(Activity activity) {
        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 225), Base64DecryptUtils.decrypt(new byte[]{}, 156) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            if (sessionStartTime == 0) {
                sessionStartTime = NtpTimeSync.getInstance().currentDate().getTime();
            }
        }
    }

    /**
     * Returns true when the event must skip normal logging. That happens when the SettingsCache
     * counter is 0, or when a stored flag equals a fixed value and the key is not allowed. It also
     * happens when RemoteConfigManager gives the key a level other than -1, and then the event is
     * recorded there under that group.
     */
    public boolean filterEvent(String key, Map<String, Object> params) {
        if (SettingsCache.getInstance().getCounter() == 0) {
            AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 247));
            return true;
        }
        String stopStr = MMKVStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 191), "");
        if (Base64DecryptUtils.decrypt(new byte[]{}, 98).equals(stopStr)) {
            if (!RemoteConfigManager.getInstance().isAllowed(key)) {
                AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 47), key + Base64DecryptUtils.decrypt(new byte[]{}, 97) + stopStr + HexDecryptUtils.decrypt(new byte[]{}, 58));
                return true;
            }
        }
        int group = RemoteConfigManager.getInstance().getHostLevel(key);
        if (group != -1) {
            AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 113), Base64DecryptUtils.decrypt(new byte[]{}, 212) + key + HexDecryptUtils.decrypt(new byte[]{}, 172) + params);
            RemoteConfigManager.getInstance().recordEvent(group, key, params);
            return true;
        }

        return false;
    }

    /**
     * Synchronized so concurrent callers cannot interleave the filter, enrichment and storage
     * steps; any Throwable is logged and the event is dropped.
     */
    public synchronized void logEvent(String key, Map<String, Object> params) {
        try {
            if (filterEvent(key, params)) {
                return;
            }
            // Trimming follows filtering, so filterEvent sees the key as passed in.
            key = trimString(key);
            Map<String, Object> fields;
            // A null params gets a new map; otherwise the caller's map is filled in place.
            if (params == null) {
                fields = new HashMap<>();
            } else {
                fields = params;
            }
            fillCommonParams(key, fields);
            // Before init succeeds, the enriched event goes to SettingsCache and is not dispatched
            // or inserted.
            if (!initialized) {
                SettingsCache.getInstance().saveEvent(key, fields);
                return;
            }
            EventCache.getInstance().dispatch(key, fields);
            if (!tryRecordEvent(key, fields)) {
                EventReporter.getInstance().insertLogEvent(key, new JSONObject(fields).toString());
            }
            // With 29 stored events, inserting a 30th makes countEvents return 30, which meets
            // MAX_EVENTS and triggers flushEvents.
            if (EventReporter.getInstance().countEvents() >= MAX_EVENTS) {
                EventReporter.getInstance().flushEvents();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 198) + e);
        }
    }

    /**
     * Returns the first tag when at least 86,400,000 ms (24 hours) have passed since the stored
     * time, else the second; a missing stored time reads as 0, which gives the first tag.
     */
    public String getPeriodTag() {
        long curTime = NtpTimeSync.getInstance().currentDate().getTime();
        long lastTime = MMKVStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 171), 0);
        if (curTime - lastTime >= 24 * 60 * 60 * 1000) {
            return HexDecryptUtils.decrypt(new byte[]{}, 116);
        }
        return Base64DecryptUtils.decrypt(new byte[]{}, 185);
    }

    /**
     * Null or empty input is returned unchanged; otherwise leading and trailing whitespace is
     * removed.
     */
    public final String trimString(String source) {
        try {
            if (!TextUtils.isEmpty(source)) {
                return source.trim();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return source;
    }

    /**
     * For IBase activities, the duration is now minus the start, and the start is cleared under
     * the lock so only one stop reports a session. For example, a start of 1,000 and a now of
     * 6,500 reports 5,500 ms, while 0 or less is not reported. flushEvents runs on every IBase
     * stop, even with no open session.
     */
    public void onActivityStop(Activity activity) {
        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 49) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 223) + sessionStartTime);
            synchronized (this) {
                if (sessionStartTime > 0) {
                    long now = NtpTimeSync.getInstance().currentDate().getTime();
                    int pageDuration = (int) (now - sessionStartTime);
                    sessionStartTime = 0;
                    if (pageDuration > 0) {
                        EventCache.getInstance().report(pageDuration);
                    }
                }
            }
            EventReporter.getInstance().flushEvents();
        }
    }

    /**
     * Stores the current time only when the read value is 0, which is also what an absent key
     * returns.
     */
    public void initFirstLaunchTime() {
        if (MMKVStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 3), 0) == 0) {
            MMKVStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 79), NtpTimeSync.getInstance().currentDate().getTime());
        }
    }

    public void reportExtras(Map<String, Object> params) {
        SettingsCache.getInstance().updateConfig(params);
    }

    public void putStringParam(String key, HashMap<String, String> params) {
        SettingsCache.getInstance().reportEvent(key, params);
    }

    /**
     * Only stops the TaskTimer timer.
     */
    public void flushLogs() {
        TaskTimer.getInstance().stopTimer();
    }

    /**
     * Opens a session like onActivityStart but without the IBase check, and keeps any start time
     * already set.
     */
    public void startSession() {
        NtpTimeSync.getInstance().currentDate().getTime();
        if (sessionStartTime == 0) {
            sessionStartTime = NtpTimeSync.getInstance().currentDate().getTime();
        }
    }

    /**
     * Stores content under one fixed MMKVStore key, replacing the previous value.
     */
    public void saveValue(String content) {
        MMKVStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 182), content);
    }

    /**
     * Loads remote config first, then the events SettingsCache holds.
     */
    public void initWithApplication(Application application) {
        RemoteConfigManager.getInstance().loadConfig();
        SettingsCache.getInstance().loadEvents();
    }

    /**
     * Called first in init; it marks a timestamp in SettingsCache.
     */
    public void initSdk() {
        SettingsCache.getInstance().markTimestamp();
    }


    /**
     * Stored-event count at which logEvent calls flushEvents.
     */
    private final static int MAX_EVENTS = 30;
}
