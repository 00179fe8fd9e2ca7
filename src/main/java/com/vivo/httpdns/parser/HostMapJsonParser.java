/*
 * Reads a JSON body whose nested object maps each host name to its TTL and address list, and picks
 * the entry for the requested host. A filled record is produced only when a DnsResult2 with status
 * code 200 is given; otherwise the address-less record for the requested host is returned.
 */
package com.vivo.httpdns.parser;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache2.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.result.DnsResult2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析按域名分组的JSON格式HttpDNS结果
 */

public class HostMapJsonParser implements DnsProvider {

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
        String host = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 178));
        // The top-level host field is copied into the result before any check, even when it is
        // missing and reads as empty.
        if(null!=dnsResult2){
            dnsResult2.setHost(host);
        }
        // record级别获取到的ip,dnsdata
        JSONObject extObject = jsonObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 165));
        // Example: a result with status 503 skips the lookup and returns the address-less record,
        // even if the body lists addresses.
        if(null!=dnsResult2&&dnsResult2.getStatusCode()==200&&null!=extObject){
            // The key is the requested host, not the host field read above.
            JSONObject recordObject=extObject.optJSONObject(request2.getHost());
            if(null==recordObject){
                return DnsRecord.create(request2.getHost());
            }
            int extTtl = recordObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 211));
            JSONArray ipsJsonArray = recordObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 209));
            if (null == ipsJsonArray) {
                return DnsRecord.create(request2.getHost());
            }
            String[] ips=new String[ipsJsonArray.length()];
            for (int i=0;i<ipsJsonArray.length();i++){
                ips[i]=ipsJsonArray.optString(i);
            }
            // The record is named after the requested host, and the TTL comes from the per-host
            // entry, or 0 if that field is absent.
            return DnsRecord.create(request2.getHost(), ips, extTtl, DnsRecord.nowSeconds());
        }
        return DnsRecord.create(request2.getHost());
    }
}
