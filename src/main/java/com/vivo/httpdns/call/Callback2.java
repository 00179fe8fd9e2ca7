/*
 * Observer that ChainExecutor notifies around each handler: on start, on success with the result,
 * and on end even after a failure.
 */
package com.vivo.httpdns.call;

/**
 * 调用链各环节的开始、成功、结束通知
 */
public interface Callback2<T> {

    void onCallStart(NetCall.CallContext<T> context, NetCall<T> call);

    void onCallSuccess(NetCall.CallContext<T> context, NetCall<T> call, T result);

    void onCallEnd(NetCall.CallContext<T> context, NetCall<T> call);
}
