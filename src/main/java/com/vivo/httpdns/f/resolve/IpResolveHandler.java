/*
 * Answers from the call's HostCache under the request's cache key and otherwise delegates to the
 * next handler and caches what it returns. A cache hit needs a record that is present, not
 * invalid, not expired under the current Config, and whose state shares a bit with the request's
 * expected state; it returns code 10 with the record's own state. On any miss the reason is
 * logged, then a -13 result is returned if the chain ends here, or the next handler's result is
 * returned as is after its record, when usable, is written back to the cache.
 */
package com.vivo.httpdns.f.resolve;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache2.DnsRecord;
import com.vivo.httpdns.cache2.HostCache;
import com.vivo.httpdns.call.NetCall;
import com.vivo.httpdns.chain.ChainHandler;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.result.DnsResult2;

import java.io.IOException;
import java.util.Arrays;

public class IpResolveHandler extends ChainHandler<DnsResult2> {

    private static final String TAG = null;

    public IpResolveHandler() {
        super(Base64DecryptUtils.decrypt(new byte[]{}, 39));
    }

    @Override
    public DnsResult2 intercept(NetCall.CallContext<DnsResult2> context) throws IOException {

        HttpRequest2 httpRequest = context.getCall().getRequest();
        HostCache hostCache = context.getCall().getHostCache();

        // getRecord may return null; the check below sends that case to the -12 branch.
        DnsRecord dnsRecord = hostCache.getRecord(httpRequest.getCacheKey());
        Config config = context.getCall().getConfig();

        String error;
        if (dnsRecord != null && !dnsRecord.isInvalid()) {
            // Expiry is judged against the current config, so the same record can be fresh or
            // expired depending on its settings.
            if (!dnsRecord.isCacheExpired(config)) {
                // The states are compared bitwise: a record state of 0b01 with an expected state
                // of 0b10 gives 0 and misses (-14), while an expected state of 0b11 gives 1 and
                // hits.
                if ((dnsRecord.getState() & httpRequest.getExpectState()) != 0) {
                    String msg = Base64DecryptUtils.decrypt(new byte[]{}, 48) + httpRequest.getHost()
                            + Base64DecryptUtils.decrypt(new byte[]{}, 40) + Arrays
                            .toString(dnsRecord.getIps());
                    if (DnsLogger.internalLogEnabled) {
                        DnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 36), msg);
                    }
                    return new DnsResult2.DnsResultBuilder(context, this)
                            .setCode(10)
                            .setSuccess(true)
                            .setRecord(dnsRecord)
                            .setState(dnsRecord.getState())
                            .setMessage(msg)
                            .build();
                }
                error = Base64DecryptUtils.decrypt(new byte[]{}, 176);
                new DnsResult2.DnsResultBuilder(context, this)
                        .setRecord(dnsRecord)
                        .setCode(-14)
                        .setSuccess(false)
                        .setMessage(error)
                        .build();
            } else {
                error = Base64DecryptUtils.decrypt(new byte[]{}, 199);
                new DnsResult2.DnsResultBuilder(context, this).setRecord(dnsRecord).setCode(-11).setSuccess(false).setMessage(error).build();
            }
        } else {
            error = HexDecryptUtils.decrypt(new byte[]{}, 70);
            new DnsResult2.DnsResultBuilder(context, this).setRecord(dnsRecord).setCode(-12).setMessage(error).build();
        }

        boolean logEnabled = DnsLogger.internalLogEnabled;
        if (logEnabled) {
            DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 110), error);
        }

        // With no handler after this one, a cache miss cannot be resolved, so the -13 failure ends
        // the call.
        if (context.getNextHandler() == null) {
            String lastError = Base64DecryptUtils.decrypt(new byte[]{}, 113);
            if (logEnabled) {
                DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 113), lastError);
            }
            return new DnsResult2.DnsResultBuilder(context, this)
                    .setCode(-13)
                    .setMessage(lastError)
                    .build();
        }

        if (logEnabled) {
            String warn = HexDecryptUtils.decrypt(new byte[]{}, 188) + context.getNextHandler().getName()
                    + Base64DecryptUtils.decrypt(new byte[]{}, 33);
            DnsLogger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 57), warn);
        }
        // The downstream result is returned unchanged whether or not its record gets cached.
        DnsResult2 nextResult = context.proceed();

        // Store a usable record from the next handler in the cache
        DnsRecord newRecord = nextResult.getRecord();
        // A null, invalid or failed record is not stored, so whatever entry the cache already
        // holds for this key stays as it was.
        if (newRecord != null && !newRecord.isInvalid() && !newRecord.isFailed()) {
            if (logEnabled) {
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 206) + Arrays.toString(newRecord.getIps());
                DnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 5), msg);
            }
            // Using the same key as the lookup lets a later call for this request be served from
            // cache while the record is fresh and its state matches.
            hostCache.putRecord(httpRequest.getCacheKey(), newRecord);
        }
        return nextResult;
    }
}
