/*
 * Keeps the last value set for each device identifier and environment value, with one getter and
 * setter per field and no checks or conversion. Every field is volatile, so a value set on one
 * thread is seen by later reads on other threads. Reading several fields in a row can still mix
 * older and newer values. Each String field starts as null.
 */
package com.vivo.mobilead.model;

/**
 * 设备信息缓存：采集到的各项设备标识与环境值
 */
public class DeviceInfo {
    private volatile String settingValue;
    private volatile String carrierName;
    private volatile String imei;
    private volatile String location;
    private volatile String macAddress;
    private volatile String simOperator;
    private volatile String oaid;
    /**
     * Stays -1 until setSupportStatus is called, and a stored -1 can't be told apart from that
     * starting value.
     */
    private volatile int supportStatus = -1;
    private volatile String userAgent;
    private volatile String vaid;

    public String getSettingValue() {
        return settingValue;
    }

    public void setSettingValue(String settingValue) {
        this.settingValue = settingValue;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public int getSupportStatus() {
        return supportStatus;
    }

    public void setSupportStatus(int supportStatus) {
        this.supportStatus = supportStatus;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getVaid() {
        return vaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }
}
