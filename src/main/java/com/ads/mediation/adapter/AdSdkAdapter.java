package com.ads.mediation.adapter;

// the mediation adapter's x5 / x6 sample rates that the ad-stats upload reports
public final class AdSdkAdapter {
    /**
     * Static and 0 until set. The upload reads whatever value is current at that time.
     */
    public static int x5_rate;
    public static int x6_rate;
}
