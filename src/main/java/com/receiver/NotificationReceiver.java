/*
 * Looks up a downloaded file through NotificationHelper, using the URL carried in the broadcast's
 * extras. An existing file goes to FileOpener; otherwise the package's launch intent is started.
 */
package com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

import app.config.loader.FileOpener;
import app.notification.NotificationHelper;

// A tap on a download notification: the finished package is opened (installed), else the app comes to the front.
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String url = null;
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The last String extra met in the loop becomes the URL; with several String extras,
            // which one wins follows the Bundle's key order.
            for (String key : extras.keySet()) {
                if (extras.get(key) instanceof String) {
                    url = (String) extras.get(key);
                }
            }
        }
        File file = url == null ? null : NotificationHelper.getInstance(context).getFile(url);
        if (file != null && file.exists()) {
            FileOpener.openFile(context, file);
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launch intent for the package, nothing happens.
        if (launch != null) {
            // A receiver has no activity task of its own, so NEW_TASK is needed to start an
            // activity from it.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
