/*
 * Read-only view of a chain's final outcome: the record, a numeric code and a message.
 */
package com.vivo.httpdns.result;

import com.vivo.httpdns.cache2.DnsRecord;

/**
 * 调用链的最终结果
 */
public interface DnsResponse {

    DnsRecord getRecord();

    int getCode();

    String getMsg();
}
