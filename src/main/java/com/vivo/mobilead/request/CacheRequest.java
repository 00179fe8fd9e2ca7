/*
 * Turns a network response into a ContentInfo holding the body length and, as a side effect, saves
 * the response stream to DiskCache under the request URL. The length is first taken from the
 * stream, then replaced by a header value when one is present. Only after that is the stream
 * handed to the cache, all inside one lock shared across instances.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.cache.DiskCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class CacheRequest extends BaseRequest<CacheRequest.ContentInfo> {
    /**
     * Static, so parses on every CacheRequest instance run one at a time, not just parses on the
     * same object.
     */
    private static byte[] lock = new byte[0];
    private String url2;

    public CacheRequest(String url, RequestConfig config) {
        super(1, url, config);
        url2 = url;
    }

    @Override
    public ContentInfo parseResponse(NetResponse response) {
        synchronized (lock) {
            ContentInfo ci = new ContentInfo();

            if (response != null) {
                try {
                    InputStream in = response.inputStream;
                    if (in != null) {
                        // available() counts only bytes readable without blocking. It is read
                        // before saveToDir consumes the stream.
                        ci.length = in.available();
                    }
                } catch (IOException e) {
                }
            }

            try {
                if (response != null) {
                    if (response.headers != null && response.headers.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 118))) {
                        String lenStr = response.headers.get(HexDecryptUtils.decrypt(new byte[]{}, 173));
                        if (!TextUtils.isEmpty(lenStr)) {
                            // A blank header leaves the available() estimate in place, and a parse
                            // failure is swallowed by the catch below.
                            ci.length = Long.parseLong(lenStr);
                        }
                    }
                }
            } catch (Exception e) {
            }

            if (response != null && response.inputStream != null) {
                DiskCache.getInstance().saveToDir(url2, response.inputStream);
            }

            return ci;
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class ContentInfo {
        public long length;
    }
}
