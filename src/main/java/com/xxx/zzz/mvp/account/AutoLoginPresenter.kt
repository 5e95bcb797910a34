/*
 * Relays two LoginApi calls to the attached View2: a profile query and a code submission. Each
 * call maps its ResultCallback onto a matching success method or an error method that carries the
 * exception's detail text.
 */
package com.xxx.zzz.mvp.account

import com.app.mvp.BasePresenter
import com.xxx.zzz.login.LoginApi
import com.xxx.zzz.network.ApiException2
import com.xxx.zzz.network.ResultCallback
import org.json.JSONObject

class AutoLoginPresenter(view: View2) : BasePresenter<AutoLoginPresenter.View2>(view) {

    interface View2 {
        fun onVerified()
        fun onVerifyError(msg: String)
        fun onAutoLoginSuccess()
        fun onAutoLoginError(msg: String)
    }

    /**
     * Takes no input and ignores the JSON reply. Because of view?, a result that arrives while no
     * view is attached is dropped.
     */
    fun autoLogin() {
        LoginApi.queryProfile(object : ResultCallback<JSONObject> {
            override fun onSuccess(json: JSONObject) { view?.onAutoLoginSuccess() }
            override fun onFailed(e: ApiException2) { view?.onAutoLoginError(e.detail) }
        })
    }

    /**
     * The code string goes to LoginApi.sendCode unchanged; empty input is not checked here.
     */
    fun verifyCode(code: String) {
        LoginApi.sendCode(code, object : ResultCallback<JSONObject> {
            override fun onSuccess(json: JSONObject) { view?.onVerified() }
            override fun onFailed(e: ApiException2) { view?.onVerifyError(e.detail) }
        })
    }
}
