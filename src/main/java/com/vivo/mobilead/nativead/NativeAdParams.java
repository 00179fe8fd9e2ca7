/*
 * Immutable request parameters built through Builder, which carries the position id passed to its
 * constructor.
 */
package com.vivo.mobilead.nativead;

/**
 * The parameters of a native ad request.
 */
public class NativeAdParams {
    private final String positionId;

    /**
     * The constructor is private, so instances come only from Builder.build(), which copies the
     * builder's position id.
     */
    private NativeAdParams(Builder builder) {
        this.positionId = builder.positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public NativeAdParams build() {
            return new NativeAdParams(this);
        }
    }
}
