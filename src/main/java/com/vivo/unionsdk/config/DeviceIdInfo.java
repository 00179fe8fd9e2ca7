package com.vivo.unionsdk.config;

import com.vivo.unionsdk.open.IdInfo;

/** Device ids with the device's own id and the extra id kept by the SDK. */
public class DeviceIdInfo extends IdInfo {
    private final String deviceId;
    private final String extraId;

    /**
     * The first three ids are handled by IdInfo; this class adds only deviceId and extraId.
     */
    public DeviceIdInfo(String oaid, String vaid, String aaid, String deviceId, String extraId) {
        super(oaid, vaid, aaid);
        this.deviceId = deviceId;
        this.extraId = extraId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getExtraId() {
        return extraId;
    }
}
