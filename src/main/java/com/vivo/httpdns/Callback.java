/*
 * Receives the IP list of a resolved host, or a failure code and message.
 */
package com.vivo.httpdns;

/**
 * 异步解析结果回调
 */
public interface Callback {

    void succeed(String[] ips);

    void failed(int code, String msg);
}
