/*
 * Parses with DnsJsonParser first. When that record has no addresses, it parses the same raw text
 * with TextResponseParser and returns that record whatever it holds.
 */
package com.vivo.httpdns.parser;

import com.vivo.httpdns.cache2.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.result.DnsResult2;

/**
 * 未知服务商时的解析：先按 JSON 结果解析，没有可用地址再按纯文本解析
 */
public class FallbackProvider implements DnsProvider {

    @Override
    public DnsRecord parse(DnsResult2 result, HttpRequest2 request, Config config, String rawData) {
        DnsRecord record = new DnsJsonParser().parse(result, request, config, rawData);
        // The JSON parser's result is dereferenced here, so that parser has to return a record
        // rather than null.
        if (record.getIps() == null || record.getIps().length == 0) {
            record = new TextResponseParser().parse(result, request, config, rawData);
        }
        return record;
    }
}
