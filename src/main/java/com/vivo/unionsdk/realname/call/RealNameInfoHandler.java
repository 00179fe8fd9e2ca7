/*
 * Serves a real-name query by asking the ISdkClient and packing the typed result back into a
 * string map for the call's SdkCallback. The call's context must be an Activity, because it is
 * cast before use. On success the map gets three entries: a true flag, the adult flag and the auth
 * type. On failure it gets a single entry whose value is true.
 */
package com.vivo.unionsdk.realname.call;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

public class RealNameInfoHandler implements CallHandler {

    @Override
    public void handle(ISdkClient sdkClient, final SdkCall call) {

        // A context that is not an Activity throws ClassCastException here, before the client is
        // ever asked.
        final Activity activity = (Activity) call.getContext();
        VivoRealNameInfoCallback callback = new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoFailed() {
                String key = Base64DecryptUtils.decrypt(new byte[]{}, 25);
                Map<String, String> map = new HashMap<String, String>();
                String v = String.valueOf(true);
                map.put(key, v);
                call.getCallback().onSdkResult(map);
            }

            @Override
            public void onGetRealNameInfoSucc(boolean isAdult, int authType) {
                String key1 = HexDecryptUtils.decrypt(new byte[]{}, 10);
                Map<String, String> map1 = new HashMap<String, String>();
                String v1 = String.valueOf(true);
                map1.put(key1, v1);
                String key2 = Base64DecryptUtils.decrypt(new byte[]{}, 171);
                String v2 = String.valueOf(isAdult);
                map1.put(key2, v2);
                String key3 = Base64DecryptUtils.decrypt(new byte[]{}, 2);
                // The auth type is stored as decimal text, so an authType of 2 becomes "2".
                String v3 = String.valueOf(authType);
                map1.put(key3, v3);
                call.getCallback().onSdkResult(map1);
            }
        };
        sdkClient.getRealNameInfo(activity, callback);
    }
}
