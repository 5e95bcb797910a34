/*
 * Forwards each GAA product-details response to Pay129Activity.onProductQueried, together with the
 * activity itself, the IapResult and the ProductDetail list it was given.
 */
package com.xxx.zzz.activity;

import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.ProductDetail;
import com.gaa.sdk.iap.ProductDetailsListener;

import java.util.List;

public final class PayProductListener implements ProductDetailsListener {

  public final Pay129Activity activity;

  public PayProductListener(Pay129Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onProductDetailsResponse(IapResult iapResult, List<ProductDetail> productDetails) {
    activity.onProductQueried(activity, iapResult, productDetails);
  }
}
