/*
 * Singleton factory that opens a URLConnection for a URL with caching turned off, optionally
 * through a given proxy.
 */
package com.vivo.ic.dm.network;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载模块的连接工厂：按网络类型打开连接（类型 2 为不走代理的直连探测）
 */
public class HttpConnector {
    public static final int TYPE_DIRECT = 2;

    private static volatile HttpConnector sInstance;

    public static HttpConnector getInstance() {
        if (sInstance == null) {
            synchronized (HttpConnector.class) {
                if (sInstance == null) {
                    sInstance = new HttpConnector();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null url gives null. A null proxy with type 2 is replaced by Proxy.NO_PROXY, while a null
     * proxy with any other type uses openConnection's default proxy selection.
     */
    public URLConnection createConnection(URL url, Proxy proxy, int type) throws IOException {
        if (url == null) {
            return null;
        }
        if (proxy == null && type == TYPE_DIRECT) {
            proxy = Proxy.NO_PROXY;
        }
        URLConnection connection = proxy == null ? url.openConnection() : url.openConnection(proxy);
        // Set on every connection returned, so responses are not served from a cache.
        connection.setUseCaches(false);
        return connection;
    }
}
