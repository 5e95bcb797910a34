/*
 * Routes an IAP SDK result either to a caller-supplied success action or to PurchaseHelper's error
 * handling.
 */
package com.xxx.billing.pay;

import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.IapResultListener;

import kotlin.jvm.functions.Function0;

// 用于处理IAP (In-App Purchase)操作结果的类
public final class IapResultHandler implements IapResultListener {

    // PurchaseHelper的实例
    public final PurchaseHelper purchaseHelper;

    /**
     * Runs only when the result reports success.
     */
    public final Function0 onSuccess;

    public IapResultHandler(PurchaseHelper purchaseHelper,
                            Function0 onSuccess) {
        this.purchaseHelper = purchaseHelper;
        this.onSuccess = onSuccess;
    }

    @Override
    public void onResponse(IapResult iapResult) {
        if (iapResult.isSuccess()) {
            onSuccess.invoke();
        } else {
            // Any non-success result goes to handleError, and onSuccess is not run then.
            purchaseHelper.handleError(iapResult);
        }
    }
}
