/*
 * Shows the login screen used when switching accounts and decides which login options appear from
 * InitData flags, the login type list and screen orientation. Each click goes to a provider
 * helper, the email form or the listener from BaseLoginFragment. All provider helpers report back
 * through the one loginCallback, which forwards successes, cancellations and errors to that
 * listener. onCreateView runs initViews, bindClickListeners and setupAgreement in that order,
 * because the later two use the views that initViews looks up. Results from activity-based flows
 * come back through onActivityResult. Every login entry point first calls checkAgreement, so an
 * unchecked terms box blocks any login.
 */
package com.xxx.zzz.switchaccount.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.qg.eventbus.Subscribe
import com.qg.eventbus.ThreadMode
import com.sdk.TikTokLoginHelper
import com.xxx.zzz.R
import com.xxx.zzz.SdkManager
import com.xxx.zzz.account.input.AccountInputHelper
import com.xxx.zzz.analytics.LoginEventReporter
import com.xxx.zzz.base.DebouncedClickListener
import com.xxx.zzz.common.PrefsHelper
import com.xxx.zzz.common.ToastUtil
import com.xxx.zzz.common.ViewUtils
import com.xxx.zzz.config.AppFeatureFlags
import com.xxx.zzz.config.UserSession
import com.xxx.zzz.http.bean.InitData
import com.xxx.zzz.login.BaseLoginFragment
import com.xxx.zzz.login.LoginApi
import com.xxx.zzz.model2.StringPair
import com.xxx.zzz.switchaccount.social.FacebookLogin
import com.xxx.zzz.switchaccount.social.GoogleLogin
import com.app.thirdlogin.EmptyLoginCallback
import com.app.thirdlogin.FirebaseOAuthHelper
import com.app.thirdlogin.GoogleLoginManager
import com.app.thirdlogin.LineLoginHelper
import com.app.thirdlogin.NaverLoginManager
import com.app.thirdlogin.QooLoginManager
import com.app.thirdlogin.TapLoginManager
import com.app.thirdlogin.TwitterLoginManager
import com.app.thirdlogin.VKLoginHelper
import app.util.StringDecoder

/**
 * Implementing View.OnClickListener lets the Google, guest and Facebook views share onClick, while
 * the other buttons get their own lambdas in bindClickListeners.
 */
class SwitchAccountLoginFragment : BaseLoginFragment(), View.OnClickListener {

    private var tiktokButton: ImageButton? = null
    /**
     * guestAndFbLayout is the combined row for the large guest and Facebook entries.
     * updateLoginButtons shows it only when the login type list is short.
     */
    private var guestAndFbLayout: LinearLayout? = null
    private var guestLoginNewLayout: LinearLayout? = null
    private var fbLoginNewLayout: LinearLayout? = null

    private var googleButton: ImageButton? = null
    private var guestButton: ImageButton? = null

    private var facebookButton: ImageButton? = null
    private var naverButton: ImageButton? = null
    private var twitterButton: ImageButton? = null
    private var lineButton: ImageButton? = null
    private var vkButton: ImageButton? = null
    private var appleButton: ImageButton? = null
    private var playGameButton: ImageButton? = null
    private var taptapButton: ImageButton? = null
    private var qooButton: ImageButton? = null

    /**
     * googleLoginLayout is the large Google entry. The landscape branch of initViews hides it and
     * shows googleButton instead.
     */
    private var googleLoginLayout: LinearLayout? = null
    private var fbLoginLayout: LinearLayout? = null

    private var logoImage: ImageView? = null
    private var titleText: TextView? = null
    private var forgotText: TextView? = null
    private var loginButton: TextView? = null
    private var emailPasswordLayout: LinearLayout? = null
    private var forgotRegistLayout: LinearLayout? = null
    private var loginIbLayout: LinearLayout? = null

    /**
     * intervalText is a separator between the new guest and Facebook entries. It is visible only
     * while both of them are visible.
     */
    private var intervalText: TextView? = null

    private var clauseText: TextView? = null
    private var agreeCheckBox: CheckBox? = null
    private var agreementLayout: LinearLayout? = null

    /**
     * accountLoginHelper is created in initViews over the inflated view. It supplies the email and
     * password, and onStop asks it to close its history popup.
     */
    private var accountLoginHelper: AccountInputHelper? = null


    /**
     * Each helper is built by lazy, so it and its init call run only on first access, from a click
     * or from onActivityResult when its flag is set. The helpers that call requireActivity throw
     * IllegalStateException if that first access happens while the fragment is detached.
     */
    private val switchAccountHelper by lazy {
        FacebookLogin().also { it.init(loginCallback) }
    }

    private val googleHelper by lazy {
        GoogleLogin().also { it.init(requireActivity(), loginCallback) }
    }

    private val playGameHelper by lazy {
        GoogleLoginManager(requireActivity()).also { it.initialize(loginCallback) }
    }

    private val facebookHelper by lazy {
        NaverLoginManager().also { it.initWithListener(requireActivity(), loginCallback) }
    }

    private val vkHelper by lazy {
        TwitterLoginManager().also { it.initWithListener(requireActivity(), loginCallback) }
    }

    private val lineHelper by lazy {
        LineLoginHelper().also { it.init(requireActivity(), loginCallback) }
    }
    /**
     * loginHelper gets no callback when it is constructed; onLoginHelperClick passes loginCallback
     * on each login call instead.
     */
    private val loginHelper by lazy {
        TapLoginManager()
    }

    private val webLoginHelper by lazy {
        FirebaseOAuthHelper().also { it.setCallback(loginCallback) }
    }


    /**
     * The lazy helpers above read loginCallback only when first accessed. That happens after
     * construction, so this later initializer has already run.
     */
    private val loginCallback: EmptyLoginCallback = object : EmptyLoginCallback() {
        override fun onLoginSuccess(
            userId: String,
            nickname: String,
            token: String,
            extra: String,
            loginType: String
        ) {
            // Logs the login type, then passes all five values unchanged to
            // listener.onLoginDetails. Unlike the two callbacks below, this path does not call
            // dismissDialog.
            val msg = StringDecoder.decode("", "") + loginType
            Log.d(StringDecoder.decode("", ""), msg)
            listener.onLoginDetails(userId, nickname, token, extra, loginType)
        }

        // The cancel branches of onActivityResult call this. The message is ignored: the dialog is
        // dismissed and listener.onGuestLoginStarted is called.
        override fun onInfo(message: String) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            dismissDialog()
            listener.onGuestLoginStarted()
        }

        // Only errMsg reaches the listener; the code argument is not used past this callback.
        override fun onErrorDetail(code: String, errMsg: String) {
            val msg = StringDecoder.decode("", "") + errMsg
            Log.d(StringDecoder.decode("", ""), msg)
            dismissDialog()
            listener.onLoginError(errMsg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, so it is reported once per fragment instance, not each time the view
        // is rebuilt.
        LoginEventReporter.onShowLoginView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d(
            StringDecoder.decode("", ""),
            StringDecoder.decode(
                "",
                ""
            )
        )
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        val view = inflater.inflate(R.layout.hw_fragment_login_for_switch, container, false)
        initViews(view)
        bindClickListeners()
        setupAgreement()
        return view
    }

    private fun setupAgreement() {
        LoginApi.refreshSession()
        // When the config asks for the policy, the checkbox is restored from
        // PrefsHelper.getFlagAlt. Otherwise the row is hidden and the box forced to checked, so
        // checkAgreement never blocks.
        if (SdkManager.getInstance().sdkConfig.showLoginServicesAndPrivacyPolicy()) {
            agreementLayout?.visibility = View.VISIBLE
            ViewUtils.setAgreementText(requireActivity(), clauseText)
            agreeCheckBox?.isChecked = PrefsHelper.getFlagAlt(requireContext())
        } else {
            agreementLayout?.visibility = View.GONE
            agreeCheckBox?.isChecked = true
        }
        // The listener is attached after the initial isChecked assignment, so restoring or forcing
        // the state does not write back through saveFlag.
        agreeCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            PrefsHelper.saveFlag(
                requireContext(), isChecked
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindClickListeners() {
        // These seven views go through onClick. All other buttons below call their own private
        // handler.
        googleLoginLayout?.setOnClickListener(this)
        googleButton?.setOnClickListener(this)
        guestButton?.setOnClickListener(this)
        guestLoginNewLayout?.setOnClickListener(this)
        facebookButton?.setOnClickListener(this)
        fbLoginLayout?.setOnClickListener(this)
        fbLoginNewLayout?.setOnClickListener(this)

        forgotText?.setOnClickListener { onForgotClick(it) }
        // Email login is debounced. onEmailLoginClick also disables loginButton after a submit
        // until onMessageEvent enables it again.
        loginButton?.setOnClickListener(DebouncedClickListener { onEmailLoginClick(it) })
        playGameButton?.setOnClickListener { onPlayGameClick(it) }
        // Each button reaches its provider through the handler named here: naverButton →
        // onGoogleClick → facebookHelper (NaverLoginManager), twitterButton → onVkSdkClick →
        // vkHelper (TwitterLoginManager), appleButton → onGuestClick → webLoginHelper,
        // taptapButton → loginHelper, qooButton → onEmailClick → QooLoginManager.
        naverButton?.setOnClickListener { onGoogleClick(it) }
        twitterButton?.setOnClickListener { onVkSdkClick(it) }
        lineButton?.setOnClickListener { onLineClick(it) }
        vkButton?.setOnClickListener { onVkLoginClick(it) }
        appleButton?.setOnClickListener { onGuestClick(it) }
        taptapButton?.setOnClickListener { onLoginHelperClick(it) }
        qooButton?.setOnClickListener { onEmailClick(it) }
        tiktokButton?.setOnClickListener { onTikTokClick(it) }
        // One shared touch listener fades each image button while it is pressed. onTouchFade
        // returns false, so the click listeners above still fire.
        val onTouch =
            View.OnTouchListener { v, event -> onTouchFade(v, event) }
        val touchListener = onTouch
        googleButton?.setOnTouchListener(touchListener)
        guestButton?.setOnTouchListener(touchListener)
        facebookButton?.setOnTouchListener(touchListener)
        naverButton?.setOnTouchListener(touchListener)
        lineButton?.setOnTouchListener(touchListener)
        twitterButton?.setOnTouchListener(touchListener)
        vkButton?.setOnTouchListener(touchListener)
        appleButton?.setOnTouchListener(touchListener)
        playGameButton?.setOnTouchListener(touchListener)
        taptapButton?.setOnTouchListener(touchListener)
        qooButton?.setOnTouchListener(touchListener)
    }

    private fun onEmailClick(
        view: View
    ) {
        if (checkAgreement()) return
        // The progress dialog shown here is closed by loginCallback only on its info or error
        // paths.
        showDialog("")
        QooLoginManager.login2(requireActivity(), loginCallback)

    }

    private fun initViews(view: View) {
        // All view references are looked up here, and the later setup steps depend on them.
        accountLoginHelper = AccountInputHelper(requireActivity(), view)
        logoImage = view.findViewById(R.id.iv_login_logo)
        titleText = view.findViewById(R.id.tv_title)
        forgotText = view.findViewById(R.id.tv_forgot)
        loginButton = view.findViewById(R.id.btn_login)
        facebookButton = view.findViewById(R.id.ib_facebook)
        naverButton = view.findViewById(R.id.ib_naver)
        twitterButton = view.findViewById(R.id.ib_twitter)
        lineButton = view.findViewById(R.id.ib_line)
        vkButton = view.findViewById(R.id.ib_vk)
        appleButton = view.findViewById(R.id.ib_apple)
        playGameButton = view.findViewById(R.id.ib_playgame)
        taptapButton = view.findViewById(R.id.ib_taptap)
        qooButton = view.findViewById(R.id.ib_qoo)
        tiktokButton = view.findViewById(R.id.ib_tiktok)
        googleButton = view.findViewById(R.id.ib_google)
        guestButton = view.findViewById(R.id.ib_guest)
        googleLoginLayout = view.findViewById(R.id.ll_google_login)
        fbLoginLayout = view.findViewById(R.id.ll_fb_login)
        guestLoginNewLayout = view.findViewById(R.id.ll_guest_login_new)
        guestAndFbLayout = view.findViewById(R.id.ll_guest_and_fb)
        fbLoginNewLayout = view.findViewById(R.id.ll_fb_login_new)
        intervalText = view.findViewById(R.id.interval_tv)

        emailPasswordLayout = view.findViewById(R.id.email_password_layout)
        forgotRegistLayout = view.findViewById(R.id.ll_forgot_regist)
        loginIbLayout = view.findViewById(R.id.layout_login_ib)
        clauseText = view.findViewById(R.id.tv_clause_content)
        agreeCheckBox = view.findViewById(R.id.cb_agree)
        agreementLayout = view.findViewById(R.id.ll_agreement)

        val exitBtn = view.findViewById<View>(R.id.ib_exit)
        exitBtn?.setOnClickListener { v -> this.onExitClick(v) }

        // 动态设置背景
        val resId = resources.getIdentifier(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            requireActivity().packageName
        )
        // getIdentifier returns 0 when no resource matches the name, and then the frame keeps its
        // layout background.
        if (resId != 0) {
            val frame = view.findViewById<FrameLayout>(R.id.frame_login)
            frame?.setBackgroundResource(resId)
        }

        // With email login off, the form, the forgot/register row and the button are hidden. A
        // second background lookup then runs, and when it resolves it replaces the one set above.
        if (!InitData.showEmailLogin) {
            emailPasswordLayout?.visibility = View.GONE
            forgotRegistLayout?.visibility = View.GONE
            loginButton?.visibility = View.GONE
            val resId = resources.getIdentifier(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                requireActivity().packageName
            )
            if (resId != 0) {
                val frame = view.findViewById<FrameLayout>(R.id.frame_login)
                frame?.setBackgroundResource(resId)
            }
        }
        // The logo and title are mutually exclusive, chosen by enableLocation.
        logoImage?.visibility =
            if (AppFeatureFlags.getInstance().enableLocation) View.VISIBLE else View.GONE
        titleText?.visibility =
            if (AppFeatureFlags.getInstance().enableLocation) View.GONE else View.VISIBLE
        // Each entry is visible only when its InitData flag is set. googleButton is not set here,
        // so it keeps its layout visibility unless the landscape branch changes it.
        googleLoginLayout?.visibility =
            if (InitData.showGoogleLogin) View.VISIBLE else View.GONE
        guestButton?.visibility =
            if (InitData.showGuestLogin) View.VISIBLE else View.GONE
        twitterButton?.visibility =
            if (InitData.showTwitterLogin) View.VISIBLE else View.GONE
        facebookButton?.visibility =
            if (InitData.showFBLogin) View.VISIBLE else View.GONE
        naverButton?.visibility =
            if (InitData.showNaverLogin) View.VISIBLE else View.GONE
        lineButton?.visibility =
            if (InitData.showLineLogin) View.VISIBLE else View.GONE
        vkButton?.visibility =
            if (InitData.showVKLogin) View.VISIBLE else View.GONE
        appleButton?.visibility =
            if (InitData.showAppleLogin) View.VISIBLE else View.GONE
        playGameButton?.visibility =
            if (InitData.showPlayGameLogin) View.VISIBLE else View.GONE
        taptapButton?.visibility =
            if (InitData.showTapTapLogin) View.VISIBLE else View.GONE
        qooButton?.visibility =
            if (InitData.showQooLogin) View.VISIBLE else View.GONE
        tiktokButton?.visibility =
            if (InitData.showTiktok) View.VISIBLE else View.GONE
        // The landscape branch applies only with email login on and enableInstalledApps off. It
        // always returns before updateLoginButtons.
        if (ViewUtils.isLandscape(requireContext()) && InitData.showEmailLogin && !AppFeatureFlags.getInstance().enableInstalledApps) {
            // A null initData becomes an empty list, which counts as size 0 in the check below.
            val loginList = UserSession.initData?.loginTypes ?: emptyList()
            // Returns early, leaving the logo and title as already set, for an empty or one-entry
            // list, or a two-entry list containing the decoded type. For example, three entries
            // with that type give size 3 > 2, so the code falls through and hides both.
            if (loginList.contains(StringDecoder.decode("", "")) || loginList.size <= 1) {
                if (loginList.size <= 2) {
                    return
                }
            }
            logoImage?.visibility = View.GONE
            titleText?.visibility = View.GONE
            // In landscape, the small Google button replaces the large Google layout.
            if (InitData.showGoogleLogin) {
                googleButton?.visibility = View.VISIBLE
                googleLoginLayout?.visibility = View.GONE
            }
            return
        }
        updateLoginButtons()
    }

    private fun updateLoginButtons() {
        // The large Facebook entry takes precedence. Whenever fbLoginLayout ends up visible, from
        // this step or from the layout itself, the guest/Facebook row logic is skipped.
        if (InitData.showFBLogin && SdkManager.getInstance().sdkConfig.showFacebookLargeBtn()) {
            fbLoginLayout?.visibility = View.VISIBLE
            facebookButton?.visibility = View.GONE
        }
        if (fbLoginLayout?.visibility == View.VISIBLE) {
            return
        }
        val loginTypeCount = UserSession.initData.loginTypes.size
        val showFBLogin = InitData.showFBLogin
        val showGuestLogin = InitData.showGuestLogin
        val hasGuest: Boolean =
            UserSession.initData.loginTypes.contains(StringDecoder.decode("", ""))
        // The combined row is used for up to three login types when guest or Facebook is shown, or
        // for exactly four when the decoded type is present and both are shown. For example, five
        // types leave the row hidden by the last line.
        if ((loginTypeCount <= 3 && (showFBLogin || showGuestLogin)) || (loginTypeCount == 4 && hasGuest && showGuestLogin && showFBLogin)) {
            guestAndFbLayout?.visibility = View.VISIBLE
            // Each enabled option moves from its small button into the row; a disabled option has
            // its row entry hidden instead.
            if (InitData.showGuestLogin) {
                guestButton?.visibility = View.GONE
            } else {
                guestLoginNewLayout?.visibility = View.GONE
            }
            if (InitData.showFBLogin) {
                facebookButton?.visibility = View.GONE
            } else {
                fbLoginNewLayout?.visibility = View.GONE
            }
            if (guestLoginNewLayout?.visibility == View.VISIBLE && fbLoginNewLayout?.visibility == View.VISIBLE) {
                intervalText?.visibility = View.VISIBLE
            } else {
                intervalText?.visibility = View.GONE
            }
            // If only Facebook is left in the row, the row collapses into the single large
            // fbLoginLayout.
            if (guestLoginNewLayout?.visibility == View.GONE && fbLoginNewLayout?.visibility == View.VISIBLE) {
                guestAndFbLayout?.visibility = View.GONE
                fbLoginLayout?.visibility = View.VISIBLE
                return
            }
            return
        }
        guestAndFbLayout?.visibility = View.GONE
    }


    override fun onClick(view: View) {
        // The agreement check comes first, so no branch runs while the terms box is unchecked.
        if (checkAgreement()) return
        val id = view.id
        if (id == R.id.ll_guest_login_new) {
            listener.onGuestPlay()
        } else if (id == R.id.ib_guest) {
            listener.onGuestPlay()
        } else if (id == R.id.ll_fb_login_new) {
            LoginEventReporter.onFacebookLoginStart()
            switchAccountHelper.login(activity)
        } else if (id == R.id.ll_fb_login) {
            LoginEventReporter.onFacebookLoginStart()
            switchAccountHelper.login(activity)
        } else if (id == R.id.ib_facebook) {
            LoginEventReporter.onFacebookLoginStart()
            switchAccountHelper.login(activity)
        } else if (id == R.id.ib_google) {
            LoginEventReporter.onGoogleLoginStart()
            // The dialog opened for Google sign-in is dismissed in onActivityResult once a result
            // arrives.
            showDialog("")
            googleHelper.startSignIn(activity)
        } else if (id == R.id.ll_google_login) {
            LoginEventReporter.onGoogleLoginStart()
            showDialog("")
            googleHelper.startSignIn(activity)
        }
    }

    override fun onStop() {
        Log.d(
            StringDecoder.decode("", ""),
            StringDecoder.decode(
                "",
                ""
            )
        )
        // The email history popup is closed whenever the fragment stops.
        accountLoginHelper?.dismissHistoryPopup()
        super.onStop()
    }



    /**
     * Returns true when login must be blocked, and shows the agreement toast in that case. A
     * missing checkbox never blocks.
     */
    private fun checkAgreement(): Boolean {
        if (agreeCheckBox != null && !agreeCheckBox!!.isChecked) {
            ToastUtil.showCustomToast(
                activity,
                getString(R.string.sdk_agreement_content3)
            )
            return true
        } else {
            return false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every enabled helper is given every result, whatever the request code. dismissDialog
        // runs after any result whenever Google login is enabled.
        if (InitData.showGoogleLogin) {
            googleHelper.onActivityResult(requestCode, resultCode, data)
            dismissDialog()
        }
        if (InitData.showFBLogin) {
            switchAccountHelper.onActivityResult(requestCode, resultCode, data)
        }
        if (InitData.showTwitterLogin) {
            vkHelper.onActivityResult(requestCode, resultCode, data)
        }
        if (InitData.showLineLogin) {
            lineHelper.onActivityResult(requestCode, resultCode, data)
        }
        // VK login result
        if (InitData.showVKLogin && requestCode == 20231211) {
            // On success, the long extra defaults to -1 and becomes the userId through toString.
            // If data is null, code is null and the userId becomes the text "null".
            if (resultCode == Activity.RESULT_OK) {
                var code: Long? = null
                code = data?.getLongExtra(StringDecoder.decode("", ""), -1)
                val accessToken: String? = data?.getStringExtra(StringDecoder.decode(
                    "", ""
                ))

                val msg = StringDecoder.decode("", "") + code + StringDecoder.decode("",
                    ""
                ) + accessToken
                Log.d(
                    StringDecoder.decode("", ""),
                    msg
                )
                loginCallback.onLoginSuccess(code.toString(), "", accessToken, "",
                    StringDecoder.decode("", "")
                )
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelling goes through onInfo, which ends in listener.onGuestLoginStarted.
                loginCallback.onInfo(StringDecoder.decode("", ""))
            } else {
                // Any other result code is reported as an error with the error extra, or an empty
                // message if the extra is missing.
                var error = data?.getStringExtra(StringDecoder.decode("", "")) ?: ""
                loginCallback.onErrorDetail(StringDecoder.decode("", ""), error)
            }
        // TikTok login result
        } else if (InitData.showTiktok && requestCode == 20240118) {
            // For TikTok, the userId slot gets a fixed decoded value, while the token and openId
            // fill the token and extra slots.
            if (resultCode == Activity.RESULT_OK) {
                var token = data?.getStringExtra(StringDecoder.decode("", ""))
                var openId = data?.getStringExtra(StringDecoder.decode("", ""))
                Log.d(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                loginCallback.onLoginSuccess(
                    StringDecoder.decode("", ""),
                    "",
                    token,
                    openId,
                    StringDecoder.decode("", "")
                )
            } else if (resultCode == Activity.RESULT_CANCELED) {
                loginCallback.onInfo(StringDecoder.decode("", ""))
            } else {
                val error = data?.getStringExtra(StringDecoder.decode("", "")) ?: ""
                loginCallback.onErrorDetail(StringDecoder.decode("", ""), error)
            }
        }
        // Play Games handling is independent of the VK/TikTok chain above and runs for every
        // result while enabled.
        if (InitData.showPlayGameLogin) {
            playGameHelper.onActivityResult(requestCode, resultCode, data)
        }
    }


    /**
     * Reports the back click, asks the listener to exit when one is set, and always returns true
     * so the back press is consumed here.
     */
    override fun blocksBackPress(): Boolean {
        LoginEventReporter.onClickViewBack()
        val currentListener = listener
        if (currentListener != null) {
            currentListener.onExitRequested()
        }
        return true
    }

    companion object {
        /**
         * Action 0 (ACTION_DOWN) dims the view to 0.6. Actions 1 and 3 (ACTION_UP, ACTION_CANCEL)
         * restore 1.0, and other actions leave alpha unchanged. Returning false lets the click
         * still be delivered.
         */
        private fun onTouchFade(view: View, motionEvent: MotionEvent): Boolean {
            val alpha: Float
            when (motionEvent.action) {
                1, 3 -> alpha = 1.0f
                0 -> alpha = 0.6f
                else -> return false
            }
            view.alpha = alpha
            return false
        }
    }

    private fun onExitClick(view: View
    ) {
        // The exit button behaves like back; the returned flag is ignored.
        blocksBackPress()
    }

    private fun onEmailLoginClick(view: View
    ) {
        if (checkAgreement()) return
        val email = accountLoginHelper?.getEmail()
        val password = accountLoginHelper?.getPassword()
        // TextUtils.isEmpty treats null as empty, so the !! below is reached only with two
        // non-empty values. If either field is empty, nothing happens and no message is shown.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            listener.onLoginSuccess(
                email!!,
                password!!
            )
            // The button stays unclickable after a submit until onMessageEvent receives the
            // matching key.
            loginButton?.isClickable = false
        }
    }

    private fun onForgotClick(view: View
    ) {
        if (checkAgreement()) return
        // Forgot-password is reported to the listener as onLoginStarted.
        listener.onLoginStarted()
    }

    private fun onPlayGameClick(view: View
    ) {
        if (checkAgreement()) return
        playGameHelper.signIn()
    }

    private fun onGoogleClick(view: View
    ) {
        if (checkAgreement()) return
        facebookHelper.login(activity)
    }

    private fun onVkSdkClick(view: View
    ) {
        if (checkAgreement()) return
        vkHelper.login(activity)
    }

    private fun onLineClick(view: View
    ) {
        if (checkAgreement()) return
        lineHelper.signIn(activity)
    }

    private fun onLoginHelperClick(view: View
    ) {
        if (checkAgreement()) return
        loginHelper.login(requireActivity(), loginCallback)
    }

    private fun onGuestClick(view: View
    ) {
        // The log runs before the agreement check, so it is written even when the login is then
        // blocked.
        Log.d(
            StringDecoder.decode("", ""),
            StringDecoder.decode(
                "",
                ""
            )
        )
        if (checkAgreement()) return
        webLoginHelper.signInWithProvider(activity)
    }

    private fun onVkLoginClick(view: View
    ) {
        if (checkAgreement()) return
        // This starts a separate activity; its result, when it reaches this fragment, is handled
        // by the VK branch of onActivityResult.
        VKLoginHelper.Launcher.start(requireActivity())
    }

    private fun onTikTokClick(view: View) {
        if (checkAgreement()) return
        TikTokLoginHelper.start(requireActivity())
    }

    /**
     * Delivered on the main thread. Only an event whose key equals the decoded string makes
     * loginButton clickable again; any other key is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StringPair) {
        val str = event.key
        if (StringDecoder.decode("", "") == str) {
            loginButton?.isClickable = true
        }
    }


}
