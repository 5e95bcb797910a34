/*
 * Drives a password reset screen. sendCode and register pass the user's input to LoginApi and
 * relay each asynchronous result to the View2 held by BasePresenter. Every callback checks
 * getView() first, because detachView may have cleared the view before the reply arrives, and a
 * result that comes after detach is dropped.
 */
package com.xxx.zzz.login.account;

import com.xxx.zzz.login.LoginApi;
import com.app.mvp.BasePresenter;
import com.xxx.zzz.network.ApiException2;
import com.xxx.zzz.network.ResultCallback;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class ResetPasswordPresenter extends BasePresenter<ResetPasswordPresenter.View2> {

    /**
     * Callbacks the screen implements. The failure variants receive the detail text of the
     * ApiException2.
     */
    public interface View2 {
        void onCodeSent();
        void onCodeFailed(String desc);
        void onResetSuccess();
        void onResetFailed(String desc);
    }

    public ResetPasswordPresenter(View2 view) {
        super(view);
    }

    /**
     * One request per call. Success becomes onCodeSent, and failure becomes onCodeFailed with the
     * error detail.
     */
    public void sendCode(String account) {
        LoginApi.INSTANCE.sendCode(account, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (getView() != null) getView().onCodeSent();
            }

            @Override
            public void onFailed(@NotNull ApiException2 e) {
                if (getView() != null) getView().onCodeFailed(e.getDetail());
            }
        });
    }

    /**
     * Passes all five arguments, in order, to LoginApi.thirdPartyLogin. Success maps to
     * onResetSuccess, and failure maps to onResetFailed with the error detail.
     */
    public void register(String account, String code, String newPassword,String accessToken, String authKey) {
        LoginApi.INSTANCE.thirdPartyLogin(account, code, newPassword, accessToken, authKey, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (getView() != null) getView().onResetSuccess();
            }

            @Override
            public void onFailed(@NotNull ApiException2 e) {
                if (getView() != null) getView().onResetFailed(e.getDetail());
            }
        });
    }
}
