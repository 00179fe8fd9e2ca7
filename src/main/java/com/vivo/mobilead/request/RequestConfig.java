/*
 * A one-method callback that receives a request's result as a plain Object.
 */
package com.vivo.mobilead.request;

/**
 * 请求结果回调
 */
public interface RequestConfig {
    void onResult(Object result);
}
