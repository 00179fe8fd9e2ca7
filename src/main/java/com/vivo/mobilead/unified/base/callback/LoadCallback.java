package com.vivo.mobilead.unified.base.callback;

/**
 * The end of a cache load (DiskCache.requestAsync): the url and the cached file's path, or null.
 */
public interface LoadCallback {
    /**
     * Check path for null before use. The URL tells which request ended.
     */
    void onResult(String url, String path);
}
