/*
 * Plain mutable holder for a package key, a time value and a ready flag, with no logic; a new
 * instance starts with null, 0 and false.
 */
package com.vivo.mobilead.foreground;

/**
 * 等待安装完成的应用包：包名、加入时间与是否已装好
 */
public class CacheEntry {
    private String key;
    private long time;
    private boolean ready;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
