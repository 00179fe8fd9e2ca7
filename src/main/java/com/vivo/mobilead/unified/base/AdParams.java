/*
 * Immutable settings for one request, built by a Builder that takes the required position id and
 * gives defaults for the rest: fetch timeout 3000, splash orientation 1, video policy 0, express
 * width 0 and a null source append. build copies the builder's current values into a new object,
 * so a builder can be changed and built again without affecting an AdParams built earlier.
 */
package com.vivo.mobilead.unified.base;

/**
 * The parameters of one ad request: the ad position and how the ad is fetched and shown.
 */
public class AdParams {
    private final String positionId;
    private final int fetchTimeout;
    private final int splashOrientation;
    private final int videoPolicy;
    private final int nativeExpressWidth;
    private final String sourceAppend;

    private AdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.fetchTimeout = builder.fetchTimeout;
        this.splashOrientation = builder.splashOrientation;
        this.videoPolicy = builder.videoPolicy;
        this.nativeExpressWidth = builder.nativeExpressWidth;
        this.sourceAppend = builder.sourceAppend;
    }

    public String getPositionId() {
        return positionId;
    }

    /**
     * UnifiedAd passes this value to the load task as its timeout in milliseconds.
     */
    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public int getSplashOrientation() {
        return splashOrientation;
    }

    public int getVideoPolicy() {
        return videoPolicy;
    }

    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public static class Builder {
        private final String positionId;
        private int fetchTimeout = 3000;
        private int splashOrientation = 1;
        private int videoPolicy;
        private int nativeExpressWidth;
        private String sourceAppend;

        /**
         * The position id is not checked here; UnifiedAd.loadAd fails with PARAMS_ERROR when it is
         * null or empty.
         */
        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public Builder setVideoPolicy(int videoPolicy) {
            this.videoPolicy = videoPolicy;
            return this;
        }

        public Builder setNativeExpressWidth(int nativeExpressWidth) {
            this.nativeExpressWidth = nativeExpressWidth;
            return this;
        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
