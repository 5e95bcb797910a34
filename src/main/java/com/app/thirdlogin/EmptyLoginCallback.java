/*
 * No-op LoginListener: each of its six callbacks has an empty body, so passing it where a listener
 * is required simply drops every login event.
 */
package com.app.thirdlogin;

public class EmptyLoginCallback implements LoginListener {
    @Override
    public void onLoginSuccess(String userId, String userName, String token, String signature, String platform) {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onErrorDetail(String errorType, String message) {

    }

    @Override
    public void onInfo(String message) {

    }
}
