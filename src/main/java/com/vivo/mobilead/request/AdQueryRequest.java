/*
 * Downloads one advertiser material and stores its body in the disk cache, keyed by the material
 * url. The result only says whether the storing succeeded.
 */
package com.vivo.mobilead.request;

import com.vivo.mobilead.cache.DiskCache;

import java.util.Map;

/**
 * 下载广告主素材并放入素材磁盘缓存（以素材地址为键）
 */
public class AdQueryRequest extends BaseRequest<AdQueryRequest.Response> {

    /** 素材是否已放入缓存 */
    public static class Response {
        public final boolean success;

        public Response(boolean success) {
            this.success = success;
        }
    }

    private final String materialUrl;

    public AdQueryRequest(String materialUrl, RequestConfig config) {
        // The first argument to BaseRequest is 1, the same value Request passes. The url is both
        // the address to fetch and the cache key.
        super(1, materialUrl, config);
        this.materialUrl = materialUrl;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public Response parseResponse(NetResponse response) {
        // A null response or body yields false without touching the cache; otherwise the result is
        // whatever putMain returns.
        return new Response(response != null && response.inputStream != null
                && DiskCache.getInstance().putMain(materialUrl, response.inputStream));
    }
}
