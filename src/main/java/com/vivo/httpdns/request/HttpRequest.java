/*
 * View of one call that each step of the chain reads from: the HttpRequest2 being sent, its
 * Config, the result cache, the TLS socket factory and verifier, and the callback typed by the
 * result T.
 */
package com.vivo.httpdns.request;

import com.vivo.httpdns.cache2.HostCache;
import com.vivo.httpdns.call.Callback2;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest2;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * 一次调用：请求、配置、缓存与连接参数，调用链的各环节从这里取
 */
public interface HttpRequest<T> {

    HttpRequest2 getRequest();

    Config getConfig();

    HostCache getHostCache();

    SSLSocketFactory getSslSocketFactory();

    HostnameVerifier getHostnameVerifier();

    Callback2<T> getCallback();
}
