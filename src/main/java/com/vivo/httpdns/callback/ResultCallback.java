/*
 * Receives either the result of an asynchronous request or an error code and message.
 */
package com.vivo.httpdns.callback;

/**
 * 异步请求的结果回调
 */
public interface ResultCallback<T> {

    void succeed(T result);

    void failed(int code, String msg);
}
