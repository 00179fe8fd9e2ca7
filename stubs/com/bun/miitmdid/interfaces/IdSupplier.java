// Stand-in for the MSA OAID SDK's com.bun.miitmdid.interfaces.IdSupplier (a vendor archive, not on Maven Central):
// the device's advertising ids, when the device supports them.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();
}
