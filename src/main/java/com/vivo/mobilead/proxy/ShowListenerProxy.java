package com.vivo.mobilead.proxy;

import android.content.DialogInterface;

import com.vivo.mobilead.listener.ShowListenerWrapper;

/**
 * Registers a dialog as its own show listener without the dialog holding itself strongly.
 */
public class ShowListenerProxy<T extends DialogInterface.OnShowListener> extends ShowListenerWrapper<T> {
    public ShowListenerProxy(T target) {
        // Delegates to ShowListenerWrapper; this class adds only the type bound on target.
        super(target);
    }
}
