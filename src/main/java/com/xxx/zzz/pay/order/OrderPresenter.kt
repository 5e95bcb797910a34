/*
 * Wraps two backend calls made around a billing purchase and turns each reply into a
 * PurchaseCallback event. createOrder needs UserSession.userData to be set, then reports the order
 * and role and passes back the order id the server returns. verifyPurchase reports a completed
 * Purchase with the given signature and reduces the reply to a pass/fail flag. Because every
 * callback uses a safe call on view, results are dropped when the view is null.
 */
package com.xxx.zzz.pay.order

import android.util.Log
import app.util.StringDecoder
import com.android.billingclient.api.Purchase
import com.app.mvp.BasePresenter
import com.xxx.billing.pay.PayRequestHelper
import com.xxx.zzz.bean.BGOrderInfo
import com.xxx.zzz.bean.BGRoleInfo
import com.xxx.zzz.config.UserSession
import com.xxx.zzz.network.ApiException2
import com.xxx.zzz.network.ResultCallback
import org.json.JSONObject

class OrderPresenter(view: PurchaseCallback) : BasePresenter<PurchaseCallback>(view) {

    fun verifyPurchase(purchase: Purchase,orderSignature:String) {
        PayRequestHelper.reportPurchase(purchase,orderSignature, object : ResultCallback<JSONObject> {
            override fun onSuccess(response: JSONObject) {
                var result = false
                val data = response.optJSONObject(StringDecoder.decode("", ""))
                if (data != null) {
                    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "")+data.optString(StringDecoder.decode("", "")))
                    // optInt falls back to -1 when the field is missing or not numeric, so only 1
                    // yields true; for example, 0 or an absent field gives false.
                    if (data.optInt(StringDecoder.decode("", ""), -1) == 1) {
                        result = true
                    }
                }
                // A reply without a data object also ends here, with result false.
                view?.onPurchaseUpdated(purchase, result)
            }

            override fun onFailed(error: ApiException2) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "")+error)
                view?.onPurchaseResult(purchase, error)
            }
        })
    }

    fun createOrder(orderInfo: BGOrderInfo, bgRoleInfo: BGRoleInfo) {
        // Without user data the request is never sent, and the view gets an error at once.
        if (UserSession.userData==null){
            view?.onPurchaseError(StringDecoder.decode("", ""))
            return
        }
        PayRequestHelper.reportOrder(orderInfo, bgRoleInfo, object : ResultCallback<JSONObject> {
            override fun onSuccess(response: JSONObject) {
                val data = response.optJSONObject(StringDecoder.decode("", ""))
                if (data != null) {
                    val orderId = data.optString(StringDecoder.decode("", ""))
                    if (!orderId.isNullOrEmpty()) {
                        view?.onPurchaseFailed(orderInfo.goodsId,orderId)
                        return
                    }
                }
                // This is reached when data is missing or the order id is empty; the raw reply
                // text is passed on as the error.
                view?.onPurchaseError(response.toString())
            }

            override fun onFailed(error: ApiException2) {
                view?.onPurchaseError(error.detail)
            }
        })
    }

    companion object
}
