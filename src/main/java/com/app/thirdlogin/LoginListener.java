/*
 * Callback contract through which the login managers report login results, cancellation, logout,
 * errors and information messages.
 */
package com.app.thirdlogin;

public interface LoginListener {
        void onLoginSuccess(String id, String name, String token, String accessTokenSecret, String expired);
        void onCancel();
        void onLogout();
        void onError(String message);
        void onErrorDetail(String errCode, String message);
        void onInfo(String message);
}
