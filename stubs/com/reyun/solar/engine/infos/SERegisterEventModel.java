// Stand-in for SolarEngine's com.reyun.solar.engine.infos.SERegisterEventModel (reyun's SDK is not served on
// Maven): a sign-up event.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SERegisterEventModel {
    public final String registerType;
    public final String registerStatus;
    public final JSONObject customProperties;

    public SERegisterEventModel(String registerType, String registerStatus, JSONObject customProperties) {
        this.registerType = registerType;
        this.registerStatus = registerStatus;
        this.customProperties = customProperties;
    }

    @Override
    public String toString() {
        return "register " + registerType + " " + registerStatus;
    }
}
