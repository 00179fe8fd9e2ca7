/*
 * Adapts vendor G by delegating getIdentifier to a ContentResolverIdentifierProvider built from
 * the context, so the inherited timed request wraps that reader.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;

/**
 * 厂商 G 的设备标识：与 ContentResolverIdentifierProvider 同一读取方式
 */
public final class VendorIdentifierProviderG extends IdentifierProvider {
    private final IdentifierProvider reader;

    public VendorIdentifierProviderG(Context context) {
        this.reader = new ContentResolverIdentifierProvider(context);
    }

    @Override
    public String getIdentifier() {
        return reader.getIdentifier();
    }
}
