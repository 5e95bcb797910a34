/*
 * Shows an agreement screen that highlights two passages of its text with AgreementSpan and keeps
 * the user from reaching HWLoginActivity until both agreement checkboxes are ticked. onCreate
 * inflates the layout, wires the views in initViews, then calls LoginApi.refreshSession. Confirm
 * saves a flag through PrefsHelper, opens login and closes this screen, while cancel closes it and
 * kills the app process. The two link views open a web page whose URL comes from UserSession when
 * that value has a decoded prefix, and from a string resource otherwise.
 */
package com.xxx.zzz.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.StringDecoder
import com.xxx.zzz.R
import com.xxx.zzz.base.BaseActivity
import com.xxx.zzz.common.PrefsHelper
import com.xxx.zzz.config.AppFeatureFlags
import com.xxx.zzz.config.UserSession
import com.xxx.zzz.login.HWLoginActivity
import com.xxx.zzz.login.LoginApi
import com.xxx.zzz.span.AgreementSpan

class AgreementActivity : BaseActivity() {

    /**
     * Kept so onDestroy can clear the spanned text, whose spans were each created with this
     * activity.
     */
    private var agreementText: TextView? = null
    private var agreeBox1: CheckBox? = null
    private var agreeBox2: CheckBox? = null

    companion object Launcher {
        fun start(activity: Activity) {
            val intent = Intent(activity, AgreementActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * Uses gameCode itself as the URL when it starts with the decoded prefix, otherwise the
         * bundled first agreement URL; the page opens with an empty title.
         */
        private fun openAgreement1(activity: AgreementActivity, v: View) {
            val url = if (UserSession.gameCode.startsWith(StringDecoder.decode("", "")))
                UserSession.gameCode
            else
                activity.getString(R.string.qg_agreement_1_url)

            HWWebViewActivity.startWebData(activity, "", url)
        }

        /**
         * Same choice as openAgreement1, but it reads sessionKey and falls back to the second URL
         * resource.
         */
        private fun openAgreement2(activity: AgreementActivity, v: View) {
            val url = if (UserSession.sessionKey.startsWith(StringDecoder.decode("", "")))
                UserSession.sessionKey
            else
                activity.getString(R.string.qg_agreement_2_url)

            HWWebViewActivity.startWebData(activity, "", url)
        }

        /**
         * Killing its own process ends the whole app rather than returning to an earlier screen.
         */
        private fun onCancelClick(activity: AgreementActivity, v: View) {
            activity.finish()
            Process.killProcess(Process.myPid())
        }

        /**
         * Checks the boxes in order and stops at the first unticked one, showing the warning
         * without saving anything; a box missing from the layout counts as ticked. Only when both
         * pass is the flag saved and login started.
         */
        private fun onConfirmClick(activity: AgreementActivity, v: View) {
            val box1Checked = activity.agreeBox1?.isChecked ?: true
            if (!box1Checked) {
                activity.showWarningDialog()
                return
            }
            val box2Checked = activity.agreeBox2?.isChecked ?: true
            if (!box2Checked) {
                activity.showWarningDialog()
                return
            }

            PrefsHelper.markFlagSet(activity)
            HWLoginActivity.start(activity, false)
            activity.finish()
        }
    }

    /**
     * The layout must be set before initViews, because every lookup there uses findViewById.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_agreement)
        initViews()
        LoginApi.refreshSession()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the spannable from the TextView so the spans built with this activity are not
        // kept by it.
        agreementText?.text = null
    }

    private fun showWarningDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.hw_gameTips_title)
        builder.setMessage(R.string.qg_agree_warning)
        // A null listener still dismisses the dialog on tap; outside touches are ignored, so only
        // OK or back closes it.
        builder.setPositiveButton(R.string.hw_network_dialog_ok, null)
        builder.create().apply {
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    private fun initViews() {
        agreeBox1 = findViewById<CheckBox>(R.id.cb_agree_1)
        agreeBox2 = findViewById<CheckBox>(R.id.cb_agree_2)

        findViewById<View>(R.id.btn_cancel)?.setOnClickListener {
            onCancelClick(this, it)
        }
        findViewById<View>(R.id.btn_confirm)?.setOnClickListener {
            onConfirmClick(this, it)
        }

        val fullText = getString(R.string.qg_agree_service_and_policy)
        val tv = findViewById<TextView>(R.id.tv_agreement_content)
        agreementText = tv

        // 查找两段可点击文字的起止位置
        var idx1 = -1; var idx2 = -1; var idx3 = -1; var idx4 = -1
        // If the first decoded string is present, idx1 and idx2 are the first hits of the opening
        // and closing strings and idx3 and idx4 their next hits. Otherwise one string is searched
        // four times, each search starting just after the previous hit.
        if (fullText.contains(StringDecoder.decode("", ""))) {
            idx1 = fullText.indexOf(StringDecoder.decode("", ""))
            idx2 = fullText.indexOf(StringDecoder.decode("", ""))
            idx3 = fullText.indexOf(StringDecoder.decode("", ""), idx1 + 1)
            idx4 = fullText.indexOf(StringDecoder.decode("", ""), idx2 + 1)
        } else {
            idx1 = fullText.indexOf(StringDecoder.decode("", ""))
            idx2 = fullText.indexOf(StringDecoder.decode("", ""), idx1 + 1)
            idx3 = fullText.indexOf(StringDecoder.decode("", ""), idx2 + 1)
            idx4 = fullText.indexOf(StringDecoder.decode("", ""), idx3 + 1)
        }

        val spannableString = SpannableStringBuilder(fullText)
        if (idx1 != -1) {
            val color1 = AgreementSpan(this@AgreementActivity, 1)
            // The end is exclusive, so idx2 + 1 makes the span reach idx2 itself; for example,
            // idx1 = 4 and idx2 = 11 cover characters 4 to 11.
            spannableString.setSpan(color1, idx1, idx2 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val color2 = AgreementSpan(this@AgreementActivity, 2)
            spannableString.setSpan(color2, idx3, idx4 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        // LinkMovementMethod lets taps reach clickable spans in the text, and the transparent
        // highlight hides the press colour over a tapped passage.
        tv?.movementMethod = LinkMovementMethod.getInstance()
        tv?.highlightColor = ContextCompat.getColor(this, android.R.color.transparent)
        tv?.text = spannableString

        // 根据开关显示/隐藏 Logo
        val logoIv = findViewById<ImageView>(R.id.img_logo)
        if (AppFeatureFlags.getInstance().enableLocation) {
            logoIv?.visibility = View.VISIBLE
        } else {
            logoIv?.visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_agreement_1)?.setOnClickListener {
            openAgreement1(this, it)
        }

        findViewById<TextView>(R.id.tv_agreement_2)?.setOnClickListener {
            openAgreement2(this, it)
        }
    }
}
