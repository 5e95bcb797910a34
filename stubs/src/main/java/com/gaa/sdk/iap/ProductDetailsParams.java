// Stand-in for the ONE store IAP product query parameters (the ONE store service is not here).
package com.gaa.sdk.iap;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetailsParams {

    final List<String> productIds;

    private ProductDetailsParams(List<String> productIds) {
        this.productIds = productIds;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private List<String> productIds = new ArrayList<>();

        private Builder() {
        }

        public Builder setProductIdList(List<String> productIds) {
            this.productIds = new ArrayList<>(productIds);
            return this;
        }

        // The type is not kept: a product lists the same whatever its type.
        public Builder setProductType(String productType) {
            return this;
        }

        public ProductDetailsParams build() {
            return new ProductDetailsParams(productIds);
        }
    }
}
