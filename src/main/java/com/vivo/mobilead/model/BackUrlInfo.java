/*
 * An immutable, serializable pair of a return link and its button text. Both values are fixed at
 * construction and may be null.
 */
package com.vivo.mobilead.model;

/**
 * 跳转后的回跳信息：回跳地址与返回按钮文案
 */
public class BackUrlInfo implements java.io.Serializable {
    private final String backUrl;
    private final String btnName;

    public BackUrlInfo(String backUrl, String btnName) {
        this.backUrl = backUrl;
        this.btnName = btnName;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public String getBtnName() {
        return btnName;
    }
}
