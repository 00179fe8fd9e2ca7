// Stand-in for SolarEngine's com.reyun.solar.engine.OnInitializationCallback (reyun's SDK is not served on Maven).
package com.reyun.solar.engine;

public interface OnInitializationCallback {
    /** code 0: initialized. */
    void onInitializationCompleted(int code);
}
