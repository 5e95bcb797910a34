/*
 * Routes login-related screens and actions from any Activity through default interface methods.
 * openUserCenter and postUserCenterEvent both need a non-null activity and an initialized
 * UserSession, and otherwise only log a warning. When those hold, the first starts the user center
 * and applies the SdkManager login transition, and the second posts a close event on the default
 * EventBus. openThirdBindHelp clears the logged-in flag before launching the bind help screen for
 * a result. showServiceMenu installs a floating-menu listener whose numbered events act on
 * whatever activity SdkManager reports at click time.
 */
package com.xxx.zzz.login

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import com.qg.eventbus.EventBus
import com.xxx.zzz.BGManager
import com.xxx.zzz.SdkManager
import com.xxx.zzz.account.input.LogoutDialog
import com.xxx.zzz.activity.HWWebViewActivity
import com.xxx.zzz.activity.ThirdBindHelpActivity
import com.xxx.zzz.config.AppFeatureFlags
import com.xxx.zzz.config.FloatMenuManager
import com.xxx.zzz.config.AnalyticsHub.SdkCallbacks
import com.xxx.zzz.config.UserSession
import com.xxx.zzz.config.ViewListener
import com.xxx.zzz.http.bean.UserData
import com.xxx.zzz.user.activity.UserCenterActivity
import app.util.StringDecoder

interface LoginNavigator {
    companion object

    fun openUserCenter(activity: Activity?) {
        if (activity == null || !UserSession.initialized) {
            Log.w(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            return
        }
        UserCenterActivity.start(activity)
        SdkManager.getInstance().applyLoginTransition(activity)
    }

    fun postUserCenterEvent(activity: Activity?) {
        if (activity == null || !UserSession.initialized) {
            Log.w(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            return
        }
        EventBus.getDefault().post(UserCenterActivity.CloseEvent())
    }

    /**
     * The session is marked logged out before the screen opens; isBind only selects which of the
     * two extra pairs is written, and source is attached in both cases.
     */
    fun openThirdBindHelp(activity: Activity, isBind: Boolean, source: String) {
        UserSession.loggedIn = false
        val intent = Intent(activity, ThirdBindHelpActivity::class.java)
        if (!isBind) {
            intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        } else {
            intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        }
        intent.putExtra(StringDecoder.decode("", ""), source)
        // The outcome comes back to this activity's onActivityResult under request code 507, so
        // the caller has to match that code.
        activity.startActivityForResult(intent, 507)
    }

    fun showServiceMenu(activity: Activity) {
        // With the enableUsageStats flag off, the method returns without touching
        // FloatMenuManager.
        if (!AppFeatureFlags.getInstance().enableUsageStats) {
            return
        }
        FloatMenuManager.setMenuListener(object : ViewListener {
            override fun onViewEvent(aView: View, aEvent: Short) {
                // The Short code is widened to Int, and codes other than 1 to 4 are ignored. Each
                // branch reads SdkManager's current activity when the event fires, not the
                // activity passed to showServiceMenu.
                when (aEvent.toInt()) {
                    1 -> {
                        BGManager.getInstance().enterUserCenter(SdkManager.getInstance().currentActivity)
                        return
                    }
                    2 -> {
                        HWWebViewActivity.startWebData(SdkManager.getInstance().currentActivity, "", SdkManager.loginUserName)
                        return
                    }
                    3 -> {
                        SdkCallbacks.getInstance().onCustomerServiceClicked()
                        return
                    }
                    4 -> {
                        // Guests get a confirmation dialog when the product config sets
                        // guestShowBind; everyone else is logged out directly, and so is the case
                        // where userData is null.
                        if (UserSession.userData != null) {
                            val gameUserInfo: UserData = UserSession.userData!!
                            if (gameUserInfo.isGuest && UserSession.initData.productConfig.guestShowBind) {
                                // Only the left button logs out; the right and close callbacks do
                                // nothing here.
                                val logoutDialog = LogoutDialog(SdkManager.getInstance().currentActivity, true, object : LogoutDialog.LogoutListener {
                                    override fun onLeftClicked() {
                                        SdkManager.getInstance().logout(SdkManager.getInstance().currentActivity)
                                    }

                                    override fun onRightClicked() {
                                    }

                                    override fun onCloseClicked() {
                                    }
                                })
                                logoutDialog.show()
                                return
                            }
                        }
                        SdkManager.getInstance().logout(SdkManager.getInstance().currentActivity)
                        return
                    }
                    else -> return
                }
            }
        })
    }
}
