/*
 * A plain holder with public mutable fields and no checks on id or value.
 */
package com.vivo.ad.model;

/**
 * 聚合配置里的一个广告源开关：源 id 与取值
 */
public class AdEntry {
    public int id;
    public String value;

    public AdEntry(int id, String value) {
        this.id = id;
        this.value = value;
    }
}
