/*
 * Logs the user in without an interactive sign-in. It first tries to verify the stored account and
 * falls back to guest auto login. It reports the start, success and failure of each attempt to
 * LoginEventReporter2. Either success ends with state code 1 sent to SdkManager. Only a guest
 * login failure ends the flow with an error: state code 3 when isNoLoginView is set, otherwise
 * HWLoginActivity is opened.
 */
package com.xxx.zzz.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import app.util.StringDecoder
import com.app.mvp.MvpBaseActivity
import com.xxx.zzz.R
import com.xxx.zzz.SdkManager
import com.xxx.zzz.analytics.LoginEventReporter2
import com.xxx.zzz.login.HWLoginActivity
import com.xxx.zzz.model.BGUserHolder
import com.xxx.zzz.model.LoginHistoryManager
import com.xxx.zzz.mvp.account.AutoLoginPresenter

class FreeLoginActivity : MvpBaseActivity<AutoLoginPresenter>(),
    AutoLoginPresenter.View2 {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        Log.d(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        // The loading indicator stays up across a failed verification and the guest retry; only
        // the final guest or verify result dismisses it.
        showLoading("")
        if (!SdkManager.getInstance().sdkConfig.noAutoLogin()) {
            val history = LoginHistoryManager.getInstance().history
            // Both stored names must be non-empty to try verification; if either is empty, the
            // guest login runs straight away.
            if (!TextUtils.isEmpty(history.latestUsername) && !TextUtils.isEmpty(history.username)) {
                Log.d(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                LoginEventReporter2.reportAutoLoginStart()
                // Only the username is passed to verifyCode; latestUsername is used just as a
                // presence check.
                presenter.verifyCode(history.username)
                return
            }
        }
        Log.d(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        LoginEventReporter2.reportGuestLoginStart()
        // This path is also taken whenever noAutoLogin is set, whatever the history holds.
        presenter.autoLogin()
    }

    override fun createPresenter(): AutoLoginPresenter {
        return AutoLoginPresenter(this)
    }

    override fun onAutoLoginSuccess() {
        dismissLoading()
        LoginEventReporter2.reportGuestLoginSuccess()
        val holder = BGUserHolder()
        holder.stateCode = 1
        SdkManager.getInstance().handleLoginResult(holder)
        finish()
    }

    override fun onAutoLoginError(message: String) {
        dismissLoading()
        LoginEventReporter2.reportGuestLoginFailed(message)
        if (SdkManager.getInstance().sdkConfig.isNoLoginView) {
            val holder = BGUserHolder()
            // No message is attached to the state 3 holder, so the failure text reaches only the
            // event reporter.
            holder.stateCode = 3
            SdkManager.getInstance().handleLoginResult(holder)
        } else {
            HWLoginActivity.start(this, false)
        }
        finish()
    }

    override fun onVerified() {
        dismissLoading()
        LoginEventReporter2.reportAutoLoginSuccess()
        val holder = BGUserHolder()
        holder.stateCode = 1
        SdkManager.getInstance().handleLoginResult(holder)
        finish()
    }

    override fun onVerifyError(message: String) {
        // The verification failure and a new guest start are reported before retrying, so the
        // events record two separate attempts. A guest failure after this does not loop back to
        // verification.
        LoginEventReporter2.reportAutoLoginFailed(message)
        LoginEventReporter2.reportGuestLoginStart()
        presenter.autoLogin()
    }

    companion object Launcher {
        fun start(activity: Activity) {
            activity.startActivity(
                Intent(activity, FreeLoginActivity::class.java)
            )
        }
    }
}
