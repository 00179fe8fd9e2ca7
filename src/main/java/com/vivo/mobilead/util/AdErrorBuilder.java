/*
 * Mutable record of one load result: each setter stores one field and returns this for chaining,
 * and the getters read the fields back. Unset fields read as null, false or 0.
 */
package com.vivo.mobilead.util;

/**
 * 单个广告源一次加载的结果：来源、成败、错误码与描述，以及聚合需要的请求信息与数据
 */
public class AdErrorBuilder {
    /**
     * Integer, so an unset source reads as null, unlike the int fields, which read 0.
     */
    private Integer sourceId;
    private boolean success;
    private int errorCode;
    private String errorMessage;
    private String posId;
    private String requestId;
    private int strategy;
    private int[] priorityIds;
    private Object data;

    public AdErrorBuilder setSource(Integer sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public AdErrorBuilder setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public AdErrorBuilder setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    /**
     * Writes the same field as setErrorCode; whichever of the two is called last wins.
     */
    public AdErrorBuilder setCode(int code) {
        return setErrorCode(code);
    }

    public AdErrorBuilder setErrorMsg(String message) {
        this.errorMessage = message;
        return this;
    }

    /**
     * setMessage and setMsg both write errorMessage through setErrorMsg, so the last of the three
     * calls wins.
     */
    public AdErrorBuilder setMessage(String message) {
        return setErrorMsg(message);
    }

    public AdErrorBuilder setMsg(String message) {
        return setErrorMsg(message);
    }

    public AdErrorBuilder setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public AdErrorBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public AdErrorBuilder setStrategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    public AdErrorBuilder setPriorityIds(int[] priorityIds) {
        // The array reference is kept as given, so later changes to the caller's array show
        // through getPriorityIds.
        this.priorityIds = priorityIds;
        return this;
    }

    public AdErrorBuilder setData(Object data) {
        this.data = data;
        return this;
    }

    public Integer getSourceId() {
        return sourceId;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getPosId() {
        return posId;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getStrategy() {
        return strategy;
    }

    public int[] getPriorityIds() {
        return priorityIds;
    }

    public Object getData() {
        return data;
    }
}
