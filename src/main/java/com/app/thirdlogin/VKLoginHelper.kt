/*
 * Runs VK ID authorization inside its own activity. Launcher.start opens it for a result, onCreate
 * shows loading and starts authorization at once, and the callback ends the activity with an ok,
 * cancel or fail result. On success the result intent carries the user ID and the token string
 * under two extra keys.
 */
package com.app.thirdlogin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.util.StringDecoder
import com.vk.id.AccessToken
import com.vk.id.VKID
import com.vk.id.VKIDAuthFail
import com.xxx.zzz.R
import com.xxx.zzz.base.BaseActivity

class VKLoginHelper : BaseActivity() {

    /** 调套 VK 授权 UI；成功就自己 finishWithOK，失败 finishWithFail */
    fun startAuthorize(activity: FragmentActivity) {
        // The finish calls act on this helper activity, not on the activity argument; onCreate
        // passes this, so the two are the same.
        VKID(activity).authorize(activity, object : VKID.AuthCallback {
            override fun onFail(fail: VKIDAuthFail) {
                if (fail is VKIDAuthFail.Canceled) {
                    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    finishWithCancel()
                } else {
                    Log.w(StringDecoder.decode("", ""), StringDecoder.decode("", "") + fail.description)
                    finishWithFail(fail.description)
                }
            }

            override fun onSuccess(token: AccessToken) {
                val toId = token.userID
                // displayName holds token.token, the access token string, so the second extra
                // carries the token.
                val displayName = token.token
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + toId)

                finishWithOK(Intent().apply {
                    putExtra(StringDecoder.decode("", ""), toId)
                    putExtra(StringDecoder.decode("", ""), displayName)
                })
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        showLoading("")
        // 直接开始授权流程
        startAuthorize(this)
    }

    companion object Launcher {
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, VKLoginHelper::class.java)
            // The caller's onActivityResult must check this request code to pick up the result.
            activity.startActivityForResult(intent, 20231211)
        }
    }
}
