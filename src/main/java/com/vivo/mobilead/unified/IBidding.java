package com.vivo.mobilead.unified;

/**
 * An ad that takes part in bidding: its price (negative while it has none).
 */
public interface IBidding {
    /**
     * Check for a negative value before using it as a bid.
     */
    int getPrice();
}
