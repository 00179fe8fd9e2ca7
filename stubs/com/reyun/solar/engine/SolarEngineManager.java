// Stand-in for SolarEngine's com.reyun.solar.engine.SolarEngineManager (reyun's SDK is not served on Maven).
// Initializing works locally (a distinct id is made once and kept in the app's preferences); reyun's attribution
// server is not reachable here, so attribution fails with a network error; events go to the log.
package com.reyun.solar.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;

import org.json.JSONObject;

import java.util.UUID;

public class SolarEngineManager {

    private static final String TAG = "SolarEngine";
    /** Attribution error: the attribution server could not be reached. */
    public static final int ATTRIBUTION_ERROR_NETWORK = 100;

    private static final SolarEngineManager INSTANCE = new SolarEngineManager();

    private String channel;
    private String distinctId;

    public static SolarEngineManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context, String appKey) {
        Log.i(TAG, "preInit " + appKey);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void initialize(Context context, String appKey, SolarEngineConfig config, OnInitializationCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("solar_engine", Context.MODE_PRIVATE);
        distinctId = prefs.getString("distinct_id", null);
        if (distinctId == null) {
            distinctId = UUID.randomUUID().toString();
            prefs.edit().putString("distinct_id", distinctId).apply();
        }
        Log.i(TAG, "initialize " + appKey + " channel " + channel + " distinct id " + distinctId);
        if (callback != null) {
            callback.onInitializationCompleted(0);
        }
        if (config != null && config.attributionListener != null) {
            config.attributionListener.onAttributionFail(ATTRIBUTION_ERROR_NETWORK);
        }
    }

    public String getDistinctId() {
        return distinctId;
    }

    /** The attribution received from reyun's server: none, as the server is not reachable. */
    public JSONObject getAttribution() {
        return null;
    }

    public void track(SECustomEventModel event) {
        Log.i(TAG, "track " + event);
    }

    public void trackAppRegister(SERegisterEventModel event) {
        Log.i(TAG, "track " + event);
    }

    public void trackPurchase(SEPurchaseEventModel event) {
        Log.i(TAG, "track " + event);
    }
}
