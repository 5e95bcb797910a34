/*
 * An activity that starts the TikTok auth request in onCreate behind a loading view. The answer
 * returns to this same activity as a new intent, which onNewIntent hands to TikTokLoginHelper2 to
 * parse. Success, an info message or an error then finishes the screen as OK, cancelled or failed.
 */
package com.sdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.util.StringDecoder
import com.app.thirdlogin.EmptyLoginCallback
import com.app.thirdlogin.TikTokLoginHelper2
import com.tiktok.open.sdk.auth.AuthApi
import com.xxx.zzz.R
import com.xxx.zzz.base.BaseActivity

/** TikTok sign-in screen: runs TikTokLoginHelper2 and hands the auth code back as the result of request 20240118. */
class TikTokLoginHelper : BaseActivity() {

    /**
     * Built on first use in onCreate, once the activity exists as a Context; onNewIntent then
     * reuses the same AuthApi.
     */
    private val authApi by lazy { AuthApi(this) }

    private val loginHelper = TikTokLoginHelper2(object : EmptyLoginCallback() {
        override fun onLoginSuccess(userId: String?, userName: String?, token: String?, signature: String?, platform: String?) {
            finishWithOK(Intent().apply {
                putExtra(StringDecoder.decode("", ""), token)
                putExtra(StringDecoder.decode("", ""), signature)
            })
        }

        // Every info message, whatever its text, ends the screen as cancelled.
        override fun onInfo(message: String?) {
            finishWithCancel()
        }

        override fun onErrorDetail(errorType: String?, message: String?) {
            finishWithFail(message)
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        showLoading("")
        loginHelper.login(authApi, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        loginHelper.handleAuthResponse(authApi, intent)
    }

    companion object Launcher {
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, TikTokLoginHelper::class.java)
            activity.startActivityForResult(intent, 20240118)
        }
    }
}
