/*
 * Builds a DNS result for the request's host from the guaranteed IP list that Config holds for it.
 * A forbidden config (code -2) or a disabled feature (-33) returns its failure at once. Otherwise
 * the host's list is split, and only entries that HostUtils.isAllowedHost accepts against the
 * config's error IPs or regexes are kept. Any kept entry gives a success with code 30 and state 8.
 * An empty list (-32) or no kept entries (-31) is logged, and if a next handler exists its result
 * replaces that failure.
 */
package com.vivo.httpdns.f.resolve;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache2.DnsRecord;
import com.vivo.httpdns.call.NetCall;
import com.vivo.httpdns.chain.ChainHandler;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.HostUtils;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.result.DnsResult2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GuaranteedIpHandler extends ChainHandler<DnsResult2> {

    private static final String TAG = null;

    public GuaranteedIpHandler() {
        super(Base64DecryptUtils.decrypt(new byte[]{}, 40));
    }

    @Override
    public DnsResult2 intercept(NetCall.CallContext<DnsResult2> context) throws IOException {

        Config config = context.getCall().getConfig();
        String host = context.getCall().getRequest().getHost();

        DnsResult2 dnsResult;
        // These first two branches never consult the next handler, even when one exists.
        if (config.isForbiden()) {
            dnsResult = new DnsResult2.DnsResultBuilder(context, this).
                    setCode(-2).setMessage(HexDecryptUtils.decrypt(new byte[]{}, 35)).build();

        } else if (!config.isIpGuaranteedEnable()) {

            String error = HexDecryptUtils.decrypt(new byte[]{}, 219);
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 73), error);
            }
            dnsResult = new DnsResult2.DnsResultBuilder(context, this).
                    setCode(-33).setMessage(error).build();
        } else {

            String guaranteedIpsString = config.getGuaranteedIps(host);
            String error;
            // TextUtils.isEmpty treats null and a zero-length string alike, so a host with no
            // configured list lands here.
            if (TextUtils.isEmpty(guaranteedIpsString)) {
                error = Base64DecryptUtils.decrypt(new byte[]{}, 0);
                dnsResult = new DnsResult2.DnsResultBuilder(context, this).
                        setCode(-32).setMessage(error).build();

            } else {
                String[] guaranteedIps = guaranteedIpsString.split(HexDecryptUtils.decrypt(new byte[]{}, 73));
                // A zero-length split result skips the filter and falls through to the -31 result.
                if (guaranteedIps.length > 0) {
                    List<String> guaranteedIpList = new ArrayList<>();
                    for (String item : guaranteedIps) {
                        // Entries are filtered one by one in split order; with three entries of
                        // which the middle one is rejected, the record holds the first and third
                        // in that order.
                        if (HostUtils.isAllowedHost(item, config.getErrorIpsOrRegexs())) {
                            guaranteedIpList.add(item);
                        }
                    }

                    if (guaranteedIpList.size() > 0) {
                        // The record is built only from entries that passed the filter, so
                        // rejected addresses never reach the caller.
                        DnsRecord newRecord = DnsRecord.create(host,
                                guaranteedIpList.toArray(new String[guaranteedIpList.size()]));
                        String msg = HexDecryptUtils.decrypt(new byte[]{}, 8) + host
                                + HexDecryptUtils.decrypt(new byte[]{}, 98) + guaranteedIpList;
                        if (DnsLogger.internalLogEnabled) {
                            DnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 139), msg);
                        }
                        return new DnsResult2.DnsResultBuilder(context, this)
                                .setSuccess(true)
                                .setCode(30)
                                .setRecord(newRecord)
                                .setState(8)
                                .setMessage(msg)
                                .build();
                    }
                }
                // Reached both when the split gave nothing and when every entry was rejected.
                error = Base64DecryptUtils.decrypt(new byte[]{}, 103);
                dnsResult = new DnsResult2.DnsResultBuilder(context, this).
                        setCode(-31).setMessage(error).build();
            }


            // At this point error holds the -32 or -31 message, since the success path has already
            // returned.
            boolean logEnabled = DnsLogger.internalLogEnabled;
            if (logEnabled) {
                DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 74), error);
            }

            // Without a next handler the -32 or -31 failure is returned as built.
            if (context.getNextHandler() != null) {
                if (logEnabled) {
                    String msg = Base64DecryptUtils.decrypt(new byte[]{}, 102) + context.getNextHandler().getName()
                            + HexDecryptUtils.decrypt(new byte[]{}, 26);
                    DnsLogger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 35), msg);
                }
                // The downstream result fully replaces the local failure, including its code and
                // message.
                dnsResult = context.proceed();
            }
        }
        return dnsResult;
    }
}
