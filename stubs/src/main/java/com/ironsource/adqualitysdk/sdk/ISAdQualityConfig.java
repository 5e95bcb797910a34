// Stand-in for the IronSource Ad Quality SDK's configuration (the SDK is not served).
package com.ironsource.adqualitysdk.sdk;

public final class ISAdQualityConfig {

    final ISAdQualityInitListener initListener;

    private ISAdQualityConfig(Builder builder) {
        this.initListener = builder.initListener;
    }

    public static final class Builder {

        private ISAdQualityInitListener initListener;

        public Builder setAdQualityInitListener(ISAdQualityInitListener listener) {
            this.initListener = listener;
            return this;
        }

        // Test mode changes nothing here: the stand-in has no live traffic to tell apart.
        public Builder setTestMode(boolean testMode) {
            return this;
        }

        public ISAdQualityConfig build() {
            return new ISAdQualityConfig(this);
        }
    }
}
