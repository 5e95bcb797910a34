/*
 * Sends purchase and order data to a server and reports the outcome to a PurchaseView. submitOrder
 * builds an order from the logged-in user, order and role data, and passes the server's order id
 * to onOrderCreated. submitPurchase forwards a completed purchase and reports success or error
 * with the same PurchaseData. Both methods post asynchronously through ApiRequest, and results
 * reach the view only while one is attached.
 */
package com.xxx.zzz.purchase

import com.gaa.sdk.iap.PurchaseData
import com.xxx.zzz.bean.BGOrderInfo
import com.xxx.zzz.bean.BGRoleInfo
import com.xxx.zzz.config.UserSession
import com.app.mvp.BasePresenter
import com.xxx.zzz.network.ApiException2
import com.xxx.zzz.network.ApiRequest
import com.xxx.zzz.network.ResultCallback
import app.util.StringDecoder
import org.json.JSONObject

class PurchasePresenter(view: PurchasePresenter.PurchaseView) :
    BasePresenter<PurchasePresenter.PurchaseView>(view) {
    /**
     * The original PurchaseData is passed back in both outcomes, so the view can tell which
     * purchase the server answered.
     */
    fun submitPurchase(purchaseData: PurchaseData) {
        val params: MutableMap<String, Any?> = HashMap()
        params[StringDecoder.decode("", "")] = purchaseData.developerPayload
        params[StringDecoder.decode("", "")] = purchaseData.purchaseToken
        params[StringDecoder.decode("", "")] = purchaseData.packageName

        val callback: ResultCallback<JSONObject> = object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                // Reads the view once so the null check and the call use the same reference; with
                // no view the result is dropped.
                val view = view
                if (view != null) {
                    view.onPurchaseSuccess(purchaseData)
                }
            }

            override fun onFailed(e: ApiException2) {
                val view = view
                if (view != null) {
                    view.onPurchaseError(purchaseData, e)
                }
            }
        }

        ApiRequest.postAsync(
            StringDecoder.decode("", ""),
            params,
            callback
        )
    }

    /**
     * Requires a logged-in session: if UserSession.userData is null, the !! throws before any
     * request is sent.
     */
    fun submitOrder(orderInfo: BGOrderInfo, roleInfo: BGRoleInfo) {
        val params: MutableMap<String, Any?> = HashMap()
        params[StringDecoder.decode("", "")] =
            UserSession.userData!!.uid
        params[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        params[StringDecoder.decode("", "")] = orderInfo.orderSubject
        params[StringDecoder.decode("", "")] = orderInfo.productOrderId
        // A null extras value and a null callback URL are both sent as empty strings.
        params[StringDecoder.decode("", "")] =
            if (orderInfo.extrasParams != null) orderInfo.extrasParams else ""
        params[StringDecoder.decode("", "")] = roleInfo.serverName
        params[StringDecoder.decode("", "")] = roleInfo.roleId
        params[StringDecoder.decode("", "")] = roleInfo.roleName
        params[StringDecoder.decode("", "")] = roleInfo.roleLevel
        params[StringDecoder.decode("", "")] = orderInfo.goodsId
        params[StringDecoder.decode("", "")] = if (orderInfo.callbackURL != null) orderInfo.callbackURL else ""
        val callback: ResultCallback<JSONObject> = object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                try {
                    val view = view
                    if (view != null) {
                        // getJSONObject throws when the nested object is absent, which lands in
                        // the catch below; optString instead yields an empty string for a missing
                        // id, so onOrderCreated can receive "".
                        val orderId =
                            data.getJSONObject(StringDecoder.decode("", "")).optString(StringDecoder.decode("", ""))
                        view.onOrderCreated(orderId)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()

                    val view = view
                    if (view != null) {
                        // Concatenating with "" turns a null message into the text "null", so
                        // onError2 always gets a string.
                        view.onError2("" + e.message)
                    }
                }
            }

            override fun onFailed(e: ApiException2) {
                val view = view
                if (view != null) {
                    view.onError2(e.detail)
                }
            }
        }

        ApiRequest.postAsync(
            StringDecoder.decode("", ""),
            params,
            callback
        )
    }

    interface PurchaseView {
        fun onOrderCreated(orderId: String)

        fun onPurchaseSuccess(purchaseData: PurchaseData)

        fun onPurchaseError(purchaseData: PurchaseData, e: ApiException2)

        fun onError2(msg: String)
    }
}
