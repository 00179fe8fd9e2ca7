/*
 * A static facade that passes init and synchronous resolution to one shared DnsManager2, created
 * when the class loads.
 */
package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.resolver.DnsManager2;
import com.vivo.httpdns.resolver.DnsService;

/**
 * HttpDNS SDK 的静态入口：按 appId 初始化与解析
 */
public final class HttpDnsSDKService {

    private static final DnsService service = new DnsManager2();

    private HttpDnsSDKService() {
    }

    public static boolean init(Context context, ConfigOptions options) {
        return service.init(context, options);
    }

    /**
     * 同步解析，失败时返回空数组
     */
    public static String[] getIpsByHostSync(String appId, String host) {
        DnsResult result = service.resolve(appId, host);
        // A null result becomes an empty array, and a DnsResult never holds a null array, so
        // callers never get null.
        return result == null ? new String[0] : result.getIps();
    }
}
