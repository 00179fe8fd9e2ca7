/*
 * Config-fetch request: the host field holds the appId, the servers come from the caller, and the
 * URL is the current server as it stands. The common params are sent as a form-encoded body.
 * Because buildBody never returns null, ConfigHttpClient always sends this request as a POST.
 */
package com.vivo.httpdns.http;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.HostCache;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * 拉取 HttpDNS 配置的请求（POST 公共参数），服务器失败时依次换到备用域名
 */
public class HttpRequestImpl extends BaseHttpRequest {

    private final HostCache paramProvider;

    public HttpRequestImpl(String appId, HostCache paramProvider, List<String> servers, Config config) {
        super(appId);
        this.paramProvider = paramProvider;
        setServers(servers, config);
    }

    @Override
    public String[] getTargetIps() {
        return null;
    }

    @Override
    public int getRequestType() {
        return 1;
    }

    @Override
    public boolean isExtendedRequest() {
        return false;
    }

    @Override
    public boolean isIpv4Hit() {
        return false;
    }

    @Override
    public boolean isProxyOnly() {
        return false;
    }

    @Override
    public String buildUrl(Config config) {
        return getServer();
    }

    @Override
    public byte[] buildBody(Config config) {
        // The encoded query of the builder has the form "k1=v1&k2=v2". When there are no params it
        // is empty, which gives a zero-length body that is still sent as a POST.
        Uri.Builder builder = new Uri.Builder();
        if (paramProvider != null) {
            for (Map.Entry<String, String> entry : paramProvider.getCommonParams().entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        String form = builder.build().getEncodedQuery();
        return (TextUtils.isEmpty(form) ? "" : form).getBytes(StandardCharsets.UTF_8);
    }
}
