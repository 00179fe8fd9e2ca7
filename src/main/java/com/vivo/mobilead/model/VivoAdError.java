/*
 * Immutable error value with a message and a code; getMsg and getErrorMsg return the same message.
 */
package com.vivo.mobilead.model;

/**
 * SDK 内部错误：描述与错误码
 */
public class VivoAdError {
    private final String errorMsg;
    private final int code;

    public VivoAdError(String errorMsg, int code) {
        this.errorMsg = errorMsg;
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getMsg() {
        return errorMsg;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // For example, code 402129 with message "no video url" prints as VivoAdError{code=402129,
        // msg=no video url}.
        return "VivoAdError{code=" + code + ", msg=" + errorMsg + "}";
    }
}
