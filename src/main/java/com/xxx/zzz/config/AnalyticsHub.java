/*
 * Keeps the game's callbacks and the SDK's listeners in static fields of the nested SdkCallbacks
 * class, so a value set anywhere is seen by every reader in the process. Each setter replaces the
 * held value; there is no list, so a second registration drops the first. Most fields start null
 * and callers check them before use. The two listeners that start as empty implementations are the
 * exception.
 */
package com.xxx.zzz.config;

import com.xxx.zzz.BGManager;
import com.xxx.zzz.bean.BGUserBindInfo;
import com.xxx.zzz.listener.BindFailedListener;
import com.xxx.zzz.listener.CheckThirdLoginListener;
import com.xxx.zzz.listener.GooglePreRegisterListener;
import com.xxx.zzz.listener.LoginEventTraceListener;
import com.xxx.zzz.listener.SwitchAccountEventTraceListener;
import com.xxx.zzz.listener.UserCenterListener;

/**
 * Holds the callbacks and listeners the game and the SDK screens report to.
 */
public class AnalyticsHub {

    /** The registry of callbacks: set by SdkManager (from the game's calls), read by the SDK's screens. */
    public static class SdkCallbacks {

        /**
         * Null until setSdkCallback runs. While it is null, PayCallback drops init, login, logout
         * and subscription results.
         */
        private static BGManager.SDKCallback sdkCallback;
        /**
         * Null until set. Payment results forwarded through PayCallback before then are dropped.
         */
        private static BGManager.BGPaymentCallback paymentCallback;
        private static BGManager.CustomerServiceCallback customerServiceCallback;
        private static GooglePreRegisterListener preRegisterListener;
        private static CheckThirdLoginListener checkThirdLoginListener;
        private static BindFailedListener bindFailedListener;

        // Read without a null check by the login flow and the user centre: they report to nobody until set.
        private static LoginEventTraceListener loginEventTraceListener = new LoginEventTraceListener() {
            @Override
            public void onEvent(LoginEvent event, String message) {
            }
        };
        private static UserCenterListener listener = new UserCenterListener() {
            @Override
            public void onBindInfoChanged(String uid, boolean isLogin, BGUserBindInfo bindInfo) {
            }

            @Override
            public void onexitUserCenter() {
            }
        };

        /**
         * Public and assignable directly, unlike the other fields; null unless assigned.
         */
        public static SwitchAccountEventTraceListener switchAccountListener;

        public static void setSdkCallback(BGManager.SDKCallback callback) {
            sdkCallback = callback;
        }

        public static BGManager.SDKCallback getSdkCallback() {
            return sdkCallback;
        }

        public static void setPaymentCallback(BGManager.BGPaymentCallback callback) {
            paymentCallback = callback;
        }

        public static BGManager.BGPaymentCallback getPaymentCallback() {
            return paymentCallback;
        }

        public static void setCustomerServiceCallback(BGManager.CustomerServiceCallback callback) {
            customerServiceCallback = callback;
        }

        /** The customer-service callback. */
        public static BGManager.CustomerServiceCallback getInstance() {
            // Despite the name, this returns the held customer-service callback, which is null
            // until setCustomerServiceCallback runs. It is not a singleton accessor.
            return customerServiceCallback;
        }

        /**
         * Pass a listener that is not null. Readers call it without a null check, and null would
         * replace the empty default.
         */
        public static void setListener(UserCenterListener l) {
            listener = l;
        }

        public static UserCenterListener getListener() {
            return listener;
        }

        public static void setPreRegisterListener(GooglePreRegisterListener l) {
            preRegisterListener = l;
        }

        public static GooglePreRegisterListener getPreRegisterListener() {
            return preRegisterListener;
        }

        public static void setCheckThirdLoginListener(CheckThirdLoginListener l) {
            checkThirdLoginListener = l;
        }

        public static CheckThirdLoginListener getCheckThirdLoginListener() {
            return checkThirdLoginListener;
        }

        public static void setBindFailedListener(BindFailedListener l) {
            bindFailedListener = l;
        }

        public static BindFailedListener getBindFailedListener() {
            return bindFailedListener;
        }

        /**
         * The same rule applies: readers call this listener without a null check, so pass one that
         * is not null.
         */
        public static void setLoginEventTraceListener(LoginEventTraceListener l) {
            loginEventTraceListener = l;
        }

        public static LoginEventTraceListener getLoginEventTraceListener() {
            return loginEventTraceListener;
        }
    }
}
