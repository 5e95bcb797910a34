/*
 * Drives a registration screen. When the view is created it refreshes the session, binds the
 * views, and uses UserSession.initData and AppFeatureFlags to decide whether the e-mail code row
 * and the invite-code row are shown. A LoginForm owns the inputs and sends its send-code and
 * submit clicks back here, where the fields are checked and passed to the LoginCallback taken from
 * the attaching Context. The agreement checkbox state is loaded from PrefsHelper and saved back to
 * it. StringPair events arrive on the main thread and start or reset the form's countdown.
 */
package com.xxx.zzz.login.register

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.qg.eventbus.Subscribe
import com.qg.eventbus.ThreadMode
import com.xxx.zzz.R
import com.xxx.zzz.account.input.LoginForm
import com.xxx.zzz.base.BaseFragment
import com.xxx.zzz.common.PrefsHelper
import com.xxx.zzz.common.ToastUtil
import com.xxx.zzz.common.ViewUtils
import com.xxx.zzz.config.AppFeatureFlags
import com.xxx.zzz.config.UserSession
import com.xxx.zzz.login.LoginApi
import com.xxx.zzz.login.LoginCallback
import com.xxx.zzz.model2.StringPair
import com.xxx.zzz.SdkManager

import java.lang.ref.WeakReference

import app.util.StringDecoder

class RegisterFragment : BaseFragment() {
    /**
     * Held weakly so the fragment does not keep the attaching Context alive; it stays null when
     * that Context is not a LoginCallback, and then every callback call does nothing.
     */
    private var listener: WeakReference<LoginCallback>? = null
    private var agreeCheckBox: CheckBox? = null
    private lateinit var rootView: View
    private var agreed: Boolean = false
    private var loginForm: LoginForm? = null
    private var inviteCodeEdit: EditText? = null
    private var inviteCodeLayout: LinearLayout? = null
    /**
     * Starts true so the first onStart clears the form; setAutoSendPending can set it again for a
     * later start.
     */
    private var needAutoSendCode = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.hw_fragment_register, container, false)
        // Runs before initViews, which reads UserSession.initData for the row visibility rules.
        LoginApi.refreshSession()
        initViews()
        setupListeners()
        return rootView
    }

    private fun initViews() {
        agreeCheckBox = rootView.findViewById<CheckBox>(R.id.cb_agree)
        inviteCodeEdit = rootView.findViewById<EditText>(R.id.et_referral_code)
        inviteCodeLayout = rootView.findViewById<LinearLayout>(R.id.ll_referral_code)
        val terms = rootView.findViewById<TextView>(R.id.tv_user_agreement)
        val codeLayout = rootView.findViewById<LinearLayout>(R.id.ll_code)
        val initData = UserSession.initData
        val needEmail = initData?.productConfig?.regMailVerify ?: false
        // The e-mail code row is shown when the product config or the feature flag asks for it
        if (!needEmail && !AppFeatureFlags.getInstance().enableWifiInfo) {
            codeLayout?.setVisibility(View.GONE)
        } else {
            codeLayout?.setVisibility(View.VISIBLE)
        }
        // The saved choice is restored before setupListeners attaches the change listener, so
        // neither this restore nor the forced check below writes back to prefs.
        agreed = PrefsHelper.getFlagAlt(requireContext())
        agreeCheckBox?.isChecked = agreed
        if (SdkManager.getInstance().getSdkConfig().showServicesAndPrivacyPolicy() || SdkManager.getInstance().getSdkConfig().showLoginServicesAndPrivacyPolicy()) {
            // Agreement is handled elsewhere, so hide the checkbox and treat it as accepted
            agreeCheckBox?.setVisibility(View.GONE)
            terms?.setVisibility(View.GONE)
            agreeCheckBox?.isChecked = true
        } else {
            ViewUtils.setAgreementText(requireActivity(), terms)
        }
        val form = LoginForm(
            requireActivity(),
            rootView
        )
        // The form's login action sends the code, and its submit action registers.
        form.setLoginListener { view -> this.onSendCodeClick(view) }
        form.setSubmitListener { view -> this.onRegisterClick(view) }
        loginForm = form
        val initData1 = UserSession.initData
        val regInvite = initData1?.productConfig?.regInvite
        // The invite row shows only when regInvite exists and isOpen; onRegisterClick repeats this
        // check to decide whether to read the invite code.
        if (regInvite != null && regInvite.isOpen) {
            inviteCodeLayout?.setVisibility(View.VISIBLE)
        } else {
            inviteCodeLayout?.setVisibility(View.GONE)
        }
    }

    private fun setupListeners() {
        val exitButton = rootView.findViewById<View>(R.id.ib_exit)
        if (exitButton != null) {
            exitButton.setOnClickListener { view: View -> this.onExitClick(view) }
        }
        if (agreeCheckBox != null) {
            agreeCheckBox!!.setOnCheckedChangeListener { button: CompoundButton, checked: Boolean ->
                this.onAgreeChanged(
                    button,
                    checked
                )
            }
        }
    }

    fun setAutoSendPending(pending: Boolean) {
        needAutoSendCode = pending
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LoginCallback) {
            listener = WeakReference<LoginCallback>(context)
        }
    }

    override fun onStart() {
        super.onStart()
        // Inputs are cleared once each time the flag is set, for example on the first start or
        // after setAutoSendPending(true); later restarts keep what the user typed.
        if (needAutoSendCode) {
            loginForm?.clearInputs()
            needAutoSendCode = false
        }
    }

    private fun onRegisterClick(view: View) {
        // Checks run in order: agreement, e-mail, password, then the code when it is required. An
        // empty value returns silently, and only an unchecked or missing checkbox shows a toast.
        if (agreeCheckBox != null && agreeCheckBox!!.isChecked) {
            val email = loginForm?.email
            if (email == null || email.isEmpty()) {
                return
            }
            val password = loginForm?.password
            if (password == null || password.isEmpty()) {
                return
            }

            var emailCode: String? = null
            // This is the same condition initViews uses to show the code row, so the code is
            // demanded under the same settings that display it.
            if (AppFeatureFlags.getInstance().enableWifiInfo || (UserSession.initData?.productConfig?.regMailVerify ?: false)) {
                emailCode = loginForm?.code
                if (emailCode == null || emailCode.isEmpty()) {
                    return
                }
            }

            val initData = UserSession.initData
            val regInvite = initData?.productConfig?.regInvite
            // The invite code is an empty string when invites are closed; otherwise it is taken
            // from the edit field as typed, which may also be empty.
            val inviteCode = if (regInvite != null && regInvite.isOpen) {
                inviteCodeEdit?.text.toString()
            } else {
                ""
            }

            // emailCode is still null here when no code is required.
            listener?.get()?.onLoginSuccess(email, password, emailCode, inviteCode)
        } else {
            ToastUtil.showCustomToast(activity, getString(R.string.sdk_agreement_content3))
        }
    }

    private fun onExitClick(view: View) {
        requireActivity().onBackPressed()
    }

    private fun onSendCodeClick(view: View) {
        val accountEmail = loginForm?.email
        if (accountEmail == null || accountEmail.isBlank()) return
        // Only a non-blank e-mail is forwarded, with 1 as the second argument.
        listener?.get()?.onError(accountEmail, 1)
    }

    private fun onAgreeChanged(compoundButton: CompoundButton, z: Boolean) {
        // Prefs are written only when the value actually changes.
        if (agreed != z) {
            agreed = z
            PrefsHelper.saveFlag(requireContext(), agreed)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendEmailCodeResult(event: StringPair) {
        val message: String = StringDecoder.decode("", "") + event.key
        Log.d(StringDecoder.decode("", ""), message)
        val key = event.key
        // One decoded key starts the form countdown with 60, another resets it, and any other key
        // only produces the log line above.
        if (key == StringDecoder.decode("", "")) {
            loginForm?.startCountdown(60)
        } else if (key == StringDecoder.decode("", "")) {
            loginForm?.resetCountdown()
        }
    }

    companion object {
        fun newInstance(): RegisterFragment {
            return RegisterFragment()
        }
    }
}
