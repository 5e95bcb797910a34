/*
 * Wraps an email input row so its value comes back only after it passes the email pattern check.
 * The constructor finds the edit box, row and clear icon in the given view and wires the watcher
 * and click handler, so the object is ready once built. As the user types, the watcher shows the
 * clear icon only while there is text and tells the validity listener whether the text is at least
 * 6 characters long. That length-only signal is separate from getEmail, which runs the full
 * pattern check, shows an error toast and marks the row on failure.
 */
package com.xxx.zzz.account.input

import android.app.Activity
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.xxx.zzz.R
import com.xxx.zzz.common.ToastUtil
import com.xxx.zzz.common.Validator
import java.lang.ref.WeakReference

class EmailField(view: View, activity: Activity) {
    private var activityRef: WeakReference<Activity?>? = null
    private var emailEdit: EditText? = null
    private var emailRow: LinearLayout? = null
    private var clearIcon: ImageView? = null
    var validityListener: ValidityListener? = null

    init {
        this.activityRef = WeakReference<Activity?>(activity)
        emailEdit = view.findViewById(R.id.et_email)
        this.emailRow = view.findViewById(R.id.ll_email)
        clearIcon = view.findViewById(R.id.iv_email_clear)
        // Input first passes the CjkInputFilter filter and is then capped at 50 characters.
        emailEdit?.filters = arrayOf<InputFilter>(CjkInputFilter.createFilter(), InputFilter.LengthFilter(50))
        clearIcon?.setOnClickListener { clearEmail(it) }

        emailEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if ("" != s?.toString()) {
                    clearIcon?.visibility = View.VISIBLE
                } else {
                    clearIcon?.visibility = View.GONE
                }
                validityListener?.onValidityChanged(((s?.length ?: 0) >= 6))
            }
        })
    }

    interface ValidityListener {
        fun onValidityChanged(valid: Boolean)
    }

    /**
     * Returns an empty string instead of throwing when validation fails, so callers must treat ""
     * as "no usable email".
     */
    fun getEmail(): String {
        if (validateEmail()) {
            return emailEdit?.text.toString()
        } else {
            return ""
        }
    }

    fun clear() {
        emailEdit?.setText("")
    }

    /**
     * Besides returning the check result, this toggles the row between the error and normal
     * backgrounds and, on failure, shows the empty-email message when the text is empty, or the
     * invalid-email message otherwise.
     */
    private fun validateEmail(): Boolean {
        val email = emailEdit?.text.toString()
        val valid = Validator.matchesThirdPattern(email)
        if (!valid) {
            // The activity is held weakly, so it may already be gone; the message and toast are
            // then built from a null activity.
            val activity: Activity? = this.activityRef?.get()
            val errorMessage: String?
            if (TextUtils.isEmpty(email)) {
                errorMessage = activity?.getString(R.string.hw_error_email_empty)
            } else {
                errorMessage = activity?.getString(R.string.hw_error_email_invalid)
            }
            ToastUtil.showCustomToast(activity, errorMessage)
            emailRow?.setBackgroundResource(R.drawable.hw_inputbox_bg_error)
        } else {
            emailRow?.setBackgroundResource(R.drawable.hw_inputbox_bg_normal)
        }
        return valid
    }

    private fun clearEmail(view: View) {
        emailEdit?.setText("")
    }
}
