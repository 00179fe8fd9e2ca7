/*
 * Parses a JSON body that may carry an error code and message, and builds a record holding either
 * the IPv4 or the IPv6 address list, chosen by the request's IP type. Empty, non-JSON or error
 * bodies yield an address-less record for the requested host.
 */
package com.vivo.httpdns.parser;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache2.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.resolver.IpType;
import com.vivo.httpdns.result.DnsResult2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析带错误码的JSON格式HttpDNS结果，按请求的IP类型取IPv4或IPv6地址
 */

public class ErrorResponseParser implements DnsProvider {

    @Override
    public DnsRecord parse(DnsResult2 dnsResult2, HttpRequest2 request2, Config config, String rawData) {
        DnsRecord record = null;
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
        int errorCode=jsonObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 57));
        String errorMsg=jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 117));
        // Either condition fails the lookup, for example a code of 404 with no message, or a code
        // of 0 with any non-empty message; a missing code reads as 0 and passes.
        if(errorCode >= 400 || !TextUtils.isEmpty(errorMsg)){
            // The message text is built only when internal logging is on.
            if(DnsLogger.internalLogEnabled){
                String msg=Base64DecryptUtils.decrypt(new byte[]{}, 172)+errorCode+Base64DecryptUtils.decrypt(new byte[]{}, 10)+errorMsg;
                DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 134),msg);
            }
            return DnsRecord.create(request2.getHost());
        }
        String host = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 225));
        // An empty or missing host field falls back to the requested host.
        host = TextUtils.isEmpty(host) ? request2.getHost() : host;
        int ttl = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 126));
        // record级别获取到的ip,dnsdata
        JSONArray ipsArray = jsonObject.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 0));
        // Starts empty, so a request of another IP type, or a missing array for the requested
        // type, still produces a record with no addresses through the four-argument create.
        String[] ips = new String[0];
        if(null!=ipsArray&&request2.getIpType() == IpType.V4){
            ips = new String[ipsArray.length()];
            for (int i = 0; i < ipsArray.length(); i++) {
                ips[i] = ipsArray.optString(i);
            }
        }
        JSONArray ipv6Array = jsonObject.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 174));
        // Only one of the two blocks can match a given IP type, so this one never overwrites a
        // list read by the first.
        if(null!=ipv6Array&&request2.getIpType() == IpType.V6){
            ips = new String[ipv6Array.length()];
            for (int i = 0; i < ipv6Array.length(); i++) {
                ips[i] = ipv6Array.optString(i);
            }
        }
        // Unlike the early returns, this path passes DnsRecord.nowSeconds() as the fourth
        // argument.
        record = DnsRecord.create(host, ips, ttl, DnsRecord.nowSeconds());
        return record;
    }
}
