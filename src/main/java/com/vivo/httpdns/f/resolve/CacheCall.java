/*
 * Resolves the request with one HTTP exchange through ConfigHttpClient, but only after two gates:
 * the request's fetch policy must allow value 4, and the config must not be forbidden. The outcome
 * is mapped to a result code: -45 for a denied policy, -2 when forbidden, 1 for a modified
 * response, 4 for a failed status or empty body, 3 for a parsed record, 0 with the filtered flag
 * when the record matches the configured error IPs, and 2 on HttpException. When the chain has a
 * canceller, most outcomes are dropped and chain.proceed() supplies the result instead.
 */
package com.vivo.httpdns.f.resolve;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.call.NetCall.CallContext;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.HostUtils;
import com.vivo.httpdns.http.ConfigHttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.http.HttpResponse;
import com.vivo.httpdns.chain.ChainHandler;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.result.DnsResult2.DnsResultBuilder;
import com.vivo.httpdns.parser.DnsProvider;

import java.io.IOException;

/**
 * makes one http call to resolve from configured HttpDNS server.
 */
public class CacheCall extends ChainHandler<DnsResult2> {
    private static final String TAG = null;

    /**
     * Parser handed to DnsResultBuilder.parse to turn a successful response body into a record; it
     * is set only by the constructor.
     */
    private DnsProvider provider;

    public CacheCall(DnsProvider provider) {
        super(HexDecryptUtils.decrypt(new byte[]{}, 182));
        this.provider = provider;
    }

    @Override
    public DnsResult2 intercept(CallContext<DnsResult2> chain) throws IOException {
        HttpRequest2 request = chain.getCall().getRequest();
        Config config = chain.getCall().getConfig();

        // The client is built before the policy gate, so it is created even on the paths that
        // return early without a network call.
        ConfigHttpClient client = new ConfigHttpClient(request, config,
                chain.getCall().getSslSocketFactory(), chain.getCall().getHostnameVerifier());
        DnsResult2 result = null;

        // With a fetch policy present, value 4 must be allowed; if it is not, a canceller defers
        // to the next handler and otherwise the call ends at once with code -45 and no HTTP
        // request.
        if (request.hasFetchPolicy()) {
            if (!request.isPolicyAllowed(4)) {
                if (chain.getCanceller() != null) {
                    if (DnsLogger.internalLogEnabled) {
                        final String msg = HexDecryptUtils.decrypt(new byte[]{}, 116)
                                + chain.getCanceller().getName() + HexDecryptUtils.decrypt(new byte[]{}, 80);
                        DnsLogger.warn(HexDecryptUtils.decrypt(new byte[]{}, 0), msg);
                    }
                    return chain.proceed();
                }
                String errMsg = HexDecryptUtils.decrypt(new byte[]{}, 77);
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 23), errMsg);
                }
                result = new DnsResultBuilder(chain, this)
                        .setCode(-45)
                        .setMessage(errMsg).build();
                return result;
            }
            // consumePolicy(4) is called before the HTTP exchange, so it runs even if the exchange
            // later fails.
            request.consumePolicy(4);
        }

        String errMsg = "";
        if (config.isForbiden()) {
            errMsg = Base64DecryptUtils.decrypt(new byte[]{}, 22);
            result = new DnsResultBuilder(chain, this)
                    .setCode(-2).setMessage(errMsg).build();
        } else {
            try {
                HttpResponse response = client.execute();
                // isModified is tested before isSuccessful, so a modified response gives code 1
                // whatever its body holds.
                if (response.isModified()) {
                    errMsg = HexDecryptUtils.decrypt(new byte[]{}, 25) + response.message;
                    result = new DnsResultBuilder(chain, this)
                            .setCode(1)
                            .setHttpCode(response.code).setMessage(errMsg).build();
                } else {
                    // TextUtils.isEmpty treats a null body and "" alike, and both give code 4 with
                    // the status and body in the message.
                    if (!response.isSuccessful() || TextUtils.isEmpty(response.body)) {
                        int status = response.code;
                        errMsg = Base64DecryptUtils.decrypt(new byte[]{}, 69) + status +
                                Base64DecryptUtils.decrypt(new byte[]{}, 144) + response.body;
                        result = new DnsResultBuilder(chain, this)
                                .setCode(4)
                                .setHttpCode(status).setMessage(errMsg).build();
                    } else {
                        // The parsed result is created here, then completed with setCode and
                        // finish() on one of the two branches below.
                        result = new DnsResultBuilder(chain, this)
                                .setHttpCode(response.code).parse(response.body, provider).create();

                        // A match against the config's error IPs or regexes marks the result
                        // filtered with server type 4 and code 0, then returns it at once,
                        // skipping the error log and the canceller fallback below.
                        if (HostUtils.filterRecordIps(result.getRecord(), chain.getCall().getConfig().getErrorIpsOrRegexs())) {
                            errMsg = HexDecryptUtils.decrypt(new byte[]{}, 90) + response.body;
                            if (DnsLogger.internalLogEnabled) {
                                DnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 184), errMsg);
                            }
                            result.setFiltered(true).setServerType(4)
                                    .setCode(0).setHttpCode(response.code)
                                    .setMessage(errMsg).finish();
                            return result;
                        }

                        errMsg = Base64DecryptUtils.decrypt(new byte[]{}, 220) + response.body;
                        result.setCode(3).setHttpCode(response.code)
                                .setMessage(errMsg).finish();
                    }
                }
            } catch (HttpException e) {
                // Only HttpException is caught here; it gives code 2 and HTTP code -1, and any
                // other exception from execute leaves intercept uncaught.
                errMsg = HexDecryptUtils.decrypt(new byte[]{}, 101) + e;
                result = new DnsResultBuilder(chain, this)
                        .setCode(2)
                        .setHttpCode(-1).setMessage(errMsg).build();
            }
        }

        // Each outcome that reaches this point is logged at error level, including code 3, whose
        // message carries the response body.
        if (DnsLogger.internalLogEnabled) {
            DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 30), errMsg);
        }
        // A canceller on the chain replaces the result just built with chain.proceed(), so the
        // local result is returned only when no canceller is set.
        if (chain.getCanceller() != null) {
            if (DnsLogger.internalLogEnabled) {
                final String msg = Base64DecryptUtils.decrypt(new byte[]{}, 190)
                        + chain.getCanceller().getName() + Base64DecryptUtils.decrypt(new byte[]{}, 206);
                DnsLogger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 198), msg);
            }
            return chain.proceed();
        }
        return result;
    }
}
