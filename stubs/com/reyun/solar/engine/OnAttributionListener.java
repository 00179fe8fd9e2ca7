// Stand-in for SolarEngine's com.reyun.solar.engine.OnAttributionListener (reyun's SDK is not served on Maven).
package com.reyun.solar.engine;

import org.json.JSONObject;

public interface OnAttributionListener {
    void onAttributionSuccess(JSONObject attribution);

    void onAttributionFail(int errorCode);
}
