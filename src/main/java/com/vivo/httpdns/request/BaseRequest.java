/*
 * Abstract DNS request that holds the manager, HTTP client, config, TLS settings and callback it
 * was built with, and leaves the lookup itself to subclasses through doRequest. It runs in one of
 * two ways. execute runs the lookup on the caller's thread and then reports to the DnsManager3
 * through finishRequest. submitAsync wraps the request in an AsyncRequest queued on the same
 * manager; that task reports the outcome to a ResultCallback and then calls finishTask. The host
 * cache is read from the manager once, in the constructor.
 */
package com.vivo.httpdns.request;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.httpdns.cache2.HostCache;
import com.vivo.httpdns.call.Callback2;
import com.vivo.httpdns.callback.ResultCallback;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.resolver.AsyncTask;
import com.vivo.httpdns.resolver.DnsManager3;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public abstract class BaseRequest<T> implements HttpRequest<T> {

    public final DnsManager3 dnsManager;
    public final HttpRequest2 httpClient;
    public Config config;
    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;
    /**
     * Captured once from dnsManager in the constructor, and getHostCache returns this same
     * reference afterwards.
     */
    private HostCache dispatcher;
    private Callback2<T> callback;

    public BaseRequest(@NonNull final DnsManager3 dnsManager, @NonNull final HttpRequest2 httpClient,
                       @NonNull final Config config, final SSLSocketFactory socketFactory,
                       final HostnameVerifier verifier, final Callback2<T> callback) {
        this.dnsManager = dnsManager;
        this.httpClient = httpClient;
        this.config = config;
        this.sslSocketFactory = socketFactory;
        this.hostnameVerifier = verifier;
        this.dispatcher = dnsManager.getHostCache();
        this.callback = callback;
    }

    /**
     * doRequest is not called here; the request is wrapped in an AsyncRequest, handed to
     * dnsManager.enqueue, and its result later reaches the given callback.
     */
    public void submitAsync(ResultCallback<T> callback) {
        dnsManager.enqueue(new AsyncRequest(callback));
    }

    @Override
    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    @Override
    public Callback2<T> getCallback() {
        return callback;
    }

    public abstract T doRequest() throws IOException;

    @Override
    public Config getConfig() {
        return config;
    }

    @Override
    public HttpRequest2 getRequest() {
        return httpClient;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    /**
     * Runs the lookup on the caller's thread. finishRequest is reached only when doRequest returns
     * normally, so an IOException goes straight to the caller without that call being made.
     */
    public T execute() throws IOException {
        T response = doRequest();
        dnsManager.finishRequest(this);
        return response;
    }

    @Override
    public HostCache getHostCache() {
        return dispatcher;
    }

    public final class AsyncRequest extends AsyncTask {

        private final ResultCallback<T> callback;

        public AsyncRequest(ResultCallback<T> callback) {
            super(Base64DecryptUtils.decrypt(new byte[]{}, 216), new Object[]{""});
            this.callback = callback;
        }

        @Override
        public void execute() {
            // An IOException becomes a failed callback with code 500 and the exception's text, so
            // the caller gets either succeed or failed for I/O errors.
            try {
                T response = doRequest();
                this.callback.succeed(response);
            } catch (IOException e) {
                this.callback.failed(500, e.toString());
            }
            // Sits after both callback paths, so the manager is told the task ended whether the
            // lookup succeeded or failed with an IOException.
            dnsManager.finishTask(this);
        }
    }
}
