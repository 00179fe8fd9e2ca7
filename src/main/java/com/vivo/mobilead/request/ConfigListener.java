/*
 * Callback for the SDK config request, giving either the parsed config or an error code and
 * message.
 */
package com.vivo.mobilead.request;

import com.vivo.mobilead.model.AdConfig;

/**
 * SDK 配置请求回调
 */
public interface ConfigListener {
    void onSuccess(AdConfig config);

    void onError(int code, String message);
}
