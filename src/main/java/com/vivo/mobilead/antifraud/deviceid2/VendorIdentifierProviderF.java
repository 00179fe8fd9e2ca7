/*
 * Adapts vendor F by delegating getIdentifier to a ReflectionIdentifierProvider built from the
 * context, so the inherited timed request wraps that reader.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;

/**
 * 厂商 F 的设备标识：与 ReflectionIdentifierProvider 同一读取方式
 */
public final class VendorIdentifierProviderF extends IdentifierProvider {
    private final IdentifierProvider reader;

    public VendorIdentifierProviderF(Context context) {
        this.reader = new ReflectionIdentifierProvider(context);
    }

    @Override
    public String getIdentifier() {
        return reader.getIdentifier();
    }
}
