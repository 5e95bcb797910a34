// Stand-in for the ONE store IAP consume parameters (the ONE store service is not here).
package com.gaa.sdk.iap;

public final class ConsumeParams {

    final PurchaseData purchaseData;

    private ConsumeParams(PurchaseData purchaseData) {
        this.purchaseData = purchaseData;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private PurchaseData purchaseData;

        private Builder() {
        }

        public Builder setPurchaseData(PurchaseData purchaseData) {
            this.purchaseData = purchaseData;
            return this;
        }

        public ConsumeParams build() {
            return new ConsumeParams(purchaseData);
        }
    }
}
