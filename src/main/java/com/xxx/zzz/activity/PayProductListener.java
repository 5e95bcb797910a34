package com.xxx.zzz.activity;

import com.gaa.sdk.iap.ProductDetailsListener;

public final class PayProductListener implements ProductDetailsListener {

  public final Pay129Activity activity;

  public PayProductListener(Pay129Activity activity) {
    this.activity = activity;
  }
}
