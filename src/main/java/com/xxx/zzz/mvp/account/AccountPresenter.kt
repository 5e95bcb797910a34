/*
 * Sends three kinds of account submissions for the logged-in user and reports each outcome to the
 * attached view. Each method builds a parameter map that includes the current uid from UserSession
 * and posts it asynchronously through ApiRequest. It then routes the callback to a matching pair
 * of view methods: on success, the text of one reply field; on failure, the exception's detail.
 * Calls go through the nullable view of BasePresenter, so a reply that arrives when no view is
 * attached is dropped. UserSession.userData must be set before any of these methods is called.
 */
package com.xxx.zzz.mvp.account

import app.util.StringDecoder
import com.app.mvp.BasePresenter
import com.xxx.zzz.config.UserSession
import com.xxx.zzz.network.ApiException2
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
        // The `!!` throws NullPointerException when no user is logged in, before any request is
        // sent.
        val uid = UserSession.userData!!.uid
        params[StringDecoder.decode("", "")] = uid
        ApiRequest.postAsync(StringDecoder.decode("", ""), params, object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                // optString returns an empty string for a missing field, so the success callback
                // still fires when the reply lacks the message.
                view?.showInfoResult(data.optString(StringDecoder.decode("", "")))
            }

            override fun onFailed(error: ApiException2) {
                view?.showInfoError(error.detail)
            }
        })
    }

    fun submitDetails(type: String, account: String, name: String) {
        val params = HashMap<String, Any>()
        params[StringDecoder.decode("", "")] = UserSession.userData!!.uid
        params[StringDecoder.decode("", "")] = type
        params[StringDecoder.decode("", "")] = account
        // Entries go into a HashMap, so if two decoded keys turn out equal, the later assignment
        // silently replaces the earlier value.
        params[StringDecoder.decode("", "")] = name
        // A fixed decoded value is sent alongside the caller's fields; submitInfo sends no such
        // extra entry.
        params[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        ApiRequest.postAsync(StringDecoder.decode("", ""), params, object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                view?.showDetailsResult(data.optString(StringDecoder.decode("", "")))
            }

            override fun onFailed(error: ApiException2) {
                view?.showDetailsError(error.detail)
            }
        })
    }

    /**
     * Same request shape as submitDetails; amount is passed on as the caller's string with no
     * parsing or range check here.
     */
    fun submitOrder(orderType: String, orderNo: String, amount: String) {
        val params = HashMap<String, Any>()
        params[StringDecoder.decode("", "")] = UserSession.userData!!.uid
        params[StringDecoder.decode("", "")] = orderType
        params[StringDecoder.decode("", "")] = orderNo
        params[StringDecoder.decode("", "")] = amount
        params[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        ApiRequest.postAsync(StringDecoder.decode("", ""), params, object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                view?.showOrderResult(data.optString(StringDecoder.decode("", "")))
            }

            override fun onFailed(error: ApiException2) {
                view?.showOrderError(error.detail)
            }
        })
    }
}
