/*
 * Turns a JSON body into a DnsRecord with host, address list and TTL, falling back to an
 * address-less record for the requested host when the body is empty, is not JSON, or has a missing
 * or empty address array.
 */
package com.vivo.httpdns.parser;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache2.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.result.DnsResult2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析JSON格式的HttpDNS结果
 */

public class DnsJsonParser implements DnsProvider {

    @Override
    public DnsRecord parse(DnsResult2 dnsResult2, HttpRequest2 request2, Config config, String rawData) {
        if (TextUtils.isEmpty(rawData)) {
            return DnsRecord.create(request2.getHost());
        }
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(rawData)) {
            try {
                jsonObject = new JSONObject(rawData);
            } catch (Exception e) {
                // 不用处理，直接失败掉
            }
        }

        if (jsonObject == null) {
            return DnsRecord.create(request2.getHost());
        }
        String host = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 238));
        // optInt yields 0 when the field is missing or not numeric, so the record then carries a
        // TTL of 0.
        int ttl = jsonObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 119));
        // record级别获取到的ip,dnsdata

        JSONArray ipsArray = jsonObject.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 123));
        if (ipsArray == null) {
            return DnsRecord.create(request2.getHost());
        }
        String[] ips = new String[ipsArray.length()];
        for (int i = 0; i < ipsArray.length(); i++) {
            ips[i] = ipsArray.optString(i);
        }
        if (ips.length == 0) {
            return DnsRecord.create(request2.getHost());
        }
        // A missing or empty host field falls back to the requested host; the addresses are kept
        // as read, one string per array element.
        return DnsRecord.create(TextUtils.isEmpty(host) ? request2.getHost() : host, ips, ttl);
    }
}
