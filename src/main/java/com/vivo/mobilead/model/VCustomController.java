/*
 * Lets the integrating app decide which device data the SDK may use. Each permission check returns
 * true and each value getter returns null unless a subclass overrides it.
 */
package com.vivo.mobilead.model;

/**
 * 接入方的隐私控制：决定 SDK 可以使用哪些设备信息。默认全部允许，由接入方覆盖。
 */
public abstract class VCustomController {

    public boolean isCanUseLocation() {
        return true;
    }

    public VLocation getLocation() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getImei() {
        return null;
    }

    public boolean isCanUseMac() {
        return true;
    }

    public boolean isCanUseImsi() {
        return true;
    }

    public boolean isCanUseApplist() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanUseIp() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    /**
     * This returns true by default, so personalised recommendation stays on unless a subclass
     * overrides it.
     */
    public boolean isCanPersonalRecommend() {
        return true;
    }
}
