/*
 * Collects app, OS, device and identifier strings plus a stack trace through plain setters, then
 * turns them into one JSON object for an anti-fraud report. Every field starts null and stays null
 * until its setter runs.
 */
package com.vivo.mobilead.antifraud.deviceid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反作弊上报的设备与应用信息
 */
public class ReportPayload {
    private String appId;
    private String deviceType;
    private String osName;
    private String osVersion;
    private String model;
    private String vivoAppId;
    private String vivoToken;
    private String deviceId;
    private String fileId;
    private String anyId;
    private String stackTrace;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setVivoAppId(String vivoAppId) {
        this.vivoAppId = vivoAppId;
    }

    public void setVivoToken(String vivoToken) {
        this.vivoToken = vivoToken;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setAnyId(String anyId) {
        this.anyId = anyId;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    /**
     * Builds a new object on every call, so later setter calls do not change an object already
     * returned. In org.json, putting a null value removes the key, so unset fields are left out of
     * the JSON rather than written as null.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        // String values never make put throw, so the empty catch only satisfies the checked
        // exception. Any keys put before a failure would stay in the returned object.
        try {
            json.put("appId", appId);
            json.put("deviceType", deviceType);
            json.put("osName", osName);
            json.put("osVersion", osVersion);
            json.put("model", model);
            json.put("vivoAppId", vivoAppId);
            json.put("vivoToken", vivoToken);
            json.put("deviceId", deviceId);
            json.put("fileId", fileId);
            json.put("anyId", anyId);
            json.put("stackTrace", stackTrace);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
