/*
 * Carries one host's resolved IPs, plus a code and a message that are set through chained setters.
 */
package com.vivo.httpdns;

import com.vivo.httpdns.cache2.DnsRecord;

/**
 * 对外的解析结果
 */
public class DnsResult {

    private final String host;
    private final String[] ips;
    private int code;
    private String msg;

    public DnsResult(DnsRecord record) {
        this(record.getHost(), record.getIps());
    }

    public DnsResult(String host, String[] ips) {
        this.host = host;
        // A null list becomes an empty array, so getIps never returns null.
        this.ips = ips == null ? new String[0] : ips;
    }

    public static DnsResult empty(String host) {
        // An empty result has code -1, while a result built by a constructor keeps code 0 until
        // setCode is called.
        return new DnsResult(host, new String[0]).setCode(-1);
    }

    public DnsResult setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getHost() {
        return host;
    }

    public String[] getIps() {
        return ips;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
