/*
 * Broadcast receiver that, on a broadcast arriving while the device reports a nonzero network
 * type, flushes and then sends pending reports through ReportManager. A per-instance flag limits
 * this to once per receiver object, and any later broadcast only logs and returns.
 */
package com.vivo.mobilead.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.NetworkUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Set after the first report run and never cleared, so the same receiver object will not
     * report again.
     */
    private boolean handled = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 248), Base64DecryptUtils.decrypt(new byte[]{}, 225));
        if (handled) {
            LogUtils.logError(Base64DecryptUtils.decrypt(new byte[]{}, 238), HexDecryptUtils.decrypt(new byte[]{}, 67));
            return;
        }
        // The type comes from the AdManager context, not the broadcast's context. A result of zero
        // skips reporting and leaves handled false, so a later broadcast tries again.
        final int networkType = NetworkUtils.getNetworkType2(AdManager.getInstance().getContext());
        if (networkType != 0) {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 207), HexDecryptUtils.decrypt(new byte[]{}, 77));
            handled = true;
            ReportManager.getInstance().flush();
            ReportManager.getInstance().report();
        }
    }
}
