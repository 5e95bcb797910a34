/*
 * Reports a successful payment to both SDK callbacks on the UI thread. It reads the order ids from
 * the activity's current orderInfo, so they reflect any saved order swapped in by handlePurchases.
 */
package com.xxx.zzz.pay.activity;

import com.xxx.zzz.SdkManager;

class PaySuccessRunnable implements Runnable {
    final PaySuccessListener listener;

    PaySuccessRunnable(PaySuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // getSdkCallback is not rechecked here because PaySuccessListener posts this only after
        // finding it non-null.
        SdkManager.getInstance().getSdkCallback().onPaySuccess(listener.activity.orderInfo.getProductOrderId(), listener.activity.orderInfo.getQkOrderNo(), listener.activity.orderInfo.getGoodsId(), listener.activity.orderInfo.getExtrasParams());
        SdkManager.getInstance().getOrCreateCallback().onPaySuccessWithPurchase(listener.activity.orderInfo.getProductOrderId(), listener.activity.orderInfo.getQkOrderNo(), listener.consume, listener.purchase);
    }
}
