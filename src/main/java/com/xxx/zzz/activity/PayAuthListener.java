/*
 * Adapts the GAA sign-in callback by passing the owning Pay129Activity and each SignInResult to
 * its onSignInResult method.
 */
package com.xxx.zzz.activity;

import com.gaa.sdk.auth.OnAuthListener;
import com.gaa.sdk.auth.SignInResult;

public final class PayAuthListener implements OnAuthListener {

  public final Pay129Activity activity;

  public PayAuthListener(Pay129Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(SignInResult result) {
    activity.onSignInResult(activity, result);
  }
}
