/*
 * Resets a password with an SMS code and reports outcomes to the hosting context when it
 * implements LoginStatusListener. Building the view wires the exit, submit and resend buttons and
 * starts a 60-second countdown that locks resend and shows the seconds left. Submit forwards the
 * account, code and password through onSuccess2, but only when InputPanel yields both values.
 * Resend reports through onError and restarts the countdown. Exit, stop and destroy each cancel
 * the timer, and onStop also puts the resend button back in its clickable state.
 */
package com.xxx.zzz.login.register

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.xxx.zzz.R
import com.xxx.zzz.account.input.InputPanel
import com.xxx.zzz.base.BaseFragment
import com.xxx.zzz.login.LoginStatusListener
import java.lang.ref.WeakReference

class ResetPasswordFragment : BaseFragment() {
    private var resendView: TextView? = null
    private var verifyHelper: InputPanel? = null
    private var countDownTimer: CountDownTimer? = null
    private var listenerRef: WeakReference<LoginStatusListener>? = null
    /**
     * Filled only by setAccount, and passed unchanged into every listener callback.
     */
    private var account = ""

    private fun startCountdown() {
        val tView = resendView
        if (tView != null) {
            resendView!!.setBackgroundResource(R.drawable.hw_button_send_bg_unclickable)
        }
        // 60 000 ms in total with 1 000 ms ticks. The label shows whole seconds from
        // millisUntilFinished / 1000, so 42 500 ms remaining shows 42. onFinish restores the
        // resend label, clickability and background.
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (resendView != null) {
                    resendView!!.isClickable = false
                }
                if (resendView != null) {
                    resendView!!.text = "" + millisUntilFinished / 1000
                }
            }

            override fun onFinish() {
                if (resendView != null) {
                    resendView!!.text = getString(R.string.hw_inputBox_resendCode)
                }
                if (resendView != null) {
                    resendView!!.isClickable = true
                }
                if (resendView != null) {
                    resendView!!.setBackgroundResource(R.drawable.hw_button_send_bg_selector)
                }
            }
        }
        countDownTimer!!.start()
    }

    private fun onResendClick(view: View) {
        if (listenerRef != null) {
            val listener = listenerRef!!.get()
            if (listener != null) {
                // Resend is reported through onError with code 4, and the listener decides what
                // follows.
                listener.onError(account, 4)
            }
        }
        startCountdown()
    }

    private fun initViews(view: View) {
        val submitView = view.findViewById<TextView>(R.id.tv_submit)
        resendView = view.findViewById(R.id.tv_code_resend)
        verifyHelper = InputPanel(requireActivity(), view)
        val exitView = view.findViewById<View>(R.id.ib_exit)
        if (exitView != null) {
            exitView.setOnClickListener { itView: View ->
                onExitClick(
                    itView
                )
            }
        }
        if (submitView != null) {
            submitView.setOnClickListener { itView: View ->
                onSubmitClick(
                    itView
                )
            }
        }
        if (resendView != null) {
            resendView!!.setOnClickListener { itView: View -> onResendClick(itView) }
        }
        // The countdown starts as soon as the view is built, so resend stays locked for the first
        // minute.
        startCountdown()
    }

    private fun onExitClick(view: View) {
        blocksBackPress()
    }

    private fun onSubmitClick(view: View) {
        // A null from InputPanel becomes an empty string. Either empty value blocks the callback
        // without any message here.
        val smsCode = verifyHelper?.getCodeIfValid() ?: ""
        val pwd = verifyHelper?.getPasswordIfValid() ?: ""
        if (("" != smsCode) and ("" != pwd) && listenerRef != null) {
            listenerRef!!.get()?.onSuccess2(account, smsCode, pwd)
        }
    }

    fun setAccount(account: String) {
        this.account = account
    }

    /**
     * Also used as the exit button handler. It notifies the listener of cancel, stops the
     * countdown and always returns true.
     */
    override fun blocksBackPress(): Boolean {
        if (listenerRef != null) {
            listenerRef!!.get()?.onCancel()
        }
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a context implementing LoginStatusListener is kept, and only weakly. Without one,
        // or after it is collected, every callback is skipped.
        if (context is LoginStatusListener) {
            listenerRef = WeakReference<LoginStatusListener>(context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.hw_fragment_resetpassword_reset, container, false)
        initViews(root)
        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }

    /**
     * Inputs are cleared on every start, so anything typed before the fragment stopped is lost.
     */
    override fun onStart() {
        super.onStart()
        if (verifyHelper != null) {
            verifyHelper!!.clearInputs()
        }
    }

    /**
     * Stopping cancels the countdown partway through and resets the button. After coming back, the
     * user can resend at once, because onStart does not restart the countdown.
     */
    override fun onStop() {
        super.onStop()
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        if (resendView != null) {
            resendView!!.text = getString(R.string.hw_inputBox_resendCode)
        }
        if (resendView != null) {
            resendView!!.isClickable = true
        }
        if (resendView != null) {
            resendView!!.setBackgroundResource(R.drawable.hw_button_send_bg_selector)
        }
    }
}
