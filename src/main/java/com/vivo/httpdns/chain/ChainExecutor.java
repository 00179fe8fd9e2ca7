/*
 * Runs a list of ChainHandler steps as a chain. Each executor holds a position, and proceed() runs
 * the handler at that position, giving it a new executor for the next position. A handler
 * continues the chain by calling proceed() on that context, or stops the chain by returning
 * without calling it.
 */
package com.vivo.httpdns.chain;

import com.vivo.httpdns.call.Callback2;
import com.vivo.httpdns.call.NetCall;
import com.vivo.httpdns.request.HttpRequest;

import java.io.IOException;
import java.util.List;

/**
 * 按顺序执行处理环节；每个环节拿到指向下一环节的上下文
 */
public class ChainExecutor<T> implements NetCall.CallContext<T> {

    private final List<ChainHandler<T>> handlers;
    private final int index;
    private final HttpRequest<T> request;

    public ChainExecutor(List<ChainHandler<T>> handlers, int index, HttpRequest<T> request) {
        this.handlers = handlers;
        this.index = index;
        this.request = request;
    }

    @Override
    public T proceed() throws IOException {
        // Running past the last handler fails: with two handlers, the second one calling proceed
        // on its context reaches index 2 and throws here.
        if (index >= handlers.size()) {
            throw new IOException("no handler left for " + request.getRequest().getHost());
        }
        ChainHandler<T> handler = handlers.get(index);
        ChainExecutor<T> next = new ChainExecutor<>(handlers, index + 1, request);
        Callback2<T> callback = request.getCallback();
        if (callback != null) {
            callback.onCallStart(next, handler);
        }
        try {
            // onCallSuccess is skipped if intercept throws, while onCallEnd runs in both cases;
            // all callbacks receive the next executor, not this one.
            T result = handler.intercept(next);
            if (callback != null) {
                callback.onCallSuccess(next, handler, result);
            }
            return result;
        } finally {
            if (callback != null) {
                callback.onCallEnd(next, handler);
            }
        }
    }

    @Override
    public HttpRequest<T> getCall() {
        return request;
    }

    @Override
    public HttpRequest<T> getClient() {
        return request;
    }

    @Override
    public HttpRequest<T> getState() {
        return request;
    }

    @Override
    public NetCall<T> getCanceller() {
        return getNextHandler();
    }

    @Override
    public NetCall<T> getNextHandler() {
        // Returns the handler this executor would run, or null past the end; in the context a
        // handler receives, this is the handler after it.
        return index < handlers.size() ? handlers.get(index) : null;
    }
}
