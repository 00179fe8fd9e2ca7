/*
 * Pairs a response body stream with its headers. The parsers in this package check the stream for
 * null before reading it.
 */
package com.vivo.mobilead.request;

import java.io.InputStream;
import java.util.Map;

/**
 * 一次 HTTP 响应：响应体流与（合并后的）响应头
 */
public class NetResponse {
    public final InputStream inputStream;
    public final Map<String, String> headers;

    public NetResponse(InputStream inputStream, Map<String, String> headers) {
        this.inputStream = inputStream;
        this.headers = headers;
    }
}
