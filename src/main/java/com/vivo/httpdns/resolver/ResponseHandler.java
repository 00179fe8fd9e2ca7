/*
 * Single-method callback that receives an asynchronous result of type T.
 */
package com.vivo.httpdns.resolver;

/**
 * 异步解析的结果处理
 */
public interface ResponseHandler<T> {

    void onResponse(T response);
}
