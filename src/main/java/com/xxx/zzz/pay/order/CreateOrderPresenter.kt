/*
 * Builds an order request from the order and role data held by PayManager, posts it
 * asynchronously, and copies the pay type id, pay type list and pay URL from the reply's data
 * object back into PayManager. PayManager's orderInfo and roleInfo must be set before requestOrder
 * runs, because they are read at call time. PayManager is updated before onSuccess3 is called, so
 * the view can read those values in its success handler.
 */
package com.xxx.zzz.pay.order

import android.util.Log
import app.util.StringDecoder
import com.app.mvp.BasePresenter
import com.qg.gson.Gson
import com.xxx.billing.pay.PayManager
import com.xxx.zzz.network.ApiException2
import com.xxx.zzz.network.ApiRequest
import com.xxx.zzz.network.ResultCallback
import org.json.JSONObject

class CreateOrderPresenter(view: CreateOrderView) : BasePresenter<CreateOrderPresenter.CreateOrderView>(view) {

    /**
     * Decoded once per presenter, so every requestOrder call posts to the same path.
     */
    private val createOrderPath = StringDecoder.decode("", "")

    interface CreateOrderView {
        fun onSuccess3(response: JSONObject)
        fun onFailed2(message: String)
    }

    fun requestOrder() {
        val orderInfo = PayManager.getInstance().orderInfo
        val roleInfo = PayManager.getInstance().roleInfo
        val map = HashMap<String, Any>()
        map[StringDecoder.decode("", "")] = orderInfo.goodsId
        map[StringDecoder.decode("", "")] = roleInfo.roleLevel
        map[StringDecoder.decode("", "")] = roleInfo.roleId
        map[StringDecoder.decode("", "")] = roleInfo.serverId
        // The amount is sent as its string form rather than as a number.
        map[StringDecoder.decode("", "")] = "" + orderInfo.amount
        map[StringDecoder.decode("", "")] = orderInfo.suggestCurrency
        // The callbacks run later, when the request completes.
        ApiRequest.postAsync(createOrderPath, map, object : ResultCallback<JSONObject> {
            override fun onSuccess(response: JSONObject) {
                val data = response.optJSONObject(StringDecoder.decode("", ""))
                // With no data object in the reply, PayManager keeps its earlier values, but the
                // view is still told of success.
                if (data != null) {
                    Log.d(StringDecoder.decode("", ""),StringDecoder.decode("", "")+data)
                    if (data.has(StringDecoder.decode("", ""))) {
                        PayManager.getInstance().payTypeId = data.optString(StringDecoder.decode("", ""))
                    }
                    if (data.has(StringDecoder.decode("", ""))) {
                        // The list arrives as JSON text inside data and is parsed into
                        // List<PayType?> through the token's generic type.
                        PayManager.getInstance().payTypes =  Gson().fromJson(
                            data.optString(StringDecoder.decode("", "")),
                            PayTypeListToken().type
                        )
                    }
                    if (data.has(StringDecoder.decode("", ""))) {
                        PayManager.getInstance().payUrl = data.optString(StringDecoder.decode("", ""))
                        Log.d(StringDecoder.decode("", ""),StringDecoder.decode("", "")+PayManager.getInstance().payUrl)
                    }
                }

                view?.onSuccess3(response)
            }

            override fun onFailed(error: ApiException2) {
                // Failures reach the view only as the error's detail text.
                view?.onFailed2(error.detail)
            }
        })
    }

    companion object
}
