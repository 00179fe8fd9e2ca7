/*
 * Owns the Config for one app id and refreshes it in the background. init builds the Config, start
 * fetches only when none has been fetched or the config has expired, and update queues at most one
 * fetch at a time on the DnsManager. A fetch builds a server list and runs a ConfigRequest chain
 * that shifts servers and then fetches. When the round succeeded and pre-parsing is on, it then
 * prefetches the listed domains.
 */
package com.vivo.httpdns.config;

import android.content.Context;

import com.vivo.httpdns.chain.ChainExecutor;
import com.vivo.httpdns.chain.ChainHandler;
import com.vivo.httpdns.device.AppInfo;
import com.vivo.httpdns.f.redirect.ConfigFetcher;
import com.vivo.httpdns.f.redirect.ServerShiftHandler;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.http.HttpRequestImpl;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.request.BaseRequest;
import com.vivo.httpdns.resolver.AsyncTask;
import com.vivo.httpdns.resolver.DnsManager;
import com.vivo.httpdns.resolver.DnsManager3;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

/**
 * 加载、过期判断与后台刷新 HttpDNS 配置
 */
public class ConfigManager {

    /**
     * 配置服务的地址（系统属性）；启动方与测试把它指向配置服务
     */
    public static final String SERVER_PROPERTY = "com.vivo.httpdns.server";

    private final DnsManager dnsManager;
    /**
     * True while a fetch task is queued or running; it is cleared in the task's finally block.
     */
    private final AtomicBoolean updating = new AtomicBoolean(false);
    /**
     * Null until init, and needsUpdate and update return early while it is null.
     */
    private volatile Config config;
    private String appId;

    public ConfigManager(DnsManager dnsManager) {
        this.dnsManager = dnsManager;
    }

    public static String getServerAddress() {
        // An unset property gives an empty string, which still becomes the first server in fetch.
        return System.getProperty(SERVER_PROPERTY, "");
    }

    public void init(Context context, String appId) {
        this.appId = AppInfo.getPackageNameOrDefault(context, appId);
        this.config = new Config(context, this.appId);
    }

    public void start() {
        if (needsUpdate()) {
            update();
        }
    }

    public Config getConfig() {
        return config;
    }

    /**
     * 从未拉取过，或距上次拉取超过了配置的有效期（秒）
     */
    public boolean needsUpdate() {
        Config current = config;
        if (current == null) {
            return false;
        }
        long updateTime = current.getUpdateTime();
        // expireTime is in seconds: with updateTime 1,000,000 ms and expireTime 60, an update is
        // needed once the clock passes 1,060,000 ms; an updateTime of 0 or less always needs one.
        return updateTime <= 0
                || System.currentTimeMillis() - updateTime > TimeUnit.SECONDS.toMillis(current.getExpireTime());
    }

    /**
     * 在后台拉取一次配置；正在拉取时不重复发起
     */
    public void update() {
        // compareAndSet lets only one caller start a fetch; a call made while one is pending
        // returns without queuing another.
        if (config == null || !updating.compareAndSet(false, true)) {
            return;
        }
        dnsManager.enqueue(new AsyncTask("httpdns-config") {
            @Override
            public void execute() {
                try {
                    fetch();
                } finally {
                    // Clearing the flag and finishing the task in finally keeps later updates
                    // possible even if fetch throws.
                    updating.set(false);
                    dnsManager.finishTask(this);
                }
            }
        });
    }

    private void fetch() {
        List<String> servers = new ArrayList<>();
        // The property server goes first, and the config's back domains follow in their stored
        // order.
        servers.add(getServerAddress());
        servers.addAll(config.getBackDomains());
        // 公共参数取 InitTask 建好的同一个 DefaultParamProvider（拉取只在它设好之后发起）
        HttpRequestImpl request = new HttpRequestImpl(appId, DnsManager.getHostCache(dnsManager), servers, config);
        // Resetting the round flag before the request lets the check below tell whether this
        // request reached success().
        config.beginFetch();
        try {
            new ConfigRequest(dnsManager, request, config).execute();
        } catch (IOException e) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error("ConfigManager", request.getDetail(), e);
            }
            return;
        }
        // A request that throws has already returned above, so prefetching needs both a successful
        // round and the pre-parse switch.
        if (!config.shouldShiftServer() && config.isPreParseSwitch()) {
            for (String domain : config.getPreParseDomains()) {
                dnsManager.prefetch(domain);
            }
        }
    }

    /**
     * 拉取配置的调用：换服务器 → 拉取并解析
     */
    private static final class ConfigRequest extends BaseRequest<Config> {

        ConfigRequest(DnsManager3 dnsManager, HttpRequest2 request, Config config) {
            super(dnsManager, request, config, HttpsURLConnection.getDefaultSSLSocketFactory(),
                    HttpsURLConnection.getDefaultHostnameVerifier(), null);
        }

        @Override
        public Config doRequest() throws IOException {
            List<ChainHandler<Config>> handlers = new ArrayList<>();
            // ServerShiftHandler runs first and receives the context that leads on to
            // ConfigFetcher.
            handlers.add(new ServerShiftHandler());
            handlers.add(new ConfigFetcher());
            return new ChainExecutor<>(handlers, 0, this).proceed();
        }
    }
}
