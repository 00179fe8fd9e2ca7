/*
 * Passes init completion on to the callback registered through SdkClientManager.setInitCallback,
 * if one exists, then fills in the callback duration in the shared stability record and logs the
 * record.
 */
package com.vivo.unionsdk.init;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;

public class InitFinishedListener implements SdkInitCallback {
    public final ClientLoadCallback clientLoadCallback;
    public final long startTimeMillis;

    public InitFinishedListener(ClientLoadCallback clientLoadCallback, long preCallbackTimeMillis) {
        this.clientLoadCallback = clientLoadCallback;
        startTimeMillis = preCallbackTimeMillis;
    }

    @Override
    public void onInitFinished() {
        // The callback is optional, because setInitCallback may never have been called.
        if (SdkClientManager.getInitCallback(clientLoadCallback.sdkClientManager) != null) {
            SdkClientManager.getInitCallback(clientLoadCallback.sdkClientManager).onInitFinished();
        }
        // This is measured after the user callback returns, so that callback's run time is
        // included: for example, 2000 to 2150 gives 150.
        clientLoadCallback.record.callbackDurationMillis = System.currentTimeMillis() - startTimeMillis;
        String tips = HexDecryptUtils.decrypt(new byte[] {}, 251) + clientLoadCallback.record;
        LOG.d(HexDecryptUtils.decrypt(new byte[] {}, 222), tips);
    }
}
