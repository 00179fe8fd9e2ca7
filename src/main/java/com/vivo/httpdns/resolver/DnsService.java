/*
 * Public resolution API in which every call names the appId of the instance it targets, while init
 * takes a Context and ConfigOptions and returns a boolean. Lookups come in blocking forms that
 * return a DnsResult or a String[] and asynchronous forms that deliver through a Callback or a
 * DnsCallback. The resolveWithIps forms take caller-supplied local IPs. The setters attach a
 * collector, degradation filter, options or ApiInterface to an appId.
 */
package com.vivo.httpdns.resolver;

import android.content.Context;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.test.ApiInterface;

/**
 * 按 appId 区分实例的解析服务
 */
public interface DnsService {

    boolean init(Context context, ConfigOptions options);

    DnsResult resolve(String appid, String host);

    void setCollector(String appid, BaseCollector collector);

    String[] getCachedIps(String appid, String host);

    void resolveAsync(String appid, String host, Callback callback);

    String[] resolveIps(String appid, String host, int family);

    void resolveIpsAsync(String appid, String host, int family, Callback callback);

    void resolveAsyncDns(String appid, String host, DnsCallback<DnsResult> callback);

    DnsResult resolveWithIps(String appid, String host, String[] localIps);

    void resolveWithIpsAsync(String appid, String host, String[] localIps, DnsCallback<DnsResult> callback);

    void setDegradationFilter(String appid, DegradationFilter filter);

    void setConfigOptions(String appid, ConfigOptions configOptions);

    void setApiInterface(String appId, ApiInterface apiInterface);
}
