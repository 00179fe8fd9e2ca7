/*
 * A checked exception carrying a numeric code and its message; the exception's own message joins
 * them, so code 404 with "not found" reads "404: not found".
 */
package com.vivo.mobilead.request;

/**
 * 广告请求失败：错误码与描述
 */
public class RequestException extends Exception {
    private final int code;
    private final String errorMessage;

    public RequestException(int code, String errorMessage) {
        super(code + ": " + errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
