/*
 * Runs a single third-party account bind or unbind flow, chosen by two intent extras, and always
 * tries to end the screen with an OK, fail or cancel result. onCreate compares the source extra
 * with decoded constants. For one source it sends the type to a start method, which lazily builds
 * a provider helper wired to the shared callback. For the other source it shows a confirmation
 * dialog before asking the presenter to unbind. Provider results reach the shared callback either
 * from the helpers directly or through onActivityResult. A successful login leads to
 * presenter.submitExtended, and the presenter answers through the four show methods, which dismiss
 * loading and close the screen.
 */
package com.xxx.zzz.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.sdk.TikTokLoginHelper
import com.xxx.zzz.R
import com.xxx.zzz.config.AnalyticsHub
import com.xxx.zzz.config.UserSession
import com.app.mvp.MvpBaseActivity
import com.xxx.zzz.mvp.account.SubmitPresenter
import com.app.thirdlogin.EmptyLoginCallback
import com.app.thirdlogin.FacebookLoginHelper
import com.app.thirdlogin.FirebaseOAuthHelper
import com.app.thirdlogin.GoogleLoginHelper
import com.app.thirdlogin.GoogleLoginManager
import com.app.thirdlogin.LineLoginHelper
import com.app.thirdlogin.NaverLoginManager
import com.app.thirdlogin.TapLoginManager
import com.app.thirdlogin.TwitterLoginManager
import com.app.thirdlogin.VKLoginHelper
import com.xxx.zzz.common.ToastUtil
import app.util.StringDecoder

/**
 * Implements SubmitView so the presenter built in createPresenter can report submit and unbind
 * results back to this activity.
 */
class ThirdBindHelpActivity : MvpBaseActivity<SubmitPresenter>(),
    SubmitPresenter.SubmitView {

    /**
     * Each helper field stays null until its start method (or, for loginHelper, the unbind dialog)
     * creates it, so the safe calls in showSimpleResult and onActivityResult only reach providers
     * used in this activity instance.
     */
    private var loginHelper: FacebookLoginHelper? = null
    private var naverManager: NaverLoginManager? = null
    private var tapManager: TapLoginManager? = null
    private var twitterManager: TwitterLoginManager? = null
    private var googleManager: GoogleLoginManager? = null

    /**
     * Tag shared by every Log.d call in the class, decoded once when the activity object is
     * constructed.
     */
    private val logTag: String = StringDecoder.decode(
        "",
        ""
    )
    private var googleHelper: GoogleLoginHelper? = null
    private var lineHelper: LineLoginHelper? = null

    override fun createPresenter(): SubmitPresenter {
        return SubmitPresenter(this)
    }

    /**
     * No helper is stored here and the bind listener is not passed; the launcher receives only
     * this activity.
     */
    private fun startVkBind() {
        Log.d(logTag, StringDecoder.decode("", ""))
        VKLoginHelper.Launcher.start(this)
    }

    private fun startNaverBind() {
        Log.d(logTag, StringDecoder.decode("", ""))
        // The manager is created and given the listener only on the first call, so a repeated bind
        // reuses the same instance.
        if (naverManager == null) {
            naverManager = NaverLoginManager().apply {
                initWithListener(this@ThirdBindHelpActivity, getBindListener())
            }
        }
        naverManager?.login(this)
    }

    private fun startTwitterBind() {
        Log.d(logTag, StringDecoder.decode("", ""))

        if (twitterManager == null) {
            twitterManager = TwitterLoginManager().apply {
                initWithListener(this@ThirdBindHelpActivity, getBindListener())
            }
        }
        twitterManager?.login(this)
    }

    /**
     * Calls switchAccount rather than a plain sign-in; the manager is kept in googleManager so
     * onActivityResult forwarding and the sign-out after unbinding can reach it.
     */
    private fun startGoogleSwitchBind() {
        Log.d(logTag, StringDecoder.decode("", ""))
        if (googleManager == null) {
            googleManager = GoogleLoginManager(this).apply {
                initialize(getBindListener())
            }
        }
        googleManager?.switchAccount()
    }

    private fun startTikTokBind() {
        Log.d(logTag, StringDecoder.decode("", ""))
        TikTokLoginHelper.start(this)
    }

    /**
     * One callback instance, created on first access, is shared by every helper and by
     * onActivityResult, so all providers end in the same submit, finish or error handling.
     */
    private val listenerLazy: EmptyLoginCallback by lazy {
        object : EmptyLoginCallback() {
            override fun onLoginSuccess(
                sdkToken: String,
                userId: String,
                nickName: String,
                avatarUrl: String,
                sdkName: String
            ) {
                // The loading indicator shown here is dismissed by showExtendedResult or
                // showExtendedError when the presenter answers; note that sdkName is passed third,
                // ahead of nickName and avatarUrl.
                showLoading(getString(R.string.qg_msg_committing))
                presenter.submitExtended(
                    sdkToken, userId,
                    sdkName, nickName, avatarUrl
                )
            }

            override fun onLogout() {
                finishWithOK()
            }

            /**
             * Shows the bind-failed text with the message appended, notifies the bind-failed
             * listener only if one is registered, then finishes with a fail result; errorCode is
             * not used.
             */
            override fun onErrorDetail(errorCode: String, message: String) {
                ToastUtil.showCustomToast(
                    this@ThirdBindHelpActivity,
                    getString(R.string.sdk_bind_failed) + " " + message
                )
                AnalyticsHub.SdkCallbacks.getBindFailedListener()?.onFailed(message)
                finishWithFail()
            }

            /**
             * Any informational message is treated as a cancellation, and the message text is
             * ignored.
             */
            override fun onInfo(message: String) {
                finishWithCancel()
            }
        }
    }

    private fun getBindListener(): EmptyLoginCallback {
        return listenerLazy
    }

    /**
     * 显示错误对话框
     */
    private fun showErrorDialog(message: String) {
        // The OK button has no click listener, so the dismiss listener does the work: closing the
        // dialog by any means ends the activity with cancel.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.hw_gameTips_title)
            .setMessage(message)
            .setPositiveButton(R.string.hw_network_dialog_ok, null)

        val dialog: AlertDialog = builder.create()
        dialog.setOnDismissListener { dismiss: DialogInterface? -> finishWithCancel() }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Unbind success marks the session as logged in and signs out of each helper that was created;
     * if one sign-out throws, the ones after it are skipped, but finally still runs finishWithOK.
     */
    override fun showSimpleResult(s: String) {
        dismissLoading()
        try {
            UserSession.loggedIn = true
            googleHelper?.signOut()
            loginHelper?.logout()
            twitterManager?.cancelLogin()
            lineHelper?.logout()
            naverManager?.logout(this)
            googleManager?.signOut()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            Log.d(logTag, StringDecoder.decode("", ""))
            finishWithOK()
        }
        ToastUtil.showCustomToast(this, getString(R.string.sdk_unbind_success))
    }

    /**
     * Dismisses loading and shows the error in a dialog whose dismissal finishes with cancel;
     * unlike showExtendedError, it does not notify the bind-failed listener.
     */
    override fun showSimpleError(s: String) {
        dismissLoading()
        showErrorDialog(s)
    }

    /**
     * Bind success follows the same steps as unbind success, but does not sign out of any
     * provider.
     */
    override fun showExtendedResult(s: String) {
        dismissLoading()
        try {
            UserSession.loggedIn = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            Log.d(logTag, StringDecoder.decode("", ""))
            finishWithOK()
        }
        ToastUtil.showCustomToast(this, getString(R.string.sdk_bind_success))
    }

    /**
     * Reports the failure to the bind-failed listener before showing the dialog, so a cancel
     * result follows once the dialog is dismissed.
     */
    override fun showExtendedError(s: String) {
        Log.d(logTag, StringDecoder.decode(
            "",
            ""
        ))
        AnalyticsHub.SdkCallbacks.getBindFailedListener()?.onFailed(s)
        dismissLoading()
        showErrorDialog(s)
    }

    /**
     * Both fields are read from the intent in onCreate and become empty strings when the extra is
     * missing.
     */
    private var bindType: String = ""
    private var bindSource: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)

        bindSource = intent.getStringExtra(
            StringDecoder.decode("", "")
        ) ?: ""
        bindType = intent.getStringExtra(
            StringDecoder.decode("", "")
        ) ?: ""
        // The when has no else branch, so a type matching none of the decoded constants starts no
        // flow.
        if (StringDecoder.decode("", "") == bindSource) {
            when (bindType) {
                StringDecoder.decode("", "") -> startLoginBind()
                StringDecoder.decode("", "") -> startFirebaseBind()
                StringDecoder.decode("", "") -> startGoogleBind()
                StringDecoder.decode("", "") -> startNaverBind()
                StringDecoder.decode("", "") -> startTwitterBind()
                StringDecoder.decode("", "") -> startLineBind()
                StringDecoder.decode("", "") -> startVkBind()
                StringDecoder.decode("", "") -> startGoogleSwitchBind()
                StringDecoder.decode("", "") -> startTapBind()
                StringDecoder.decode("", "") -> startTikTokBind()
            }
        } else if (StringDecoder.decode("", "") == bindSource) {
            // On this path, guests are only told to bind another account, and the activity closes
            // when the dialog is dismissed; other users must confirm before unbinding.
            val userData = UserSession.userData
            val isGuest = userData?.isGuest == true
            val dialog: AlertDialog
            //是游客
            if (isGuest) {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.hw_dialog_warm)
                    .setMessage(R.string.hw_accountCenter_msg_bindOther)
                    .setPositiveButton(R.string.hw_network_dialog_ok, null)
                dialog = builder.create()
                dialog.setOnDismissListener { di: DialogInterface? -> finishWithCancel() }
            } else {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.hw_dialog_warm)
                    .setMessage(R.string.hw_accountCenter_msg_isUnbind)
                    .setPositiveButton(R.string.hw_dialog_ok) { di: DialogInterface?, which: Int ->
                        Log.d(logTag, StringDecoder.decode("", "") + bindType)
                        showLoading("")
                        // For one decoded type, a new FacebookLoginHelper replaces any existing
                        // loginHelper before the submit, so showSimpleResult can call logout on
                        // it.
                        if (bindType == StringDecoder.decode("", "")) {
                            loginHelper = FacebookLoginHelper().apply {
                                init(getBindListener())
                            }
                        }
                        // The unbind request is sent with an empty first argument; its answer
                        // arrives in showSimpleResult or showSimpleError.
                        presenter.submit("", bindType)
                    }
                    .setNegativeButton(R.string.hw_dialog_cancel) { dialog: DialogInterface?, which: Int ->
                        finishWithCancel()
                    }
                dialog = builder.create()
            }
            // Applies to both dialogs: touches outside cannot dismiss them, so the user must press
            // a button or go back.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        } else {
            // A missing or unknown source closes the screen at once with cancel.
            finishWithCancel()
        }
    }


    private fun startFirebaseBind() {
        Log.d(logTag, StringDecoder.decode("", ""))
        // This helper is not kept in a field, so it receives neither onActivityResult forwarding
        // nor sign-out after unbinding.
        FirebaseOAuthHelper().apply {
            setCallback(getBindListener())
        }.signInWithProvider(this)
    }


    /**
     * TapLoginManager is built without a listener; it receives the bind listener on every login
     * call instead.
     */
    private fun startTapBind() {
        Log.d(logTag, StringDecoder.decode("", ""))
        if (tapManager == null) {
            tapManager = TapLoginManager()
        }
        tapManager?.login(this, getBindListener())
    }


    private fun startGoogleBind() {
        Log.d(logTag, StringDecoder.decode("", ""))
        if (googleHelper == null) {

            googleHelper = GoogleLoginHelper().apply {
                init(this@ThirdBindHelpActivity, getBindListener())
            }
        }
        googleHelper?.signInWithGoogle(this)
    }


    private fun startLineBind() {
        Log.d(logTag, StringDecoder.decode("", ""))
        if (lineHelper == null) {

            lineHelper = LineLoginHelper().apply {
                init(this@ThirdBindHelpActivity, getBindListener())
            }
        }
        lineHelper?.signIn(this)
    }


    private fun startLoginBind() {
        if (loginHelper == null) {
            loginHelper = FacebookLoginHelper().apply {
                init(getBindListener())
            }
        }
        loginHelper?.login(this)
    }


    /**
     * Every result is forwarded to each created helper whatever the request code, and then two
     * request codes are also handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        loginHelper?.onActivityResult(requestCode, resultCode, data)
        googleHelper?.onActivityResult(requestCode, resultCode, data)
        twitterManager?.onActivityResult(requestCode, resultCode, data)
        lineHelper?.onActivityResult(requestCode, resultCode, data)
        googleManager?.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            20231211 -> when (resultCode) {
                Activity.RESULT_OK -> {
                    // The id defaults to -1 when the extra is missing; if data is null, accountId
                    // is null and toString passes the text "null". For example, an id of 42 is
                    // passed as the token "42" with an empty userId.
                    val accountId = data?.getLongExtra(StringDecoder.decode("", ""), -1L)
                    val nickName = data?.getStringExtra(StringDecoder.decode("", ""))
                    Log.d(
                        logTag,
                        StringDecoder.decode("", "") + accountId
                                + StringDecoder.decode("", "") + nickName
                    )
                    getBindListener().onLoginSuccess(
                        accountId.toString(), "",
                        nickName!!,
                        "",
                        StringDecoder.decode("", "")
                    )
                }

                // A canceled result goes to onInfo, which finishes with cancel.
                Activity.RESULT_CANCELED -> {
                    getBindListener().onInfo(StringDecoder.decode("", ""))
                }

                else -> {
                    // A missing error message becomes an empty string, so the toast shows only the
                    // bind-failed text before the activity finishes with fail.
                    val errorMessage =
                        data?.getStringExtra(StringDecoder.decode("", ""))
                            ?: ""
                    getBindListener().onErrorDetail(
                        StringDecoder.decode(
                            "", ""
                        ), errorMessage
                    )
                }
            }

            // For this request code, the token argument is a decoded constant rather than a value
            // read from the result; only the nickname and avatar come from data.
            20240118 -> when (resultCode) {
                Activity.RESULT_OK -> {
                    val nickName = data?.getStringExtra(StringDecoder.decode("", ""))
                    val avatarUrl = data?.getStringExtra(StringDecoder.decode("", ""))
                    Log.d(logTag, StringDecoder.decode("", ""))
                    getBindListener().onLoginSuccess(
                        StringDecoder.decode("", ""), "",
                        nickName!!,
                        avatarUrl!!,
                        StringDecoder.decode("", "")
                    )
                }

                Activity.RESULT_CANCELED -> {
                    getBindListener().onInfo(StringDecoder.decode("", ""))
                }

                else -> {
                    val errorMessage =
                        data?.getStringExtra(StringDecoder.decode("", ""))
                            ?: ""
                    getBindListener().onErrorDetail(
                        StringDecoder.decode(
                            "", ""
                        ), errorMessage
                    )
                }
            }
        }

    }

}
