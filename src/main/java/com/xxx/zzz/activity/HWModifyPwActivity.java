/*
 * Lets the user change the password on a screen with an old and a new password field, each with
 * its own show/hide eye icon. On submit, both values are checked locally and then sent to
 * LoginPresenter.login as old and new password. The presenter answers through onLoginSuccess or
 * onLoginError. On success an auto-dismissing dialog is shown, and when it closes the screen
 * finishes and SdkManager logs the user out.
 */
package com.xxx.zzz.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xxx.zzz.SdkManager;
import com.xxx.zzz.R;
import com.xxx.zzz.account.input.CjkInputFilter;
import com.xxx.zzz.common.ToastUtil;
import com.xxx.zzz.common.Validator;
import com.xxx.zzz.dialog.AutoDismissDialog;
import com.xxx.zzz.mvp.account.LoginPresenter;
import com.app.mvp.MvpBaseActivity;

import org.jetbrains.annotations.NotNull;

public class HWModifyPwActivity extends MvpBaseActivity<LoginPresenter> implements LoginPresenter.View2{
    private EditText newPwEdit = null, oldPwEdit = null;
    private TextView submitButton = null;
    private ImageView newEyeIcon = null, oldEyeIcon = null;

    /**
     * This must run after setContentView, because it looks up every view from the inflated layout.
     */
    private void init() {
        newPwEdit = findViewById(R.id.et_new_pw);
        oldPwEdit = findViewById(R.id.et_old_pw);
        submitButton = findViewById(R.id.bt_submit);
        newEyeIcon = findViewById(R.id.iv_password_eye_new);
        newEyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check compares by identity with the shared HideReturns instance, so any
                // other method, such as the layout's password mode, counts as hidden and the first
                // tap reveals the text. Moving the selection keeps the cursor at the end after the
                // display changes.
                if (newPwEdit.getTransformationMethod() != HideReturnsTransformationMethod.getInstance()) {
                    newPwEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPwEdit.setSelection(newPwEdit.getText().length());
                    newEyeIcon.setImageResource(R.drawable.hw_eye_open);
                } else {
                    newPwEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPwEdit.setSelection(newPwEdit.getText().length());
                    newEyeIcon.setImageResource(R.drawable.hw_eye_close);
                }
            }
        });

        oldEyeIcon = findViewById(R.id.iv_password_eye_old);
        oldEyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the new-password field, using the old field and its own icon.
                if (oldPwEdit.getTransformationMethod() != HideReturnsTransformationMethod.getInstance()) {
                    oldPwEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    oldPwEdit.setSelection(oldPwEdit.getText().length());
                    oldEyeIcon.setImageResource(R.drawable.hw_eye_open);
                } else {
                    oldPwEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    oldPwEdit.setSelection(oldPwEdit.getText().length());
                    oldEyeIcon.setImageResource(R.drawable.hw_eye_close);
                }
            }
        });


        submitButton.setClickable(false);
        submitButton.setOnClickListener(new View.OnClickListener()  {

            @Override
            public void onClick(View v) {
                String newPw = newPwEdit.getText().toString();
                String oldPw = oldPwEdit.getText().toString();
                // The new password is checked only when the old one passes, and either failure
                // gives the same invalid-password toast.
                boolean oldPwValid = Validator.INSTANCE.matchesFirstPattern(oldPw);
                boolean newPwValid = oldPwValid && Validator.INSTANCE.matchesFirstPattern(newPw);
                if(!oldPwValid || !newPwValid){
                    ToastUtil.INSTANCE.showToast(HWModifyPwActivity.this, R.string.hw_error_password_invalid);
                }else if (newPw.equals(oldPw)) {
                    ToastUtil.INSTANCE.showToast(HWModifyPwActivity.this, R.string.hw_changePassword_can_not_equal);
                } else {
                    // Shown with an empty message and dismissed in onLoginSuccess or onLoginError.
                    showLoading("");
                    presenter.login(oldPw, newPw);
                }
            }

        });

        // Typed text goes through the CjkInputFilter and is cut off at 20 characters, so no value
        // longer than 20 reaches Validator or the presenter.
        newPwEdit.setFilters(new InputFilter[]{CjkInputFilter.createFilter(), new InputFilter.LengthFilter(20) });
        oldPwEdit.setFilters(new InputFilter[]{CjkInputFilter.createFilter(), new InputFilter.LengthFilter(20) });

        findViewById(R.id.ib_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onLoginSuccess() {
        dismissLoading();
        // after the password change the user is logged out once the dialog closes
        AutoDismissDialog autoDismissDialog = AutoDismissDialog.newInstance();
        autoDismissDialog.setDismissCallback(new AutoDismissDialog.DismissCallback() {
            @Override
            public void onAutoDismiss() {
                finish();
                SdkManager.getInstance().logout(HWModifyPwActivity.this);
            }
        });
        // The dialog text is the two resource strings joined by one space.
        autoDismissDialog.show(getSupportFragmentManager(),getString(R.string.qg_str_modify_password) + " " + getString(R.string.qg_str_success));
    }

    @Override
    public LoginPresenter createPresenter(){
        return new LoginPresenter(HWModifyPwActivity.this);
    }

    @Override
    public void onLoginError(@NotNull String error) {
        // The screen stays open with the typed values, so the user can correct them and submit
        // again.
        dismissLoading();
        ToastUtil.INSTANCE.showCustomToast(this, error);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_activity_changepassword);
        init();
    }
}
