/*
 * Drives a registration screen. sendCode and register forward the input to LoginApi and relay each
 * asynchronous result to the attached View2. A result is skipped when getView() is null because
 * the view was already detached.
 */
package com.xxx.zzz.mvp.account;

import app.util.StringDecoder;

import com.xxx.zzz.login.LoginApi;
import com.app.mvp.BasePresenter;
import com.xxx.zzz.network.ApiException2;
import com.xxx.zzz.network.ResultCallback;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class RegisterPresenter2 extends BasePresenter<RegisterPresenter2.View2> {

    /**
     * Screen callbacks. The failure methods get the detail text of the ApiException2.
     */
    public interface View2 {
        void onCodeSent();
        void onCodeFailed(String desc);
        void onRegisterSuccess();
        void onRegisterFailed(String desc);
    }

    public RegisterPresenter2(View2 view) {
        super(view);
    }

    /**
     * Success calls onCodeSent. Failure calls onCodeFailed with the error detail.
     */
    public void sendCode(String mobile) {
        LoginApi.INSTANCE.sendCode(mobile, new ResultCallback<JSONObject>() {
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
     * Calls thirdPartyLogin with a constant first argument from StringDecoder, then mobile, code
     * and password, with "" last. Success maps to onRegisterSuccess, and failure maps to
     * onRegisterFailed with the error detail.
     */
    public void register(String mobile, String code, String password) {
        LoginApi.INSTANCE.thirdPartyLogin(StringDecoder.decode("", ""), mobile, code, password, "", new com.xxx.zzz.network.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (getView() != null) getView().onRegisterSuccess();
            }

            @Override
            public void onFailed(@NotNull ApiException2 e) {
                if (getView() != null) getView().onRegisterFailed(e.getDetail());
            }
        });
    }
}
