/*
 * Builds the SDK login screen: it inflates the layout, shows or hides the email form and each
 * third-party login control from the InitData flags, orientation and SDK config, and sends every
 * tap through a shared agreement check to a provider helper. All helpers report back through one
 * shared callback, loginListener, which hands results to the host listener inherited from
 * BaseLoginFragment. Helpers are created lazily, so only providers that are used, or whose results
 * arrive in onActivityResult, are built. onCreateView must find the views before binding listeners
 * and restoring the agreement state, because both steps read the fields that initViews fills. VK
 * and TikTok results come back as activity results and are parsed here by request code. The login
 * button is disabled after a submit and enabled again by an event-bus message.
 */
package com.xxx.zzz.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnClickListener
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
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
import com.xxx.zzz.analytics.LoginEventReporter2
import com.xxx.zzz.base.DebouncedClickListener
import com.xxx.zzz.common.PrefsHelper
import com.xxx.zzz.common.ToastUtil
import com.xxx.zzz.common.ViewUtils
import com.xxx.zzz.config.AppFeatureFlags
import com.xxx.zzz.config.UserSession
import com.xxx.zzz.http.bean.InitData
import com.xxx.zzz.model2.StringPair
import com.app.thirdlogin.EmptyLoginCallback
import com.app.thirdlogin.FacebookLoginHelper
import com.app.thirdlogin.FirebaseOAuthHelper
import com.app.thirdlogin.GoogleLoginHelper
import com.app.thirdlogin.GoogleLoginManager
import com.app.thirdlogin.LineLoginHelper
import com.app.thirdlogin.NaverLoginManager
import com.app.thirdlogin.QooLoginManager
import com.app.thirdlogin.TapLoginManager
import com.app.thirdlogin.TwitterLoginManager
import com.app.thirdlogin.VKLoginHelper
import app.util.StringDecoder

/**
 * Implements OnClickListener only for the guest, Facebook and Google views; every other control
 * gets a lambda that calls a companion handler with this fragment.
 */
class LoginFragment2 : BaseLoginFragment(), OnClickListener {
    // 认证相关控件
    private var logoImageView: ImageView? = null
    private var titleTextView: TextView? = null
    private var googleButton: ImageButton? = null
    private var googleLayout: LinearLayout? = null
    private var guestButton: ImageButton? = null
    private var guestLoginLayout: LinearLayout? = null
    private var guestAndFacebookLayout: LinearLayout? = null
    private var facebookButton: ImageButton? = null
    private var facebookLayout: LinearLayout? = null
    private var facebookNewLayout: LinearLayout? = null
    private var intervalTextView: TextView? = null
    private var emailPasswordLayout: LinearLayout? = null
    private var forgotRegisterLayout: LinearLayout? = null
    private var loginIconsLayout: LinearLayout? = null
    private var forgotTextView: TextView? = null
    private var registerTextView: TextView? = null
    private var loginButton: TextView? = null
    /**
     * Built over the inflated root in initViews; onLoginClick reads the typed email and password
     * from it, and onStop closes its history popup.
     */
    private var socialLoginHelper: AccountInputHelper? = null
    private var naverButton: ImageButton? = null
    private var twitterButton: ImageButton? = null
    private var appleButton: ImageButton? = null
    private var lineButton: ImageButton? = null
    private var vkButton: ImageButton? = null
    private var playGameButton: ImageButton? = null
    private var tapTapButton: ImageButton? = null
    private var tikTokButton: ImageButton? = null
    private var qooButton: ImageButton? = null

    private var clauseTextView: TextView? = null
    private var agreementLayout: LinearLayout? = null
    private var agreeCheckBox: CheckBox? = null

    /**
     * Not bound to a listener when created; onTapTapClick passes loginListener with each login
     * call instead.
     */
    private val sdkConfig: TapLoginManager by lazy {
        TapLoginManager()
    }
    /**
     * Each helper below is created on first access and bound to loginListener at that moment.
     * Because they are lazy, loginListener, declared later, is already set when they read it.
     * Helpers that call requireActivity throw IllegalStateException if first touched while the
     * fragment is detached.
     */
    private val facebookHelper: FacebookLoginHelper by lazy {
        FacebookLoginHelper().apply {
            this.init(loginListener)
        }
    }
    private val googleHelper: GoogleLoginHelper by lazy {
        GoogleLoginHelper().apply {
            this.init(requireActivity(), loginListener)
        }
    }
    private val playGameHelper: GoogleLoginManager by lazy {
        GoogleLoginManager(requireActivity()).apply {
            this.initialize(loginListener)
        }
    }
    private val naverHelper: NaverLoginManager by lazy {
        NaverLoginManager().apply {
            this.initWithListener(requireActivity(), loginListener)
        }
    }
    private val twitterHelper: TwitterLoginManager by lazy {
        TwitterLoginManager().apply {
            this.initWithListener(requireActivity(), loginListener)
        }
    }
    private val lineHelper: LineLoginHelper by lazy {
        LineLoginHelper().apply {
            this.init(requireActivity(), loginListener)
        }
    }
    private val appleHelper: FirebaseOAuthHelper by lazy {
        FirebaseOAuthHelper().apply {
            this.setCallback(loginListener)
        }
    }

    /**
     * Single sink for every provider's outcome. Success forwards the five values unchanged, errors
     * and info close the progress dialog first, and all three use listener, so the host must be
     * attached before any provider finishes.
     */
    private val loginListener: EmptyLoginCallback =
        object : EmptyLoginCallback() {
            // Unlike the other two callbacks, this does not call dismissDialog; it only logs the
            // last token and forwards everything to onLoginDetails.
            override fun onLoginSuccess(
                provider: String,
                userId: String,
                accessToken: String,
                jwtToken: String,
                tapToken: String
            ) {
                val string = StringDecoder.decode("", "")
                val string1 = StringDecoder.decode("", "")
                Log.d(string, string1 + tapToken)
                listener!!.onLoginDetails(provider, userId, accessToken, jwtToken, tapToken)
            }

            // Only the message reaches the host; the code argument is not used.
            override fun onErrorDetail(code: String, message: String) {
                val string = StringDecoder.decode("", "")
                val string1 = StringDecoder.decode("", "")
                Log.d(string, string1 + message)
                dismissDialog()
                listener!!.onLoginError(message)
            }

            // Used for user cancellations, such as the VK and TikTok RESULT_CANCELED paths. It
            // closes the dialog and tells the host to start the guest flow, and the message itself
            // is not forwarded.
            override fun onInfo(message: String) {
                val string = StringDecoder.decode("", "")
                val string1 = StringDecoder.decode("", "")
                Log.d(string, string1)
                dismissDialog()
                listener!!.onGuestLoginStarted()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val fragmentView = inflater.inflate(R.layout.hw_fragment_login, container, false)
        // Order matters: bindClickListeners and updateAgreementVisibility work on the fields that
        // initViews assigns, and with the fields still null their safe calls would silently do
        // nothing.
        initViews(fragmentView)
        bindClickListeners()
        updateAgreementVisibility()
        return fragmentView
    }

    /**
     * The shared touch listener returns false, so the click listeners set above still fire; the
     * lint warning about performClick is suppressed for that reason.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindClickListeners() {
        googleLayout?.setOnClickListener(this)
        googleButton?.setOnClickListener(this)
        guestButton?.setOnClickListener(this)
        guestLoginLayout?.setOnClickListener(this)
        facebookButton?.setOnClickListener(this)
        facebookLayout?.setOnClickListener(this)
        facebookNewLayout?.setOnClickListener(this)
        forgotTextView?.setOnClickListener { onForgotClick(this, it) }
        registerTextView?.setOnClickListener { onRegisterClick(this, it) }
        // Debounced to drop rapid double taps. onLoginClick also makes the button unclickable
        // after a valid submit, until onMessageEvent enables it again.
        loginButton?.setOnClickListener(DebouncedClickListener { onLoginClick(this, it) })
        playGameButton?.setOnClickListener { onPlayGameClick(this, it) }
        naverButton?.setOnClickListener { onNaverClick(this, it) }
        twitterButton?.setOnClickListener { onTwitterClick(this, it) }
        lineButton?.setOnClickListener { onLineClick(this, it) }
        vkButton?.setOnClickListener { onVkClick(this, it) }
        appleButton?.setOnClickListener { onAppleClick(this, it) }
        tapTapButton?.setOnClickListener { onTapTapClick(this, it) }
        qooButton?.setOnClickListener { onQooClick(this, it) }
        tikTokButton?.setOnClickListener { onTikTokClick(this, it) }

        // 添加触摸监听，实现透明度变化
        val touchListener = OnTouchListener { view, event ->
            onTouchAlpha(view, event)
        }

        googleButton?.setOnTouchListener(touchListener)
        guestButton?.setOnTouchListener(touchListener)
        facebookButton?.setOnTouchListener(touchListener)
        naverButton?.setOnTouchListener(touchListener)
        lineButton?.setOnTouchListener(touchListener)
        twitterButton?.setOnTouchListener(touchListener)
        vkButton?.setOnTouchListener(touchListener)
        appleButton?.setOnTouchListener(touchListener)
        playGameButton?.setOnTouchListener(touchListener)
        tapTapButton?.setOnTouchListener(touchListener)
        qooButton?.setOnTouchListener(touchListener)
    }

    /**
     * Refreshes the session first and then decides whether the terms row is shown. When the row is
     * hidden, the box is forced on, so isAgreementNotChecked never blocks a login.
     */
    private fun updateAgreementVisibility() {
        LoginApi.refreshSession()
        if (SdkManager.getInstance().sdkConfig.showLoginServicesAndPrivacyPolicy()) {
            agreementLayout?.visibility = View.VISIBLE
            ViewUtils.setAgreementText(requireActivity(), clauseTextView)
            // The saved consent is restored here. The change listener is attached only afterwards,
            // so this programmatic set does not write back through onAgreeChanged.
            agreeCheckBox?.isChecked =
                PrefsHelper.getFlagAlt(requireContext())
        } else {
            agreementLayout?.visibility = View.GONE
            agreeCheckBox?.isChecked = true
        }
        // Attached once both branches have set the initial state; from now on, only user toggles
        // are persisted.
        agreeCheckBox?.setOnCheckedChangeListener { buttonView, isChecked ->
            // 保存勾选标志
            onAgreeChanged(this, buttonView, isChecked)
        }
    }


    private fun initViews(view: View) {
        val host = requireActivity()
        // Gets the activity and the root view so it can manage the email and password inputs and
        // their history popup.
        socialLoginHelper = AccountInputHelper(host, view)
        logoImageView = view.findViewById(R.id.iv_login_logo)
        titleTextView = view.findViewById(R.id.tv_title)
        forgotTextView = view.findViewById(R.id.tv_forgot)
        registerTextView = view.findViewById(R.id.tv_register)
        loginButton = view.findViewById(R.id.btn_login)
        facebookButton = view.findViewById(R.id.ib_facebook)
        naverButton = view.findViewById(R.id.ib_naver)
        twitterButton = view.findViewById(R.id.ib_twitter)
        lineButton = view.findViewById(R.id.ib_line)
        vkButton = view.findViewById(R.id.ib_vk)
        appleButton = view.findViewById(R.id.ib_apple)
        playGameButton = view.findViewById(R.id.ib_playgame)
        tapTapButton = view.findViewById(R.id.ib_taptap)
        qooButton = view.findViewById(R.id.ib_qoo)
        tikTokButton = view.findViewById(R.id.ib_tiktok)
        googleButton = view.findViewById(R.id.ib_google)
        guestButton = view.findViewById(R.id.ib_guest)
        googleLayout = view.findViewById(R.id.ll_google_login)
        facebookLayout = view.findViewById(R.id.ll_fb_login)
        guestLoginLayout = view.findViewById(R.id.ll_guest_login_new)
        guestAndFacebookLayout = view.findViewById(R.id.ll_guest_and_fb)
        facebookNewLayout = view.findViewById(R.id.ll_fb_login_new)
        intervalTextView = view.findViewById(R.id.interval_tv)
        emailPasswordLayout = view.findViewById(R.id.email_password_layout)
        forgotRegisterLayout = view.findViewById(R.id.ll_forgot_regist)
        loginIconsLayout = view.findViewById(R.id.layout_login_ib)
        clauseTextView = view.findViewById(R.id.tv_clause_content)
        agreeCheckBox = view.findViewById(R.id.cb_agree)
        agreementLayout = view.findViewById(R.id.ll_agreement)
        // The exit button is looked up locally and, unlike the login entry points, skips the
        // agreement check.
        val exitButton = view.findViewById<View?>(R.id.ib_exit)
        exitButton?.setOnClickListener { onExitClick(this, it) }
        val loginBgName = StringDecoder.decode("", "")
        val loginBgType = StringDecoder.decode("", "")
        // Looks up a background drawable by decoded name and type; getIdentifier returns 0 when
        // nothing matches, and the layout's own background is then kept.
        val resId = resources.getIdentifier(
            loginBgName,
            loginBgType,
            requireActivity().packageName
        )
        if (resId != 0) {
            val frameLayout = view.findViewById<FrameLayout>(R.id.frame_login)
            frameLayout?.setBackgroundResource(resId)
        }
        val initData = InitData
        // With email login off, the form, the forgot/register row and the login button are hidden,
        // and a second background is tried. If it resolves, it replaces the one set above.
        if (!initData.showEmailLogin) {
            // 隐藏邮箱和密码登录相关view
            emailPasswordLayout?.visibility = View.GONE
            forgotRegisterLayout?.visibility = View.GONE
            loginButton?.visibility = View.GONE

            // 设置登录页背景
            val newBgName = StringDecoder.decode("", "")
            val newBgType = StringDecoder.decode("", "")
            val newResId = resources.getIdentifier(
                newBgName,
                newBgType,
                requireActivity().packageName
            )
            if (newResId != 0) {
                val frameLayout = view.findViewById<FrameLayout>(R.id.frame_login)
                frameLayout?.setBackgroundResource(newResId)
            }
        }
        // Logo and title are mutually exclusive: enableLocation true shows the logo and hides the
        // title, false the reverse.
        logoImageView?.visibility = if (AppFeatureFlags.getInstance().enableLocation) View.VISIBLE else View.GONE
        titleTextView?.visibility = if (AppFeatureFlags.getInstance().enableLocation) View.GONE else View.VISIBLE
        // Each provider control follows its own InitData flag; later layout steps may override
        // these values.
        googleLayout?.visibility = if (initData.showGoogleLogin) View.VISIBLE else View.GONE
        guestButton?.visibility = if (initData.showGuestLogin) View.VISIBLE else View.GONE
        twitterButton?.visibility = if (initData.showTwitterLogin) View.VISIBLE else View.GONE
        facebookButton?.visibility = if (initData.showFBLogin) View.VISIBLE else View.GONE
        naverButton?.visibility = if (initData.showNaverLogin) View.VISIBLE else View.GONE
        lineButton?.visibility = if (initData.showLineLogin) View.VISIBLE else View.GONE
        vkButton?.visibility = if (initData.showVKLogin) View.VISIBLE else View.GONE
        appleButton?.visibility = if (initData.showAppleLogin) View.VISIBLE else View.GONE
        playGameButton?.visibility = if (initData.showPlayGameLogin) View.VISIBLE else View.GONE
        tapTapButton?.visibility = if (initData.showTapTapLogin) View.VISIBLE else View.GONE
        qooButton?.visibility = if (initData.showQooLogin) View.VISIBLE else View.GONE
        tikTokButton?.visibility = if (initData.showTiktok) View.VISIBLE else View.GONE
        // Compact landscape mode applies only in landscape, with email login shown and
        // enableInstalledApps off. A null type list counts as empty, so the inner check fails and
        // nothing changes.
        if (ViewUtils.isLandscape(requireContext()) && initData.showEmailLogin && !AppFeatureFlags.getInstance().enableInstalledApps) {
            val loginTypes = UserSession.initData?.loginTypes ?: emptyList()
            // True when the list has two or more types and lacks the decoded type, or has three or
            // more in any case. Example: two types with that one included gives false, and three
            // types gives true. Header images are then dropped and Google moves from the wide row
            // to its icon.
            if ((!loginTypes.contains(StringDecoder.decode("", "")) && loginTypes.size > 1) || loginTypes.size > 2) {
                logoImageView?.visibility = View.GONE
                titleTextView?.visibility = View.GONE
                if (initData.showGoogleLogin) {
                    googleButton?.visibility = View.VISIBLE
                    googleLayout?.visibility = View.GONE
                }
            }
        } else {
            // Reached in portrait or whenever compact landscape does not apply; when that mode
            // applies but its type-count check fails, nothing is rearranged.
            updateLoginButtonLayout()
        }
    }

    /**
     * Chooses between wide buttons and icons for Facebook and guest. It reads
     * UserSession.initData.loginTypes directly, so the session must already be populated.
     */
    private fun updateLoginButtonLayout() {
        val initData = InitData
        // The large Facebook row replaces the icon only when the flag and the SDK config both
        // allow it; if it is shown, the rest of this method is skipped.
        if (initData.showFBLogin && SdkManager.getInstance().sdkConfig.showFacebookLargeBtn()) {
            facebookLayout?.visibility = View.VISIBLE
            facebookButton?.visibility = View.GONE
        }
        if (facebookLayout?.visibility != View.VISIBLE) {
            val loginTypeSize = UserSession.initData!!.loginTypes!!.size
            val fbLoginVisible = initData.showFBLogin
            val guestVisible = initData.showGuestLogin
            val containsTapTap = UserSession.initData!!.loginTypes!!.contains(StringDecoder.decode("", ""))

            // The combined guest/Facebook row is used with three or fewer types and either option
            // on, or with exactly four types including the decoded type and both options on.
            // Example: four types without that type fails, so the row is hidden.
            if ((loginTypeSize <= 3 && (fbLoginVisible || guestVisible)) || (loginTypeSize == 4 && containsTapTap && guestVisible && fbLoginVisible)) {
                guestAndFacebookLayout?.visibility = View.VISIBLE
                // A shown option moves from its icon to its wide entry in the row; a disabled
                // option has its wide entry hidden instead.
                if (initData.showGuestLogin) {
                    guestButton?.visibility = View.GONE
                } else {
                    guestLoginLayout?.visibility = View.GONE
                }
                if (initData.showFBLogin) {
                    facebookButton?.visibility = View.GONE
                } else {
                    facebookNewLayout?.visibility = View.GONE
                }
                // The divider between the two wide entries appears only when both are visible.
                intervalTextView?.visibility =
                    if (guestLoginLayout?.visibility == View.VISIBLE
                        && facebookNewLayout?.visibility == View.VISIBLE
                    ) View.VISIBLE else View.GONE
                // With only Facebook left in the row, the row collapses and the standalone
                // Facebook layout is shown instead. Example: two types, Facebook on and guest off,
                // hides the guest entry and ends with facebookLayout visible.
                if (guestLoginLayout?.visibility == View.GONE && facebookNewLayout?.visibility == View.VISIBLE) {
                    guestAndFacebookLayout?.visibility = View.GONE
                    facebookLayout?.visibility = View.VISIBLE
                }
            } else {
                guestAndFacebookLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * Returns true and shows a toast when the box exists and is unchecked. A missing checkbox
     * counts as agreed. Every login, forgot and register handler calls this first and returns at
     * once when it is true.
     */
    private fun isAgreementNotChecked(): Boolean {
        if (agreeCheckBox != null && !agreeCheckBox!!.isChecked) {
            ToastUtil.showCustomToast(
                getActivity(),
                getString(R.string.sdk_agreement_content3)
            )
            return true
        }
        return false
    }

    /**
     * Reports the back action, clears the session and asks the host to exit. It always returns
     * true, and the exit button reuses it.
     */
    override fun blocksBackPress(): Boolean {
        LoginEventReporter2.reportBackClick()
        UserSession.clearSession()
        listener?.onExitRequested()
        return true
    }


    override fun onStop() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        // Closes the account history popup when the fragment stops, before the superclass handles
        // the stop.
        socialLoginHelper?.dismissHistoryPopup()
        super.onStop()
    }

    /**
     * Every enabled helper gets every result; the request code is not checked before forwarding,
     * except on the VK and TikTok paths, which are parsed here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val initData = InitData
        if (initData.showGoogleLogin) {
            googleHelper.onActivityResult(requestCode, resultCode, data)
            // Closes the dialog that onClick opened before launching Google sign-in, whatever the
            // result was.
            dismissDialog()
        }
        if (initData.showFBLogin) {
            facebookHelper.onActivityResult(requestCode, resultCode, data)
        }
        if (initData.showTwitterLogin) {
            twitterHelper.onActivityResult(requestCode, resultCode, data)
        }
        if (initData.showLineLogin) {
            lineHelper.onActivityResult(requestCode, resultCode, data)
        }
        // VK and TikTok are parsed here by fixed request codes. A code that matches neither falls
        // through to the Play Games forward below.
        if (initData.showVKLogin && requestCode == 20231211) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing extra gives -1; with data null, userId is null and userId.toString()
                // passes the text "null" on.
                val userId = data?.getLongExtra(StringDecoder.decode("", ""), -1)
                // A missing token is sent as an empty string rather than null.
                val accessToken = data?.getStringExtra(StringDecoder.decode("", ""))
                val string = StringDecoder.decode("", "")
                val string1 = StringDecoder.decode("", "")
                Log.d(string, string1)
                loginListener.onLoginSuccess(
                    userId.toString(),
                    "",
                    accessToken ?: "",
                    "",
                    StringDecoder.decode("", "")
                )
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancellation goes to onInfo, which closes the dialog and starts the guest flow
                // on the host.
                loginListener.onInfo(StringDecoder.decode("", ""))
            } else {
                // Any result code besides OK and CANCELED is treated as an error, and a missing
                // message extra becomes an empty string.
                loginListener.onErrorDetail(
                    StringDecoder.decode("", ""),
                    data?.getStringExtra(StringDecoder.decode("", "")) ?: ""
                )
            }
        } else if (initData.showTiktok && requestCode == 20240118) {
            if (resultCode == Activity.RESULT_OK) {
                // Both extras default to empty strings. The auth code goes in the accessToken
                // position and the open id in the jwtToken position of onLoginSuccess.
                val authCode = data?.getStringExtra(StringDecoder.decode("", "")) ?: ""
                val openId = data?.getStringExtra(StringDecoder.decode("", "")) ?: ""
                val logTag = StringDecoder.decode("", "")
                val logMsg = StringDecoder.decode("", "")
                Log.d(logTag, logMsg)
                loginListener.onLoginSuccess(
                    StringDecoder.decode("", ""),
                    "",
                    authCode,
                    openId,
                    StringDecoder.decode("", "")
                )
            } else if (resultCode == Activity.RESULT_CANCELED) {
                loginListener.onInfo(StringDecoder.decode("", ""))
            } else {
                loginListener.onErrorDetail(
                    StringDecoder.decode("", ""),
                    data?.getStringExtra(StringDecoder.decode("", "")) ?: ""
                )
            }
        }
        // Play Games results are always forwarded when its flag is on, even after the VK or TikTok
        // branch ran.
        if (initData.showPlayGameLogin) {
            playGameHelper.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The agreement check runs first. Guest goes straight to the host without a helper, and
     * Facebook and Google go to their lazy helpers.
     */
    override fun onClick(view: View) {
        if (isAgreementNotChecked()) return
        val viewId = view.id
        if (viewId == R.id.ll_guest_login_new || viewId == R.id.ib_guest) {
            listener!!.onGuestPlay()
        } else if (viewId == R.id.ll_fb_login_new || viewId == R.id.ll_fb_login || viewId == R.id.ib_facebook) {
            LoginEventReporter2.reportFacebookLoginStart()
            facebookHelper.login(getActivity())
        } else if (viewId == R.id.ib_google || viewId == R.id.ll_google_login) {
            LoginEventReporter2.reportGoogleLoginStart()
            // The dialog is opened before the sign-in intent and closed in onActivityResult or by
            // loginListener on error.
            showDialog("")
            googleHelper.launchSignInIntent(getActivity())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reported once each time the fragment is created.
        LoginEventReporter2.reportLoginViewShown()
    }

    /**
     * Runs on the main thread because it changes a view. Only an event whose key equals the
     * decoded key enables the login button again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StringPair) {
        val pageKey = event.key
        if (StringDecoder.decode("", "") == pageKey) {
            loginButton?.isClickable = true
        }
    }

    /**
     * Handlers take the fragment explicitly as oi and reach its private members that way.
     */
    companion object {
        private fun onExitClick(oi: LoginFragment2, it: View?) {
            oi.blocksBackPress()
        }

        /**
         * Stores every user toggle; programmatic changes made before the listener is attached are
         * not stored.
         */
        private fun onAgreeChanged(
            oi: LoginFragment2,
            buttonView: CompoundButton?,
            isChecked: Boolean
        ) {
            PrefsHelper.saveFlag(oi.requireContext(), isChecked)
        }

        /**
         * Forgot password goes to the host as onLoginStarted.
         */
        private fun onForgotClick(oi: LoginFragment2, it: View?) {
            if (oi.isAgreementNotChecked()) return
            oi.listener!!.onLoginStarted()
        }

        /**
         * Register goes to the host as onFreePlayClicked.
         */
        private fun onRegisterClick(oi: LoginFragment2, it: View?) {
            if (oi.isAgreementNotChecked()) return
            oi.listener!!.onFreePlayClicked()
        }

        /**
         * Both fields must be non-empty, and TextUtils.isEmpty treats null as empty. Example:
         * email filled and password blank does nothing, with no toast.
         */
        private fun onLoginClick(oi: LoginFragment2, it: View?) {
            if (oi.isAgreementNotChecked()) return
            var email: String? = null
            var pwd: String? = null
            if (oi.socialLoginHelper != null) {
                email = oi.socialLoginHelper?.getEmail()
                pwd = oi.socialLoginHelper?.getPassword()
            }
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(pwd)) {
                // 排除快速点击导致接口多次调用
                oi.listener!!.onLoginSuccess(email!!, pwd!!)
                // Disabled only after a submit is forwarded; onMessageEvent enables it again when
                // the matching event arrives.
                oi.loginButton?.isClickable = false
            }
        }

        private fun onPlayGameClick(oi: LoginFragment2, it: View?) {
            if (oi.isAgreementNotChecked()) return
            oi.playGameHelper.signIn()
        }

        private fun onNaverClick(oi: LoginFragment2, it: View?) {
            if (oi.isAgreementNotChecked()) return
            oi.naverHelper.login(oi.getActivity())
        }

        private fun onTwitterClick(oi: LoginFragment2, it: View?) {
            if (oi.isAgreementNotChecked()) return
            oi.twitterHelper.login(oi.getActivity())
        }

        private fun onLineClick(oi: LoginFragment2, it: View?) {
            if (oi.isAgreementNotChecked()) return
            oi.lineHelper.signIn(oi.getActivity())
        }

        private fun onVkClick(oi: LoginFragment2, it: View?) {
            if (oi.isAgreementNotChecked()) return
            // VK runs as a separate activity, so its result comes back through onActivityResult,
            // not loginListener directly.
            VKLoginHelper.start(oi.requireActivity())
        }

        private fun onAppleClick(oi: LoginFragment2, it: View?) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            if (oi.isAgreementNotChecked()) return
            // Logs before the agreement check, so the log line appears even when the tap is then
            // blocked.
            oi.appleHelper.signInWithProvider(oi.getActivity())
        }

        private fun onTapTapClick(oi: LoginFragment2, it: View?) {
            if (oi.isAgreementNotChecked()) return
            // TapTap receives the listener with each call, since sdkConfig is created without one.
            oi.sdkConfig.login(oi.requireActivity(), oi.loginListener)
        }

        private fun onTikTokClick(oi: LoginFragment2, it: View?) {
            if (oi.isAgreementNotChecked()) return
            // Like VK, TikTok returns its result through onActivityResult.
            TikTokLoginHelper.start(oi.requireActivity())
        }

        private fun onQooClick(oi: LoginFragment2, it: View?) {
            if (oi.isAgreementNotChecked()) return
            // The dialog shown here is closed by loginListener when an error or info callback
            // arrives.
            oi.showDialog("")
            QooLoginManager.login2(oi.requireActivity(), oi.loginListener)
        }

        /**
         * Dims a pressed button to 0.6 and restores 1.0 on release or cancel. Other actions, such
         * as moves, leave alpha unchanged, and returning false lets the view perform its click.
         */
        private fun onTouchAlpha(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 按下时透明度设为0.6
                    view.alpha = 0.6f
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 松开或取消时透明度恢复为1.0
                    view.alpha = 1.0f
                }
            }
            // 返回false，确保onClick事件能正常触发
            return false
        }

    }
}
