/*
 * Runs the login flows (password, verification code, account binding and a credential-free
 * request) plus an account-switch report, each as an asynchronous POST whose callback reports
 * analytics and forwards the result to a SwitchView. The successful login callbacks store the
 * response JSON in loginResponse, and uid and logout read that stored object, so they have nothing
 * to work with until a login has succeeded or setLoginResponse was called. Every callback fetches
 * getView() and checks it for null first, so results that arrive after the view is gone are
 * dropped. Request keys and endpoints come from StringDecoder at call time.
 */
package com.xxx.zzz.switchaccount.session

import app.util.StringDecoder
import com.app.mvp.BasePresenter
import com.qg.gson.Gson
import com.xxx.zzz.SdkManager
import com.xxx.zzz.analytics.LoginEventReporter
import com.xxx.zzz.common.DeviceUtils
import com.xxx.zzz.common.PrefsHelper
import com.xxx.zzz.config.UserSession
import com.xxx.zzz.http.bean.LoginData
import com.xxx.zzz.login.LoginApi
import com.xxx.zzz.network.ApiException2
import com.xxx.zzz.network.ApiRequest
import com.xxx.zzz.network.ResultCallback
import org.json.JSONObject

class AccountSwitchPresenter(view: SwitchView) : BasePresenter<AccountSwitchPresenter.SwitchView>(view) {
    /**
     * Written by the login success callbacks through setLoginResponse and read by uid and logout;
     * each new success replaces the previous response.
     */
    private var loginResponse: JSONObject? = null

    val uid: String
        get() {
            if (loginResponse != null) {
                var uidTemp: String? = ""
                try {
                    val loginData = Gson().fromJson(
                        loginResponse!!.optString(StringDecoder.decode("", "")), LoginData::class.java)
                    if (loginData != null) {
                        uidTemp = if (loginData.userData != null) {
                            loginData.userData.uid
                        } else {
                            null
                        }
                    }
                } catch (e: Exception) {
                }
                return if (uidTemp != null) uidTemp else ""
            }
            return ""
        }

    fun logout() {
        // With nothing stored this is a no-op; otherwise the same field read by uid is handed to
        // UserSession.handleLoginResult with the fixed code 13.
        if (loginResponse != null) {
            val data: String = loginResponse!!.optString(StringDecoder.decode("", ""))
            UserSession.handleLoginResult(data, 13)
        }
    }

    /**
     * The uid and type are captured so the view gets the same pair back on either outcome and can
     * match it to its request; the response body is ignored and loginResponse is left unchanged.
     */
    fun switchAccount(uid: String, type: Int) {
        val callback: ResultCallback<JSONObject> = object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                val view = getView()
                if (view != null) {
                    view.onSwitchSuccess(uid, type)
                }
            }

            override fun onFailed(e: ApiException2) {
                val view = getView()
                if (view != null) {
                    view.onSwitchFailed(uid, type, e.detail)
                }
            }
        }
        LoginApi.reportEvent(uid, type, callback)
    }

    fun loginByPassword(account: String, password: String) {
        LoginEventReporter.onEmailLoginStart()
        val params = HashMap<String, Any>()
        params[StringDecoder.decode("", "")] = account
        // The password leaves the device only as its DeviceUtils.md5 digest.
        params[StringDecoder.decode("", "")] = DeviceUtils.md5(password)
        // An extra fixed entry is added only while the stored default flag is set; bindAccount and
        // fetchUserInfo use the same check.
        if (PrefsHelper.getDefaultFlag(SdkManager.getInstance().appContext)) {
            params[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        }

        val callback: ResultCallback<JSONObject> = object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                // The response is stored before the view is told, so onLoginSuccess can already
                // read uid.
                setLoginResponse(data)
                LoginEventReporter.onEmailLoginEndWithSuccess()
                val view = getView()
                if (view != null) {
                    view.onLoginSuccess()
                }
            }

            override fun onFailed(e: ApiException2) {
                LoginEventReporter.onEmailLoginEndWithFailed(e.detail)
                val view = getView()
                if (view != null) {
                    view.onLoginFailed(e.detail)
                }
            }
        }
        ApiRequest.postAsync(
            StringDecoder.decode("", ""),
            params,
            callback
        )
    }

    fun loginWithCode(account: String, verifyCode: String, verifyToken: String) {
        // Reported under the reset-password events rather than the login ones; the code is sent as
        // typed and only verifyToken is hashed, and no default-flag entry is added here.
        LoginEventReporter.onResetPasswordStart()
        val params = HashMap<String, Any>()
        params[StringDecoder.decode("", "")] = account
        params[StringDecoder.decode("", "")] = verifyCode
        params[StringDecoder.decode("", "")] = DeviceUtils.md5(verifyToken)

        val callback: ResultCallback<JSONObject> = object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                LoginEventReporter.onResetPasswordEndWithSuccess()
                // As in the other flows, the response is stored before the view is notified.
                setLoginResponse(data)
                val view = getView()
                if (view != null) {
                    view.onLoginSuccess()
                }
            }

            override fun onFailed(e: ApiException2) {
                LoginEventReporter.onResetPasswordEndWithFailed(e.detail)
                val view = getView()
                if (view != null) {
                    view.onLoginFailed(e.detail)
                }
            }
        }
        ApiRequest.postAsync(
            StringDecoder.decode("", ""),
            params,
            callback
        )
    }

    fun bindAccount(
        accountType: String,
        accountId: String,
        verifyToken: String?,
        verifyCode: String,
        verifyCodeToken: String
    ) {
        // The verify start event is sent before the request and tagged with accountType, as are
        // the success and failure events.
        LoginEventReporter.onVerifyStart(accountType)
        val params = HashMap<String, Any>()
        params[StringDecoder.decode("", "")] = accountType
        params[StringDecoder.decode("", "")] = accountId
        // A null verifyToken is sent as an empty string so every key is present in the request.
        params[StringDecoder.decode("", "")] = verifyToken ?: ""
        params[StringDecoder.decode("", "")] = verifyCode
        params[StringDecoder.decode("", "")] = verifyCodeToken

        // Some account types send the last value again under an extra key
        if (StringDecoder.decode("", "") == accountType) {
            // Both branches add the same two entries; since params is a HashMap, a key equal to
            // one already set overwrites the earlier value.
            params[StringDecoder.decode("", "")] = verifyCodeToken
            params[StringDecoder.decode("", "")] = ""
        } else if (StringDecoder.decode("", "") == accountType) {
            params[StringDecoder.decode("", "")] = verifyCodeToken
            params[StringDecoder.decode("", "")] = ""
        }

        if (PrefsHelper.getDefaultFlag(SdkManager.getInstance().appContext)) {
            params[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        }

        val callback: ResultCallback<JSONObject> = object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                setLoginResponse(data)
                LoginEventReporter.onVerifySuccess(accountType)
                val view = getView()
                if (view != null) {
                    view.onLoginSuccess()
                }
            }

            override fun onFailed(e: ApiException2) {
                LoginEventReporter.onVerifyFailed(accountType, e.detail)
                val view = getView()
                if (view != null) {
                    view.onLoginFailed(e.detail)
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
     * Passing null clears the stored response, after which uid returns "" and logout does nothing.
     */
    fun setLoginResponse(loginResponse: JSONObject?) {
        this.loginResponse = loginResponse
    }

    /**
     * Sends no account data, only the optional default-flag entry, and reports under the guest
     * login events; on success it replaces the stored response like the other login flows.
     */
    fun fetchUserInfo() {
        LoginEventReporter.onGuestLoginStart()
        val params = HashMap<String, Any>()
        if (PrefsHelper.getDefaultFlag(SdkManager.getInstance().appContext)) {
            params[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        }

        val callback: ResultCallback<JSONObject> = object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                setLoginResponse(data)
                LoginEventReporter.onGuestLoginEndWithSuccess()
                val view = getView()
                if (view != null) {
                    view.onLoginSuccess()
                }
            }

            override fun onFailed(e: ApiException2) {
                LoginEventReporter.onGuestLoginEndWithFailed(e.detail)
                val view = getView()
                if (view != null) {
                    view.onLoginFailed(e.detail)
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
     * Implemented by the screen; the login callbacks get e.detail on failure, while the switch
     * callbacks also get back the uid and type of the request.
     */
    interface SwitchView {
        fun onLoginSuccess()
        fun onLoginFailed(message: String)
        fun onSwitchFailed(uid: String, type: Int, message: String)
        fun onSwitchSuccess(uid: String, type: Int)
    }
}
