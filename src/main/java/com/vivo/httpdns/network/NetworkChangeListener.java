/*
 * Callback without arguments, invoked when the network changes.
 */
package com.vivo.httpdns.network;

/**
 * 网络变化监听
 */
public interface NetworkChangeListener {

    void onNetworkChanged();
}
