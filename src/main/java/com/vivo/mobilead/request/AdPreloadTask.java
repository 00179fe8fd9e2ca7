/*
 * Makes sure one ad's main content is available on disk, fetching it through an AdQueryRequest
 * when it is not there. The outcome goes both to an optional AdCheckCallback and out as the return
 * value: 0 for success, 1 for failure.
 */
package com.vivo.mobilead.request;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.util.LogUtils;

import java.util.concurrent.Callable;

public class AdPreloadTask implements Callable<Integer> {

    private String adId;
    private AdCheckCallback listener;

    public AdPreloadTask(String placementId, String adId, AdCheckCallback callback) {
        this.adId = adId;
        this.listener = callback;
    }

    @Override
    public Integer call() throws Exception {
        // A missing ad id fails at once with code 402122, with no cache lookup and no request.
        if (adId == null) {
            if (listener != null) {
                AdError error = new AdError(402122, HexDecryptUtils.decrypt(new byte[] {}, 22), null, null);
                listener.onFailure(error);
            }
            return 1;
        } else {
            // A disk-cache hit counts as success without any network request.
            boolean isContainMain = DiskCache.getInstance().containsMain(this.adId);
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[] {}, 118), HexDecryptUtils.decrypt(new byte[] {}, 54) + isContainMain);
            if (isContainMain) {
                if (listener != null) {
                    listener.onSuccess();
                }
                return 0;
            } else {
                AdQueryRequest adQueryHttpRequest = new AdQueryRequest(adId, null);
                HttpTask innerTask = new HttpTask(adQueryHttpRequest);
                try {
                    // The response from requestWithRetry is not inspected here, so success means
                    // only that no RequestException escaped.
                    innerTask.requestWithRetry(3);
                } catch (RequestException e) {
                    if (listener != null) {
                        // The request's own code and message are passed on unchanged in the
                        // AdError.
                        AdError error = new AdError(e.getCode(), e.getErrorMessage(), null, null);
                        listener.onFailure(error);
                    }
                    return 1;
                }
                if (listener != null) {
                    listener.onSuccess();
                }
                return 0;
            }
        }
    }

}
