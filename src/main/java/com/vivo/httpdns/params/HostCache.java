/*
 * Supplies the identifiers and parameters that requests attach: getParams for a resolution URL,
 * getCommonParams for the config-fetch body, and putParam to merge one extra key into a map.
 */
package com.vivo.httpdns.params;

import com.vivo.httpdns.http.HttpRequest2;

import java.util.Map;

/**
 * 请求参数提供者：设备、应用信息与按服务商签名的查询参数
 */
public interface HostCache {

    String getDeviceKey();

    String getUuid();

    String getAppKey();

    Map<String, String> getBaseParams();

    String getSdkVersion();

    void putParam(Map<String, String> map, String key, String value);

    Map<String, String> getCommonParams();

    Map<String, String> getParams(HttpRequest2 request);
}
