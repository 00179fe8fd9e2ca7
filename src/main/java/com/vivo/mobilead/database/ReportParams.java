/*
 * Holds four request parameters and turns them into a JSONObject whose keys come from the decrypt
 * helpers. packageName and channelName start as "", while deviceId and osVersion start as null;
 * put with a null value leaves that key out, so unset fields are simply absent from the JSON.
 */
package com.vivo.mobilead.database;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtils;

import org.json.JSONObject;

public class ReportParams {
    private String packageName = "";
    private String channelName = "";
    private String deviceId;
    private String osVersion;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // Keys are written in this fixed order.
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 26), deviceId);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 80), osVersion);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 49), packageName);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 243), channelName);
        } catch (Exception e) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 92), HexDecryptUtils.decrypt(new byte[]{}, 119) + e);
            // Returns null instead of a partial object when a put throws, so callers must check
            // for null.
            return null;
        }
        return jsonObject;
    }

}
