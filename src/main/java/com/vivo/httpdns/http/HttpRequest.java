/*
 * Resolution request for one host, always sent as GET with its parameters in the query. The
 * constructor takes the HTTPS or HTTP server list from Config according to RequestPolicy, splits
 * it on commas and falls back to ConfigManager's single address when nothing is configured.
 * BaseHttpRequest then adds schemes and drops blank entries. buildUrl signs the query through the
 * parameter provider, and prepareRetry allows one more pass over the servers.
 */
package com.vivo.httpdns.http;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.device.RequestPolicy;
import com.vivo.httpdns.params.HostCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个域名的解析请求（GET，查询参数按服务商签名）
 */
public class HttpRequest extends BaseHttpRequest {

    /**
     * With a limit of 1, hasRetry is true only until the first prepareRetry.
     */
    private static final int MAX_RETRY = 1;

    private final HostCache paramProvider;
    private final Map<String, String> extraParams = new HashMap<>();
    private boolean useCustomIps;
    private String[] customIps;
    private boolean httpOnly;
    private int retries;

    public HttpRequest(String host, HostCache paramProvider, Config config) {
        super(host);
        this.paramProvider = paramProvider;
        List<String> candidates = new ArrayList<>();
        String serverIps = RequestPolicy.shouldUseHttps(this, config)
                ? config.getHttpsServerIps() : config.getHttpServerIps();
        if (!TextUtils.isEmpty(serverIps)) {
            candidates.addAll(Arrays.asList(serverIps.split(",")));
        }
        // A value such as "," splits to an empty array, so it also takes the single fallback
        // address.
        if (candidates.isEmpty()) {
            candidates.add(ConfigManager.getServerAddress());
        }
        setServers(candidates, config);
    }

    public void setUseCustomIps(boolean useCustomIps) {
        this.useCustomIps = useCustomIps;
    }

    public void setCustomIps(String[] customIps) {
        this.customIps = customIps;
    }

    public void setHttpOnly(boolean httpOnly) {
        this.httpOnly = httpOnly;
    }

    public void addParam(String key, String value) {
        extraParams.put(key, value);
    }

    public void setQueryFlags(int flags) {
        // Both masks are set together, so setting flags also restores any bits already consumed.
        this.queryFlags = flags;
        this.remainingFlags = flags;
    }

    public boolean hasRetry() {
        return retries < MAX_RETRY;
    }

    /**
     * 重试从第一个服务器、完整的查询策略重新开始
     */
    public void prepareRetry() {
        // A retry goes back to the first server with the full policy set. The attempt counter is
        // not reset, so it keeps counting across retries.
        retries++;
        serverIndex = 0;
        remainingFlags = queryFlags;
    }

    /**
     * 当前服务器的地址部分
     */
    public String getIp() {
        // The result is the host part of the current server URL, or null when no server is left.
        String server = getServer();
        if (server == null) {
            return null;
        }
        return android.net.Uri.parse(server).getHost();
    }

    public String getDnsServer() {
        return getServer();
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    @Override
    public String[] getTargetIps() {
        return customIps;
    }

    @Override
    public int getRequestType() {
        return 0;
    }

    @Override
    public boolean isExtendedRequest() {
        return !extraParams.isEmpty();
    }

    @Override
    public boolean isIpv4Hit() {
        return useCustomIps;
    }

    @Override
    public boolean isProxyOnly() {
        return httpOnly;
    }

    @Override
    public String buildUrl(Config config) {
        // No server left gives null, which ConfigHttpClient turns into an HttpException.
        String server = getServer();
        if (server == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        if (paramProvider != null) {
            // The provider's params are added first, and each extra param then goes through
            // putParam. Without a provider, the extra params are dropped and the server URL is
            // returned bare.
            params.putAll(paramProvider.getParams(this));
        }
        for (Map.Entry<String, String> entry : extraParams.entrySet()) {
            if (paramProvider != null) {
                paramProvider.putParam(params, entry.getKey(), entry.getValue());
            }
        }
        return appendQuery(server, params);
    }

    @Override
    public byte[] buildBody(Config config) {
        // A null body makes ConfigHttpClient send this request as a GET.
        return null;
    }
}
