/*
 * Defines the shared base for typed ad requests: each one carries a numeric type, a target URL and
 * a listener, and subclasses supply the headers and turn a network response into a result of type
 * T. The result reaches the caller through the listener, and the executed and cancelled flags
 * record how far the request has got.
 */
package com.vivo.mobilead.request;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Map;

public abstract class BaseRequest<T> extends BaseHttp {

    public RequestConfig listener;
    /**
     * Both flags are volatile, so a change made by one thread, such as a cancel, is seen by the
     * thread that runs the request.
     */
    private volatile boolean executed = false;
    private volatile boolean cancelled = false;
    private final int type;
    private final String url;

    public BaseRequest(int type, String url, RequestConfig listener) {
        this.type = type;
        this.url = url;
        this.listener = listener;
    }

    public abstract Map<String, String> getHeaders();

    /**
     * Subclasses convert the raw response into T and signal a failure by throwing RequestException
     * instead of returning a partial result.
     */
    public abstract T parseResponse(NetResponse networkResponse) throws RequestException;

    public String getRequestTag() {
        return HexDecryptUtils.decrypt(new byte[]{}, 204);
    }

    /**
     * Funnel through all of the response data back to the request caller.
     *
     */
    public void deliverResult(T result) {
        // Copying the field into a local means a null written by another thread between the check
        // and the call cannot cause a NullPointerException; a null listener just drops the result.
        RequestConfig listener = this.listener;
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public void setExecuted(boolean executed) {
        this.executed = executed;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isExecuted() {
        return executed;
    }

    public int getType() {
        return type;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

}
