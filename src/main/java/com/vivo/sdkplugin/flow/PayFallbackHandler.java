/*
 * Checks through AuthManager.checkApkAbility2 whether a required capability is available. If it
 * is, the chain proceeds. If not, the client activity is opened with error code 1002 and the chain
 * is not advanced.
 */
package com.vivo.sdkplugin.flow;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.PluginContext;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.core.AuthManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class PayFallbackHandler implements ActionHandler {

    /**
     * Builds a parameter map holding error code 1002 and one fixed pair. The map is appended to a
     * base URL with UrlHelpers.appendParams and is also passed as extras to jumpToClientActivity
     * under the host app's package name.
     */
    private void jumpToClient(ActionContext ctx) {
        PluginContext context = (PluginContext) ctx;
        // getActivity must not return null here, or getPackageName below throws
        // NullPointerException.
        Activity activity = context.getActivity();

        HashMap<String, String> obj = new HashMap<String, String>();
        String error = String.valueOf(1002);
        obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 208), error);
        obj.put(HexDecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 246));

        String url = Base64DecryptUtils.decrypt(new byte[]{}, 183);
        String s = UrlHelpers.appendParams(url, obj);
        JumpUtils.jumpToClientActivity(activity, s, activity.getPackageName(), obj);
    }

    @Override
    public void execute(ActionContext actionContext) {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 85), HexDecryptUtils.decrypt(new byte[]{}, 6));
        boolean hasAbility = AuthManager.getInstance().checkApkAbility2(HexDecryptUtils.decrypt(new byte[]{}, 119));
        if (hasAbility) {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 48));
            actionContext.proceed();
        } else {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 48), Base64DecryptUtils.decrypt(new byte[]{}, 239));
            // The fallback jump replaces proceed, so later handlers never run when the capability
            // is missing.
            jumpToClient(actionContext);
        }
    }
}
