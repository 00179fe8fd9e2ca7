/*
 * Keeps the SDK's switches and small saved values in one private shared-preferences file, reached
 * through a single process-wide instance. Every setter writes with apply(), so the new value is
 * readable at once and reaches disk later. Getters return a fixed default for a key that was never
 * written: false, an empty string or 0. Switches and per-package flags are stored under the
 * prefixes switch_ and enabled_, and none of the fixed keys starts with either prefix.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's switches and small saved values (remote-config switches, channel, uuid, account uid). */
public class SwitchManager {
    /**
     * Package-visible, like KEY_UID, so code outside this class can open the same file; this class
     * only reads the uid and never writes it.
     */
    static final String PREFS = "vivo_union_switch";
    static final String KEY_UID = "uid";
    private static final String KEY_CHANNEL_INFO = "channel_info";
    private static final String KEY_CHANNEL_STATUS = "channel_status";
    private static final String KEY_LAST_REQUEST = "last_request_time";
    private static final String KEY_UUID = "uuid";
    private static final String PREFIX_SWITCH = "switch_";
    private static final String PREFIX_ENABLED = "enabled_";
    private static SwitchManager instance;

    private final SharedPreferences prefs;

    private SwitchManager(Context context) {
        // The application context is taken so that the singleton does not keep a reference to an
        // activity that was passed in.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads cannot both create an instance. The context of the first
     * call is the one kept, and later contexts are ignored.
     */
    public static synchronized SwitchManager getInstance(Context context) {
        if (instance == null) {
            instance = new SwitchManager(context);
        }
        return instance;
    }

    public void setSwitch(String key, boolean on) {
        prefs.edit().putBoolean(PREFIX_SWITCH + key, on).apply();
    }

    /**
     * Writes the same switch_ key as setSwitch, so a flag set here reads back through isSwitchOn.
     */
    public void setFlag(String key, boolean on) {
        setSwitch(key, on);
    }

    public boolean isSwitchOn(String key) {
        return prefs.getBoolean(PREFIX_SWITCH + key, false);
    }

    /**
     * Reads enabled_<packageName>. No method in this class writes that key, so the caller's
     * default decides the result unless another writer set the key.
     */
    public boolean isEnabled(String packageName, boolean defaultValue) {
        return prefs.getBoolean(PREFIX_ENABLED + packageName, defaultValue);
    }

    public String getChannelInfo() {
        return prefs.getString(KEY_CHANNEL_INFO, "");
    }

    public void saveChannelInfo(String channelInfo) {
        prefs.edit().putString(KEY_CHANNEL_INFO, channelInfo).apply();
    }

    public int getChannelStatus() {
        // Returns 0 when no status was ever saved.
        return prefs.getInt(KEY_CHANNEL_STATUS, 0);
    }

    public void setChannelStatus(int status) {
        prefs.edit().putInt(KEY_CHANNEL_STATUS, status).apply();
    }

    public long getLastRequestTime() {
        return prefs.getLong(KEY_LAST_REQUEST, 0L);
    }

    public void setLastRequestTime(long time) {
        prefs.edit().putLong(KEY_LAST_REQUEST, time).apply();
    }

    public String getSavedUuid() {
        return prefs.getString(KEY_UUID, "");
    }

    public void saveUuid(String uuid) {
        prefs.edit().putString(KEY_UUID, uuid).apply();
    }

    /** The uid of the logged-in vivo account, as AssistViewConfig saved it. */
    public String getUid() {
        return prefs.getString(KEY_UID, "");
    }
}
