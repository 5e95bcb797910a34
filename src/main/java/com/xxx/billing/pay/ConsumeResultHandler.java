/*
 * Adapts the IAP SDK's consume callback to PurchaseHelper by forwarding each consume result to
 * onConsumed.
 */
package com.xxx.billing.pay;

import com.gaa.sdk.iap.ConsumeListener;
import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.PurchaseData;

// 用于处理消费结果的类
public final class ConsumeResultHandler implements ConsumeListener {

    // 存储指向PurchaseHelper的引用
    public final PurchaseHelper purchaseHelper;
    // 存储购买数据
    public final PurchaseData purchaseData;


    public ConsumeResultHandler(PurchaseData purchaseData, PurchaseHelper purchaseHelper) {
        this.purchaseData = purchaseData;
        this.purchaseHelper = purchaseHelper;
    }

    @Override
    public void onConsumeResponse(IapResult iapResult, PurchaseData data) {
        // Forwards the PurchaseData stored at construction, not the callback's data argument.
        purchaseHelper.onConsumed(iapResult, purchaseData);
    }
}
