/*
 * Shows two consent checkboxes filled in from stored preferences. When the user taps continue, it
 * passes both choices to the Adjust and AppsFlyer trackers, stores them, and closes the screen.
 * bindViews looks up views in the layout set just before it, so it must run after setContentView.
 * The click listener reads the checkbox fields again, so it saves whatever is ticked at the moment
 * of the tap.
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
import com.xxx.zzz.base.BaseActivity
import com.xxx.zzz.common.PrefsHelper
import com.xxx.zzz.tracking.AdjustTracker
import com.xxx.zzz.tracking.AppsFlyerTracker

class DMAOptionUserCenterActivity : BaseActivity() {
    /**
     * Nullable because findViewById returns null when the id is not in the layout. Every later use
     * goes through ?., so a missing box is skipped rather than crashing.
     */
    private var adCheckBox: CheckBox? = null
    private var userDataCheckBox: CheckBox? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_dma_option)
        bindViews()
    }

    private fun bindViews() {
        adCheckBox = findViewById(R.id.cb_option_ad)
        userDataCheckBox = findViewById(R.id.cb_option_user_data)
        adCheckBox?.let {
            // A preference that was never saved reads as true, so on the first visit both boxes
            // start ticked.
            it.isChecked = PrefsHelper.getBooleanPref(
                this,
                StringDecoder.decode("", ""), StringDecoder.decode("", ""), true
            )
        }
        userDataCheckBox?.let {
            it.isChecked = PrefsHelper.getBooleanPref(
                this,
                StringDecoder.decode("", ""), StringDecoder.decode("", ""), true
            )
        }

        val continueButton = findViewById<Button>(R.id.btn_continue)
        continueButton?.setOnClickListener { view: View? ->
            saveConsent(
                adCheckBox?.isChecked ?: false,
                userDataCheckBox?.isChecked ?: false
            )
            finish()
        }
    }

    private fun saveConsent(adConsent: Boolean, userDataConsent: Boolean) {

        // Both trackers get the same two flags, ad consent first and user-data consent second.
        AdjustTracker.getInstance().trackThirdPartySharing(adConsent, userDataConsent)

        AppsFlyerTracker.getInstance().startWithGdprConsent(this, adConsent, userDataConsent)

        PrefsHelper.putValue(
            this,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), adConsent
        )
        PrefsHelper.putValue(
            this,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), userDataConsent
        )
        // This third preference is written as true on every save, whatever the two choices were.
        PrefsHelper.putValue(
            this,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), true
        )
    }

    companion object Launcher {
        @JvmStatic
        fun start(activity: Activity) {
            // A plain explicit intent with no extras; the screen takes all its state from
            // preferences.
            activity.startActivity(Intent(activity, DMAOptionUserCenterActivity::class.java))
        }
    }
}
