/*
 * Forwards the package name from each matching broadcast to ForegroundTracker.onPackageAdded.
 */
package com.vivo.mobilead.foreground;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class PackageChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with no action or another action are ignored.
        if (intent.getAction() == null || !intent.getAction().equals(Base64DecryptUtils.decrypt(new byte[]{}, 154))) {
            return;
        }
        if (intent.getData() == null) {
            return;
        }
        // The scheme-specific part of the data URI is taken as the package name.
        String packageName = intent.getData().getSchemeSpecificPart();
        ForegroundTracker.getInstance().onPackageAdded(packageName);
    }
}
