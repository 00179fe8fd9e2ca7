/*
 * Declares a receiver with seven setters, each accepting one kind of device identifier string and
 * returning nothing.
 */
package com.vivo.mobilead.antifraud.deviceid;

/**
 * 接收 DeviceIdManager2 各来源设备标识的一方
 */
public interface DeviceInfoSink {
    void setHashId(String id);

    void setFileId(String id);

    void setBuildId(String id);

    void setFixedId(String id);

    void setPackageId(String id);

    void setExternalId(String id);

    void setAnyId(String id);
}
