/*
 * Carries the outcome of choosing among several ad sources. The weightedId and resolvedId fields
 * default to -1, and data is an untyped payload.
 */
package com.vivo.mobilead.model;

/**
 * 多广告源择优的结果
 */
public class SelectResult {
    public String posId;
    public String tId;
    public String requestId;
    public int strategy;
    public int weightedId = -1;
    public int resolvedId = -1;
    public String selectedId;
    public String loadDetail;
    public String errorCodes;
    public Object data;
}
