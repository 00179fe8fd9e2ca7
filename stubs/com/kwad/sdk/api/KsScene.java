// Stand-in for Kuaishou's com.kwad.sdk.api.KsScene (not served on Maven Central): what an ad request asks for.
package com.kwad.sdk.api;

public class KsScene {

    private final long posId;
    private final String bidResponseV2;

    KsScene(Builder builder) {
        posId = builder.posId;
        bidResponseV2 = builder.bidResponseV2;
    }

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final long posId;
        private String bidResponseV2;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder setBidResponseV2(String bidResponse) {
            bidResponseV2 = bidResponse;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
