/*
 * Connects a login form's email and password fields to their clear, alert, tip and eye icons, and
 * offers a drop-down of remembered accounts. The init block looks up each view from rootView and
 * installs input filters, focus, click and text listeners. It then fills savedAccounts from
 * LoginHistoryManager, keeping only entries that pass Validator.matchesThirdPattern. Text watchers
 * return a field to its hint state on every edit, while getEmail and getPassword run validators
 * that paint error or normal state as a side effect. Deleting a popup row updates the shared list,
 * the history manager and the popup size together.
 */
package com.xxx.zzz.account.input

import android.app.Activity
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import com.xxx.zzz.R
import com.xxx.zzz.common.Validator
import com.xxx.zzz.model.LoginHistoryManager
import java.lang.ref.WeakReference
import app.util.StringDecoder

/**
 * Helper class for managing account input UI components including email and password fields.
 */
class AccountInputHelper(
    activity: Activity,
    rootView: View
) {

    /**
     * Callback fired by the password watcher on every text change: true once the field holds at
     * least six characters, false otherwise.
     */
    interface OnPasswordLengthListener {
        fun onPasswordLengthChecked(valid: Boolean)
    }

    /**
     * Optional; while it is null the password watcher skips the length check entirely.
     */
    var listener: OnPasswordLengthListener? = null

    // UI components
    private var activityRef: WeakReference<Activity>? = WeakReference(activity)
    private var emailEdit: EditText? = null
    private var passwordEdit: EditText? = null
    private var emailClear: ImageView? = null
    private var emailAlert: ImageView? = null
    private var emailTips: TextView? = null
    private var passwordClear: ImageView? = null
    private var passwordAlert: ImageView? = null
    private var passwordTips: TextView? = null
    private var passwordEye: ImageView? = null
    private var emailMore: ImageView? = null
    private var emailContainer: LinearLayout? = null
    private var passwordContainer: LinearLayout? = null
    private var moreContainer: FrameLayout? = null

    /**
     * Created by showHistoryPopup and replaced each time the popup opens; null until the more
     * button is first used, so every handler checks it before dismissing.
     */
    private var historyPopup: PopupWindow? = null
    /**
     * Passed as `accounts` into buildPopupView and the delete handler, so removing a row shrinks
     * this same list.
     */
    private val savedAccounts: MutableList<String> = ArrayList()

    init {
        // Each lookup may return null when the layout lacks that id, which is why every later use
        // goes through a safe call or a null check.
        emailContainer = rootView.findViewById<LinearLayout?>(R.id.ll_email)
        emailEdit = rootView.findViewById<EditText?>(R.id.et_email)
        emailClear = rootView.findViewById<ImageView?>(R.id.iv_email_clear)
        emailAlert = rootView.findViewById<ImageView?>(R.id.iv_email_alert)
        emailTips = rootView.findViewById<TextView?>(R.id.tv_tips_email)

        passwordContainer = rootView.findViewById<LinearLayout?>(R.id.ll_password)
        passwordEdit = rootView.findViewById<EditText?>(R.id.et_password)
        passwordTips = rootView.findViewById<TextView?>(R.id.tv_tips_password)
        passwordAlert = rootView.findViewById<ImageView?>(R.id.iv_password_alert)
        passwordClear = rootView.findViewById<ImageView?>(R.id.iv_password_clear)
        passwordEye = rootView.findViewById<ImageView?>(R.id.iv_password_eye)

        moreContainer = rootView.findViewById<FrameLayout?>(R.id.fl_email_more)
        emailMore = rootView.findViewById<ImageView?>(R.id.iv_email_more)

        // Setup email input
        emailEdit?.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            handleEmailFocusChange(
                v,
                hasFocus
            )
        }
        // Password focus reuses the email focus handler, so gaining focus in either field closes
        // an open history popup.
        passwordEdit?.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            handleEmailFocusChange(
                v,
                hasFocus
            )
        }

        // The email field is capped at 50 characters and the password field at 20; CjkInputFilter
        // runs first in each filter chain.
        emailEdit?.filters = arrayOf<InputFilter>(
            CjkInputFilter.createFilter(),
            InputFilter.LengthFilter(50)
        )

        emailEdit?.setOnClickListener { v -> handleEmailClick(v) }

        emailClear?.setOnClickListener { v -> handleEmailClear(v) }

        emailEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Any edit clears an earlier error: the alert is hidden and the tip goes back to hint
            // colour and text. When the field becomes empty, the clear button and the tip are
            // hidden instead.
            override fun afterTextChanged(s: Editable?) {
                emailAlert?.setVisibility(View.GONE)
                emailTips?.setVisibility(View.VISIBLE)
                emailTips?.setTextColor(activity.resources.getColor(R.color.hw_inputBox_hint_textColor))
                emailTips?.setText(activity.resources.getString(R.string.hw_inputBox_email_hint))
                if ("" != s?.toString()) {
                    emailClear?.setVisibility(View.VISIBLE)
                } else {
                    emailClear?.setVisibility(View.GONE)
                    emailTips?.setVisibility(View.GONE)
                }
            }
        })

        // Setup password input
        passwordEdit?.filters = arrayOf<InputFilter>(
            CjkInputFilter.createFilter(),
            InputFilter.LengthFilter(20)
        )

        passwordEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Same reset as the email watcher, except that the eye toggle is shown or hidden
            // together with the clear button.
            override fun afterTextChanged(s: Editable?) {
                passwordAlert?.setVisibility(View.GONE)
                passwordTips?.setVisibility(View.VISIBLE)
                passwordTips?.setTextColor(activity.resources.getColor(R.color.hw_inputBox_hint_textColor))
                passwordTips?.setText(activity.resources.getString(R.string.hw_inputBox_password_hint))
                if ("" != s?.toString()) {
                    passwordClear?.setVisibility(View.VISIBLE)
                    passwordEye?.setVisibility(View.VISIBLE)
                } else {
                    passwordClear?.setVisibility(View.GONE)
                    passwordEye?.setVisibility(View.GONE)
                    passwordTips?.setVisibility(View.GONE)
                }
                // Notify the listener whether the password has at least 6 characters
                if (listener != null) {
                    // Worked example: "abc12" has length 5 and reports false, while "abc123"
                    // reports true; a null Editable counts as length 0.
                    if ((s?.length ?: 0) < 6) {
                        listener!!.onPasswordLengthChecked(false)
                    } else {
                        listener!!.onPasswordLengthChecked(true)
                    }
                }
            }
        })

        passwordClear?.setOnClickListener { v -> handlePasswordClear(v) }

        passwordEye?.setOnClickListener { v -> handlePasswordEye(v) }

        moreContainer?.setOnClickListener { v -> handleMoreClick(v) }

        // Load the remembered accounts into the email field
        val loginHistory = LoginHistoryManager.getInstance().getHistory()
        // A null or empty history hides the more button and leaves the email field blank.
        val users = loginHistory?.getRecentUsers()
        if (users != null && !users.isEmpty()) {
            for (user in users) {
                // Only entries that pass the check validateEmail uses are offered.
                if (Validator.matchesThirdPattern(user)) {
                    savedAccounts.add(user)
                }
            }

            // With one valid account it is pre-filled and no drop-down is offered; with two or
            // more the first is pre-filled and the more button is enabled. For a history of three
            // valid accounts, the field shows the first and the button is visible.
            when (savedAccounts.size) {
                0 -> moreContainer?.setVisibility(View.GONE)

                1 -> {
                    // setText fires the email watcher, so the clear button and tip update as if
                    // the text had been typed.
                    emailEdit?.setText(savedAccounts[0])
                    moreContainer?.setVisibility(View.GONE)
                }

                else -> {
                    moreContainer?.setVisibility(View.VISIBLE)
                    moreContainer?.setClickable(true)
                    moreContainer?.setFocusable(true)
                    emailClear?.setVisibility(View.GONE)
                    emailEdit?.setText(savedAccounts[0])
                }
            }
        } else {
            moreContainer?.setVisibility(View.GONE)
        }
    }

    // Public getters for form data
    fun getEmail(): String {
        // Returns "" when validation fails; either way the call restyles the field into error or
        // normal state, so calling it has visible effects.
        if (this.validateEmail()) {
            return emailEdit?.getText().toString()
        }
        return ""
    }

    /**
     * Same pattern as getEmail, but the check is Validator.matchesFirstPattern.
     */
    fun getPassword(): String {
        if (this.validatePassword()) {
            return passwordEdit?.getText().toString()
        }
        return ""
    }

    fun dismissHistoryPopup() {
        historyPopup?.dismiss()
    }

    fun hidePassword() {
        // The caret is moved to the end of the text after masking changes, so typing continues at
        // the end.
        passwordEdit?.transformationMethod = PasswordTransformationMethod.getInstance()
        passwordEdit?.setSelection(passwordEdit?.text?.length ?: 0)
        passwordEye?.setImageResource(R.drawable.hw_eye_close)
    }

    fun showPassword() {
        passwordEdit?.transformationMethod = HideReturnsTransformationMethod.getInstance()
        passwordEdit?.setSelection(passwordEdit?.text?.length ?: 0)
        passwordEye?.setImageResource(R.drawable.hw_eye_open)
    }

    // UI event handlers
    private fun handleEmailClear(v: View?) {
        emailEdit?.setText("")
    }

    private fun handleEmailClick(v: View?) {
        if ((historyPopup != null) && historyPopup!!.isShowing()) {
            historyPopup!!.dismiss()
        }
    }

    private fun handleEmailFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            if ((historyPopup != null) && historyPopup!!.isShowing()) {
                historyPopup!!.dismiss()
            }
        }
    }

    private fun handlePasswordClear(v: View?) {
        passwordEdit?.setText("")
    }

    private fun handlePasswordEye(v: View?) {
        // Identity check against the shared singleton: any other method, including the password
        // mask or none at all, counts as hidden, so the tap reveals the text.
        if (passwordEdit?.getTransformationMethod() !== HideReturnsTransformationMethod.getInstance()) {
            this.showPassword()
        } else {
            this.hidePassword()
        }
    }

    /**
     * The more button toggles the popup: it closes an open one, and otherwise builds and shows a
     * fresh one.
     */
    private fun handleMoreClick(v: View?) {
        if ((historyPopup != null) && historyPopup!!.isShowing()) {
            historyPopup!!.dismiss()
        } else {
            showHistoryPopup()
        }
    }

    private fun showHistoryPopup() {
        val activity: Activity? = this.activityRef?.get()
        if (activity != null) {
            // Nothing happens if the Activity has been collected or the email field is missing.
            val currentView: EditText = emailEdit ?: return
            // The keyboard is hidden before the popup is anchored under the email field.
            hideKeyboard(activity)
            val popupWidth = if (emailContainer != null)
                emailContainer!!.getWidth()
            else
                currentView.getWidth()
            // Height is one field height times min(5, account count): 48px fields and 7 accounts
            // give 240px, and the remaining rows scroll.
            val height = currentView.getHeight() * 5.coerceAtMost(savedAccounts.size)
            val popupView = this.buildPopupView(activity, savedAccounts, currentView)
            historyPopup = PopupWindow(popupView, popupWidth, height)
            // The popup does not interact with the soft keyboard while it is shown.
            historyPopup!!.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED)
            historyPopup!!.showAsDropDown(currentView)
        }
    }

    // Validation methods
    private fun validateEmail(): Boolean {
        val email: String =
            emailEdit?.getText().toString()
        // Same check that filters saved accounts at start-up, so a pre-filled account always
        // passes.
        val isValid = Validator.matchesThirdPattern(email)
        if (!isValid) {
            emailAlert?.setVisibility(View.VISIBLE)
            emailTips?.setVisibility(View.VISIBLE)
            emailTips?.setTextColor(
                activityRef?.get()?.resources?.getColor(R.color.hw_alert_content_textColor) ?: Color.YELLOW)
            // Empty text gets the "empty" message and any other failure gets the "invalid" one.
            // The tip colour falls back to yellow when the Activity is gone.
            emailTips?.setText(if (TextUtils.isEmpty(email)) R.string.hw_error_email_empty else R.string.hw_error_email_invalid)
            if (emailContainer != null) {
                emailContainer!!.setBackgroundResource(R.drawable.hw_inputbox_bg_error)
            }
        } else {
            emailAlert?.setVisibility(View.GONE)
            emailTips?.setTextColor(
                activityRef?.get()?.resources?.getColor(R.color.hw_inputBox_hint_textColor) ?: Color.WHITE)
            // The valid branch does not change tip visibility; it only restores hint colour and
            // text, with white as the fallback colour.
            emailTips?.setText(
                activityRef?.get()?.resources?.getString(R.string.hw_inputBox_email_hint))
            if (emailContainer != null) {
                emailContainer!!.setBackgroundResource(R.drawable.hw_inputbox_bg_normal)
            }
        }
        return isValid
    }

    private fun validatePassword(): Boolean {
        val password: String =
            passwordEdit?.getText().toString()
        // The password uses a different Validator pattern from the email.
        val isValid: Boolean = Validator
            .matchesFirstPattern(password)
        if (!isValid) {
            passwordAlert?.setVisibility(View.VISIBLE)
            passwordTips?.setVisibility(View.VISIBLE)
            passwordTips?.setTextColor(
                activityRef?.get()?.resources?.getColor(R.color.hw_alert_content_textColor) ?: Color.YELLOW)
            if (TextUtils.isEmpty(password)) {
                passwordTips?.setText(R.string.hw_error_password_empty)
            } else {
                passwordTips?.setText(R.string.hw_error_password_invalid)
            }
            if (passwordContainer != null) {
                passwordContainer!!.setBackgroundResource(R.drawable.hw_inputbox_bg_error)
            }
        } else {
            passwordAlert?.setVisibility(View.GONE)
            passwordTips?.setTextColor(
                activityRef?.get()?.resources?.getColor(R.color.hw_inputBox_hint_textColor) ?: Color.WHITE)
            passwordTips?.setText(R.string.hw_inputBox_password_hint)
            if (passwordContainer != null) {
                passwordContainer!!.setBackgroundResource(R.drawable.hw_inputbox_bg_normal)
            }
        }
        return isValid
    }

    private fun buildPopupView(
        activity: Activity,
        accounts: MutableList<String>,
        editText: EditText
    ): View {
        val listLayout = LinearLayout(activity)
        listLayout.setBackgroundColor(Color.TRANSPARENT)
        // Each row is as wide as the email container (or the field) and one field high, the same
        // unit showHistoryPopup multiplies to size the window.
        val params =
            LinearLayout.LayoutParams(
                if (emailContainer != null)
                    emailContainer!!.getWidth()
                else
                    editText.getWidth(), editText.getHeight()
            )

        for (account in accounts) {
            // Inflated without a parent; the row gets its size from `params` when it is added
            // below.
            val itemLayout: View = activity.layoutInflater.inflate(
                R.layout.qg_view_login_item,
                null
            )
            val loginItemTxt = itemLayout.findViewById<TextView>(R.id.qg_txt_login_item)!!
            loginItemTxt.setText(account)
            // Only the account text handles taps; the delete icon has its own listener.
            loginItemTxt.setOnClickListener { v ->
                handleLoginClick(
                    v,
                    activity,
                    editText,
                    loginItemTxt
                )
            }

            // The delete icon is looked up with a safe call, so a row layout without it simply has
            // no delete action.
            itemLayout.findViewById<ImageView>(R.id.qg_img_login_info_delete)
                ?.setOnClickListener { v ->
                    handleLoginWaziDelete(
                        v,
                        loginItemTxt,
                        editText,
                        itemLayout,
                        listLayout,
                        accounts
                    )
                }

            listLayout.addView(itemLayout, params)
        }

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        listLayout.setOrientation(LinearLayout.VERTICAL)
        listLayout.setLayoutParams(layoutParams)
        listLayout.setPadding(1, 1, 1, 1)
        listLayout.setBackgroundResource(R.drawable.qg_account_pop_bg)
        listLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE)
        listLayout.setDividerDrawable(activity.resources.getDrawable(R.drawable.qg_input_divider_s))
        listLayout.invalidate()

        // The ScrollView wrapper lets rows beyond the five-row height cap scroll.
        val scrollView = ScrollView(activity)
        scrollView.addView(listLayout)
        return scrollView
    }

    /**
     * Casts the looked-up system service to InputMethodManager and hides the soft keyboard using
     * the decor view's window token, with no flags.
     */
    private fun hideKeyboard(activity: Activity) {
        (activity.applicationContext.getSystemService(StringDecoder.decode("", "")) as InputMethodManager)
            .hideSoftInputFromWindow(
                activity.getWindow().getDecorView().getWindowToken(),
                0
            )
    }

    /**
     * Picking a row closes the popup, drops any email error styling, then copies the account into
     * the field, which fires the email watcher again.
     */
    private fun handleLoginClick(
        v: View?,
        activity: Activity,
        editText: EditText,
        loginItemTxt: TextView
    ) {
        historyPopup?.dismiss()
        if (emailAlert != null && emailTips != null) {
            emailAlert?.setVisibility(View.GONE)
            emailTips?.setTextColor(activity.resources.getColor(R.color.hw_inputBox_hint_textColor))
            emailTips?.setText(activity.resources.getString(R.string.hw_inputBox_email_hint))
        }
        editText.setText(loginItemTxt.getText().toString())
    }

    private fun handleLoginWaziDelete(
        v: View?,
        loginItemTxt: TextView,
        editText: EditText,
        itemLayout: View,
        listLayout: LinearLayout,
        accounts: MutableList<String>
    ) {
        val manager = LoginHistoryManager.getInstance()
        val username: String = loginItemTxt.getText().toString()
        // If the deleted account is the one currently in the field, the field is cleared so a
        // removed account is not left shown.
        if (editText.getText().toString() == username) {
            editText.setText("")
        }

        itemLayout.setVisibility(View.GONE)
        listLayout.removeView(itemLayout)
        // Also removes the user from the persistent login history, not just from this popup.
        manager.removeUser(username)

        accounts.remove(username)
        // When the last row is gone, the popup closes and the more icon is hidden. Otherwise it is
        // resized: with 6 accounts, deleting one leaves 5 rows of height; deleting another shrinks
        // it to 4.
        if (listLayout.getChildCount() == 0) {
            emailMore?.setVisibility(View.GONE)
            historyPopup?.dismiss()
            accounts.clear()
        } else {
            listLayout.invalidate()
            historyPopup?.update(
                if (emailContainer != null)
                    emailContainer!!.getWidth()
                else
                    editText.getWidth(),
                editText.getHeight() * 5.coerceAtMost(accounts.size)
            )
        }
    }
}
