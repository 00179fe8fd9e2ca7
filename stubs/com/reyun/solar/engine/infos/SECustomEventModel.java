// Stand-in for SolarEngine's com.reyun.solar.engine.infos.SECustomEventModel (reyun's SDK is not served on Maven):
// a custom event.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SECustomEventModel {
    public final String customEventName;
    public final JSONObject customProperties;
    public final JSONObject preProperties;

    public SECustomEventModel(String customEventName, JSONObject customProperties, JSONObject preProperties) {
        this.customEventName = customEventName;
        this.customProperties = customProperties;
        this.preProperties = preProperties;
    }

    @Override
    public String toString() {
        return "custom " + customEventName + " " + customProperties;
    }
}
