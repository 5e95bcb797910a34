/*
 * Drives a login screen made of email, password and verification-code inputs plus submit and
 * send-code buttons, all found by id in the root view during construction. The email, password and
 * code properties read their fields through separate Validator patterns, show a toast and return
 * an empty string when the check fails, so reading them has a visible side effect. Text watchers
 * keep the clear and eye icons in step with the field contents and rerun the form check on every
 * change. Button clicks are forwarded to listeners set from outside, and the send-code button's
 * label and enabled state are driven by a countdown timer that startCountdown creates and
 * resetCountdown cancels.
 */
package com.xxx.zzz.account.input

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.xxx.zzz.R
import com.xxx.zzz.SdkManager
import com.xxx.zzz.common.ToastUtil
import com.xxx.zzz.common.Validator
import java.lang.ref.WeakReference

class LoginForm(private var activity: Activity?, private val rootView: View) {
    private var emailClear: ImageView? = null
    var emailEdit: EditText? = null
        private set
    private var emailRow: LinearLayout? = null
    /**
     * Uses the same pattern as isFormValid's email check, but also shows a toast and returns "" on
     * failure.
     */
    val email: String
        get() {
            val email = emailEdit?.text.toString()
            if (!Validator.matchesThirdPattern(email)) {
                ToastUtil.showCustomToast(activityRef.get(), getString(R.string.hw_error_email_invalid))
                return ""
            }
            return email
        }
    private var passwordClear: ImageView? = null
    private var passwordEdit: EditText? = null
    private var passwordEye: ImageView? = null
    private var passwordRow: LinearLayout? = null
    private var codeEdit: EditText? = null
    private var codeRow: LinearLayout? = null
    private var submitButton: Button? = null
    private var sendCodeButton: Button? = null
    /**
     * Toasts go through this weak reference, so a closed activity is not kept alive; the message
     * text itself comes from the SDK's application context.
     */
    private val activityRef = WeakReference<Activity?>(activity)
    private var countDownTimer: CountDownTimer? = null
    /**
     * While this is set, the password watcher leaves the eye icon's visibility alone and only
     * toggles the clear icon.
     */
    private var passwordLocked: Boolean = false

    private var submitListener: View.OnClickListener? = null
    private var loginListener: View.OnClickListener? = null

    init {
        this.emailRow = rootView.findViewById(R.id.ll_email)
        this.codeRow = rootView.findViewById(R.id.ll_code)
        this.passwordRow = rootView.findViewById(R.id.ll_password)
        this.emailEdit = rootView.findViewById(R.id.et_email)
        this.passwordEdit = rootView.findViewById(R.id.et_password)
        this.codeEdit = rootView.findViewById(R.id.et_code)
        this.emailClear = rootView.findViewById(R.id.iv_email_clear)
        this.passwordClear = rootView.findViewById(R.id.iv_password_clear)
        this.passwordEye = rootView.findViewById(R.id.iv_password_eye)
        this.submitButton = rootView.findViewById(R.id.btn_submit)
        this.sendCodeButton = rootView.findViewById(R.id.btn_send_code)
        setupListeners()
    }

    /**
     * A field that was not found in the layout counts as valid. The code field also counts as
     * valid while its row is hidden, so a screen without a visible code row is judged on email and
     * password alone.
     */
    private fun isFormValid(): Boolean {
        val emailValid = ((emailEdit == null) || Validator.matchesThirdPattern(emailEdit!!.text.toString()))
        val passwordValid = ((passwordEdit == null) || Validator.matchesFirstPattern(passwordEdit!!.text.toString()))
        var codeValid = true
        if (codeEdit != null) {
            codeValid = (((codeRow != null) && (codeRow!!.visibility == View.GONE)) || Validator
                .matchesSecondPattern(codeEdit!!.text.toString()))
        }
        return emailValid && passwordValid && codeValid
    }

    fun setLoginListener(listener: View.OnClickListener?) {
        this.loginListener = listener
    }

    /**
     * Stops any running timer and restores the send-code label and enabled state at once, the same
     * state that onFinish would set.
     */
    fun resetCountdown() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
        sendCodeButton?.text = getString(R.string.hw_msg_email_code)
        sendCodeButton?.isEnabled = true
    }

    fun setSubmitListener(listener: View.OnClickListener?) {
        this.submitListener = listener
    }

    val password: String
        get() {
            val password = passwordEdit?.text.toString()
            if (!Validator.matchesFirstPattern(password)) {
                ToastUtil
                    .showCustomToast(activityRef.get(), getString(R.string.hw_error_password_invalid))
                return ""
            }
            return password
        }

    /**
     * When the pattern check fails, the toast tells an empty field apart from a wrong one; if the
     * code field is missing entirely, the invalid-code message is shown.
     */
    val code: String
        get() {
            val code: String
            val string: String
            if ((codeEdit != null) && Validator.matchesSecondPattern(codeEdit!!.text.toString())) {
                code = codeEdit!!.text.toString()
            } else {
                if ((codeEdit != null) && (codeEdit!!.text.toString().length == 0)) {
                    string = getString(R.string.hw_error_code_empty)
                } else {
                    string = getString(R.string.hw_error_code_invalid)
                }
                ToastUtil.showCustomToast(activityRef.get(), string)
                code = ""
            }
            return code
        }

    private fun setupListeners() {
        // Passwords are capped at 20 characters and emails at 50, each after the CjkInputFilter
        // filter.
        passwordEdit?.filters = arrayOf<InputFilter>(CjkInputFilter.createFilter(), InputFilter.LengthFilter(20))
        emailEdit?.filters = arrayOf<InputFilter>(CjkInputFilter.createFilter(), InputFilter.LengthFilter(50))

        this.emailEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if ("" != emailEdit?.text.toString()) {
                    emailClear?.visibility = View.VISIBLE
                } else {
                    emailClear?.visibility = View.GONE
                }
                isFormValid()
            }
        })

        this.emailEdit?.setOnClickListener(View.OnClickListener { view: View? -> onEmailFieldClick(view) })
        this.emailClear?.setOnClickListener(View.OnClickListener { view: View? -> clearEmail(view) })

        this.passwordEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (s.length > 0) {
                    val length = s.length
                    for (i in 0..<length) {
                        val c = s[i]
                        // 使用标准判断来检测中文字符
                        if ((c.code >= 0x4E00) && (c.code < 0xA000)) {
                            s.delete(i, i + 1)
                        }
                    }
                }
                if ("" != passwordEdit?.text.toString()) {
                    // The clear icon shows whenever the field has text, for example after typing
                    // "a", and hides again once the field is empty.
                    if (!passwordLocked) {
                        passwordEye?.visibility = View.VISIBLE
                    }
                    passwordClear?.visibility = View.VISIBLE
                } else {
                    if (!passwordLocked) {
                        passwordEye?.visibility = View.GONE
                    }
                    passwordClear?.visibility = View.GONE
                }
                isFormValid()
            }
        })

        this.passwordEye?.setOnClickListener(View.OnClickListener { view: View? -> togglePasswordVisibility(view) })
        this.passwordClear?.setOnClickListener(View.OnClickListener { view: View? -> clearPassword(view) })

        this.codeEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                isFormValid()
            }
        })

        this.submitButton?.setOnClickListener(View.OnClickListener { view: View? -> onSubmitClick(view) })

        // The send-code button goes through onLoginClick, so the login listener only runs after
        // the email check.
        this.sendCodeButton?.setOnClickListener(View.OnClickListener { view: View? -> onLoginClick(view) })
    }

    fun clearInputs() {
        passwordEdit?.setText("")
        emailEdit?.setText("")
        codeEdit?.setText("")
    }

    /**
     * The button stays disabled until the timer finishes or resetCountdown runs. For example, 60
     * seconds gives a 60000 ms timer that ticks about once per second.
     */
    fun startCountdown(seconds: Int) {
        sendCodeButton?.isEnabled = false
        countDownTimer = object : CountDownTimer((seconds * 1000L), 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the remainder: with 59400 ms left the label reads "59",
                // and with 900 ms left it reads "0".
                sendCodeButton?.text = (millisUntilFinished / 1000).toString()
            }

            override fun onFinish() {
                sendCodeButton?.text = getString(R.string.hw_msg_email_code)
                sendCodeButton?.isEnabled = true
            }
        }.start()
    }

    /**
     * Resolves strings through the SDK's application context rather than the activity, so it still
     * works after the weakly held activity has been collected.
     */
    private fun getString(resId: Int): String {
        val context: Context = SdkManager.getInstance().appContext
        return context.resources.getString(resId)
    }

    private fun togglePasswordVisibility(view: View?) {
        // The identity check against the shared instance decides the mode: any other method,
        // including the default password mask, switches to plain text with the open-eye icon;
        // otherwise the field goes back to masked text with the closed-eye icon.
        if (passwordEdit?.transformationMethod !== HideReturnsTransformationMethod.getInstance()) {
            passwordEdit?.transformationMethod = HideReturnsTransformationMethod.getInstance()
            val text = passwordEdit?.text
            if (text != null) {
                // Moves the cursor to the end of the text after the display switch, so typing
                // continues where it left off.
                passwordEdit?.setSelection(text.length)
            }
            if (passwordEye != null) {
                passwordEye!!.setImageResource(R.drawable.hw_eye_open)
            }
        } else {
            passwordEdit?.transformationMethod = PasswordTransformationMethod.getInstance()
            val text = passwordEdit?.text
            if (text != null) {
                passwordEdit?.setSelection(text.length)
            }
            if (passwordEye != null) {
                passwordEye!!.setImageResource(R.drawable.hw_eye_close)
            }
        }
    }

    private fun clearPassword(view: View?) {
        if (passwordEdit != null) {
            passwordEdit!!.setText("")
        }
    }

    private fun clearEmail(view: View?) {
        if (emailEdit != null) {
            emailEdit!!.setText("")
        }
    }

    private fun onEmailFieldClick(view: View?) {
    }

    private fun onLoginClick(view: View?) {
        // Reading this.email shows the invalid-email toast itself when the pattern fails. With no
        // email field, the listener fires without any check.
        if ((emailEdit == null) || Validator.matchesThirdPattern(this.email)) {
            if (loginListener != null) {
                loginListener!!.onClick(view)
            }
        }
    }

    /**
     * Forwards the click without checking anything, so the submit listener must read email,
     * password and code itself, which each validate on access.
     */
    private fun onSubmitClick(view: View?) {
        if (submitListener != null) {
            submitListener!!.onClick(view)
        }
    }
}
