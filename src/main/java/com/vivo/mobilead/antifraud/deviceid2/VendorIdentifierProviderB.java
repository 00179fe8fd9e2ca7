/*
 * Adapts vendor B by delegating getIdentifier to a ServiceBindingIdentifierProvider built from the
 * context, so the inherited timed request wraps that reader.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;

/**
 * 厂商 B 的设备标识：与 ServiceBindingIdentifierProvider 同一读取方式
 */
public final class VendorIdentifierProviderB extends IdentifierProvider {
    private final IdentifierProvider reader;

    public VendorIdentifierProviderB(Context context) {
        this.reader = new ServiceBindingIdentifierProvider(context);
    }

    @Override
    public String getIdentifier() {
        return reader.getIdentifier();
    }
}
