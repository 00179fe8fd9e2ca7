/*
 * Result of one exchange: the status, the reason text, the body (null when no stream was
 * available) and an exception when the body could not be read after a status arrived.
 */
package com.vivo.httpdns.http;

/**
 * 服务端的应答
 */
public class HttpResponse {

    public final int code;
    public final String message;
    public final String body;
    public final HttpException exception;

    public HttpResponse(int code, String message, String body, HttpException exception) {
        this.code = code;
        this.message = message;
        this.body = body;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        // Only 2xx counts as success, and a 304 is reported separately by isModified.
        return code >= 200 && code < 300;
    }

    public boolean isModified() {
        return code == 304;
    }

    public boolean hasException() {
        return exception != null;
    }
}
