// Stand-in for the MSA OAID SDK's com.bun.miitmdid.interfaces.IIdentifierListener (a vendor archive, not on Maven
// Central): told the ids once the SDK has asked the device.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
