/*
 * Forwards a username and password to LoginApi.changePassword and reports the outcome to View2 as
 * either success or the failure's detail text.
 */
package com.xxx.zzz.mvp.account

import com.app.mvp.BasePresenter
import com.xxx.zzz.login.LoginApi
import com.xxx.zzz.network.ApiException2
import com.xxx.zzz.network.ResultCallback
import org.json.JSONObject

class LoginPresenter(view: View2) : BasePresenter<LoginPresenter.View2>(view) {

    interface View2 {
        fun onLoginSuccess()
        fun onLoginError(msg: String)
    }

    /**
     * Neither argument is checked here. The reply JSON is discarded, and a null view at reply time
     * drops the result.
     */
    fun login(username: String, password: String) {
        LoginApi.changePassword(username, password, object : ResultCallback<JSONObject> {
            override fun onSuccess(json: JSONObject) { view?.onLoginSuccess() }
            override fun onFailed(e: ApiException2) { view?.onLoginError(e.detail) }
        })
    }
}
