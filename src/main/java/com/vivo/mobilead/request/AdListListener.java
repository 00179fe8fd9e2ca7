/*
 * Callback for an ad list request, giving either the loaded models or an error code and message.
 */
package com.vivo.mobilead.request;

import com.vivo.ad.model.AdModel;

import java.util.List;

/**
 * 广告列表请求回调
 */
public interface AdListListener {
    void onSuccess(List<AdModel> ads);

    void onError(int code, String message);
}
