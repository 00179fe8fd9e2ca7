/*
 * Contract that ConfigHttpClient and the call chain use to drive one request: a server cursor
 * (getServer, nextServer), a policy bit set (hasFetchPolicy, isPolicyAllowed, consumePolicy) and
 * per-attempt bookkeeping (onAttempt, onFailed, markResponseReceived). HttpRequest implements it
 * for host resolution and HttpRequestImpl for fetching config.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.resolver.IpType;

/**
 * 发往 HttpDNS 服务端的一次请求：目标服务器、查询策略与状态
 */
public interface HttpRequest2 {

    String getHost();

    IpType getIpType();

    int getNetType();

    void setNetType(int netType);

    boolean isNetAvailable();

    String[] getTargetIps();

    int getRequestType();

    boolean isExtendedRequest();

    boolean hasFetchPolicy();

    boolean isPolicyAllowed(int policy);

    void consumePolicy(int policy);

    String getServer();

    boolean nextServer();

    boolean switchToNextServer();

    int getAttempt();

    String getCacheKey();

    int getExpectState();

    String getSummary();

    String getDetail();

    void markResponseReceived();

    void setOutOfWhiteList(boolean outOfWhiteList);

    boolean isIpv4Hit();

    boolean isIpv6Missing();

    boolean isProxyOnly();

    void setFirstHit(int firstHit);

    /**
     * 本次请求的完整地址，没有可用服务器时为 null
     */
    String buildUrl(Config config);

    /**
     * POST 时的请求体，GET 时为 null
     */
    byte[] buildBody(Config config);

    /**
     * ConfigHttpClient calls onAttempt once per send, before it connects, and calls onFailed only
     * when no status arrived, passing whether the failure was a timeout.
     */
    void onAttempt();

    void onFailed(boolean timedOut);
}
