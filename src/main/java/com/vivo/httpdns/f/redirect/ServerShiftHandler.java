/*
 * Fetches a Config through the rest of the chain and, while the returned config asks for a server
 * shift, moves the request to its next server and fetches again. context.proceed() does the
 * downstream work, and the request object holds the server position, so switchToNextServer must
 * advance it before each retry. The loop ends when the config stops asking for a shift or
 * switchToNextServer returns false.
 */
package com.vivo.httpdns.f.redirect;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.call.NetCall;
import com.vivo.httpdns.chain.ChainHandler;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.http.HttpRequestImpl;
import com.vivo.httpdns.log.DnsLogger;

import java.io.IOException;

public class ServerShiftHandler extends ChainHandler<Config> {

    private static final String TAG = null;

    public ServerShiftHandler() {
        super(Base64DecryptUtils.decrypt(new byte[]{}, 172));
    }

    @Override
    public Config intercept(NetCall.CallContext<Config> context) {

        Config config = context.getCall().getConfig();
        // The cast makes a request of any other type throw ClassCastException here, before any
        // fetch.
        HttpRequest2 httpRequest = (HttpRequestImpl) context.getCall().getRequest();

        if (DnsLogger.internalLogEnabled) {
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 101) + httpRequest.getSummary();
            DnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 0), msg);
        }

        // Starting from the call's own config means that if the first proceed throws, the loop
        // tests and the method returns the original config.
        Config shiftServerConfig = config;
        try {
            shiftServerConfig = context.proceed();
        } catch (IOException e) {
            if (DnsLogger.internalLogEnabled) {
                String error = Base64DecryptUtils.decrypt(new byte[]{}, 184) + httpRequest.getDetail();
                DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 129), error, e);
            }
        }

        // Retry on the next server as long as the config asks for a shift
        while (shiftServerConfig.shouldShiftServer() && httpRequest.switchToNextServer()) {
            try {
                if (DnsLogger.internalLogEnabled) {
                    String tag = Base64DecryptUtils.decrypt(new byte[]{}, 221);
                    DnsLogger.info(tag, Base64DecryptUtils.decrypt(new byte[]{}, 97) + httpRequest.getSummary());
                }
                shiftServerConfig = context.proceed();
            } catch (Exception e) {
                if (DnsLogger.internalLogEnabled) {
                    String error = HexDecryptUtils.decrypt(new byte[]{}, 217) + httpRequest.getDetail();
                    DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 235), error, e);
                }
            }
        }

        return shiftServerConfig;
    }
}
