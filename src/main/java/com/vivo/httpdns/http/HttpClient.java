/*
 * Builds requests and calls bound to one Config and one parameter provider: newRequest makes an
 * HttpRequest for a host, and newCall wraps a request in a ChainRequest.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.HostCache;
import com.vivo.httpdns.request.BaseRequest;
import com.vivo.httpdns.request.ChainRequest;
import com.vivo.httpdns.resolver.DnsManager3;
import com.vivo.httpdns.trace.collect.TraceCollector;

import javax.net.ssl.HttpsURLConnection;

/**
 * 创建解析请求和执行它的调用链
 */
public class HttpClient {

    private final Config config;
    private final HostCache paramProvider;

    public HttpClient(Config config, HostCache paramProvider) {
        this.config = config;
        this.paramProvider = paramProvider;
    }

    public BaseHttpRequest newRequest(String host) {
        return new HttpRequest(host, paramProvider, config);
    }

    public BaseRequest newCall(DnsManager3 dnsManager, HttpRequest2 request, TraceCollector collector) {
        // The platform's default HTTPS socket factory and verifier are read again on each call, so
        // later changes to those defaults reach later calls.
        return new ChainRequest(dnsManager, request, config, HttpsURLConnection.getDefaultSSLSocketFactory(),
                HttpsURLConnection.getDefaultHostnameVerifier(), collector);
    }
}
