/*
 * Binds an email to the current account in two steps: first request a verification code for the
 * address, then submit the address, code and password. LoginForm wraps the window's views, and its
 * two listeners are wrapped in DebouncedClickListener. The keyboard's next action on the email
 * field also requests a code. RegisterPresenter answers through onCodeSent or onCodeError and
 * onRegisterSuccess or onRegisterError, and each of these first dismisses the loading indicator
 * shown before its request. A successful bind marks the session logged in and finishes with OK,
 * while the exit button finishes with failure.
 */
package com.xxx.zzz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.xxx.zzz.common.ToastUtil;
import com.xxx.zzz.account.input.LoginForm;
import com.xxx.zzz.dialog.AutoDismissDialog;
import com.xxx.zzz.config.AnalyticsHub;
import com.xxx.zzz.config.UserSession;
import com.xxx.zzz.R;
import com.xxx.zzz.base.DebouncedClickListener;
import com.xxx.zzz.mvp.account.RegisterPresenter;
import com.app.mvp.MvpBaseActivity;
import com.xxx.zzz.network.ApiException2;

import app.util.StringDecoder;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * @Description: 绑定邮箱
 */
public class BindEmailActivity extends MvpBaseActivity<RegisterPresenter> implements RegisterPresenter.View2, TextView.OnEditorActionListener {
    /**
     * Created in init(), so it must exist before any listener or presenter callback here runs.
     */
    private LoginForm emailInputHelper;

    private void submitEmailCode() {
        String email = emailInputHelper.getEmail();
        // An empty address sends nothing, shows no message and leaves no loading indicator.
        if (TextUtils.isEmpty(email)) return;
        showLoading("");
        // The 2 is passed to the presenter as is along with the address; the answer comes back
        // through onCodeSent or onCodeError.
        presenter.sendSmsCode(email, 2);
    }

    private void init() {
        // Built on the decor view, so this must run after setContentView in onCreate.
        emailInputHelper = new LoginForm(this, getWindow().getDecorView());
        emailInputHelper.setSubmitListener(new DebouncedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order and the first empty one aborts silently, before any
                // loading indicator is shown.
                String email = emailInputHelper.getEmail();
                if (TextUtils.isEmpty(email)) return;

                String code = emailInputHelper.getCode();
                if (TextUtils.isEmpty(code)) return;

                String password = emailInputHelper.getPassword();
                if (TextUtils.isEmpty(password)) return;

                showLoading(getString(R.string.qg_msg_committing));
                presenter.register(email, code, password);
            }
        }));
        // The form's login listener is used here to request the email code.
        emailInputHelper.setLoginListener(new DebouncedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEmailCode();
            }
        }));
        findViewById(R.id.ib_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithFail();
            }
        });
        // Sends the email field's keyboard actions to onEditorAction.
        emailInputHelper.getEmailEdit().setOnEditorActionListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_activity_bind_email);
        init();
    }

    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    public void onCodeSent() {
        dismissLoading();
        // Starts the form's resend countdown at 60; onCodeError resets it.
        emailInputHelper.startCountdown(60);
        AutoDismissDialog dialog = AutoDismissDialog.newInstance();
        dialog.show(getSupportFragmentManager(), getString(R.string.hw_msg_send_code_successful));
    }

    @Override
    public void onCodeError(@NotNull String msg) {
        dismissLoading();
        // Failures while showing the toast or resetting the countdown are caught and printed, so a
        // failed code request does not crash the screen.
        try {
            ToastUtil.INSTANCE.showCustomToast(this, msg);
            emailInputHelper.resetCountdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRegisterSuccess(@NotNull JSONObject result) {
        dismissLoading();
        ToastUtil.INSTANCE.showCustomToast(this, getString(R.string.sdk_bind_success));
        // The finally block ensures the screen still finishes with OK if setting the session flag
        // throws.
        try {
            UserSession.INSTANCE.setLoggedIn(true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            finishWithOK();
        }
    }

    @Override
    public void onRegisterError(@NotNull ApiException2 e) {
        dismissLoading();
        try {
            // The bind-failure listener is optional and is given the error detail before any
            // message is shown.
            if (AnalyticsHub.SdkCallbacks.getBindFailedListener() != null)
                AnalyticsHub.SdkCallbacks.getBindFailedListener().onFailed(e.getDetail());
            // Code 40045 gets a dialog with a fixed message instead of the server detail; every
            // other code shows the detail in a toast.
            if (e.getCode() == 40045) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.hw_dialog_warm);
                builder.setMessage(R.string.hw_accountCenter_email_band);
                builder.setPositiveButton(R.string.hw_network_dialog_ok, null);
                AlertDialog bindError2 = builder.create();
                bindError2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                bindError2.show();
            } else {
                ToastUtil.INSTANCE.showCustomToast(this, e.getDetail());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the next action from the email field is acted on, and it requests a code in the
        // same way as the code button.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            Log.d(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));

            if (v.getId() == R.id.et_email) {
                submitEmailCode();
            }
        }
        // It also returns true for other actions and other fields, so the keyboard's default
        // handling never runs for them.
        return true; // 软键盘动作已手动处理
    }
}
