/*
 * Shared request flags for whether parameters have been processed and whether the request is
 * signed. They are volatile, so a change made on one thread is seen by others.
 */
package com.vivo.mobilead.request;

/**
 * 网络请求的公共状态：参数是否需要处理（签名、加密），请求是否已签名
 */
public abstract class BaseHttp {
    private volatile boolean processed;
    private volatile boolean signed;

    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }
}
