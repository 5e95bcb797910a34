// Stand-in for the Google Play Billing library's product details (Play is not here): a product known by its
// id and type only, with no price and no subscription offer.
package com.android.billingclient.api;

import java.util.List;

public final class ProductDetails {

    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        // Always null, even for subscriptions, to which Play Billing gives a list of offers.
        return null;
    }

    public static final class SubscriptionOfferDetails {

        private final String offerToken;

        private SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }
}
