/*
 * Runs a one-off login through FacebookLoginHelper or GoogleLoginHelper, chosen by a string extra,
 * so BindLoginCallback can compare the account with the stored binding. start puts the login type
 * under a decoded key, and onCreate reads it back under that same key and drives the matching
 * helper with the shared callback. Results come back through onActivityResult, which hides the
 * loading indicator and passes them on to both helpers.
 */
package com.xxx.zzz.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.util.StringDecoder
import com.app.thirdlogin.FacebookLoginHelper
import com.app.thirdlogin.GoogleLoginHelper
import com.xxx.zzz.base.BaseActivity

class CheckThirdLoginBindActivity : BaseActivity() {

    private val primaryLoginHelper = FacebookLoginHelper()
    private val secondaryLoginHelper = GoogleLoginHelper()
    /**
     * Created on first use, so whichever helper runs gets a single instance that refers back to
     * this activity.
     */
    private val bindCallback by lazy { BindLoginCallback(this) }

    companion object Launcher {
        fun start(activity: Activity, loginType: String) {
            val intent = Intent(activity, CheckThirdLoginBindActivity::class.java).apply {
                putExtra(StringDecoder.decode("", ""), loginType)
            }
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading("")
        val loginType = intent.getStringExtra(StringDecoder.decode("", ""))
        // A missing or unrecognised type finishes the activity at once, and no listener is told.
        when (loginType) {
            StringDecoder.decode("", "") -> {
                primaryLoginHelper.init(bindCallback)
                primaryLoginHelper.login(this)
            }
            StringDecoder.decode("", "") -> {
                secondaryLoginHelper.init(this, bindCallback)
                secondaryLoginHelper.signOut()
                secondaryLoginHelper.launchSignInIntent(this)
            }
            else -> finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        dismissLoading()
        // Both helpers receive every result whatever the request code; the loading is hidden here
        // first and hidden again by BindLoginCallback.
        primaryLoginHelper.onActivityResult(requestCode, resultCode, data)
        secondaryLoginHelper.onActivityResult(requestCode, resultCode, data)
    }
}
