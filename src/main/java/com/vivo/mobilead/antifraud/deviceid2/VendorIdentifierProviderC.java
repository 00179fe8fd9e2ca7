/*
 * Adapts vendor C by delegating getIdentifier to a ProviderCursorReader built from the context, so
 * the inherited timed request wraps that reader.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;

/**
 * 厂商 C 的设备标识：与 ProviderCursorReader 同一读取方式
 */
public final class VendorIdentifierProviderC extends IdentifierProvider {
    private final IdentifierProvider reader;

    public VendorIdentifierProviderC(Context context) {
        this.reader = new ProviderCursorReader(context);
    }

    @Override
    public String getIdentifier() {
        return reader.getIdentifier();
    }
}
