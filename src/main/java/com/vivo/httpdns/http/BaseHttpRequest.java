/*
 * Holds the state shared by the host-resolution and config-fetch requests: an ordered server list
 * with a cursor, a policy bit set, attempt and failure flags, and the network type. A subclass
 * builds its candidate list and passes it to setServers once. getServer then reads the entry at
 * serverIndex, and nextServer advances it, restoring remainingFlags from queryFlags so each server
 * starts with the full policy set. isPolicyAllowed and consumePolicy test and clear bits of
 * remainingFlags as sources are tried. onAttempt and onFailed bracket each send that
 * ConfigHttpClient makes.
 */
package com.vivo.httpdns.http;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.HostUtils;
import com.vivo.httpdns.device.NetworkState;
import com.vivo.httpdns.device.RequestPolicy;
import com.vivo.httpdns.resolver.IpType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 请求的公共部分：服务器列表与切换、查询来源策略、网络与状态标记
 */
public abstract class BaseHttpRequest implements HttpRequest2 {

    protected final String host;
    protected final IpType ipType = IpType.V4;
    /**
     * The network type is read once at construction and changes only through setNetType.
     */
    protected int netType = NetworkState.getNetworkType();
    protected final List<String> servers = new ArrayList<>();
    protected int serverIndex;
    protected int attempt;
    /**
     * queryFlags is the full policy mask of the request, and remainingFlags holds the bits of that
     * mask not yet consumed on the current server.
     */
    protected int queryFlags;
    protected int remainingFlags;
    /**
     * A non-zero value takes precedence over the query flags in getExpectState.
     */
    protected int firstHit;
    protected boolean outOfWhiteList;
    protected boolean responseReceived;
    protected boolean failed;
    protected boolean timedOut;

    protected BaseHttpRequest(String host) {
        this.host = host;
    }

    /**
     * 候选服务器；没有协议头的地址按请求策略补上
     */
    protected void setServers(List<String> candidates, Config config) {
        // Clearing the list and resetting the cursor makes a repeated call replace the list
        // instead of appending to it.
        servers.clear();
        serverIndex = 0;
        String scheme = RequestPolicy.shouldUseHttps(this, config) ? "https://" : "http://";
        for (String server : candidates) {
            if (TextUtils.isEmpty(server) || TextUtils.isEmpty(server.trim())) {
                continue;
            }
            String address = server.trim();
            servers.add(address.contains("://") ? address : scheme + address);
        }
    }

    /**
     * Null or empty params return the server unchanged. Otherwise each entry is added after any
     * query the server already has, with Uri.Builder percent-encoding keys and values in the map's
     * iteration order.
     */
    protected static String appendQuery(String server, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return server;
        }
        Uri.Builder builder = Uri.parse(server).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public IpType getIpType() {
        return ipType;
    }

    @Override
    public int getNetType() {
        return netType;
    }

    @Override
    public void setNetType(int netType) {
        this.netType = netType;
    }

    @Override
    public boolean isNetAvailable() {
        return NetworkState.isNetworkAvailable();
    }

    @Override
    public boolean hasFetchPolicy() {
        return queryFlags != 0;
    }

    @Override
    public boolean isPolicyAllowed(int policy) {
        // The result is true when any bit of policy is still present in remainingFlags.
        return (remainingFlags & policy) != 0;
    }

    @Override
    public void consumePolicy(int policy) {
        // The cleared bits stay off until nextServer or a retry copies queryFlags back.
        remainingFlags &= ~policy;
    }

    @Override
    public String getServer() {
        // The result is null when the list is empty or the cursor has passed its end.
        return serverIndex < servers.size() ? servers.get(serverIndex) : null;
    }

    @Override
    public boolean nextServer() {
        // At the last server the call returns false and leaves the cursor and flags untouched. For
        // example, with three servers and index 2, nothing changes.
        if (serverIndex + 1 < servers.size()) {
            serverIndex++;
            remainingFlags = queryFlags;
            return true;
        }
        return false;
    }

    @Override
    public boolean switchToNextServer() {
        return nextServer();
    }

    @Override
    public int getAttempt() {
        return attempt;
    }

    @Override
    public void onAttempt() {
        // Clearing the failure flags makes failed and timedOut describe only the latest attempt.
        attempt++;
        failed = false;
        timedOut = false;
    }

    @Override
    public void onFailed(boolean timedOut) {
        this.failed = true;
        this.timedOut = timedOut;
    }

    @Override
    public String getCacheKey() {
        return HostUtils.buildKey(host, ipType);
    }

    @Override
    public int getExpectState() {
        // The expected state comes from firstHit, then from queryFlags, and is 14 when neither is
        // set.
        if (firstHit != 0) {
            return firstHit;
        }
        return queryFlags != 0 ? queryFlags : 14;
    }

    @Override
    public String getSummary() {
        return host + " @ " + getServer();
    }

    @Override
    public String getDetail() {
        return getSummary() + " attempt=" + attempt + " failed=" + failed + " timedOut=" + timedOut;
    }

    @Override
    public void markResponseReceived() {
        responseReceived = true;
    }

    @Override
    public void setOutOfWhiteList(boolean outOfWhiteList) {
        this.outOfWhiteList = outOfWhiteList;
    }

    @Override
    public boolean isIpv6Missing() {
        return outOfWhiteList;
    }

    @Override
    public void setFirstHit(int firstHit) {
        this.firstHit = firstHit;
    }
}
