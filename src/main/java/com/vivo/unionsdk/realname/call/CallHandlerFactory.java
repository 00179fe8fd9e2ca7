/*
 * Picks the CallHandler for an SdkCall by its call name. One specific name maps to
 * RealNameInfoHandler, and any other name maps to UnknownCallHandler.
 */
package com.vivo.unionsdk.realname.call;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.unionsdk.open.template.SdkCall;

public class CallHandlerFactory {

    public static CallHandler create(SdkCall call) {

        String name = call.getCall();
        if (name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 137))) {
            return new RealNameInfoHandler();
        }
        return new UnknownCallHandler();
    }

}
