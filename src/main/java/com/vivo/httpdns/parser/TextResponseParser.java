/*
 * Parses a plain-text body holding an address list, optionally followed by a TTL, and builds a
 * record for the requested host; an empty body gives an address-less record.
 */
package com.vivo.httpdns.parser;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache2.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.result.DnsResult2;

/**
 * 解析纯文本格式的HttpDNS结果（IP列表及可选的TTL）
 */

public class TextResponseParser implements DnsProvider {

    @Override
    public DnsRecord parse(DnsResult2 dnsResult2, HttpRequest2 request2, Config config, String rawData) {
        DnsRecord record = null;
        if (!TextUtils.isEmpty(rawData)) {
            // The response is marked as received only for a non-empty body.
            request2.markResponseReceived();
            // split takes a regular expression; any parts after the second are ignored.
            String[] bodyContent = rawData.split(HexDecryptUtils.decrypt(new byte[]{}, 84));
            int ttl = 0;
            if (bodyContent.length > 1) {
                try {
                    // A TTL that is not a plain integer, for example one with surrounding spaces,
                    // is logged when internal logging is on and leaves ttl at 0.
                    ttl = Integer.parseInt(bodyContent[1]);
                } catch (Throwable e) {
                    if(DnsLogger.internalLogEnabled){
                        DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 233), Base64DecryptUtils.decrypt(new byte[]{}, 209), e);
                    }
                }
            }
            // The first part is split again into the individual address strings.
            record = DnsRecord.create(request2.getHost(),
                    bodyContent[0].split(Base64DecryptUtils.decrypt(new byte[]{}, 131)), ttl);
        } else {
            // 空数据，这里返回一个空的dnsrecord，最终返回，不进行处理
            record = DnsRecord.create(request2.getHost());
        }
        return record;
    }
}
