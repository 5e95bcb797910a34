/*
 * A singleton facade over SdkManager for account, payment, floating-menu and activity-result
 * calls; tracking calls go to AdjustTracker, TapDbManager and FacebookEventLogger. init hands
 * SdkManager the activity and the SDKCallback. The lifecycle methods are for the game activity to
 * call from its matching callbacks, which pauses and resumes Adjust tracking and dismisses the
 * floating menu.
 */
package com.xxx.zzz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xxx.zzz.bean.BGOrderInfo;
import com.xxx.zzz.bean.BGRoleInfo;
import com.xxx.zzz.bean.BGUserData;
import com.xxx.zzz.common.DeviceInfo;
import com.xxx.zzz.config.FloatMenuManager;
import com.xxx.zzz.model.BGUserHolder;
import com.xxx.zzz.tracking.AdjustTracker;
import com.xxx.zzz.tracking.FacebookEventLogger;
import com.xxx.zzz.tracking.TapDbManager;

import java.util.Map;

/**
 * The SDK's entry point for the game: each call hands on to the SdkManager (or tracker) that does the job.
 */
public class BGManager {

    /** Init, login and logout results for the game. */
    public interface SDKCallback {
        void onInitFinished(boolean isSuccess, String message);

        void onLoginFinished(BGUserData user, BGUserHolder holder);

        void onLogout();

        void onGooglePlaySub(String subOrderNo, String channelCode, boolean isSandbox, boolean isSuccess);
    }

    /** Told when a new account has been registered. */
    public interface RegisterCallback {
        void succeed(String uid, String username);
    }

    /** Payment results for the game. */
    public interface BGPaymentCallback {
        void onPaySuccess(String orderId, String amount, String productOrderId, String channelOrderNo);

        void onPayFailed(String code, String orderNo, String message);

        void onPayCancel(String code, String orderNo, String message);
    }

    /** Told when the user taps the customer-service entry. */
    public interface CustomerServiceCallback {
        void onCustomerServiceClicked();
    }

    /** Told whether Google Play (games) is usable. */
    public interface GooglePlayStatusListener {
        void result(boolean available);
    }

    /**
     * Built eagerly when the class loads, so getInstance needs no locking.
     */
    private static final BGManager INSTANCE = new BGManager();

    /**
     * Looked up once when INSTANCE is built and reused by every call below.
     */
    private final SdkManager sdk = SdkManager.getInstance();

    public static BGManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String site, SDKCallback callback) {
        // The activity is given to SdkManager before initSdk starts, and the same activity is
        // passed to both.
        sdk.setActivity(activity);
        sdk.initSdk(activity, site, callback);
    }

    public void login(Activity activity) {
        sdk.loginWithPolicy(activity);
    }

    public void logout(Activity activity) {
        sdk.logout(activity);
    }

    public void pay(Activity activity, BGOrderInfo order, BGRoleInfo role, BGPaymentCallback callback) {
        // The BGPaymentCallback goes to startPay with this order, separately from the SDKCallback
        // given to init.
        sdk.startPay(activity, order, role, callback);
    }

    public void submitRoleInfo(String userId, BGRoleInfo role) {
        sdk.submitRoleInfo(role);
    }

    public void showFloatView(Activity activity) {
        sdk.showFloatButton(activity);
    }

    public void closeFloatView(Activity activity) {
        // Calls FloatMenuManager directly, the same dismissal that onDestroy makes.
        FloatMenuManager.INSTANCE.dismiss();
    }

    public void enterUserCenter(Activity activity) {
        sdk.openLoginPanel(activity);
    }

    public Map<String, String> getCountryInfo() {
        return sdk.buildRegionParams();
    }

    public String getChannelId() {
        return sdk.getLoginToken();
    }

    public String getDeviceId(Context context) {
        // DeviceInfo is looked up for the given context on every call.
        return DeviceInfo.getInstance(context).getDeviceId();
    }

    public void setCustomerServiceCallback(CustomerServiceCallback callback) {
        sdk.setCustomerServiceCallback(callback);
    }

    public void trackAdjustEvent(String token) {
        // The token-only form sends no order id, zero revenue and no currency, so
        // trackAdjustEvent("t") reaches trackEventWithRevenue("t", null, 0, null, null); both
        // forms pass null as the last argument.
        AdjustTracker.getInstance().trackEventWithRevenue(token, null, 0, null, null);
    }

    public void trackAdjustEvent(String token, String orderId, double revenue, String currency) {
        AdjustTracker.getInstance().trackEventWithRevenue(token, orderId, revenue, currency, null);
    }

    public void tapDBPaySuccess(String orderId, String sku, long amount, String currency, String payment) {
        TapDbManager.getInstance().trackCharge(orderId, sku, amount, currency, payment);
    }

    public void logFbPurchase(double amount, String currency, Bundle params) {
        FacebookEventLogger.getInstance().logPurchase(amount, currency, params);
    }

    public void logPurchaseEvent(String contentId, String contentType, double value) {
        // Each Facebook log method here maps to one FacebookEventLogger call, with its arguments
        // in the same order.
        FacebookEventLogger.getInstance().logEventWithValue(contentId, contentType, value);
    }

    public void logInitiateCheckoutEvent(String contentId, String contentType, String currency, int numItems,
                                         boolean paymentInfoAvailable, String paymentInfo, double value) {
        FacebookEventLogger.getInstance().logDetailedEvent(contentId, contentType, currency, numItems,
                paymentInfoAvailable, paymentInfo, value);
    }

    public void logCompleteTutorialEvent(boolean success) {
        FacebookEventLogger.getInstance().logBooleanEvent(success);
    }

    public void logCreateRoleEvent(String userId, String roleName) {
        FacebookEventLogger.getInstance().logStringEvent(userId, roleName);
    }

    public void logAchieveLevelEvent(String level) {
        FacebookEventLogger.getInstance().logEventName(level);
    }

    public void logUnlockedAchievementEvent(String achievementId, String status) {
        FacebookEventLogger.getInstance().logEventWithExtra(achievementId, status);
    }

    public void onStart(Activity activity) {
        sdk.openUserCenter(activity);
    }

    public void onResume(Activity activity) {
        sdk.onActivityCreated(activity);
        // Adjust resumes here and pauses in onPause, so the game must call both for tracking to
        // follow the activity's state.
        AdjustTracker.getInstance().resume();
    }

    public void onPause(Activity activity) {
        sdk.onActivityStarted(activity);
        AdjustTracker.getInstance().pause();
    }

    public void onStop(Activity activity) {
        TapDbManager.getInstance().detachActivity(activity);
    }

    public void onDestroy(Activity activity) {
        FloatMenuManager.INSTANCE.dismiss();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the game's activity receives these results, so the game must forward them here for
        // SdkManager to see them.
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission answers go on to SdkManager in the same way.
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
