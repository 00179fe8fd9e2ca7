/*
 * Forwards analytics events from the plugin interface to the shared EventReporter, folding a
 * single key string into a map keyed by the event name. The lifecycle and payment callbacks do
 * nothing, and init reports success.
 */
package com.talmetec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

import analytics.bridge.AnalyticsPlugin;
import analytics.core.tracking.impl.analytics.EventReporter;

public class EventTracker extends AnalyticsPlugin {
	@Override
	public void onCreate(Activity activity) {

	}

	@Override
	public void onActivityResult(Activity activity, int i, int j, Intent intent) {

	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void event(Context context, String eventName) {
		// An empty key makes the next overload send an empty map.
		event(context, eventName, "");
	}

	@Override
	public void event(Context context, String eventName, String key) {
		try {

			HashMap<String, String> map = new HashMap<String, String>();
			// For event "level" with key "3" the map is {"level": "3"}; a null or empty key leaves
			// it empty.
			if (!TextUtils.isEmpty(key)) {
				map.put(eventName, key);
			}
			event(context, eventName, map);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void event(Context context, String eventName, HashMap<String, String> params) {
		EventReporter.getInstance().putStringParam(eventName, params);
	}

	@Override
	public void pay(double money, String iapId, int quantity, double price, int category) {
	}

	@Override
	public void pay(double cash, double coin, int source) {
	}

	@Override
	public boolean init(Context context) {
		return true;
	}
}
