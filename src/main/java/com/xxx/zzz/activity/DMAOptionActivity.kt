/*
 * Collects two consent choices, one for ads and one for user data, passes them to AdjustTracker
 * and AppsFlyerTracker, and saves them in preferences. Both checkboxes start from their saved
 * values and are ticked when nothing has been saved yet. Continue saves the ticked state, and back
 * saves both as declined. On both paths saveOptions runs before the activity finishes, and
 * onDestroy then initialises the Adjust tracker and ThirdPartySdkInit.
 */
package com.xxx.zzz.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import app.util.StringDecoder
import com.xxx.zzz.R
import com.xxx.zzz.SdkManager
import com.xxx.zzz.ads.ThirdPartySdkInit
import com.xxx.zzz.base.BaseActivity
import com.xxx.zzz.common.PrefsHelper
import com.xxx.zzz.tracking.AdjustTracker
import com.xxx.zzz.tracking.AppsFlyerTracker

class DMAOptionActivity : BaseActivity() {

    private var adCheckBox: CheckBox? = null
    private var userDataCheckBox: CheckBox? = null

    companion object Launcher {
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, DMAOptionActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_dma_option)
        initViews()
    }

    /**
     * Leaving with back counts as declining both options; saving comes before super so the choice
     * is stored before the activity finishes.
     */
    override fun onBackPressed() {
        saveOptions(false, false)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Adjust is started here, after saveOptions has already handed the consent to
        // AdjustTracker on the continue and back paths.
        AdjustTracker.getInstance().init(SdkManager.getInstance().getAppContext())
        ThirdPartySdkInit.initAdjust(this)
    }

    private fun initViews() {
        adCheckBox = findViewById(R.id.cb_option_ad)
        userDataCheckBox = findViewById(R.id.cb_option_user_data)

        // 未保存过时默认勾选
        adCheckBox?.isChecked = PrefsHelper.getBooleanPref(
            this,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            true
        )
        userDataCheckBox?.isChecked = PrefsHelper.getBooleanPref(
            this,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            true
        )

        findViewById<Button>(R.id.btn_continue)?.setOnClickListener {
            onContinueClick(this, it)
        }
    }

    private fun onContinueClick(activity: DMAOptionActivity, v: View) {
        // A checkbox missing from the layout counts as declined here, the opposite of the rule on
        // the agreement screen.
        val adChecked = activity.adCheckBox?.isChecked ?: false
        val userDataChecked = activity.userDataCheckBox?.isChecked ?: false
        activity.saveOptions(adChecked, userDataChecked)
        activity.finish()
    }

    private fun saveOptions(adChecked: Boolean, userDataChecked: Boolean) {
        // Consent goes to both trackers before it is saved, and the same two values are written to
        // preferences below.
        AdjustTracker.getInstance().trackThirdPartySharing(adChecked, userDataChecked)
        AppsFlyerTracker.getInstance().startWithGdprConsent(this, adChecked, userDataChecked)

        // 保存选项
        PrefsHelper.putValue(
            this,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            adChecked
        )
        PrefsHelper.putValue(
            this,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            userDataChecked
        )
        // Written as true on every save, whatever the two choices were.
        PrefsHelper.putValue(
            this,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            true
        )
    }
}
