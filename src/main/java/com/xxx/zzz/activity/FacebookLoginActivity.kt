/*
 * Runs a Facebook sign-in and reports the outcome to SdkManager. onCreate first tries a shortcut:
 * if auto login is allowed and the stored history has both a latest username and a username, it
 * calls presenter.sendCode and skips Facebook. If sendCode fails, onCodeFailed falls back to the
 * Facebook flow. A successful Facebook sign-in goes to presenter.register, and a successful
 * register or sendCode ends with state code 1. Other outcomes go through handleLoginResult, which
 * either reports state 2 or 3 or opens HWLoginActivity, depending on isNoLoginView.
 */
package com.xxx.zzz.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.util.StringDecoder
import com.app.mvp.MvpBaseActivity
import com.app.thirdlogin.EmptyLoginCallback
import com.app.thirdlogin.FacebookLoginHelper
import com.xxx.zzz.SdkManager
import com.xxx.zzz.login.HWLoginActivity
import com.xxx.zzz.model.BGUserHolder
import com.xxx.zzz.model.LoginHistoryManager
import com.xxx.zzz.mvp.account.RegisterPresenter2

class FacebookLoginActivity : MvpBaseActivity<RegisterPresenter2>(),
    RegisterPresenter2.View2 {
    /**
     * Kept for the activity's whole life because onActivityResult must forward results to the same
     * helper that started the login.
     */
    private val loginHelper = FacebookLoginHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The loading indicator stays up until a presenter callback or onActivityResult dismisses
        // it.
        showLoading("")
        val history = LoginHistoryManager.getInstance().history
        // If noAutoLogin is set, the stored history is ignored and the Facebook flow always runs.
        if (!SdkManager.getInstance().sdkConfig.noAutoLogin() && history != null) {
            val latestUsername = history.latestUsername
            val username = history.username
            if (!TextUtils.isEmpty(latestUsername) && !TextUtils.isEmpty(username)) {
                presenter.sendCode(username)
                return
            }
        }
        startFacebookLogin()
    }

    private fun startFacebookLogin() {
        loginHelper.init(object : EmptyLoginCallback() {
            override fun onLoginSuccess(
                uid: String?,
                nickName: String?,
                userName: String?,
                accessToken: String?,
                suid: String?
            ) {
                super.onLoginSuccess(uid, nickName, userName, accessToken, suid)
                // Loading was dismissed in onActivityResult, so it is shown again while register
                // runs.
                showLoading("")
                presenter.register(uid, nickName, userName)
            }

            override fun onInfo(message: String) {
                super.onInfo(message)
                // onInfo counts as a non-error outcome. With no login view it reports state code
                // 2, not the 1 used after a completed register.
                handleLoginResult(StringDecoder.decode("", ""), true)
                finish()
            }

            override fun onErrorDetail(errorCode: String, errorDetail: String) {
                super.onErrorDetail(errorCode, errorDetail)
                handleLoginResult(errorDetail, false)
                finish()
            }
        })
        loginHelper.login(this)
    }

    override fun createPresenter(): RegisterPresenter2 {
        return RegisterPresenter2(this)
    }

    override fun onRegisterSuccess() {
        dismissLoading()
        val holder = BGUserHolder()
        holder.stateCode = 1
        SdkManager.getInstance().handleLoginResult(holder)
        finish()
    }

    override fun onRegisterFailed(msg: String) {
        dismissLoading()
        // This callback does not call finish itself; handleLoginResult finishes the activity on
        // both of its branches.
        handleLoginResult(msg, false)
    }

    override fun onCodeSent() {
        dismissLoading()
        val holder = BGUserHolder()
        holder.stateCode = 1
        SdkManager.getInstance().handleLoginResult(holder)
        finish()
    }

    override fun onCodeFailed(msg: String) {
        // A failed code send is not reported to anyone; the user is moved on to the interactive
        // Facebook login instead.
        startFacebookLogin()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        dismissLoading()
        // dismissLoading runs before forwarding, which clears the indicator shown in onCreate
        // before the helper's callbacks fire.
        loginHelper.onActivityResult(requestCode, resultCode, data)
    }

    private fun handleLoginResult(msg: String?, isSuccess: Boolean) {
        // With isNoLoginView the result goes straight to SdkManager; otherwise the user is sent to
        // HWLoginActivity and no holder is reported.
        if (SdkManager.getInstance().sdkConfig.isNoLoginView) {
            val holder = BGUserHolder()
            if (isSuccess) {
                holder.stateCode = 2
            } else {
                holder.stateCode = 3
                // Only a failure carries a message; a success holder leaves msg unset.
                holder.msg = msg
            }
            SdkManager.getInstance().handleLoginResult(holder)
        } else {
            HWLoginActivity.start(this, false)
        }
        finish()
    }

    companion object Launcher {
        fun start(activity: Activity) {
            activity.startActivity(
                Intent(activity, FacebookLoginActivity::class.java)
            )
        }
    }
}
