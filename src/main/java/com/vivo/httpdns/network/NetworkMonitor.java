/*
 * Watches connectivity changes and reports each one to a NetworkChangeListener, refreshing
 * NetworkState's network type first. On API 23 and up it registers a
 * ConnectivityManager.NetworkCallback; below that it registers a BroadcastReceiver. The callback
 * or receiver held in its field marks registration as done, so a later register call returns
 * false.
 */
package com.vivo.httpdns.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.device.NetworkState;
import com.vivo.httpdns.log.DnsLogger;

/**
 * 用于监听网络变化
 */
public class NetworkMonitor {
    private static final String TAG = null;
    public Context context;
    private ConnectivityManager.NetworkCallback networkCallback;
    private BroadcastReceiver receiver;

    public NetworkMonitor(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when a new registration completes. Returns false if this API level's
     * callback or receiver is already held, or if registering throws.
     */
    public boolean register(final NetworkChangeListener listener) {
        // The guard checks only the field that this API level's branch fills, so the other field
        // never blocks registration.
        if (Build.VERSION.SDK_INT >= 23) {
            if (networkCallback != null) {
                return false;
            }
        } else if (receiver != null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                networkCallback = new ConnectivityManager.NetworkCallback() {

                    @Override
                    public void onAvailable(Network network) {
                        // The type is refreshed before the listener is told, so the listener reads
                        // the new type; onLost does the same.
                        NetworkState.refreshNetworkType(context);
                        listener.onNetworkChanged();
                    }

                    @Override
                    public void onLost(Network network) {
                        NetworkState.refreshNetworkType(context);
                        listener.onNetworkChanged();
                    }
                };

                // Sets the current type before registering, so NetworkState holds a value even
                // before any callback fires.
                NetworkState.refreshNetworkType(context);
                ConnectivityManager cm =
                        (ConnectivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[] {}, 55));

                // From API 24 only the default network is followed. Below that, the callback
                // follows networks matching a builder-default NetworkRequest rather than just the
                // default one.
                if (Build.VERSION.SDK_INT >= 24) {
                    // android N及以上
                    cm.registerDefaultNetworkCallback(networkCallback);
                } else {
                    NetworkRequest request = new NetworkRequest.Builder().build();
                    cm.registerNetworkCallback(request, networkCallback);
                }

                return true;
            } catch (Throwable e) {
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.error(HexDecryptUtils.decrypt(new byte[] {}, 169),
                            Base64DecryptUtils.decrypt(new byte[] {}, 128), e);
                }
                // On failure the callback branch marks the type as other. The receiver branch
                // below leaves the type unchanged.
                NetworkState.setNetworkTypeOther();
            }
        } else {
            try {
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Uses the Context passed to onReceive, not the monitor's context field.
                        NetworkState.refreshNetworkType(context);
                        listener.onNetworkChanged();
                    }
                };

                NetworkState.refreshNetworkType(context);
                context.registerReceiver(receiver,
                        new IntentFilter(Base64DecryptUtils.decrypt(new byte[] {}, 134)));
                return true;
            } catch (Throwable e) {
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.error(Base64DecryptUtils.decrypt(new byte[] {}, 19),
                            Base64DecryptUtils.decrypt(new byte[] {}, 41), e);
                }
            }
        }
        // Reached only after one of the caught failures above.
        return false;
    }
}
