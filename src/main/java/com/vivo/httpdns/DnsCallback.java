/*
 * A callback that receives a typed result; its default array form of succeed hands the call to
 * DnsCallbackDefaults.
 */
package com.vivo.httpdns;

import httpdns.defaults.DnsCallbackDefaults;

/**
 * 以完整结果对象回调的解析回调
 */
public interface DnsCallback<T> extends Callback {

    void succeed(T result);

    @Override
    default void succeed(String[] ips) {
        DnsCallbackDefaults.succeed(this, ips);
    }
}
