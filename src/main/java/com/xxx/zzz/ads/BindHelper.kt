/*
 * Guides the user through binding a third-party account on a named platform. bindPlatform reads
 * the current bind state from UserSession.buildUserBindInfo, picks the flag for the given platform
 * key and passes it, with SdkManager's current activity, to startBinding. startBinding handles one
 * platform inside the SDK. If that platform is already bound, it reports the bind info to the SDK
 * listener; if not, it opens BindEmailActivity. Every other platform goes to
 * LoginNavigatorImpl.openThirdBindHelp.
 */
package com.xxx.zzz.ads

import android.app.Activity
import android.content.Intent
import com.xxx.zzz.SdkManager
import com.xxx.zzz.activity.BindEmailActivity
import com.xxx.zzz.config.AnalyticsHub
import com.xxx.zzz.config.UserSession
import com.xxx.zzz.login.LoginNavigatorImpl
import app.util.StringDecoder

/**
 * 第三方账号绑定流程引导辅助类。
 */
object BindHelper {

    fun startBinding(activity: Activity, isBound: Boolean, platform: String) {
        // Only a platform equal to this decoded key takes the in-SDK path below; every other
        // value, bound or not, goes to the else branch.
        if (StringDecoder.decode("", "") == platform) {
            if (isBound) {
                val userInfo = SdkManager.getInstance().userData
                val uid = userInfo.uid
                val bindInfo = UserSession.buildUserBindInfo()
                val listener = AnalyticsHub.SdkCallbacks.getListener()
                // When already bound, no screen is opened; the listener gets the uid, true and a
                // freshly built bind info.
                listener.onBindInfoChanged(uid, true, bindInfo)
            } else {
                val intent = Intent(activity, BindEmailActivity::class.java)
                // The result returns to this activity's onActivityResult under request code 507,
                // so the receiver must match that number.
                activity.startActivityForResult(intent, 507)
            }
        } else {
            LoginNavigatorImpl.openThirdBindHelp(activity, isBound, platform)
        }
    }

    fun bindPlatform(platform: String) {
        val bindInfo = UserSession.buildUserBindInfo()
        val isBound: Boolean
        // Branches are tried top to bottom and the first matching key picks the flag; a platform
        // matching none returns before any activity is looked up, so nothing is started.
        when (platform) {
            StringDecoder.decode("", "") -> isBound = bindInfo.isBindFacebook()
            StringDecoder.decode("", "") -> isBound = bindInfo.isBindTapTap()
            StringDecoder.decode("", "") -> isBound = bindInfo.isBindTikTok()
            StringDecoder.decode("", "") -> isBound = bindInfo.isBindGoogle()
            StringDecoder.decode("", "") -> isBound = bindInfo.isBindNaver()
            StringDecoder.decode("", "") -> isBound = bindInfo.isBindTwitter()
            StringDecoder.decode("", "") -> isBound = bindInfo.isBindLine()
            StringDecoder.decode("", "") -> isBound = bindInfo.isBindEmail()
            StringDecoder.decode("", "") -> isBound = bindInfo.isBindVk()
            StringDecoder.decode("", "") -> isBound = bindInfo.isBindApple()
            StringDecoder.decode("", "") -> isBound = bindInfo.isBindPlay()
            else -> return
        }
        val activity = SdkManager.getInstance().currentActivity
        startBinding(activity, isBound, platform)
    }
}
