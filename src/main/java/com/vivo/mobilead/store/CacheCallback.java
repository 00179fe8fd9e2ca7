/*
 * Receives the outcome of one CacheStore.put, either the stored file or the failure.
 */
package com.vivo.mobilead.store;

import java.io.File;

/**
 * 一次缓存（下载到本地）的结果
 */
public interface CacheCallback {
    void onCacheComplete(String url, File file);

    void onCacheError(String url, Exception error);
}
