// Stand-in for the Google Play Billing library's SKU details (Play is not here): a SKU known by its id only,
// with no price.
package com.android.billingclient.api;

public final class SkuDetails {

    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
