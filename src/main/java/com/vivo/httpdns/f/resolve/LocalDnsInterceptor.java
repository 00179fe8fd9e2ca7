/*
 * Retries the rest of the chain until it yields a usable result or the request runs out of
 * retries. It calls chain.proceed() once; then, while the result is unusable and
 * request.hasRetry() is true, it calls prepareRetry() and proceeds again. The last result is
 * returned even if it is still unusable. The cast needs the call's request to be an HttpRequest.
 */
package com.vivo.httpdns.f.resolve;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache2.DnsRecord;
import com.vivo.httpdns.call.NetCall.CallContext;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.chain.ChainHandler;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.result.DnsResult2;

import java.io.IOException;

/**
 * interceptor for multiple tries on HttpRequest.
 */
public class LocalDnsInterceptor extends ChainHandler<DnsResult2> {
    private static final String TAG = null;

    public LocalDnsInterceptor() {
        super(Base64DecryptUtils.decrypt(new byte[]{}, 139));
    }

    @Override
    public DnsResult2 intercept(CallContext<DnsResult2> chain) throws IOException {
        HttpRequest request = (HttpRequest) chain.getCall().getRequest();
        if (DnsLogger.internalLogEnabled) {
            DnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 57),
                    Base64DecryptUtils.decrypt(new byte[]{}, 67) + request.getHost());
        }
        DnsResult2 result = chain.proceed();
        // The loop stops only when a result is usable or hasRetry() turns false, so it relies on
        // prepareRetry() moving the request toward that state.
        while (!isUsable(result) && request.hasRetry()) {
            request.prepareRetry();
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 239),
                        HexDecryptUtils.decrypt(new byte[]{}, 77) + request.getHost());
            }

            result = chain.proceed();
        }
        return result;
    }

    /**
     * A result counts as usable only if it is non-null, has a non-null record, and that record is
     * not invalid.
     */
    private boolean isUsable(DnsResult2 result) {
        if (result == null)
            return false;
        DnsRecord record = result.getRecord();
        if (record == null)
            return false;
        return !record.isInvalid();
    }
}
