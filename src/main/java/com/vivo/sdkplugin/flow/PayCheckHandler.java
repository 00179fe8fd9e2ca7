/*
 * Validates the PluginContext before payment continues. It checks the app id, activity, callback,
 * app key, order token and signature in that order and records a message for the first one that
 * fails. When nothing fails the chain proceeds. Otherwise the prefixed message is logged and
 * AuthManager.onVerifyFailed is called with 100.
 */
package com.vivo.sdkplugin.flow;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.PluginContext;
import com.vivo.unionsdk.core.AuthManager;
import com.vivo.unionsdk.utils.LOG;

public class PayCheckHandler implements ActionHandler {
    @Override
    public void execute(ActionContext actionContext) {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 229), HexDecryptUtils.decrypt(new byte[]{}, 55));
        // The message stays empty when no check below assigns one, and that emptiness is the pass
        // test at the end.
        String errorMsg = "";

        // The cast assumes the ActionContext passed in is a PluginContext; any other type throws
        // ClassCastException.
        PluginContext ctx = (PluginContext) actionContext;
        // The else-if chain stops at the first failure, so only one reason is reported even when
        // several fields are missing.
        if (TextUtils.isEmpty(ctx.getAppId())) {
            errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 198);
        } else if (ctx.getActivity() == null) {
            errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 127);
        } else if (ctx.getCallback() == null) {
            errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 192);
        } else if (TextUtils.isEmpty(ctx.getAppKey())) {
            errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 75);
        } else if (TextUtils.isEmpty(ctx.getOrderToken())) {
            errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 135);
        } else if (TextUtils.isEmpty(ctx.getSignature())) {
            errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 21);
        }

        if (TextUtils.isEmpty(errorMsg)) {
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 103), Base64DecryptUtils.decrypt(new byte[]{}, 14));
            actionContext.proceed();
        } else {
            errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 199) + errorMsg;
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 203), errorMsg);
            // Every failing check reports the same code, 100, and proceed is not called, so the
            // chain stops here.
            AuthManager.getInstance().onVerifyFailed(100);
        }
    }
}
