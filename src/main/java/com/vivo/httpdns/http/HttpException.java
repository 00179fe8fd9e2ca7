/*
 * IOException subtype for every failure ConfigHttpClient reports, carrying either a message or the
 * wrapped cause.
 */
package com.vivo.httpdns.http;

import java.io.IOException;

/**
 * 与 HttpDNS 服务端通信失败
 */
public class HttpException extends IOException {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
