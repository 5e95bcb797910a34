/*
 * Shows the signed-in account's profile screen: nickname, wallet balance, role id, one bind row
 * per login provider, and side entries for redeem, gift, share and customer service. onCreate
 * stops early with a toast when UserSession.userData is null. Otherwise it wires the views, the
 * side entries and the provider rows, then asks ProfilePresenter to check the user status, and the
 * onAlreadyVerified callback refreshes the header. The visibility of nearly every row is
 * recomputed from UserSession, InitData and AppFeatureFlags each time refreshLoginOptions runs: on
 * create, on an event-bus update and on activity results other than the login request. Event-bus
 * subscribers close the screen on CloseEvent and react to user-info updates, and the main panel is
 * hidden while the activity is paused or the logout dialog is open.
 */
package com.xxx.zzz.user.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.qg.eventbus.Subscribe
import com.qg.eventbus.ThreadMode
import com.xxx.zzz.R
import com.xxx.zzz.SdkManager
import com.xxx.zzz.activity.DMAOptionUserCenterActivity
import com.xxx.zzz.activity.HWModifyPwActivity
import com.xxx.zzz.activity.HWWebViewActivity
import com.xxx.zzz.ads.BindHelper
import com.xxx.zzz.analytics.LoginEventReporter
import com.xxx.zzz.account.input.LogoutDialog
import com.xxx.zzz.common.DeviceUtils
import com.xxx.zzz.config.AnalyticsHub
import com.xxx.zzz.config.AppFeatureFlags
import com.xxx.zzz.config.UserSession
import com.xxx.zzz.http.bean.InitData
import com.xxx.zzz.innerbean.ThirdInfo
import com.xxx.zzz.model2.StringPair
import com.app.mvp.MvpBaseActivity
import com.xxx.zzz.mvp.account.ProfilePresenter
import com.xxx.zzz.login.LoginNavigatorImpl
import com.xxx.zzz.network.HttpRequester
import com.xxx.billing.pay.PayManager
import com.xxx.zzz.switchaccount.SwitchAccountActivity
import app.util.StringDecoder
import org.json.JSONObject

/**
 * Implements ProfilePresenter.ProfileView, so the presenter built in createPresenter reports back
 * through onAlreadyVerified, showUserInfo, showMessage and showLoadError.
 */
class UserCenterActivity : MvpBaseActivity<ProfilePresenter>(), ProfilePresenter.ProfileView {
    /**
     * Root panel of the screen: onPause sets it GONE and onResume sets it VISIBLE.
     * onSwitchAccountClick also hides it before showing the logout dialog, and
     * ActivityVisibilityCallback restores it on every dialog button.
     */
    private var accountCenterLayout: LinearLayout? = null
    private var trashLayout: LinearLayout? = null
    private var emailLayout: LinearLayout? = null
    private var googleLayout: LinearLayout? = null
    private var facebookLayout: LinearLayout? = null
    private var twitterLayout: LinearLayout? = null
    private var cdkeyLayout: LinearLayout? = null
    private var accountSideLayout: LinearLayout? = null
    private var userSideLayout: LinearLayout? = null
    private var gameSideLayout: LinearLayout? = null
    private var giftSideLayout: LinearLayout? = null
    private var shareSideLayout: LinearLayout? = null
    private var redeemSideLayout: LinearLayout? = null
    private var nickNameText: TextView? = null
    private var walletBalanceText: TextView? = null
    private var cdKeyText: TextView? = null
    private var userIdText: TextView? = null
    private var logoutText: TextView? = null
    private var bindStatusText: TextView? = null
    private var naverLayout: LinearLayout? = null

    private var lineLayout: LinearLayout? = null
    private var vkLayout: LinearLayout? = null
    private var roleIdLayout: LinearLayout? = null
    private var copyRoleIdText: TextView? = null
    private var roleIdText: TextView? = null
    private var customServiceLayout: LinearLayout? = null
    private var taptapLayout: LinearLayout? = null
    private var appleLayout: LinearLayout? = null
    private var userHeadImage: ImageView? = null
    private var playLayout: LinearLayout? = null

    /**
     * Runs on the main thread because of ThreadMode.MAIN. Any CloseEvent delivered to this
     * instance finishes it, which also applies the login transition through the finish override,
     * but it does not report an exit the way onBackPressed does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseEvent(closeEvent: CloseEvent) {
        finish()
    }

    /**
     * Empty marker type: the subscriber uses only its class to choose onCloseEvent.
     */
    class CloseEvent
    /**
     * Called by the MVP base class; the presenter keeps this activity as its view for the
     * callbacks below.
     */
    override fun createPresenter(): ProfilePresenter {
        return ProfilePresenter(this)
    }

    /**
     * Re-reads the cached UserSession data for the wallet and nickname instead of requesting
     * anything new.
     */
    override fun onAlreadyVerified() {
        refreshUserInfo()
    }
    /**
     * Empty, so messages from the presenter produce no visible feedback on this screen.
     */
    override fun showMessage(message: String) {
    }

    /**
     * Also empty: load errors reported by the presenter are dropped here.
     */
    override fun showLoadError(errorMsg: String) {
    }

    /**
     * Builds the CD-key dialog from the presenter's JSON. optString returns an empty string for a
     * missing key, so the message is still built with blanks. Any exception while building or
     * showing the dialog is printed instead of crashing the activity.
     */
    override fun showUserInfo(data: JSONObject) {
        try {
            val cdKey = data.optString(StringDecoder.decode("", ""))
            val userName = data.optString(StringDecoder.decode("", ""))
            val builder = AlertDialog.Builder(this, R.style.AlertDialog)
            builder.setTitle(R.string.hw_accountCenter_getCdKey)
            builder.setMessage(
                getString(R.string.hw_accountCenter_cdkey_username_content) + userName
                        + getString(R.string.hw_accountCenter_cdkey_content) + cdKey
            )
            // The copy button passes the key it has already read, so the clipboard gets the same
            // value the dialog shows.
            builder.setPositiveButton(R.string.hw_accountCenter_cdkey_btn_copy) { dialogInterface, which ->
                onCopyCdKeyClick(cdKey, dialogInterface, which)
            }
            // The neutral button only logs, and AlertDialog closes itself after any button click.
            builder.setNeutralButton(R.string.hw_accountCenter_cdkey_btn_ok) { dialogInterface, which ->
                onDialogDismiss(dialogInterface, which)
            }
            val dialog = builder.create()
            // With outside touches disabled, the dialog closes only through a button or the back
            // key.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_accountcenter)

        // Every row below reads UserSession.userData, so without a user the screen finishes. The
        // return keeps initViews and the presenter call from running on a finishing activity.
        if (UserSession.userData == null) {
            Log.d(
                StringDecoder.decode(
                    "", ""
                ), StringDecoder.decode("", "")
            )
            showToast(R.string.qg_login_first)
            finish()
            return
        }

        // The order matters: initViews fills the fields that initSideLayouts and
        // refreshLoginOptions use, and refreshLoginOptions calls refreshUserInfo, which writes
        // into nickNameText.
        initViews()

        initSideLayouts()

        refreshLoginOptions()

        presenter.checkUserStatus()
    }

    /**
     * Looks up every view once and applies the flag-driven parts that do not change during the
     * screen's life. The provider rows are handled later, in refreshLoginOptions.
     */
    private fun initViews() {
        userHeadImage = findViewById<ImageView>(R.id.account_center_user_head)

        accountCenterLayout = findViewById<LinearLayout>(R.id.account_center)
        logoutText = findViewById<TextView?>(R.id.tv_logoutAccount)
        cdKeyText = findViewById<TextView?>(R.id.tv_getCdKey)
        trashLayout = findViewById<LinearLayout?>(R.id.ll_trash)
        roleIdText = findViewById<TextView?>(R.id.tv_accountCenter_role_id)
        copyRoleIdText = findViewById<TextView?>(R.id.tv_accountCenter_copy)
        roleIdLayout = findViewById<LinearLayout?>(R.id.accountCenter_role_id)
        googleLayout = findViewById<LinearLayout?>(R.id.accountCenter_google)
        taptapLayout = findViewById<LinearLayout?>(R.id.accountCenter_taptap)
        naverLayout = findViewById<LinearLayout?>(R.id.accountCenter_naver)
        facebookLayout = findViewById<LinearLayout?>(R.id.accountCenter_facebook)
        appleLayout = findViewById<LinearLayout?>(R.id.accountCenter_apple)
        emailLayout = findViewById<LinearLayout?>(R.id.accountCenter_email)
        cdkeyLayout = findViewById<LinearLayout?>(R.id.accountCenter_cdkey)
        twitterLayout = findViewById<LinearLayout?>(R.id.accountCenter_twitter)
        lineLayout = findViewById<LinearLayout?>(R.id.accountCenter_line)
        vkLayout = findViewById<LinearLayout?>(R.id.accountCenter_vk)
        playLayout = findViewById<LinearLayout>(R.id.accountCenter_play)

        accountSideLayout = findViewById<LinearLayout?>(R.id.ll_account_side)
        userSideLayout = findViewById<LinearLayout?>(R.id.ll_account_side_user)
        gameSideLayout = findViewById<LinearLayout?>(R.id.ll_account_side_game)
        giftSideLayout = findViewById<LinearLayout?>(R.id.ll_account_side_gift)
        shareSideLayout = findViewById<LinearLayout?>(R.id.ll_account_side_fbshare)
        redeemSideLayout = findViewById<LinearLayout?>(R.id.ll_account_side_redeem)

        customServiceLayout = findViewById<LinearLayout?>(R.id.ll_custom_service)
        bindStatusText = findViewById<TextView?>(R.id.tv_bindStatus)
        nickNameText = findViewById<TextView?>(R.id.tv_nick_name)
        walletBalanceText = findViewById<TextView?>(R.id.tv_wallet_balance)

        userIdText = findViewById<TextView?>(R.id.tv_userId)

        // When both flags are on, the hide takes effect and the relabel below has no visible
        // result.
        if (AppFeatureFlags.getInstance().enableNetworkInfo == true) {
            logoutText?.visibility = View.GONE
        }
        // The relabel matches onSwitchAccountClick, which goes to SwitchAccountActivity under the
        // same enableCarrierInfo flag instead of showing the logout dialog.
        if (AppFeatureFlags.getInstance().enableCarrierInfo == true) {
            logoutText?.text = getString(R.string.hw_switch_account)
        }

        val finishBtn = findViewById<View?>(R.id.fl_finish)
        finishBtn?.setOnClickListener(View.OnClickListener {
            onBackClick(
                it
            )
        })

        // The role-id row and its copy action appear only when a game channel is set. Otherwise
        // the row keeps its visibility from the layout, and the copy text has no listener.
        if (!TextUtils.isEmpty(SdkManager.gameChannel)) {
            roleIdLayout?.visibility = View.VISIBLE
            roleIdText?.text = SdkManager.gameChannel
            copyRoleIdText?.setOnClickListener(View.OnClickListener {
                onCopyRoleIdClick(
                    it
                )
            })
        }

        // The shown text is a decoded prefix followed by the uid. If userData is null, only the
        // prefix is shown.
        if (AppFeatureFlags.getInstance().enableCalendar == true) {
            userIdText?.visibility = View.VISIBLE
            userIdText?.text = StringDecoder.decode(
                "", ""
            ) + (UserSession.userData?.uid ?: "")
        }


        logoutText?.setOnClickListener(View.OnClickListener {
            onSwitchAccountClick(
                it
            )
        })


        // The DMA row needs both the flag and a country code that DeviceUtils reports as in its
        // blocked list. In every other case the row is explicitly set to GONE.
        val dmaLayout = findViewById<ViewGroup?>(R.id.ll_dma)
        if (AppFeatureFlags.getInstance().enableScreenInfo == true && DeviceUtils
                .isInBlockedList(UserSession.initData.countryCode)
        ) {
            dmaLayout?.visibility = View.VISIBLE
            dmaLayout?.setOnClickListener(View.OnClickListener {
                onDmaClick(
                    it
                )
            })
        } else {
            dmaLayout?.visibility = View.GONE
        }
    }

    /**
     * Sets the side entries from initData. Unlike the provider rows, these run only once per
     * onCreate.
     */
    private fun initSideLayouts() {
        // Hands the game side container to PayManager under a decoded action name, with null as
        // the last argument. Nothing is done here when the view is missing.
        gameSideLayout?.let { gameSideLayout ->
            PayManager.getInstance().onAction(
                StringDecoder.decode("", ""), this, gameSideLayout, null
            )
        }
        // Shown only when initData exists and showDiscount is true. The click listener is attached
        // in both cases.
        redeemSideLayout?.visibility =
            if (UserSession.initData != null && UserSession.initData.showDiscount) {
                View.VISIBLE
            } else {
                View.GONE
            }

        redeemSideLayout?.setOnClickListener(View.OnClickListener {
            onRedeemClick(
                it
            )
        })

        // onGiftClick opens SdkManager.loginUserName as the page address, so the row is hidden
        // when that is empty or when initCZurl is anything but true. Otherwise it keeps its layout
        // visibility.
        if (TextUtils.isEmpty(SdkManager.loginUserName) || UserSession.initData?.productConfig?.initCZurl != true) {
            giftSideLayout?.visibility = View.GONE
        }

        // The user side entry is always hidden, whatever the session data.
        userSideLayout?.visibility = View.GONE

        giftSideLayout?.setOnClickListener(View.OnClickListener {
            onGiftClick(
                it
            )
        })

        shareSideLayout?.visibility =
            if (UserSession.initData != null && UserSession.initData.showShare) View.VISIBLE else View.GONE
        shareSideLayout?.setOnClickListener(View.OnClickListener {
            onShareClick(
                it
            )
        })

        // Needs initData, its productConfig and useServiceCenter all to be present and true.
        customServiceLayout?.visibility =
            if (UserSession.initData != null && UserSession.initData.productConfig != null && UserSession.initData.productConfig.useServiceCenter) View.VISIBLE else View.GONE
        customServiceLayout?.setOnClickListener(View.OnClickListener {
            onCustomerServiceClick(
                it
            )
        })
    }

    /**
     * Recomputes the provider rows, the avatar, the trash entry and the bind labels from the
     * current session. It is safe to call again after a bind or login, because each visibility is
     * set explicitly and each listener is replaced rather than added.
     */
    private fun refreshLoginOptions() {
        refreshUserInfo()

        cdKeyText?.setOnClickListener(View.OnClickListener {
            onCdKeyClick(
                it
            )
        })

        // These are static flags on InitData rather than fields of the session's initData
        // instance.
        emailLayout?.visibility = if (InitData.showEmailLogin) View.VISIBLE else View.GONE
        googleLayout?.visibility = if (InitData.showGoogleLogin) View.VISIBLE else View.GONE
        facebookLayout?.visibility = if (InitData.showFBLogin) View.VISIBLE else View.GONE
        twitterLayout?.visibility = if (InitData.showTwitterLogin) View.VISIBLE else View.GONE
        lineLayout?.visibility = if (InitData.showLineLogin) View.VISIBLE else View.GONE
        appleLayout?.visibility = if (InitData.showAppleLogin) View.VISIBLE else View.GONE
        val tiktokLayout = findViewById<View?>(R.id.accountCenter_tiktok)
        tiktokLayout?.visibility = if (InitData.showTiktok) View.VISIBLE else View.GONE
        naverLayout?.visibility = if (InitData.showNaverLogin) View.VISIBLE else View.GONE
        cdkeyLayout?.visibility = if (InitData.showCDKeyLogin) View.VISIBLE else View.GONE
        vkLayout?.visibility = if (InitData.showVKLogin) View.VISIBLE else View.GONE
        playLayout?.visibility = if (InitData.showPlayGameLogin) View.VISIBLE else View.GONE
        taptapLayout?.visibility = if (InitData.showTapTapLogin) View.VISIBLE else View.GONE

        // A user whose isGuest is false loses the CD-key row even when showCDKeyLogin is true.
        if (UserSession.userData != null && UserSession.userData!!.isGuest == false) {
            cdkeyLayout?.visibility = View.GONE
        }
        // Avatar icon depends on the login channel
        when (UserSession.userData?.openType.toString()) {
            // Compares the string form of openType with decoded channel names, and the first match
            // wins. A null userData gives the string "null", which falls through to the default
            // avatar unless a decoded name matches it.
            StringDecoder.decode("", "") -> userHeadImage?.setImageResource(R.drawable.hw_facebook)
            StringDecoder.decode("", "") -> userHeadImage?.setImageResource(R.drawable.taptap_btn)
            StringDecoder.decode("", "") -> userHeadImage?.setImageResource(R.drawable.hw_googleplus)
            StringDecoder.decode("", "") -> userHeadImage?.setImageResource(R.drawable.hw_naver)
            StringDecoder.decode("", "") -> userHeadImage?.setImageResource(R.drawable.hw_twitter)
            StringDecoder.decode("", "") -> userHeadImage?.setImageResource(R.drawable.hw_line)
            StringDecoder.decode("", "") -> userHeadImage?.setImageResource(R.drawable.apple_logo)
            else -> userHeadImage?.setImageResource(R.drawable.account_center_head_default)
        }

        // The listener is attached even while the row is hidden below.
        trashLayout?.setOnClickListener(View.OnClickListener {
            onTrashClick(
                it
            )
        })
        // The row is visible only when all three hold: the user is not known to be a guest (a null
        // userData passes this test), the SDK config does not disable trash accounts, and
        // enableWebViewInfo is off.
        if (UserSession.userData?.isGuest != true && !SdkManager.getInstance()
                .getSdkConfig().disableTrashAccount() && !AppFeatureFlags.getInstance().enableWebViewInfo
        ) {
            trashLayout?.visibility = View.VISIBLE
        } else {
            trashLayout?.visibility = View.GONE
        }

        // Only non-guests get the "is binding" label. Guests keep the text from the layout.
        if (UserSession.userData?.isGuest != true) {
            bindStatusText?.text = getString(R.string.hw_accountCenter_status_isBinding)
        }

        // When bindInfo is null, every row below gets a null item and shows the bind label.
        val bindInfo = UserSession.userData?.bindInfo

        // Each call passes the display name, a decoded status key that is handed on to BindHelper,
        // the provider's bind record, and the name and action TextViews. Only the email name comes
        // from a string resource.
        bindThirdLoginRow(
            getString(R.string.hw_accountCenter_email),
            StringDecoder.decode("", ""),
            bindInfo?.bindEmail,
            findViewById<TextView?>(R.id.tv_email),
            findViewById<TextView?>(R.id.tv_email_bind)
        )
        bindThirdLoginRow(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            bindInfo?.bindGoogle,
            findViewById<TextView?>(R.id.tv_googleplus),
            findViewById<TextView?>(R.id.tv_googleplus_bind)
        )
        bindThirdLoginRow(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            bindInfo?.bindFB,
            findViewById<TextView?>(R.id.tv_facebook),
            findViewById<TextView?>(R.id.tv_facebook_bind)
        )
        bindThirdLoginRow(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            bindInfo?.signApple,
            findViewById<TextView?>(R.id.tv_apple),
            findViewById<TextView?>(R.id.tv_apple_bind)
        )
        bindThirdLoginRow(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            bindInfo?.bindNaver,
            findViewById<TextView?>(R.id.tv_naver),
            findViewById<TextView?>(R.id.tv_naver_bind)
        )
        bindThirdLoginRow(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            bindInfo?.bindTwitter,
            findViewById<TextView?>(R.id.tv_twitter),
            findViewById<TextView?>(R.id.tv_twitter_bind)
        )
        bindThirdLoginRow(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            bindInfo?.bindLine,
            findViewById<TextView?>(R.id.tv_line),
            findViewById<TextView?>(R.id.tv_line_bind)
        )
        bindThirdLoginRow(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            bindInfo?.bindVK,
            findViewById<TextView?>(R.id.tv_vk),
            findViewById<TextView?>(R.id.tv_vk_bind)
        )
        bindThirdLoginRow(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            bindInfo?.bindPlay,
            findViewById<TextView?>(R.id.tv_play),
            findViewById<TextView?>(R.id.tv_play_bind)
        )
        bindThirdLoginRow(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            bindInfo?.bdTapTap,
            findViewById<TextView?>(R.id.tv_taptap),
            findViewById<TextView?>(R.id.tv_taptap_bind)
        )
        bindThirdLoginRow(
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), bindInfo?.bdTiktok,
            findViewById<TextView?>(R.id.tv_tiktok), findViewById<TextView?>(R.id.tv_tiktok_bind)
        )

        // Sent after all rows are rebuilt, so it fires again on every refresh, not only on the
        // first display.
        LoginNavigatorImpl.postUserCenterEvent(this)
    }

    /**
     * Fills one provider row in two passes. The first pass sets the name and a bind or unbind
     * label and routes taps to onThirdBindClick. For a bound item, the second pass may override
     * that: a bid matching the decoded value becomes a change-password link, or, with
     * enableDeviceId on, a "bound" label with no click action. The second pass must run after the
     * first, because it replaces both the label and the listener.
     */
    private fun bindThirdLoginRow(
        name: String,
        bindStatusKey: String,
        item: ThirdInfo?,
        serviceNameText: TextView?,
        serviceBindText: TextView?
    ) {
        serviceNameText?.setText(name)
        if (item != null && item.isBind) {
            // A bound account with a non-blank otherAccountName shows as name + decoded prefix +
            // account name + decoded suffix. A blank account name keeps just the provider name.
            if (!item.otherAccountName.isBlank() && serviceNameText != null) {
                serviceNameText.text =
                    name + StringDecoder.decode("", "") + item.otherAccountName + StringDecoder.decode(
                        "", ""
                    )
            }
            serviceBindText?.setText(getString(R.string.hw_accountCenter_unbind))
        } else {
            serviceBindText?.setText(getString(R.string.hw_accountCenter_bind))
        }
        // The listener captures the item as it is now, so a later bind only takes effect in the
        // row after refreshLoginOptions runs again.
        serviceBindText?.setOnClickListener(View.OnClickListener {
            onThirdBindClick(
                it, item, bindStatusKey
            )
        })
        if (item != null && item.isBind) {
            // The bid is compared as a string, so its type does not matter as long as its toString
            // matches the decoded value.
            if (item.bid.toString() == StringDecoder.decode("", "")) {
                serviceBindText?.setText(R.string.hw_accountCenter_changePassword)
                serviceBindText?.setOnClickListener(View.OnClickListener {
                    onChangePasswordClick(
                        it
                    )
                })
            } else if (AppFeatureFlags.getInstance().enableDeviceId == true) {
                serviceBindText?.setText(R.string.hw_accountCenter_bind_ed)
                serviceBindText?.setOnClickListener(null)
            }
        }
    }

    /**
     * Fills the header from cached session data without any request.
     */
    private fun refreshUserInfo() {
        val userCenterData = UserSession.userCenterData
        if (userCenterData != null) {
            Log.d(
                StringDecoder.decode("", ""),
                StringDecoder.decode(
                    "", ""
                ) + userCenterData.showWallet
            )
            // The wallet is only ever made visible here, never hidden again. The label is the
            // resource text, then the currency, then the amount with no separator; for example,
            // currency USD and amount 12.5 give the label followed by USD12.5.
            if (userCenterData.showWallet) {
                walletBalanceText?.text =
                    getString(R.string.hw_accountCenter_account_balance) + userCenterData.currency + userCenterData.amountBalance
                walletBalanceText?.visibility = View.VISIBLE
            }
        }
        // The nickname is filled only while the text is blank, so a name that is already shown is
        // kept. If nickNameText is null, the string "null" is not blank, so this step is skipped.
        if (nickNameText?.text.toString().isBlank()) {
            UserSession.userData?.let { userData ->
                userData.username?.let { username ->
                    nickNameText?.text = username
                }
            }
        }
    }

    /**
     * Does nothing without a session user. With enableCarrierInfo on, it reports the click and
     * opens the switch-account screen. Otherwise it hides the panel and shows the logout dialog,
     * whose callback shows the panel again.
     */
    private fun onSwitchAccountClick(view: View?) {
        if (UserSession.userData != null) {
            if (AppFeatureFlags.getInstance().enableCarrierInfo == true) {
                LoginEventReporter.onClickSwitch()
                SwitchAccountActivity.launch(this)
                return
            }
            val confirm =
                LogoutDialog(this, true, ActivityVisibilityCallback(this))
            accountCenterLayout?.setVisibility(View.GONE)
            confirm.show()
        }
    }

    /**
     * Only starts the presenter request; the CD-key dialog is built later in showUserInfo.
     */
    private fun onCdKeyClick(view: View?) {
        presenter.loadUserInfo()
    }

    /**
     * Tells BindHelper whether the row is already bound, together with the row's status key. The
     * clicked view itself is not used.
     */
    private fun onThirdBindClick(
        view: View?,
        item: ThirdInfo?,
        bindStatusKey: String
    ) {
        BindHelper.startBinding(
            this, item != null && item.isBind, bindStatusKey
        )
    }

    /**
     * The panel is hidden whenever the activity leaves the foreground, for example when the web
     * view, password or switch-account screens open, and onResume shows it again.
     */
    protected override fun onPause() {
        super.onPause()
        accountCenterLayout?.visibility = View.GONE
    }

    protected override fun onResume() {
        super.onResume()
        accountCenterLayout?.visibility = View.VISIBLE
    }

    /**
     * Listener for LogoutDialog that keeps a reference to the activity so it can restore
     * accountCenterLayout whichever button closes the dialog.
     */
    private class ActivityVisibilityCallback(activity: UserCenterActivity) :
        LogoutDialog.LogoutListener {
        private val activity: UserCenterActivity

        init {
            this.activity = activity
        }

        /**
         * The left button also logs out through SdkManager, using its current activity rather than
         * this one.
         */
        override fun onLeftClicked() {
            this.activity.accountCenterLayout?.visibility = View.VISIBLE
            SdkManager.getInstance()
                .logout(SdkManager.getInstance().currentActivity)
        }

        override fun onRightClicked() {
            this.activity.accountCenterLayout?.visibility = View.VISIBLE
        }

        override fun onCloseClicked() {
            this.activity.accountCenterLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * The exit listener is told only after the base back handling. The finish button reaches this
     * method through onBackClick, so both exits report it, while finishing through CloseEvent does
     * not.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        AnalyticsHub.SdkCallbacks.getListener().onexitUserCenter()
    }

    /**
     * Runs on the main thread. The key selects the action: one decoded value rebuilds the rows,
     * another shows result.value in a dialog, and any other key is ignored. Both handled paths
     * dismiss the loading indicator that onActivityResult shows before a login result is
     * processed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdateEvent(result: StringPair) {
        val action = result.key
        if (action == StringDecoder.decode("", "")) {
            dismissLoading()
            refreshLoginOptions()
        } else if (action == StringDecoder.decode("", "")) {
            dismissLoading()

            val dialog =
                AlertDialog.Builder(this)
            dialog.setTitle(R.string.hw_gameTips_title)
            dialog.setMessage(result.value)
            dialog.setPositiveButton(R.string.hw_network_dialog_ok, null)
            val ad = dialog.create()
            ad.setCanceledOnTouchOutside(false)
            ad.show()
        }
    }

    /**
     * The login transition is applied after super.finish, so it is the animation used for this
     * close, matching the one applied in start.
     */
    override fun finish() {
        super.finish()

        SdkManager.getInstance().applyLoginTransition(this)
    }

    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        super.overridePendingTransition(enterAnim, exitAnim)
    }

    /**
     * For the login request code, only an OK result with data is processed: loading is shown and
     * the result goes to LoginNavigatorImpl, which this screen expects to answer with a StringPair
     * event. Other login outcomes only log or do nothing. Results for any other request refresh
     * the rows.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(
            StringDecoder.decode("", ""),
            StringDecoder.decode(
                "",
                ""
            ) + requestCode
        )

        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_LOGIN_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    showLoading("")
                    LoginNavigatorImpl.onPageResult(
                        this, requestCode,
                        resultCode, data
                    )
                } else {
                    Log.e(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                }
            }
        } else {
            // On a successful device bind, the session is read after the bind has finished, so the
            // uid, the login state and the rebuilt bind info reflect the new binding when the
            // listener gets them.
            if (requestCode == REQUEST_CODE_BIND_DEVICE && resultCode == RESULT_OK) {
                val isLogin = UserSession.loggedIn
                val uid = UserSession.userData?.uid
                val bindInfo = UserSession.buildUserBindInfo()
                AnalyticsHub.SdkCallbacks.getListener().onBindInfoChanged(uid, isLogin, bindInfo)
            }
            refreshLoginOptions()
        }
    }

    private fun onTrashClick(v: View) {
        SdkManager.getInstance()
            .openTrashAccount(this, false)
    }

    /**
     * Only logs. The dialog has already been closed by AlertDialog when a button is pressed.
     */
    private fun onDialogDismiss(paramDialogInterface: DialogInterface?, paramInt: Int) {
        Log.d(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
    }

    private fun onCustomerServiceClick(v: View?) {
        AnalyticsHub.SdkCallbacks.getInstance().onCustomerServiceClicked()
    }

    /**
     * Copies SdkManager.gameChannel, the same value roleIdText shows, and confirms with a toast
     * from a string resource.
     */
    private fun onCopyRoleIdClick(v: View) {
        Log.d(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        val clipboardManager =
            getSystemService(StringDecoder.decode("", "")) as ClipboardManager
        val gameChannel = SdkManager.gameChannel
        val clipData = ClipData.newPlainText(StringDecoder.decode("", ""), gameChannel)
        clipboardManager.setPrimaryClip(clipData)
        showToast(getString(R.string.hw_accountCenter_copy_success))
    }

    /**
     * Puts the CD key from the dialog on the clipboard. Unlike the role-id copy, its toast text
     * comes from a decoded string instead of a resource.
     */
    private fun onCopyCdKeyClick(
        cdKey: String,
        paramDialogInterface: DialogInterface?,
        paramInt: Int
    ) {
        val clipboardManager =
            getSystemService(StringDecoder.decode("", "")) as ClipboardManager

        val clipData = ClipData.newPlainText(StringDecoder.decode("", ""), cdKey)
        clipboardManager.setPrimaryClip(clipData)
        Log.d(
            StringDecoder.decode("", ""), StringDecoder.decode("", "")
        )
        showToast(StringDecoder.decode("", ""))
    }

    private fun onChangePasswordClick(v: View) {
        startActivity(Intent(this, HWModifyPwActivity::class.java))
    }

    /**
     * Opens the redeem page in the in-app web view, titled with the redeem_code resource.
     */
    private fun onRedeemClick(v: View) {
        Log.d(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        HWWebViewActivity.startWebData(
            this, getString(R.string.redeem_code),
            buildRedeemUrl()
        )
    }

    // Redeem page URL: Base64 JSON payload plus an MD5 signature
    private fun buildRedeemUrl(): String {
        Log.d(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        // The payload holds the app channel and the uid under decoded keys. A failure in put is
        // swallowed, leaving whatever was added before it.
        val obj = JSONObject()
        try {
            obj.put(
                StringDecoder.decode("", ""),
                UserSession.appChannel
            )
            obj.put(
                StringDecoder.decode("", ""),
                UserSession.userData?.uid
            )
        } catch (e: Exception) {
        }
        // The signature is the MD5 of decoded pieces joined with the channel and the uid. A null
        // uid enters this string as the text "null".
        val encryptData =
            DeviceUtils.md5(StringDecoder.decode("", "") + UserSession.appChannel + StringDecoder.decode("", "") + UserSession.userData?.uid + StringDecoder.decode(
                "", ""
            ) + StringDecoder.decode("", ""))
        // NO_WRAP keeps the Base64 payload on one line, so no newline ends up inside the URL.
        val dataParamEncode = String(
            Base64.encode(obj.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP),
            Charsets.UTF_8
        )
        // The URL is APP_HOST, decoded path parts, the device language tag, then the payload and
        // the signature, each placed after its own decoded separator.
        val dataStr =
            HttpRequester.APP_HOST + StringDecoder.decode("", "") + StringDecoder.decode("", "") + DeviceUtils
                .getLanguageTag() +
                StringDecoder.decode("", "") + dataParamEncode +
                StringDecoder.decode("", "") + encryptData
        return dataStr
    }

    /**
     * Opens the gift page with an empty title, using SdkManager.loginUserName as the address,
     * which is why initSideLayouts hides this row when it is empty.
     */
    private fun onGiftClick(v: View) {
        HWWebViewActivity
            .startWebData(this, "", SdkManager.loginUserName)
    }

    /**
     * Reads the share description and image address from private preferences. Either one is null
     * if it was never stored, and both are passed as they are to openFacebookShare.
     */
    private fun onShareClick(v: View) {
        val sharedPreferences = getSharedPreferences(
            StringDecoder.decode("", ""),
            MODE_PRIVATE
        )
        val imgDes =
            sharedPreferences.getString(StringDecoder.decode("", ""), null)

        val imgUrl = sharedPreferences.getString(StringDecoder.decode("", ""), null)

        SdkManager.getInstance().openFacebookShare(this, imgUrl, imgDes)
    }

    /**
     * The toolbar finish button goes through onBackPressed so that exit reporting happens there
     * too.
     */
    private fun onBackClick(v: View) {
        onBackPressed()
    }

    private fun onDmaClick(v: View) {
        DMAOptionUserCenterActivity.Launcher.start(this)
    }

    /**
     * The two request codes are only compared in onActivityResult. 506 selects the login branch,
     * and 507 triggers the bind-info callback before the refresh.
     */
    companion object {
        private const val REQUEST_CODE_LOGIN_ACTIVITY = 506
        private const val REQUEST_CODE_BIND_DEVICE = 507

        /**
         * Starts the screen and applies the login transition on the caller, the counterpart of the
         * transition applied in finish.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, UserCenterActivity::class.java))
            SdkManager.getInstance().applyLoginTransition(activity)
        }
    }
}
