/*
 * Base for named chain steps; subclasses implement intercept, which receives the context
 * positioned at the next step.
 */
package com.vivo.httpdns.chain;

import com.vivo.httpdns.call.NetCall;

import java.io.IOException;

/**
 * 调用链上的处理环节
 */
public abstract class ChainHandler<T> implements NetCall<T> {

    private final String name;

    public ChainHandler(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public abstract T intercept(NetCall.CallContext<T> context) throws IOException;
}
