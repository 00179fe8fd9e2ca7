/*
 * Asks the SDK for the user's real-name status and turns the string map it gets back into typed
 * values for a VivoRealNameInfoCallback. The map is read only inside the SdkCallback that is
 * attached to the call built at the end of queryRealNameInfo.
 */
package com.vivo.unionsdk.init;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

public class RealNameQuery {

    public static void queryRealNameInfo(final Activity context, final VivoRealNameInfoCallback callback) {
        SdkCallback sdkCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> data) {

                // A missing or unparsable status value defaults to false, so the failure callback
                // runs. In the same way, a missing adult flag becomes false and a missing auth
                // type becomes 0.
                boolean status = Helpers.stringToBoolean(data.get(Base64DecryptUtils.decrypt(new byte[]{}, 0)), false);
                if (status) {
                    boolean isAdult = Helpers.stringToBoolean(data.get(Base64DecryptUtils.decrypt(new byte[]{}, 234)), false);
                    int authType = Helpers.stringToInt(data.get(Base64DecryptUtils.decrypt(new byte[]{}, 118)), 0);
                    callback.onGetRealNameInfoSucc(isAdult, authType);
                } else {
                    callback.onGetRealNameInfoFailed( );
                }
            }
        };
        SdkCall.newCall(Base64DecryptUtils.decrypt(new byte[]{}, 18)).withContext(context).setCallback(sdkCallback).call();
    }

}
