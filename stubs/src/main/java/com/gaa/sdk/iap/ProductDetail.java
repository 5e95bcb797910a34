// Stand-in for the ONE store IAP product detail (the ONE store service is not here): a product known by its
// id only, with no price.
package com.gaa.sdk.iap;

public final class ProductDetail {

    private final String productId;

    ProductDetail(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
