/*
 * Records what is known about one cached URL: its size in bytes, its etag and an expiry time in
 * milliseconds. The url, size and etag are final, while expiry stays mutable so it can be updated
 * after the entry is created.
 */
package com.vivo.mobilead.store;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class CacheEntry {

    public final String url;

    public final long size;

    public final String etag;

    public long expiry;

    public CacheEntry(String url, long size, String etag) {
        // Uses an expiry of 0 when the caller gives none.
        this(url, size, etag, 0L);
    }

    public CacheEntry(String url, long size, String etag, long expiryTimeMs) {
        super();
        this.url = url;
        this.size = size;
        this.etag = etag;
        this.expiry = expiryTimeMs;
    }

    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 208) + url + '\'' + HexDecryptUtils.decrypt(new byte[]{}, 113)
                + size + HexDecryptUtils.decrypt(new byte[]{}, 197) + etag + '\'' + Base64DecryptUtils.decrypt(new byte[]{}, 197)
                + expiry + '\'' + '}';
    }


}
