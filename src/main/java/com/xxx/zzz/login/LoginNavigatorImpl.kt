/*
 * A singleton LoginNavigator that keeps the interface's default navigation methods and chooses the
 * login fragment from feature flags; its event, page-result and page-created hooks are empty.
 */
package com.xxx.zzz.login

import android.content.Intent
import com.xxx.zzz.base.BaseActivity
import com.xxx.zzz.config.AppFeatureFlags

object LoginNavigatorImpl : LoginNavigator {
    fun onEventReceived(map: Map<String, Any>) {
    }

    fun onPageResult(activity: BaseActivity, requestCode: Int, resultCode: Int, intent: Intent?) {
    }

    fun defaultLoginHelper(): BaseLoginFragment {
        return LoginFragment2()
    }

    fun onPageCreated(activity: BaseActivity) {
    }

    fun resolveLoginHelper(): BaseLoginFragment {
        // enableLocationCache takes priority and picks KoreaLoginFragment. Otherwise LoginFragment
        // is used when enableAccountInfo is on, and LoginFragment2 when it is off.
        return if (AppFeatureFlags.getInstance().enableLocationCache) {
            KoreaLoginFragment.newInstance()
        } else {
            if (!AppFeatureFlags.getInstance().enableAccountInfo) {
              return defaultLoginHelper()
            }
            LoginFragment.newInstance()
        }
    }
}
