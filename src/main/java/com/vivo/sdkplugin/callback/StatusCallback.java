/*
 * Handles command code 50202 by reading a message and a numeric code from the command parameters
 * and dispatching that code through UnionSdkManager.dispatchCommandStatus. When result is false,
 * nothing is read or dispatched.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.core.UnionSdkManager;
import com.vivo.unionsdk.utils.LOG;

public class StatusCallback extends Callback {

    public StatusCallback() {
        super(50202);
    }

    @Override
    public void doExec(Context context, boolean result) {
        // reported if an error escapes before the status code is read
        int status = 103;
        if (result) {
            try {
                String message = getParam(Base64DecryptUtils.decrypt(new byte[]{}, 68));
                String code = getParam(Base64DecryptUtils.decrypt(new byte[]{}, 47));
                LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 42), HexDecryptUtils.decrypt(new byte[]{}, 56) + message + Base64DecryptUtils.decrypt(new byte[]{}, 34) + code);
                // Integer.valueOf throws NumberFormatException for a null or non-numeric code,
                // which becomes status 104: "0" dispatches 0, while "abc" or a missing code
                // dispatches 104.
                int parseCode = Integer.valueOf(code);
                status = parseCode;
            } catch (Exception e) {
                // the parameters could not be read or parsed
                status = 104;
                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 129) + e);
            } finally {
                // Because this runs in finally, each call with result true dispatches exactly one
                // status, even on the error path.
                UnionSdkManager.getInstance().dispatchCommandStatus(status);
            }
        }
    }
}
