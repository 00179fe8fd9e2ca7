/*
 * Converts a server response body into a DnsRecord for a given request and config, and also
 * receives the DnsResult2 being built.
 */
package com.vivo.httpdns.parser;

import com.vivo.httpdns.cache2.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.result.DnsResult2;

/**
 * 把服务端返回的内容解析成解析记录
 */
public interface DnsProvider {

    DnsRecord parse(DnsResult2 result, HttpRequest2 request, Config config, String rawData);
}
