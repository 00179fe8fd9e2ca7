/*
 * Resolves a host by building an ordered list of interceptors and running it through a
 * ChainExecutor, whose result is cast to DnsResult2. The list is chosen first by whether the HTTP
 * client reports an IPv4 hit, then by whether IPv6 is missing, by proxy-only mode, and by the
 * configured strategy of 0, 1 or 2. The order of the entries is the order handed to the executor.
 * Each chain that includes CacheCall gives it a new response parser, picked from the configured
 * provider number. TLS settings, the host cache and completion reporting come from BaseRequest.
 */
package com.vivo.httpdns.request;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.call.Callback2;
import com.vivo.httpdns.chain.ChainExecutor;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.cache.DnsCacheInterceptor;
import com.vivo.httpdns.f.resolve.CacheCall;
import com.vivo.httpdns.f.resolve.GuaranteedIpHandler;
import com.vivo.httpdns.f.resolve.IpResolveHandler;
import com.vivo.httpdns.f.resolve.LocalDnsInterceptor;
import com.vivo.httpdns.f.resolve.NetworkInterceptor;
import com.vivo.httpdns.f.resolve.ProxyInterceptor;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.resolver.DnsManager3;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.parser.DnsJsonParser;
import com.vivo.httpdns.parser.DnsProvider;
import com.vivo.httpdns.parser.ErrorResponseParser;
import com.vivo.httpdns.parser.FallbackProvider;
import com.vivo.httpdns.parser.HostMapJsonParser;
import com.vivo.httpdns.parser.TextResponseParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class ChainRequest extends BaseRequest<DnsResult2> {
    private static final String logTag = null;

    /**
     * Adds no state of its own; every argument goes straight to BaseRequest.
     */
    public ChainRequest(DnsManager3 dnsManager, HttpRequest2 httpRequest, Config config,
                          SSLSocketFactory socketFactory, HostnameVerifier verifier,
                          Callback2<DnsResult2> callback) {
        super(dnsManager, httpRequest, config, socketFactory, verifier, callback);
    }

    @Override
    public DnsResult2 doRequest() throws IOException {
        // 按解析状态与配置策略组装拦截器链
        List chains = new ArrayList<>();
        // Without an IPv4 hit, IpResolveHandler follows the local DNS step; with a hit,
        // DnsCacheInterceptor takes that place instead.
        if (!httpClient.isIpv4Hit()) {
            // A missing IPv6 result is checked before any strategy and gives the shortest chain,
            // with no proxy, provider cache or guaranteed-IP step.
            if (httpClient.isIpv6Missing()) {
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 234), 
                        Base64DecryptUtils.decrypt(new byte[]{}, 68));
                }
                chains.add(new LocalDnsInterceptor());
                chains.add(new IpResolveHandler());
                chains.add(new NetworkInterceptor());
            } else if (httpClient.isProxyOnly()) {
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 123), 
                        HexDecryptUtils.decrypt(new byte[]{}, 48));
                }
                chains.add(new LocalDnsInterceptor());
                chains.add(new IpResolveHandler());
                chains.add(new ProxyInterceptor());
                chains.add(new CacheCall(createProvider()));
            } else if (config.getStrategy() == 0) {
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 197), 
                        HexDecryptUtils.decrypt(new byte[]{}, 111));
                }
                chains.add(new LocalDnsInterceptor());
                chains.add(new IpResolveHandler());
                chains.add(new NetworkInterceptor());
                chains.add(new GuaranteedIpHandler());
            } else if (config.getStrategy() == 1) {
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 52), 
                        Base64DecryptUtils.decrypt(new byte[]{}, 152));
                }
                chains.add(new LocalDnsInterceptor());
                chains.add(new IpResolveHandler());
                chains.add(new NetworkInterceptor());
                chains.add(new ProxyInterceptor());
                chains.add(new CacheCall(createProvider()));
                chains.add(new GuaranteedIpHandler());
            } else if (config.getStrategy() == 2) {
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 114), 
                        HexDecryptUtils.decrypt(new byte[]{}, 61));
                }
                chains.add(new LocalDnsInterceptor());
                chains.add(new IpResolveHandler());
                chains.add(new ProxyInterceptor());
                chains.add(new CacheCall(createProvider()));
                chains.add(new NetworkInterceptor());
                chains.add(new GuaranteedIpHandler());
            }
        } else {
            // This branch mirrors the one above but has no proxy-only case, so with an IPv4 hit
            // and IPv6 present, proxy-only mode falls through to the strategy checks.
            if (httpClient.isIpv6Missing()) {
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 75), 
                    Base64DecryptUtils.decrypt(new byte[]{}, 72));
                }
                // setFirstHit is called only in the IPv4-hit branch. It is set to 2 for the
                // IPv6-missing and strategy 0 chains, and to 6 for strategies 1 and 2, the two
                // chains that also hold the proxy and provider cache.
                httpClient.setFirstHit(2);
                chains.add(new LocalDnsInterceptor());
                chains.add(new DnsCacheInterceptor());
                chains.add(new NetworkInterceptor());
            } else if (config.getStrategy() == 0) {
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 196), 
                        HexDecryptUtils.decrypt(new byte[]{}, 101));
                }
                httpClient.setFirstHit(2);
                chains.add(new LocalDnsInterceptor());
                chains.add(new DnsCacheInterceptor());
                chains.add(new NetworkInterceptor());
                chains.add(new GuaranteedIpHandler());
            } else if (config.getStrategy() == 1) {
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 87), 
                        Base64DecryptUtils.decrypt(new byte[]{}, 251));
                }
                httpClient.setFirstHit(6);
                chains.add(new LocalDnsInterceptor());
                chains.add(new DnsCacheInterceptor());
                chains.add(new NetworkInterceptor());
                chains.add(new ProxyInterceptor());
                // Every CacheCall gets its own provider from createProvider, so no parser instance
                // is shared between chains or requests.
                chains.add(new CacheCall(createProvider()));
                chains.add(new GuaranteedIpHandler());
            } else if (config.getStrategy() == 2) {
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 216), 
                        Base64DecryptUtils.decrypt(new byte[]{}, 214));
                }
                httpClient.setFirstHit(6);
                chains.add(new LocalDnsInterceptor());
                chains.add(new DnsCacheInterceptor());
                chains.add(new ProxyInterceptor());
                chains.add(new CacheCall(createProvider()));
                chains.add(new NetworkInterceptor());
                chains.add(new GuaranteedIpHandler());
            }
        }
        // If no branch matched, the list is still empty here. For example, with no IPv4 hit, IPv6
        // present, no proxy-only mode and a strategy of 3, nothing is added. The executor starts
        // at index 0 with this request as its context.
        return (DnsResult2) new ChainExecutor<>(chains, 0, this).proceed();
    }

    // 按配置的服务商选择响应解析器
    private DnsProvider createProvider() {
        // For example, a provider value of 7 matches no case and yields a FallbackProvider, as do
        // 0 and negative numbers. A new instance is built on every call.
        int dataFormat = config.getProvider();
        DnsProvider provider;
        switch (dataFormat) {
            case 1:
                provider = new ErrorResponseParser();
                break;
            case 2:
                provider = new DnsJsonParser();
                break;
            case 3:
                provider = new TextResponseParser();
                break;
            case 4:
                provider = new HostMapJsonParser();
                break;
            default:
                provider = new FallbackProvider();
                break;
        }
        return provider;
    }
}
