// Stand-in for ByteDance Pangle's com.bytedance.sdk.openadsdk.AdSlot (not served on Maven Central): what an ad
// request asks for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private final String codeId;
    private final boolean autoPlay;
    private final int adCount;
    private final String bidAdm;
    private final float expressViewWidth;
    private final float expressViewHeight;

    AdSlot(Builder builder) {
        codeId = builder.codeId;
        autoPlay = builder.autoPlay;
        adCount = builder.adCount;
        bidAdm = builder.bidAdm;
        expressViewWidth = builder.expressViewWidth;
        expressViewHeight = builder.expressViewHeight;
    }

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private String codeId;
        private boolean autoPlay;
        private int adCount = 1;
        private String bidAdm;
        private float expressViewWidth;
        private float expressViewHeight;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setIsAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder withBid(String bidAdm) {
            this.bidAdm = bidAdm;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            expressViewWidth = width;
            expressViewHeight = height;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
