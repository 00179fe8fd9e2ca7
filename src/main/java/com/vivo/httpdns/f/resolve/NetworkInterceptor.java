/*
 * Resolves the host with InetAddress.getByName, after a fetch-policy gate on value 2 that either
 * defers to a canceller or returns code -44. A single address found becomes a one-record result.
 * It gets code 20 with the filtered flag and server type 2 when HostUtils.isAllowedHost matches it
 * against the config's error IPs or regexes, and code -21 otherwise. No address gives code -22
 * with the exception text. Unless the filtered result returned first, a canceller on the chain
 * replaces the result with chain.proceed().
 */
package com.vivo.httpdns.f.resolve;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache2.DnsRecord;
import com.vivo.httpdns.call.NetCall.CallContext;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.HostUtils;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.chain.ChainHandler;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.result.DnsResult2.DnsResultBuilder;
import com.vivo.httpdns.parser.DnsProvider;

import java.io.IOException;
import java.net.InetAddress;

/**
 * resolves the host through the system resolver.
 */
public class NetworkInterceptor extends ChainHandler<DnsResult2> {
    private static final String TAG = null;

    public NetworkInterceptor() {
        super(Base64DecryptUtils.decrypt(new byte[]{}, 221));
    }

    @Override
    public DnsResult2 intercept(CallContext<DnsResult2> chain) throws IOException {
        String ips = "";
        HttpRequest2 request = chain.getCall().getRequest();
        String host = request.getHost();

        String errMsg = "";
        // If the policy does not allow 2, a canceller hands off to the next handler; otherwise the
        // call ends with code -44 and no lookup.
        if (request.hasFetchPolicy()) {
            if (!request.isPolicyAllowed(2)) {
                if (chain.getCanceller() != null) {
                    if (DnsLogger.internalLogEnabled) {
                        final String msg = Base64DecryptUtils.decrypt(new byte[]{}, 39)
                                + chain.getCanceller().getName() + Base64DecryptUtils.decrypt(new byte[]{}, 117);
                        DnsLogger.warn(HexDecryptUtils.decrypt(new byte[]{}, 214), msg);
                    }
                    return chain.proceed();
                }
                errMsg = HexDecryptUtils.decrypt(new byte[]{}, 48);
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 247), errMsg);
                }
                DnsResult2 result = new DnsResultBuilder(chain, this)
                        .setCode(-44).setMessage(errMsg).build();
                return result;
            }
            request.consumePolicy(2);
        }
        try {
            // getByName yields one address only, so at most one IP reaches the result. Any
            // exception is caught, and its text is kept in errMsg while ips stays empty.
            InetAddress result = InetAddress.getByName(host);
            if (result != null) {
                ips = result.getHostAddress();
            }
        } catch (Exception e) {
            errMsg = e.toString();
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 154), e.toString());
            }
        }

        DnsResult2 result = null;
        if (!TextUtils.isEmpty(ips)) {
            // This inline provider ignores the result and config. It wraps the single address
            // string in a one-element array to build the record for the request's host.
            DnsResultBuilder builder = new DnsResultBuilder(chain, this)
                    .parse(ips, new DnsProvider() {
                        @Override
                        public DnsRecord parse(DnsResult2 result, HttpRequest2 request,
                                                      Config cfg, String ips) {
                            return DnsRecord.create(request.getHost(), new String[]{ips});
                        }
                    });

            // A true match returns the filtered result immediately with code 20, bypassing the
            // error log and the canceller fallback below.
            if (HostUtils.isAllowedHost(ips, chain.getCall().getConfig().getErrorIpsOrRegexs())) {
                errMsg = HexDecryptUtils.decrypt(new byte[]{}, 84) + ips;
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 193), errMsg);
                }

                return builder.setCode(20)
                        .setFiltered(true).setServerType(2)
                        .setMessage(errMsg).build();
            } else {
                errMsg = Base64DecryptUtils.decrypt(new byte[]{}, 78) + ips;
                result = builder.setCode(-21).setMessage(errMsg).build();
            }
        } else {
            // When getByName returned without an address, errMsg was still empty, so only the
            // prefix is logged, for example with code -22.
            errMsg = Base64DecryptUtils.decrypt(new byte[]{}, 44) + errMsg;
            result = new DnsResultBuilder(chain, this)
                    .setCode(-22).setMessage(errMsg).build();
        }

        if (DnsLogger.internalLogEnabled) {
            DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 7), errMsg);
        }
        // With a canceller set, the local result for codes -21 and -22 is discarded in favour of
        // chain.proceed().
        if (chain.getCanceller() != null) {
            if (DnsLogger.internalLogEnabled) {
                final String msg = Base64DecryptUtils.decrypt(new byte[]{}, 60)
                        + chain.getCanceller().getName() + HexDecryptUtils.decrypt(new byte[]{}, 67);
                DnsLogger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 0), msg);
            }
            return chain.proceed();
        }
        return result;
    }
}
