// Stand-in for SolarEngine's com.reyun.solar.engine.SolarEngineConfig (reyun's SDK is not served on Maven):
// the options the app initializes the SDK with.
package com.reyun.solar.engine;

public class SolarEngineConfig {

    final boolean logEnabled;
    final boolean enable2GReporting;
    final boolean debugModel;
    OnAttributionListener attributionListener;

    SolarEngineConfig(Builder builder) {
        logEnabled = builder.logEnabled;
        enable2GReporting = builder.enable2GReporting;
        debugModel = builder.debugModel;
    }

    public void setOnAttributionListener(OnAttributionListener listener) {
        attributionListener = listener;
    }

    public static class Builder {
        private boolean logEnabled;
        private boolean enable2GReporting;
        private boolean debugModel;

        public Builder logEnabled() {
            logEnabled = true;
            return this;
        }

        public Builder enable2GReporting(boolean enable) {
            enable2GReporting = enable;
            return this;
        }

        public Builder isDebugModel(boolean debug) {
            debugModel = debug;
            return this;
        }

        public SolarEngineConfig build() {
            return new SolarEngineConfig(this);
        }
    }
}
