/*
 * Turns each step of the login flow into up to three outputs: a debug log line, a
 * LoginEventTraceListener.LoginEvent sent to the listener that AnalyticsHub.SdkCallbacks returns,
 * and a mapped event key sent to the AppsFlyerTracker singleton. The tracker call happens only
 * when the product config's getLogEvtReport() flag is true. Every method is static and the class
 * keeps no fields, so callers can invoke them on their own and in any order. The listener gets the
 * event before the flag is checked, so turning the flag off stops only the tracker call. The three
 * verify methods pick a Google or Facebook variant from a login-type string, and most failure
 * methods append the caller's error text to the listener's detail string.
 */
package com.xxx.zzz.analytics;

import android.util.Log;

import app.util.StringDecoder;
import com.xxx.zzz.config.AnalyticsHub;
import com.xxx.zzz.config.UserSession;
import com.xxx.zzz.listener.LoginEventTraceListener;
import com.xxx.zzz.tracking.AppsFlyerTracker;

/**
 * Login Event Trace Reporter
 * Provides convenient methods to report various login-related events
 *
 */
public class LoginEventReporter2 {

    /**
     * Report login start event
     */
    public static void reportLoginStart(){
        // StringDecoder builds the tag and message on every call; no constants are held in this
        // class.
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // The listener is called outside the flag check, so trace consumers see LOGIN_START even
        // when tracker reporting is off.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.LOGIN_START, StringDecoder.decode("", ""));
        // The flag is read through UserSession.INSTANCE on each call and not cached here, so a
        // config change applies from the next report. The chain needs init data and product config
        // to be present, or the dereference throws.
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            // The second argument is null for every tracker call in this class, so only the event
            // key tells the tracker's events apart.
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report registration start event
     */
    public static void reportRegisterStart(){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // REGISTER_START has the same three-step shape as login start; a new report method should
        // keep this order of log, listener, then flag-gated tracker call.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.REGISTER_START, StringDecoder.decode("", ""));
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report email login start event
     */
    public static void reportEmailLoginStart(){
        // The method takes no parameters, so nothing supplied by the caller reaches the log, the
        // listener or the tracker.
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.EMAIL_LOGIN_START, StringDecoder.decode("", ""));
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report login cancelled event
     */
    public static void reportLoginCancel(){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // LOGIN_END_WITH_CANCEL ends an attempt with neither success nor failure, and, unlike the
        // failure reports, it carries no reason text.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.LOGIN_END_WITH_CANCEL, StringDecoder.decode("", ""));
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report free login start event
     */
    public static void reportFreeLoginStart(){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // FREE_LOGIN_START goes to the listener with only the decoded detail string. The tracker
        // key below is separate from the listener event and is decoded on its own.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.FREE_LOGIN_START, StringDecoder.decode("", ""));
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report Facebook login start event
     */
    public static void reportFacebookLoginStart(){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // FACEBOOK_LOGIN_START is sent with no provider-specific data. Only the enum constant
        // tells it apart from the other start events.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.FACEBOOK_LOGIN_START, StringDecoder.decode("", ""));
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report guest login start event
     */
    public static void reportGuestLoginStart(){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // GUEST_LOGIN_START follows the shared pattern; its tracker key is decoded separately from
        // the log message.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.GUEST_LOGIN_START, StringDecoder.decode("", ""));
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report Google login start event
     */
    public static void reportGoogleLoginStart(){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // GOOGLE_LOGIN_START is reported without a login type; the login-type check applies only
        // to the verify methods further down.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.GOOGLE_LOGIN_START, StringDecoder.decode("", ""));
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report registration succeeded event
     */
    public static void reportRegisterSuccess(){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // REGISTER_SUCCESS is emitted here, and this method does not also emit a login success; a
        // caller that needs both must call both methods.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.REGISTER_SUCCESS, StringDecoder.decode("", ""));
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report login successful event
     */
    public static void reportLoginSuccess(){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // LOGIN_END_WITH_SUCCESS is the generic success event, separate from the provider-specific
        // success events such as EMAIL_LOGIN_END_WITH_SUCCESS.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.LOGIN_END_WITH_SUCCESS, StringDecoder.decode("", ""));
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report email login successful event
     */
    public static void reportEmailLoginSuccess(){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // EMAIL_LOGIN_END_WITH_SUCCESS only; the generic success is not emitted as a side effect.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.EMAIL_LOGIN_END_WITH_SUCCESS, StringDecoder.decode("", ""));
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report Facebook login cancelled event
     */
    public static void reportFacebookLoginCancel(){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // FACEBOOK_LOGIN_END_WITH_CANCEL pairs with reportFacebookLoginStart in the trace.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.FACEBOOK_LOGIN_END_WITH_CANCEL, StringDecoder.decode("", ""));
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report Google login cancelled event
     */
    public static void reportGoogleLoginCancel(){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // GOOGLE_LOGIN_END_WITH_CANCEL carries no reason, like the other cancel reports.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.GOOGLE_LOGIN_END_WITH_CANCEL, StringDecoder.decode("", ""));
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report guest login successful event
     */
    public static void reportGuestLoginSuccess(){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // GUEST_LOGIN_END_WITH_SUCCESS ends the guest path; the guest failure report is
        // reportGuestLoginFailed.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.GUEST_LOGIN_END_WITH_SUCCESS, StringDecoder.decode("", ""));
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report Google or Facebook login verification start event, depending on the login type
     */
    public static void reportGoogleVerifyStart(String strLoginType){
        // strLoginType is appended to the debug message, so a null value logs as "null" here and
        // then throws a NullPointerException at the equals call below; callers must pass a
        // non-null type.
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "")+strLoginType);
        // Google is the default. Only an exact, case-sensitive match of strLoginType against the
        // decoded value switches to the Facebook variant, so any other type is reported as Google.
        LoginEventTraceListener.LoginEvent event = LoginEventTraceListener.LoginEvent.GOOGLE_LOGIN_VERIFY_START;
        if(strLoginType.equals(StringDecoder.decode("", ""))){
            event = LoginEventTraceListener.LoginEvent.FACEBOOK_LOGIN_VERIFY_START;
        }
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(event, StringDecoder.decode("", ""));
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            // The tracker key is picked by a second comparison of the same shape as the event
            // choice above. Changing one branch without the other would make the listener and the
            // tracker name different providers.
            String strEventKey = StringDecoder.decode("", "");
            if(strLoginType.equals(StringDecoder.decode("", ""))){
                strEventKey = StringDecoder.decode("", "");
            }
            AppsFlyerTracker.getInstance().logMappedEvent(strEventKey, null);
        }
    }

    /**
     * Report Google or Facebook login verification successful event, depending on the login type
     */
    public static void reportGoogleVerifySuccess(String strLoginType){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "")+strLoginType);
        // Same selection as reportGoogleVerifyStart. For example, a type that does not match the
        // decoded value gives GOOGLE_LOGIN_VERIFY_SUCCESS and keeps the default tracker key.
        LoginEventTraceListener.LoginEvent event = LoginEventTraceListener.LoginEvent.GOOGLE_LOGIN_VERIFY_SUCCESS;
        if(strLoginType.equals(StringDecoder.decode("", ""))){
            event = LoginEventTraceListener.LoginEvent.FACEBOOK_LOGIN_VERIFY_SUCCESS;
        }
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(event, StringDecoder.decode("", ""));
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            // Default key first, then overwritten only on the matching type, so exactly one key is
            // sent per call.
            String strEventKey = StringDecoder.decode("", "");
            if(strLoginType.equals(StringDecoder.decode("", ""))){
                strEventKey = StringDecoder.decode("", "");
            }
            AppsFlyerTracker.getInstance().logMappedEvent(strEventKey, null);
        }
    }

    /**
     * Report Google or Facebook login verification failed event, depending on the login type
     */
    public static void reportGoogleVerifyFailed(String strLoginType,String strError){
        // Only the login type is logged; strError does not appear in the debug message, only in
        // the listener detail.
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "")+strLoginType);
        LoginEventTraceListener.LoginEvent event = LoginEventTraceListener.LoginEvent.GOOGLE_LOGIN_VERIFY_FAILED;
        if(strLoginType.equals(StringDecoder.decode("", ""))){
            event = LoginEventTraceListener.LoginEvent.FACEBOOK_LOGIN_VERIFY_FAILED;
        }
        // The detail is a decoded prefix followed by strError. For example, "timeout" gives that
        // prefix plus "timeout", and a null strError becomes the text "null" through string
        // concatenation.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(event, StringDecoder.decode("", "")+strError);
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            // The tracker call gets no error text; only the provider choice changes the key.
            String strEventKey = StringDecoder.decode("", "");
            if(strLoginType.equals(StringDecoder.decode("", ""))){
                strEventKey = StringDecoder.decode("", "");
            }
            AppsFlyerTracker.getInstance().logMappedEvent(strEventKey, null);
        }
    }

    /**
     * Report Google login failed event
     */
    public static void reportGoogleLoginFailed(String strError){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // The error text reaches the listener behind a decoded prefix, but the tracker receives
        // only a fixed key, so failure reasons go to the listener and not to the tracker.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.GOOGLE_LOGIN_END_WITH_FAILED, StringDecoder.decode("", "")+strError);
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report Facebook login successful event
     */
    public static void reportFacebookLoginSuccess(){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // FACEBOOK_LOGIN_END_WITH_SUCCESS, reported with a decoded detail string and a fixed
        // tracker key.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.FACEBOOK_LOGIN_END_WITH_SUCCESS,StringDecoder.decode("", ""));
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report Google login successful event
     */
    public static void reportGoogleLoginSuccess(){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // GOOGLE_LOGIN_END_WITH_SUCCESS; this success path has no login-type check.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.GOOGLE_LOGIN_END_WITH_SUCCESS, StringDecoder.decode("", ""));
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report login failed event
     */
    public static void reportLoginFailed(String strError){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // Unlike the other failure reports, strError is passed to the listener as given, with no
        // decoded prefix, so the listener gets exactly the caller's value, null included.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.LOGIN_END_WITH_FAILED, strError);
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            // The tracker key is fixed whatever the error, so different failure causes are counted
            // together on the tracker side.
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report email login failed event
     */
    public static void reportEmailLoginFailed(String strError){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // EMAIL_LOGIN_END_WITH_FAILED with the decoded prefix plus strError; a null error becomes
        // "null" rather than throwing.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.EMAIL_LOGIN_END_WITH_FAILED, StringDecoder.decode("", "")+strError);
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report guest login failed event
     */
    public static void reportGuestLoginFailed(String strError){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // The guest failure detail is built the same way as the email and Facebook ones: decoded
        // prefix plus strError.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.GUEST_LOGIN_END_WITH_FAILED, StringDecoder.decode("", "")+strError);
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report Facebook login failed event
     */
    public static void reportFacebookLoginFailed(String strError){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // FACEBOOK_LOGIN_END_WITH_FAILED; string concatenation means an empty strError leaves just
        // the decoded prefix.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.FACEBOOK_LOGIN_END_WITH_FAILED, StringDecoder.decode("", "")+strError);
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report registration failed event
     */
    public static void reportRegisterFailed(String strError){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // REGISTER_FAILED takes the registration error in the same prefix-plus-text form as the
        // login failures.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.REGISTER_FAILED, StringDecoder.decode("", "")+strError);
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report back click on the login view event
     */
    public static void reportBackClick(){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // CLICK_VIEW_BACK records navigation, not a login outcome, but it still goes through the
        // same flag-gated tracker call.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.CLICK_VIEW_BACK, StringDecoder.decode("", ""));
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report auto login start event
     */
    public static void reportAutoLoginStart(){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // AUTO_LOGIN_START begins the automatic path, which the two auto-login methods further
        // down report as AUTO_LOGIN_SUCCESS or AUTO_LOGIN_FAILED.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.AUTO_LOGIN_START, StringDecoder.decode("", ""));
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report login view shown event
     */
    public static void reportLoginViewShown() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // SHOW_LOGIN_VIEW is emitted when this method runs; the method keeps no state, so repeated
        // calls produce repeated events.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.SHOW_LOGIN_VIEW, StringDecoder.decode("", ""));
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report auto login successful event
     */
    public static void reportAutoLoginSuccess(){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // AUTO_LOGIN_SUCCESS closes the automatic path started by reportAutoLoginStart.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.AUTO_LOGIN_SUCCESS, StringDecoder.decode("", ""));
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }

    /**
     * Report auto login failed event
     */
    public static void reportAutoLoginFailed(String strError){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // AUTO_LOGIN_FAILED goes to the listener with a decoded detail string, and the tracker
        // call below is gated by the same product-config flag.
        AnalyticsHub.SdkCallbacks.getLoginEventTraceListener().onEvent(LoginEventTraceListener.LoginEvent.AUTO_LOGIN_FAILED, StringDecoder.decode("", ""));
        if (UserSession.INSTANCE.getInitData().getProductConfig().getLogEvtReport()) {
            AppsFlyerTracker.getInstance().logMappedEvent(StringDecoder.decode("", ""), null);
        }
    }
}
