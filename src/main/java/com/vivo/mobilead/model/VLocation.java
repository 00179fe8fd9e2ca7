/*
 * Immutable location value with longitude, latitude and a time. The short aliases getLng and
 * getLat return the same fields as the long getters.
 */
package com.vivo.mobilead.model;

/**
 * 位置：经度、纬度与定位时间
 */
public class VLocation {
    private final double longitude;
    private final double latitude;
    private final long time;

    public VLocation(double longitude, double latitude, long time) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.time = time;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLng() {
        return longitude;
    }

    public double getLat() {
        return latitude;
    }

    public long getTime() {
        return time;
    }

    /**
     * 上报用的 "经度,纬度"
     */
    public String getLocationInfo() {
        // Uses Java's default double-to-string conversion, so longitude 116.4 and latitude 39.9
        // give "116.4,39.9" with no spaces.
        return longitude + "," + latitude;
    }
}
