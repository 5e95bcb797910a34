/*
 * Shows a password-reset screen where the user enters an e-mail to request a code. An EmailField
 * reads and validates the input and turns the submit button on or off through
 * SendCodeButtonEnabler. Submitting a non-empty e-mail calls onError with 4 on the weakly held
 * LoginStatusListener, while back and exit call onCancel.
 */
package com.xxx.zzz.login.register

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.xxx.zzz.R
import com.xxx.zzz.account.input.EmailField
import com.xxx.zzz.base.BaseFragment
import com.xxx.zzz.login.LoginStatusListener

import java.lang.ref.WeakReference

class ResetPasswordFragment2 : BaseFragment() {

    private var listener: WeakReference<LoginStatusListener>? = null
    private var codeController: EmailField? = null

    /**
     * Calls onCancel and returns true in every case, including when no listener is attached.
     */
    override fun blocksBackPress(): Boolean {
        listener?.get()?.onCancel()
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LoginStatusListener) {
            listener = WeakReference<LoginStatusListener>(context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(
            R.layout.hw_fragment_resetpassword_sendcode,
            container,
            false
        )
        setupViews(rootView)
        return rootView
    }

    private fun setupViews(rootView: View) {
        val sendButton = rootView.findViewById<TextView>(R.id.tv_submit)

        codeController = EmailField(
            rootView,
            requireActivity()
        )
        // Attached before any input, so the button's enabled state follows each validity change
        // reported by the field.
        codeController!!.validityListener = SendCodeButtonEnabler(sendButton)
        val exitButton = rootView.findViewById<View>(R.id.ib_exit)
        if (exitButton != null) {
            exitButton.setOnClickListener { view: View -> this.onBackClick(view) }
        }
        if (sendButton != null) {
            sendButton.setOnClickListener { view: View -> this.onSubmitClick(view) }
        }
    }

    override fun onStart() {
        super.onStart()
        // The e-mail is cleared on every start, so returning to this screen shows an empty field.
        if (codeController != null) {
            codeController!!.clear()
        }
    }

    private fun onBackClick(view: View) {
        listener?.get()?.onCancel()
    }

    private fun onSubmitClick(view: View) {
        val str = codeController!!.getEmail()
        // Only an exactly empty string stops submission, so text made only of spaces still reaches
        // onError; codeController is set in onCreateView, before any click can happen.
        if ("" == str) {
            return
        }
        listener?.get()?.onError(str, 4)
    }

    // Enables the submit button only while the entered e-mail is valid
    internal class SendCodeButtonEnabler(private val view: TextView?) :
        EmailField.ValidityListener {
        override fun onValidityChanged(valid: Boolean) {
            // A missing submit view leaves nothing to enable, so validity changes are ignored.
            if (view != null) {
                view.setEnabled(valid)
            }
        }
    }
}
