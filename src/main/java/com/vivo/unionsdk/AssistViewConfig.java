/*
 * A lazily created singleton that reads and writes the assist view's settings in the
 * SharedPreferences file named by SwitchManager.PREFS, sharing the uid key with SwitchManager. The
 * setters use apply, so later reads in the process see the new value at once while the disk write
 * happens in the background. getAccountInfo turns the stored key and uid into JSON.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/** Settings of the floating assist view and the account it shows (size, account key and uid, last use). */
public class AssistViewConfig {
    private static final String KEY_WIDTH = "assist_width";
    private static final String KEY_HEIGHT = "assist_height";
    private static final String KEY_ACCOUNT = "account_key";
    private static final String KEY_LAST_TIME = "assist_last_time";
    private static AssistViewConfig instance;

    private final Context context;
    private final SharedPreferences prefs;

    private AssistViewConfig(Context context) {
        // The application context outlives any activity, so the singleton holds no activity.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(SwitchManager.PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context fixes the instance; later contexts are ignored.
     */
    public static synchronized AssistViewConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AssistViewConfig(context);
        }
        return instance;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public int[] getSize() {
        // Each side that was never set reads as 0.
        return new int[]{prefs.getInt(KEY_WIDTH, 0), prefs.getInt(KEY_HEIGHT, 0)};
    }

    public void setSize(int width, int height) {
        prefs.edit().putInt(KEY_WIDTH, width).putInt(KEY_HEIGHT, height).apply();
    }

    public void setKey(String key) {
        prefs.edit().putString(KEY_ACCOUNT, key).apply();
    }

    public void setUid(String uid) {
        prefs.edit().putString(SwitchManager.KEY_UID, uid).apply();
    }

    public void setLastTime(long time) {
        prefs.edit().putLong(KEY_LAST_TIME, time).apply();
    }

    /** The logged-in account (its key and uid) as the JSON the game service reads. */
    public String getAccountInfo() {
        JSONObject json = new JSONObject();
        try {
            // A missing value becomes "", so with key "k1" and no uid the result is
            // {"key":"k1","uid":""}.
            json.put("key", prefs.getString(KEY_ACCOUNT, ""));
            json.put("uid", prefs.getString(SwitchManager.KEY_UID, ""));
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
