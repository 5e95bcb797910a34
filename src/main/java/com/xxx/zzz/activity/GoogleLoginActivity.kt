/*
 * Runs a Google sign-in and reports the outcome to SdkManager. When auto login is allowed and the
 * stored history has both usernames, onCreate calls presenter.sendCode and skips Google. If that
 * fails, onCodeFailed falls back to the Google flow. A successful Google sign-in is passed to
 * presenter.resetPassword, and a successful reset or code send ends with state code 1. Info, error
 * and reset-failure outcomes go through handleLoginResult, which reports state 2 or 3 or opens
 * HWLoginActivity, depending on isNoLoginView.
 */
package com.xxx.zzz.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.util.StringDecoder
import com.app.mvp.MvpBaseActivity
import com.app.thirdlogin.EmptyLoginCallback
import com.app.thirdlogin.GoogleLoginHelper
import com.xxx.zzz.SdkManager
import com.xxx.zzz.model.BGUserHolder
import com.xxx.zzz.model.LoginHistoryManager
import com.xxx.zzz.mvp.account.VerifyCodePresenter

class GoogleLoginActivity : MvpBaseActivity<VerifyCodePresenter>(),
    VerifyCodePresenter.View2 {
    /**
     * Kept as a field so onActivityResult can forward the sign-in result to the same helper that
     * launched it.
     */
    private val loginHelper = GoogleLoginHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The loading indicator stays up until a presenter callback or onActivityResult dismisses
        // it.
        showLoading("")
        val history = LoginHistoryManager.getInstance().history
        // history is null-checked here. With noAutoLogin set, the Google flow always runs.
        if (!SdkManager.getInstance().sdkConfig.noAutoLogin() && history != null) {
            val latestUsername = history.latestUsername
            val username = history.username
            if (!TextUtils.isEmpty(latestUsername) && !TextUtils.isEmpty(username)) {
                presenter.sendCode(username)
                return
            }
        }
        startGoogleLogin()
    }

    private fun startGoogleLogin() {
        loginHelper.init(this, object : EmptyLoginCallback() {
            override fun onLoginSuccess(
                uid: String?,
                nickName: String?,
                userName: String?,
                accessToken: String?,
                suid: String?
            ) {
                super.onLoginSuccess(uid, nickName, userName, accessToken, suid)
                // The indicator was cleared in onActivityResult, so it is shown again while
                // resetPassword runs.
                showLoading("")
                // The uid, nickname and username from Google go to resetPassword; accessToken and
                // suid are not passed on.
                presenter.resetPassword(uid, nickName, userName)
            }

            override fun onInfo(message: String) {
                super.onInfo(message)
                // An info outcome counts as non-error and reports state code 2 when there is no
                // login view. handleLoginResult finishes the activity, so no separate finish is
                // needed here.
                handleLoginResult(StringDecoder.decode("", ""), true)
            }

            override fun onErrorDetail(errorCode: String, errorDetail: String) {
                super.onErrorDetail(errorCode, errorDetail)
                handleLoginResult(errorDetail, false)
            }
        })
        loginHelper.launchSignInIntent(this)
    }

    override fun createPresenter(): VerifyCodePresenter {
        return VerifyCodePresenter(this)
    }

    override fun onResetSuccess() {
        dismissLoading()
        val holder = BGUserHolder()
        holder.stateCode = 1
        SdkManager.getInstance().handleLoginResult(holder)
        finish()
    }

    override fun onResetFailed(message: String) {
        dismissLoading()
        // handleLoginResult finishes the activity, so this path needs no finish call of its own.
        handleLoginResult(message, false)
    }

    override fun onCodeSent() {
        dismissLoading()
        val holder = BGUserHolder()
        holder.stateCode = 1
        SdkManager.getInstance().handleLoginResult(holder)
        finish()
    }

    override fun onCodeFailed(message: String) {
        // A failed code send is not reported; the user is moved on to the interactive Google
        // sign-in instead.
        startGoogleLogin()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        dismissLoading()
        // Loading is dismissed before forwarding, so it is already cleared when the helper's
        // callbacks run.
        loginHelper.onActivityResult(requestCode, resultCode, data)
    }

    private fun handleLoginResult(msg: String?, isSuccess: Boolean) {
        if (SdkManager.getInstance().sdkConfig.isNoLoginView) {
            val holder = BGUserHolder()
            if (isSuccess) {
                holder.stateCode = 2
            } else {
                // The message is not copied to the holder, so SdkManager receives state code 3
                // with no text.
                holder.stateCode = 3
            }
            SdkManager.getInstance().handleLoginResult(holder)
        } else {
            // With a login view allowed, no holder is reported; HWLoginActivity takes over the
            // login.
            com.xxx.zzz.login.HWLoginActivity.start(this, false)
        }
        finish()
    }

    companion object Launcher {
        fun start(activity: Activity) {
            activity.startActivity(
                Intent(activity, GoogleLoginActivity::class.java)
            )
        }
    }
}
