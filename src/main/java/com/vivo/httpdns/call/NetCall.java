/*
 * One named step of a request chain; CallContext gives the step its request and lets it continue
 * the chain with proceed().
 */
package com.vivo.httpdns.call;

import com.vivo.httpdns.request.HttpRequest;

import java.io.IOException;

/**
 * 调用链上的一个环节
 */
public interface NetCall<T> {

    String getName();

    /**
     * 环节执行时拿到的上下文：当前请求与下一个环节
     */
    interface CallContext<T> {

        T proceed() throws IOException;

        HttpRequest<T> getCall();

        HttpRequest<T> getClient();

        HttpRequest<T> getState();

        NetCall<T> getCanceller();

        NetCall<T> getNextHandler();
    }
}
