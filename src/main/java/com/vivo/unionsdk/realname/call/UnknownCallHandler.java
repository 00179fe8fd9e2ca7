/*
 * Handles calls that have no matching handler by logging an error that includes the call name. The
 * call's callback is never invoked, so the caller receives no result.
 */
package com.vivo.unionsdk.realname.call;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

public class UnknownCallHandler implements CallHandler {

    @Override
    public void handle(ISdkClient sdkClient, final SdkCall call) {
        String unknowCall = Base64DecryptUtils.decrypt(new byte[]{}, 134)  + call.getCall();
        LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 87),unknowCall);
    }
}
