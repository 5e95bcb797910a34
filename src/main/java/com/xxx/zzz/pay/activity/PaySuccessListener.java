/*
 * Handles the result of consuming a one-time purchase for GoogleBillingV4Activity. On success
 * outside single-game mode it records the purchase and posts the success report to the UI thread.
 * It then closes the page. On error it fails the payment, except in single-game mode, where it
 * only closes.
 */
package com.xxx.zzz.pay.activity;

import com.android.billingclient.api.Purchase;
import com.xxx.zzz.SdkManager;
import com.xxx.billing.pay.PurchaseManager;

import org.jetbrains.annotations.NotNull;

class PaySuccessListener implements PurchaseManager.ResultCallback<Boolean> {
    final GoogleBillingV4Activity activity;
    final Purchase purchase;
    final boolean consume;

    PaySuccessListener(GoogleBillingV4Activity activity, Purchase purchase, boolean consume) {
        this.activity = activity;
        this.purchase = purchase;
        this.consume = consume;
    }

    @Override
    public void onSuccess(Boolean success) {
        if (!activity.singleGame) {
            activity.handlePurchase(purchase, consume);
            if (SdkManager.getInstance().getSdkCallback() != null) {
                // Posted only when the SDK callback exists; PaySuccessRunnable relies on that
                // check.
                activity.runOnUiThread(new PaySuccessRunnable(this));
            }
        }
        // Runs right after posting, so the page may finish before the posted report runs.
        activity.finishPage();
    }

    @Override
    public void onError(@NotNull String s) {
        if (activity.singleGame) {
            activity.finishPage();
        } else {
            activity.failPayment(s);
        }
    }
}
