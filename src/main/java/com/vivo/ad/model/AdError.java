/*
 * Carries a failed ad request's code, message, request id, optional token, priority array and ad
 * id, all changeable through setters. The token and ad id stay null unless set; the token is set
 * by the five-argument constructor or setToken, and the ad id only by setADID.
 */
package com.vivo.ad.model;

/**
 * 广告请求失败的内部错误：错误码、描述，以及请求的广告位/token/权重
 */
public class AdError {
    private int errorCode;
    private String errorMsg;
    private String requestId;
    private String token;
    /**
     * Stored and returned by reference, so a change made through one holder of the array is seen
     * by all.
     */
    private int[] showPriority;
    private String adId;

    public AdError(int errorCode, String errorMsg, String requestId, int[] showPriority) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.requestId = requestId;
        this.showPriority = showPriority;
    }

    /**
     * Same as the four-argument form, plus the token.
     */
    public AdError(int errorCode, String errorMsg, String requestId, String token, int[] showPriority) {
        this(errorCode, errorMsg, requestId, showPriority);
        this.token = token;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int[] getShowPriority() {
        return showPriority;
    }

    public void setShowPriority(int[] showPriority) {
        this.showPriority = showPriority;
    }

    public String getADID() {
        return adId;
    }

    public void setADID(String adId) {
        this.adId = adId;
    }

    @Override
    public String toString() {
        // Token, priorities and ad id are left out of this text.
        return "AdError{code=" + errorCode + ", msg=" + errorMsg + ", requestId=" + requestId + "}";
    }
}
