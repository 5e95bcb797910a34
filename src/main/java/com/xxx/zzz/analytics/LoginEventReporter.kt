/*
 * Reports login and account-switch UI steps to an SDK-level listener. Every method writes one
 * debug log line and then passes a fixed LoginEvent constant, plus a detail string, to
 * SdkCallbacks.switchAccountListener. The object keeps no state of its own; the only shared state
 * is that listener, which is read again on each call. The code enforces no call order, so callers
 * are the ones who pair a start event with its matching success, failure or cancel event. The
 * three verify methods work out their event at runtime by checking the login type; every other
 * method sends one fixed constant.
 */
package com.xxx.zzz.analytics

import android.util.Log
import app.util.StringDecoder
import com.xxx.zzz.config.AnalyticsHub.SdkCallbacks
import com.xxx.zzz.listener.SwitchAccountEventTraceListener

/**
 * Stateless singleton, so the same instance serves every caller. Reporting methods can be called
 * from anywhere without setup, but nothing is delivered until SdkCallbacks.switchAccountListener
 * is set.
 */
object LoginEventReporter {

    /**
     * Like every method below, this logs first and then forwards, so the log line is written even
     * when no listener is registered.
     */
    fun onShowLoginView() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        // The ?. call turns a null listener into a no-op with no error. Events fired before a
        // listener is assigned are dropped rather than queued, and a listener set later only sees
        // later events.
        SdkCallbacks.switchAccountListener?.onEvent(
                SwitchAccountEventTraceListener.LoginEvent.SHOW_LOGIN_VIEW,
            StringDecoder.decode("", ""))
    }

    fun onClickViewBack() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        SdkCallbacks.switchAccountListener?.onEvent(
                SwitchAccountEventTraceListener.LoginEvent.CLICK_VIEW_BACK,
            StringDecoder.decode("", ""))
    }

    /**
     * Marks the start of an account switch; its outcome is reported by onSwitchEndWithSuccess,
     * onSwitchEndWithFailed or onSwitchEndWithCancel.
     */
    fun onClickSwitch() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        SdkCallbacks.switchAccountListener?.onEvent(
                SwitchAccountEventTraceListener.LoginEvent.CLICK_SWITCH,
            StringDecoder.decode("", ""))
    }

    /**
     * Start events for the email, Facebook, Google and guest paths take no arguments and send only
     * a decoded detail string.
     */
    fun onEmailLoginStart() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        SdkCallbacks.switchAccountListener?.onEvent(
                SwitchAccountEventTraceListener.LoginEvent.EMAIL_LOGIN_START,
            StringDecoder.decode("", ""))
    }

    fun onFacebookLoginStart() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        SdkCallbacks.switchAccountListener?.onEvent(
                SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_START,
            StringDecoder.decode("", ""))
    }

    fun onGoogleLoginStart() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        SdkCallbacks.switchAccountListener?.onEvent(
                SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_START,
            StringDecoder.decode("", ""))
    }

    fun onGuestLoginStart() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        SdkCallbacks.switchAccountListener?.onEvent(
                SwitchAccountEventTraceListener.LoginEvent.GUEST_LOGIN_START,
            StringDecoder.decode("", ""))
    }

    /**
     * Opens a password-reset flow that closes with onResetPasswordEndWithSuccess or
     * onResetPasswordEndWithFailed.
     */
    fun onResetPasswordStart() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        SdkCallbacks.switchAccountListener?.onEvent(
                SwitchAccountEventTraceListener.LoginEvent.RESET_PASSWORD_START,
            StringDecoder.decode("", ""))
    }

    /**
     * loginType is compared with == against a decoded string. That is a case-sensitive exact
     * match, so any value that differs even slightly is reported as a Google verify start.
     */
    fun onVerifyStart(loginType: String) {
        // loginType is appended to the log message, so the raw type shows in logcat even though it
        // is not passed on to the listener.
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + loginType)
        // Google unless the login type matches the Facebook one
        val event = if (loginType == StringDecoder.decode("", "")) {
            SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_VERIFY_START
        } else {
            SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_VERIFY_START
        }
        // Only the chosen constant and a decoded detail reach the listener; which login type was
        // given can be inferred only from the constant.
        SdkCallbacks.switchAccountListener?.onEvent(event, StringDecoder.decode("", ""))
    }

    /**
     * Uses the same Facebook-or-Google choice as onVerifyStart. A caller that passes the same
     * loginType to both therefore gets matching start and success constants.
     */
    fun onVerifySuccess(loginType: String) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + loginType)
        // Google unless the login type matches the Facebook one
        val event = if (loginType == StringDecoder.decode("", "")) {
            SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_VERIFY_SUCCESS
        } else {
            SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_VERIFY_SUCCESS
        }
        SdkCallbacks.switchAccountListener?.onEvent(event, StringDecoder.decode("", ""))
    }

    /**
     * msg does not appear in the log line, which records only loginType; it reaches the listener
     * alone.
     */
    fun onVerifyFailed(loginType: String, msg: String) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + loginType)
        // Google unless the login type matches the Facebook one
        val event = if (loginType == StringDecoder.decode("", "")) {
            SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_VERIFY_FAILED
        } else {
            SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_VERIFY_FAILED
        }
        // The non-null msg is appended after a decoded prefix. For example, a msg of "timeout"
        // arrives as that prefix followed directly by "timeout".
        SdkCallbacks.switchAccountListener?.onEvent(event, StringDecoder.decode("", "") + msg)
    }

    /**
     * Success endings send no caller data, only the constant and a decoded detail.
     */
    fun onResetPasswordEndWithSuccess() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        SdkCallbacks.switchAccountListener?.onEvent(
                SwitchAccountEventTraceListener.LoginEvent.RESET_PASSWORD_END_WITH_SUCCESS,
            StringDecoder.decode("", ""))
    }

    fun onEmailLoginEndWithSuccess() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        SdkCallbacks.switchAccountListener?.onEvent(
                SwitchAccountEventTraceListener.LoginEvent.EMAIL_LOGIN_END_WITH_SUCCESS,
            StringDecoder.decode("", ""))
    }

    fun onFacebookLoginEndWithSuccess() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        SdkCallbacks.switchAccountListener?.onEvent(
                SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_END_WITH_SUCCESS,
            StringDecoder.decode("", ""))
    }

    fun onGoogleLoginEndWithSuccess() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        SdkCallbacks.switchAccountListener?.onEvent(
                SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_END_WITH_SUCCESS,
            StringDecoder.decode("", ""))
    }

    fun onGuestLoginEndWithSuccess() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        SdkCallbacks.switchAccountListener?.onEvent(
                SwitchAccountEventTraceListener.LoginEvent.GUEST_LOGIN_END_WITH_SUCCESS,
            StringDecoder.decode("", ""))
    }

    /**
     * Failure endings take a non-null msg. They log without it and forward the decoded prefix
     * joined to msg.
     */
    fun onResetPasswordEndWithFailed(msg: String) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        SdkCallbacks.switchAccountListener?.onEvent(
                SwitchAccountEventTraceListener.LoginEvent.RESET_PASSWORD_END_WITH_FAILED,
                StringDecoder.decode("", "") + msg)
    }

    fun onFacebookLoginEndWithFailed(msg: String) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        SdkCallbacks.switchAccountListener?.onEvent(
                SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_END_WITH_FAILED,
                StringDecoder.decode("", "") + msg)
    }

    fun onGoogleLoginEndWithFailed(msg: String) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        SdkCallbacks.switchAccountListener?.onEvent(
                SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_END_WITH_FAILED,
                StringDecoder.decode("", "") + msg)
    }

    fun onGuestLoginEndWithFailed(msg: String) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        SdkCallbacks.switchAccountListener?.onEvent(
                SwitchAccountEventTraceListener.LoginEvent.GUEST_LOGIN_END_WITH_FAILED,
                StringDecoder.decode("", "") + msg)
    }

    fun onEmailLoginEndWithFailed(msg: String) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        SdkCallbacks.switchAccountListener?.onEvent(
                SwitchAccountEventTraceListener.LoginEvent.EMAIL_LOGIN_END_WITH_FAILED,
                StringDecoder.decode("", "") + msg)
    }

    /**
     * Cancel endings are defined here only for Facebook and Google, and for the account switch
     * below.
     */
    fun onFacebookLoginEndWithCancel() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        SdkCallbacks.switchAccountListener?.onEvent(
                SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_END_WITH_CANCEL,
            StringDecoder.decode("", ""))
    }

    fun onGoogleLoginEndWithCancel() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        SdkCallbacks.switchAccountListener?.onEvent(
                SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_END_WITH_CANCEL,
            StringDecoder.decode("", ""))
    }


    /**
     * Success ending for the flow that began with onClickSwitch.
     */
    fun onSwitchEndWithSuccess() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        SdkCallbacks.switchAccountListener?.onEvent(
                SwitchAccountEventTraceListener.LoginEvent.SWITCH_END_WITH_SUCCESS,
            StringDecoder.decode("", ""))
    }

    /**
     * Unlike the other failure reporters, msg is nullable and forwarded unchanged with no prefix.
     * The listener's detail parameter must therefore accept null, and a null msg arrives as null.
     */
    fun onSwitchEndWithFailed(msg: String?) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        SdkCallbacks.switchAccountListener?.onEvent(
                SwitchAccountEventTraceListener.LoginEvent.SWITCH_END_WITH_FAILED,
                msg)
    }

    /**
     * Cancel ending for the switch flow, sent with a decoded detail in the same way as the other
     * cancel methods.
     */
    fun onSwitchEndWithCancel() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        SdkCallbacks.switchAccountListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.SWITCH_END_WITH_CANCEL,
            StringDecoder.decode("", ""))
    }
}
