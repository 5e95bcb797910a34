package com.xxx.zzz.mvp.account

import com.app.mvp.BasePresenter
import com.xxx.zzz.login.LoginApi
import com.xxx.zzz.network.ApiException2
import com.xxx.zzz.network.ResultCallback
import org.json.JSONObject

class LoginPresenter(view: View) : BasePresenter<LoginPresenter.View>(view) {

    interface View {
        fun onLoginSuccess()
        fun onLoginError(msg: String)
    }

    fun login(username: String, password: String) {
        LoginApi.instance.changePassword(username, password, object : ResultCallback<JSONObject> {
            override fun onSuccess(json: JSONObject) { view?.onLoginSuccess() }
            override fun onFailed(e: ApiException2) { view?.onLoginError(e.detail) }
        })
    }
}
