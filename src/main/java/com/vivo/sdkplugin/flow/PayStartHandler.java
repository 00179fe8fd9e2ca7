/*
 * Sends the context's app id, app key, order token and signature as a ParamsRequest through
 * UnionSdkManager.sendCommandWithListener, tagged with the host package name. The outcome arrives
 * later in the listener. Status 0 advances the chain, -500 opens the client activity with error
 * 1002, and any other status goes to the context callback's verifyFailed.
 */
package com.vivo.sdkplugin.flow;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.PluginContext;
import com.vivo.sdkplugin.callback.CommandListener;
import com.vivo.sdkplugin.request.ParamsRequest;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.core.UnionSdkManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class PayStartHandler implements ActionHandler {
    @Override
    public void execute(final ActionContext actionContext) {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 38), HexDecryptUtils.decrypt(new byte[]{}, 63));
        // ctx is final so the anonymous listener below can use it after execute has returned.
        final PluginContext ctx = (PluginContext) actionContext;
        Activity activity = ctx.getActivity();
        // The activity must be non-null, or getPackageName throws NullPointerException before any
        // request is sent.
        String pkgName = activity.getPackageName();

        ParamsRequest request = new ParamsRequest();
        HashMap<String, String> params = new HashMap<String, String>();
        String appId = ctx.getAppId();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 204), appId);
        String appKey = ctx.getAppKey();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 2), appKey);
        String ticket = ctx.getOrderToken();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 53), ticket);
        String signature = ctx.getSignature();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 27), signature);
        request.setParams(params);

        // The chain does not advance from execute itself; only a status of 0 in onResult calls
        // proceed.
        UnionSdkManager.getInstance().sendCommandWithListener(request, new CommandListener() {

            @Override
            public void onResult(int status) {
                switch (status) {
                    case 0: {
                        ctx.proceed();
                        break;
                    }
                    case -500: {
                        // open the client activity with error code 1002
                        Activity activity = ctx.getActivity();
                        HashMap<String, String> obj = new HashMap<String, String>();

                        String error = String.valueOf(1002);
                        obj.put(HexDecryptUtils.decrypt(new byte[]{}, 4), error);


                        obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 69));

                        String url = Base64DecryptUtils.decrypt(new byte[]{}, 5);
                        String s = UrlHelpers.appendParams(url, obj);
                        JumpUtils.jumpToClientActivity(activity, s, activity.getPackageName(), obj);
                        break;
                    }
                    default: {
                        // return error
                        ctx.getCallback().verifyFailed(status);
                        break;
                    }
                }
            }
        }, pkgName);
    }

}
