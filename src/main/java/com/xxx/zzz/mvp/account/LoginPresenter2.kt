/*
 * Presenter that turns each account action into one LoginApi request with an anonymous
 * ResultCallback and passes the outcome to the attached LoginView. Most actions also record start,
 * success and failure events through LoginEventReporter2. loginWithType, resetPassword and signIn
 * record no events. The only state is the view held by BasePresenter, plus the token that
 * bindPhone may persist after success. The methods do not depend on each other, so they can be
 * called in any order.
 */
package com.xxx.zzz.mvp.account

import android.text.TextUtils
import com.app.mvp.BasePresenter
import com.xxx.zzz.SdkManager
import com.xxx.zzz.analytics.LoginEventReporter2
import com.xxx.zzz.common.PrefsHelper
import com.xxx.zzz.login.LoginApi
import com.xxx.zzz.network.ApiException2
import com.xxx.zzz.network.ResultCallback
import org.json.JSONObject

/**
 * Callbacks call getView() when the request completes instead of capturing the view. With the safe
 * call, a null view at that moment means the result is dropped silently.
 */
class LoginPresenter2(view: LoginView) : BasePresenter<LoginPresenter2.LoginView>(view) {

    /**
     * Each action maps to one success/failure pair. The verify pair echoes account and appId so
     * the view can tell which request finished.
     */
    interface LoginView {
        fun onLoginSuccess()
        fun onLoginFailed(error: String)
        fun onLogoutSuccess()
        fun onLogoutFailed(error: String)
        fun onVerifySuccess(account: String, appId: Int)
        fun onVerifyFailed(userId: String, appId: Int, error: String)
    }

    /**
     * The profile payload is ignored; only whether queryProfile succeeded matters.
     */
    fun fetchUserInfo() {
        LoginEventReporter2.reportGuestLoginStart()
        LoginApi.queryProfile(object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                LoginEventReporter2.reportGuestLoginSuccess()
                getView()?.onLoginSuccess()
            }

            // error.detail is used both as the analytics reason and as the message given to the
            // view.
            override fun onFailed(error: ApiException2) {
                LoginEventReporter2.reportGuestLoginFailed(error.detail)
                getView()?.onLoginFailed(error.detail)
            }
        })
    }

    /**
     * Sends gameId through sendCode under auto-login events and reports the result through the
     * logout pair of view callbacks, not the login pair.
     */
    fun login(gameId: String) {
        LoginEventReporter2.reportAutoLoginStart()
        LoginApi.sendCode(gameId, object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                LoginEventReporter2.reportAutoLoginSuccess()
                getView()?.onLogoutSuccess()
            }

            override fun onFailed(error: ApiException2) {
                LoginEventReporter2.reportAutoLoginFailed(error.detail)
                getView()?.onLogoutFailed(error.detail)
            }
        })
    }

    /**
     * No analytics here. The callback captures account and appId and hands them back unchanged,
     * whatever the response holds.
     */
    fun loginWithType(account: String, appId: Int) {
        val api = LoginApi
        api.reportEvent(account, appId, object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                getView()?.onVerifySuccess(account, appId)
            }

            override fun onFailed(error: ApiException2) {
                getView()?.onVerifyFailed(account, appId, error.detail)
            }
        })
    }

    fun register(account: String, code: String) {
        LoginEventReporter2.reportEmailLoginStart()
        LoginApi.verifyCode(account, code, object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                LoginEventReporter2.reportEmailLoginSuccess()
                getView()?.onLoginSuccess()
            }

            override fun onFailed(error: ApiException2) {
                LoginEventReporter2.reportEmailLoginFailed(error.detail)
                getView()?.onLoginFailed(error.detail)
            }
        })
    }

    /**
     * Passes all three strings to bindAccount and routes the result to the login pair without
     * recording events.
     */
    fun resetPassword(account: String, password: String, newPassword: String) {
        LoginApi.bindAccount(account, password, newPassword, object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                getView()?.onLoginSuccess()
            }

            override fun onFailed(error: ApiException2) {
                getView()?.onLoginFailed(error.detail)
            }
        })
    }

    /**
     * code is forwarded to submitFeedback even when null, while token is read only after the
     * request succeeds.
     */
    fun bindPhone(email: String, pass: String, code: String?, token: String?) {
        LoginEventReporter2.reportRegisterStart()
        LoginApi.submitFeedback(email, pass, code, object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                LoginEventReporter2.reportRegisterSuccess()
                // Store the token only when one was supplied
                if (!TextUtils.isEmpty(token)) {
                    // TextUtils.isEmpty is true for both null and "", so either case skips the
                    // save. The view is still told of success in both cases.
                    PrefsHelper.saveStringAlt(SdkManager.getInstance().appContext, token)
                }
                getView()?.onLoginSuccess()
            }

            override fun onFailed(error: ApiException2) {
                LoginEventReporter2.reportRegisterFailed(error.detail)
                getView()?.onLoginFailed(error.detail)
            }
        })
    }

    /**
     * provider is passed to every event so start, success and failure can be grouped per provider.
     * accessToken may be null and is forwarded as is.
     */
    fun bindThirdParty(provider: String, openId: String, accessToken: String?, idToken: String, extra: String) {
        LoginEventReporter2.reportGoogleVerifyStart(provider)
        LoginApi.thirdPartyLogin(provider, openId, accessToken, idToken, extra, object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                LoginEventReporter2.reportGoogleVerifySuccess(provider)
                getView()?.onLoginSuccess()
            }

            override fun onFailed(error: ApiException2) {
                LoginEventReporter2.reportGoogleVerifyFailed(provider, error.detail)
                getView()?.onLoginFailed(error.detail)
            }
        })
    }

    /**
     * Sends the credentials through LoginApi.register and records no analytics events.
     */
    fun signIn(username: String, password: String, extra: String) {
        LoginApi.register(username, password, extra, object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                getView()?.onLoginSuccess()
            }

            override fun onFailed(error: ApiException2) {
                getView()?.onLoginFailed(error.detail)
            }
        })
    }
}
