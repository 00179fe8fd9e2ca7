// Stand-in for a third-party ad SDK's video options thirdparty.ads.sdk.nativead.options.NativeAdListener2 (not
// served on Maven): how the video of an ad plays.
package thirdparty.ads.sdk.nativead.options;

public class NativeAdListener2 {

    private final boolean autoPlayMuted;
    private final int autoPlayPolicy;
    private final boolean detailPageMuted;

    NativeAdListener2(Builder builder) {
        autoPlayMuted = builder.autoPlayMuted;
        autoPlayPolicy = builder.autoPlayPolicy;
        detailPageMuted = builder.detailPageMuted;
    }

    public static class Builder {
        private boolean autoPlayMuted = true;
        private int autoPlayPolicy;
        private boolean detailPageMuted;

        public Builder setAutoPlayMuted(boolean muted) {
            autoPlayMuted = muted;
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            autoPlayPolicy = policy;
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            detailPageMuted = muted;
            return this;
        }

        public NativeAdListener2 build() {
            return new NativeAdListener2(this);
        }
    }
}
