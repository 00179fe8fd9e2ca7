// Stand-in for Kuaishou's com.kwad.sdk.api.KsAdVideoPlayConfig (not served on Maven Central): how a video ad plays.
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {

    private final boolean videoSoundEnable;
    private final boolean dataFlowAutoStart;

    KsAdVideoPlayConfig(Builder builder) {
        videoSoundEnable = builder.videoSoundEnable;
        dataFlowAutoStart = builder.dataFlowAutoStart;
    }

    public static class Builder {
        private boolean videoSoundEnable;
        private boolean dataFlowAutoStart;

        public Builder videoSoundEnable(boolean enable) {
            videoSoundEnable = enable;
            return this;
        }

        public Builder dataFlowAutoStart(boolean autoStart) {
            dataFlowAutoStart = autoStart;
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig(this);
        }
    }
}
