/*
 * Watches a content URI and, on each change, posts its stored request type and argument to the
 * manager's worker without waiting, so the cached identifier is refreshed in the background.
 */
package com.vivo.mobilead.provider;

import android.database.ContentObserver;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class UriObserver extends ContentObserver {

    private StatManager manager;
    private int eventType;
    private String value;

    public UriObserver(StatManager instance, int type, String res) {
        // With a null Handler, onChange runs on whichever thread delivers the notification.
        super(null);
        manager = instance;
        eventType = type;
        value = res;
    }

    @Override
    public void onChange(boolean selfChange) {
        StatManager manager = this.manager;
        if (manager != null) {
            manager.sendMessage(eventType, value);
        } else {
            LogUtil.logError(Base64DecryptUtils.decrypt(new byte[]{}, 186), Base64DecryptUtils.decrypt(new byte[]{}, 74));
        }
    }
}
