/*
 * Immutable pair of a result code and a success flag, set independently of each other.
 * JumpManager.handleResult reads only the flag.
 */
package com.vivo.mobilead.util.jump;

/**
 * 一次广告跳转（唤起应用、应用商店、落地页）的结果：AdClickHandler 给出的结果码
 */
public class JumpResult {
    private final int code;
    private final boolean success;

    public JumpResult(int code, boolean success) {
        this.code = code;
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }
}
