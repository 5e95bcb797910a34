/*
 * Activity that tries to resume a login from saved history and otherwise falls back to a
 * VKLoginHelper sign-in. onCreate shows loading and calls presenter.sendCode when the history is
 * usable. The code callbacks either report state code 1 to SdkManager or relaunch the helper. The
 * helper's result arrives in onActivityResult, where success passes the user id and token to
 * presenter.register, and the register callbacks report success or go to finishLogin. finishLogin
 * reports state 2 or 3, or opens HWLoginActivity, and always closes this activity.
 */
package com.xxx.zzz.login.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import app.util.StringDecoder

import com.app.mvp.MvpBaseActivity
import com.app.thirdlogin.VKLoginHelper
import com.xxx.zzz.SdkManager
import com.xxx.zzz.login.HWLoginActivity
import com.xxx.zzz.login.account.ResetPasswordPresenter
import com.xxx.zzz.model.BGUserHolder
import com.xxx.zzz.model.LoginHistoryManager

class VKLoginActivity : MvpBaseActivity<ResetPasswordPresenter>(), ResetPasswordPresenter.View2 {

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, VKLoginActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Follows a successful sendCode from onCreate and reports the same state code 1 as
     * onResetSuccess.
     */
    override fun onCodeSent() {
        dismissLoading()
        val result = BGUserHolder()
        result.stateCode = 1
        SdkManager.getInstance().handleLoginResult(result)
        finish()
    }

    override fun onCodeFailed(error: String) {
        VKLoginHelper.Launcher.start(this) // 发送验证码失败则重新登录
    }

    override fun createPresenter(): ResetPasswordPresenter {
        return ResetPasswordPresenter(this)
    }

    /**
     * Reached after presenter.register, which is called from the RESULT_OK branch of
     * onActivityResult.
     */
    override fun onResetSuccess() {
        dismissLoading()
        val result = BGUserHolder()
        result.stateCode = 1
        SdkManager.getInstance().handleLoginResult(result)
        finish()
    }

    override fun onResetFailed(error: String) {
        dismissLoading()
        finishLogin(error, false)
    }

    /**
     * With isNoLoginView set, cancel=true reports state 2 and cancel=false reports 3. Otherwise
     * the user goes to HWLoginActivity with false. This activity finishes either way.
     */
    private fun finishLogin(error: String, cancel: Boolean) {
        if (SdkManager.getInstance().getSdkConfig().isNoLoginView) {
            val result = BGUserHolder()
            result.stateCode = if (cancel) 2 else 3
            SdkManager.getInstance().handleLoginResult(result)
        } else {
            HWLoginActivity.start(this, false)
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are ignored and leave the activity open.
        if (requestCode == 20231211) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // A present intent without this extra yields -1, which register then receives
                    // as the string "-1".
                    val vkUserId = data?.getLongExtra(StringDecoder.decode("", ""), -1L)
                    val vkAccessToken = data?.getStringExtra(StringDecoder.decode("", ""))
                    val msg = StringDecoder.decode("", "") + vkUserId
                    Log.d(StringDecoder.decode("", ""), msg)
                    presenter.register(StringDecoder.decode("", ""), vkUserId.toString(), "", vkAccessToken, "")
                }
                Activity.RESULT_CANCELED -> {
                    finishLogin(StringDecoder.decode("", ""), true)
                }
                else -> {
                    val error = data?.getStringExtra(StringDecoder.decode("", "")) ?: ""
                    finishLogin(error, false)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading("")
        val historyModel = LoginHistoryManager.getInstance().history
        // A resume needs auto login allowed and a stored history; without either, the VK sign-in
        // starts directly.
        if (!SdkManager.getInstance().getSdkConfig().noAutoLogin() && historyModel != null) { //有历史
            val accessToken = historyModel.latestUsername
            val resetUsername = historyModel.username
            // Both history fields must be non-empty. For example, an empty username skips sendCode
            // and relaunches the sign-in.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(resetUsername)) {
                presenter.sendCode(resetUsername)
            } else {
                VKLoginHelper.Launcher.start(this)
            }
        } else {
            VKLoginHelper.Launcher.start(this)
        }
    }
}
