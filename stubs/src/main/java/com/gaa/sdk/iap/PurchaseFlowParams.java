// Stand-in for the ONE store IAP purchase flow parameters (the ONE store service is not here; the flow is never
// shown, so nothing set here is read).
package com.gaa.sdk.iap;

public final class PurchaseFlowParams {

    private PurchaseFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private Builder() {
        }

        public Builder setProductId(String productId) {
            return this;
        }

        public Builder setProductName(String productName) {
            return this;
        }

        public Builder setProductType(String productType) {
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            return this;
        }

        public PurchaseFlowParams build() {
            return new PurchaseFlowParams();
        }
    }
}
