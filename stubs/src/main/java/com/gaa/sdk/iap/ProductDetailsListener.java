// Stand-in for the ONE store IAP product query listener (the ONE store service is not here).
package com.gaa.sdk.iap;

import java.util.List;

public interface ProductDetailsListener {

    void onProductDetailsResponse(IapResult iapResult, List<ProductDetail> productDetails);
}
