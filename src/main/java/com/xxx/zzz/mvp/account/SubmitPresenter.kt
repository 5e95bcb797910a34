/*
 * Posts two kinds of submissions for the current user and stores parts of each reply in
 * UserSession before notifying the view. submit reads a value nested two objects deep in the reply
 * and passes it to UserSession.parseBindInfo; that value can be null. It then shows a message
 * field from the reply. submitExtended sends contact and account fields, adds extra entries for
 * two particular type values, and passes one reply field to UserSession.handleLoginResult with the
 * constant 13. Both methods require UserSession.userData to be non-null.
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
 * 提交Presenter
 */
class SubmitPresenter(view: SubmitPresenter.SubmitView) : BasePresenter<SubmitPresenter.SubmitView>(view) {

    interface SubmitView {
        fun showSimpleResult(msg: String)
        fun showSimpleError(msg: String)
        fun showExtendedResult(msg: String)
        fun showExtendedError(msg: String)
    }

    fun submit(channel: String, amount: String) {
        val params = HashMap<String, Any>()
        val uid = UserSession.userData!!.uid
        params[StringDecoder.decode("", "")] = uid
        params[StringDecoder.decode("", "")] = channel
        params[StringDecoder.decode("", "")] = amount
        ApiRequest.postAsync(StringDecoder.decode("", ""), params, object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                // optJSONObject and the safe calls give null at any missing level; for example, if
                // the outer object is absent, both pay and bindInfo are null and parseBindInfo
                // receives null.
                val result = data.optJSONObject(StringDecoder.decode("", ""))
                val pay = result?.optJSONObject(StringDecoder.decode("", ""))
                val bindInfo = pay?.optString(StringDecoder.decode("", ""))
                UserSession.parseBindInfo(bindInfo)
                // Runs only after parseBindInfo has returned, so the view is notified after the
                // session update.
                view?.showSimpleResult(data.optString(StringDecoder.decode("", "")))
            }

            override fun onFailed(error: ApiException2) {
                view?.showSimpleError(error.detail)
            }
        })
    }

    fun submitExtended(phone: String, code: String, type: String, email: String, usdt: String) {
        val params = HashMap<String, Any>()
        val uid = UserSession.userData!!.uid
        params[StringDecoder.decode("", "")] = uid
        params[StringDecoder.decode("", "")] = phone
        params[StringDecoder.decode("", "")] = code
        params[StringDecoder.decode("", "")] = type
        params[StringDecoder.decode("", "")] = email
        params[StringDecoder.decode("", "")] = usdt
        // For either of two decoded type values, usdt is sent again under another key and a
        // further key is sent as an empty string. Any other type sends only the six fields set
        // above. If a key here equals an earlier one, the HashMap keeps the later value.
        if (type == StringDecoder.decode("", "")) {
            params[StringDecoder.decode("", "")] = usdt
            params[StringDecoder.decode("", "")] = ""
        } else if (type == StringDecoder.decode("", "")) {
            params[StringDecoder.decode("", "")] = usdt
            params[StringDecoder.decode("", "")] = ""
        }
        ApiRequest.postAsync(StringDecoder.decode("", ""), params, object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                // The session update is made before the view callback. Because optString is used,
                // a missing field reaches handleLoginResult as an empty string rather than null.
                UserSession.handleLoginResult(data.optString(StringDecoder.decode("", "")), 13)
                view?.showExtendedResult(data.optString(StringDecoder.decode("", "")))
            }

            override fun onFailed(error: ApiException2) {
                view?.showExtendedError(error.detail)
            }
        })
    }
}
