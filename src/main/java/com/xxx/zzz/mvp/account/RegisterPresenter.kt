/*
 * Sends two phone-based requests through LoginApi and passes each outcome to View2. The register
 * path differs from the code path: it gives the view the full JSON reply and the whole
 * ApiException2, while the code path passes only the detail message.
 */
package com.xxx.zzz.mvp.account

import com.app.mvp.BasePresenter
import com.xxx.zzz.login.LoginApi
import com.xxx.zzz.network.ApiException2
import com.xxx.zzz.network.ResultCallback
import org.json.JSONObject

class RegisterPresenter(view: View2) : BasePresenter<RegisterPresenter.View2>(view) {

    interface View2 {
        fun onCodeSent()
        fun onCodeError(msg: String)
        fun onRegisterSuccess(data: JSONObject)
        fun onRegisterError(e: ApiException2)
    }

    /**
     * type is passed to LoginApi.reportEvent as it is; its allowed values are not checked here.
     */
    fun sendSmsCode(phone: String, type: Int) {
        LoginApi.reportEvent(phone, type, object : ResultCallback<JSONObject> {
            override fun onSuccess(json: JSONObject) { view?.onCodeSent() }
            override fun onFailed(e: ApiException2) { view?.onCodeError(e.detail) }
        })
    }

    /**
     * The view gets the raw reply and exception, so any parsing or error mapping is left to the
     * caller.
     */
    fun register(phone: String, code: String, password: String) {
        LoginApi.bindAccount(phone, code, password, object : ResultCallback<JSONObject> {
            override fun onSuccess(json: JSONObject) { view?.onRegisterSuccess(json) }
            override fun onFailed(e: ApiException2) { view?.onRegisterError(e) }
        })
    }
}
