/*
 * Callback for a material check, reporting either success or an AdError on failure.
 */
package com.vivo.mobilead.request;

import com.vivo.ad.model.AdError;

/**
 * 广告素材检查（预加载）回调
 */
public interface AdCheckCallback {
    void onSuccess();

    void onFailure(AdError error);
}
