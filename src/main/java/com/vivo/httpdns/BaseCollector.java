/*
 * Defines a sink for HttpDNS report events: subclasses supply init and onEvent, while dealEvent
 * fills the app key and network type into a report and hands its JSON to onEvent.
 */
package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.NetworkState;
import com.vivo.httpdns.params.HostCache;
import com.vivo.httpdns.report.HttpDnsReport;

/**
 * 解析过程数据的上报者：子类把一条 JSON 事件交给埋点 SDK
 */
public abstract class BaseCollector {

    protected Config config;
    protected HostCache params;

    public abstract void init(Context context);

    public abstract void onEvent(String message);

    /**
     * The fields are stored before the subclass init runs, so that init can already read config
     * and params.
     */
    public void init(Context context, Config config, HostCache params) {
        this.config = config;
        this.params = params;
        init(context);
    }

    /**
     * 补全上报的公共字段后上报
     */
    public void dealEvent(HttpDnsReport report) {
        if (report == null) {
            return;
        }
        if (params != null) {
            report.setAppId(params.getAppKey());
        }
        report.setNetType(NetworkState.getNetworkType());
        onEvent(report.toJson());
    }
}
