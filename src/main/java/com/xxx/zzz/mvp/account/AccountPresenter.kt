package com.xxx.zzz.mvp.account

import app.util.StringDecoder
import com.app.mvp.BasePresenter
import com.xxx.zzz.config.UserSession
import com.xxx.zzz.network.ApiError
import com.xxx.zzz.network.ApiRequest
import com.xxx.zzz.network.ResultCallback
import org.json.JSONObject

/**
 * 账户信息Presenter
 */
class AccountPresenter(view: AccountPresenter.AccountView) : BasePresenter<AccountPresenter.AccountView>(view) {

    interface AccountView {
        fun showInfoResult(msg: String)
        fun showInfoError(msg: String)
        fun showDetailsResult(msg: String)
        fun showDetailsError(msg: String)
        fun showOrderResult(msg: String)
        fun showOrderError(msg: String)
    }

    fun submitInfo(type: String, account: String) {
        val params = HashMap<String, Any>()
        params[StringDecoder.decode("", "")] = type
        params[StringDecoder.decode("", "")] = account
        val uid = UserSession.getUserData()!!.getUid()
        params[StringDecoder.decode("", "")] = uid
        ApiRequest.postAsync(StringDecoder.decode("", ""), params, object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                mView?.showInfoResult(data.optString(StringDecoder.decode("", "")))
            }

            override fun onFailed(error: ApiError) {
                mView?.showInfoError(error.getDetail())
            }
        })
    }

    fun submitDetails(type: String, account: String, name: String) {
        val params = HashMap<String, Any>()
        params[StringDecoder.decode("", "")] = UserSession.getUserData()!!.getUid()
        params[StringDecoder.decode("", "")] = type
        params[StringDecoder.decode("", "")] = account
        params[StringDecoder.decode("", "")] = name
        params[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        ApiRequest.postAsync(StringDecoder.decode("", ""), params, object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                mView?.showDetailsResult(data.optString(StringDecoder.decode("", "")))
            }

            override fun onFailed(error: ApiError) {
                mView?.showDetailsError(error.getDetail())
            }
        })
    }

    fun submitOrder(orderType: String, orderNo: String, amount: String) {
        val params = HashMap<String, Any>()
        params[StringDecoder.decode("", "")] = UserSession.getUserData()!!.getUid()
        params[StringDecoder.decode("", "")] = orderType
        params[StringDecoder.decode("", "")] = orderNo
        params[StringDecoder.decode("", "")] = amount
        params[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        ApiRequest.postAsync(StringDecoder.decode("", ""), params, object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                mView?.showOrderResult(data.optString(StringDecoder.decode("", "")))
            }

            override fun onFailed(error: ApiError) {
                mView?.showOrderError(error.getDetail())
            }
        })
    }
}
