/*
 * Adapts vendor H by delegating getIdentifier to a ProviderBundleReader built from the context, so
 * the inherited timed request wraps that reader.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;

/**
 * 厂商 H 的设备标识：与 ProviderBundleReader 同一读取方式
 */
public final class VendorIdentifierProviderH extends IdentifierProvider {
    private final IdentifierProvider reader;

    public VendorIdentifierProviderH(Context context) {
        this.reader = new ProviderBundleReader(context);
    }

    @Override
    public String getIdentifier() {
        return reader.getIdentifier();
    }
}
