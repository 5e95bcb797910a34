/*
 * Turns the outcome of a third-party login run by CheckThirdLoginBindActivity into a call on the
 * check-third-login listener from SdkCallbacks. Every callback first dismisses the loading
 * indicator and finishes the activity, then notifies the listener only if one is registered. A
 * successful login is compared with the binding stored in UserSession to tell the same account
 * from a different one.
 */
package com.xxx.zzz.activity

import app.util.StringDecoder
import com.app.thirdlogin.EmptyLoginCallback
import com.xxx.zzz.config.AnalyticsHub.SdkCallbacks
import com.xxx.zzz.config.UserSession
import com.xxx.zzz.innerbean.ThirdInfo

class BindLoginCallback(private val activity: CheckThirdLoginBindActivity) : EmptyLoginCallback() {

    /**
     * An info message is reported to the listener as a cancel.
     */
    override fun onInfo(message: String) {
        super.onInfo(message)
        activity.dismissLoading()
        activity.finish()
        SdkCallbacks.getCheckThirdLoginListener()?.onCancel()
    }

    /**
     * Only the error text reaches the listener; the type goes to the superclass alone.
     */
    override fun onErrorDetail(type: String, error: String) {
        super.onErrorDetail(type, error)
        activity.dismissLoading()
        activity.finish()
        SdkCallbacks.getCheckThirdLoginListener()?.onError(error)
    }

    override fun onLoginSuccess(buid: String?, accessToken: String?, idToken: String?, uid: String?, type: String?) {
        super.onLoginSuccess(buid, accessToken, idToken, uid, type)
        activity.dismissLoading()
        activity.finish()

        val userData = UserSession.userData
        val bindInfo = userData?.bindInfo

        // Picks the stored binding for the returned provider type; an unknown type, missing user
        // data or missing bind info gives null.
        val thirdInfo: ThirdInfo? = when (type) {
            StringDecoder.decode("", "") -> bindInfo?.getBindFB()
            StringDecoder.decode("", "") -> bindInfo?.getBindGoogle()
            StringDecoder.decode("", "") -> bindInfo?.getBindLine()
            StringDecoder.decode("", "") -> bindInfo?.getBindTwitter()
            StringDecoder.decode("", "") -> bindInfo?.getBindEmail()
            StringDecoder.decode("", "") -> bindInfo?.getBindPlay()
            else -> null
        }

        // Same account only when that binding is bound and its buid equals the returned one:
        // stored 42 against returned 42 calls onSameAccount, while 43, an unbound record or null
        // calls onAnotherAccount.
        if (thirdInfo?.isBind() == true && thirdInfo.getBuid() == buid) {
            SdkCallbacks.getCheckThirdLoginListener()?.onSameAccount()
        } else {
            SdkCallbacks.getCheckThirdLoginListener()?.onAnotherAccount()
        }
    }
}
