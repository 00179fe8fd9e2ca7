/*
 * Callback pair for an OAID read: one method receives a non-empty id, the other receives the
 * error.
 */
package com.vivo.mobilead.device;

/**
 * OAID 读取结果
 */
public interface DeviceIdListener {
    void onOaidReceived(String oaid);

    void onOaidFailed(Exception exception);
}
