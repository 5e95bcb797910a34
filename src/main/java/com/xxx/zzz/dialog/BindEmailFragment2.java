/*
 * A fragment for the email-binding step that collects a verification code and a password and
 * reports to a LoginResultListener. onCreateView inflates the layout and wires the listeners,
 * which also start the first 60-second resend countdown. It then builds the InputPanel that the
 * submit handler reads. The back key, the exit button and resend all go through the presenter, and
 * both exit paths cancel the countdown. setPresenter must be called before any user action, since
 * the listeners call the presenter without a null check.
 */
package com.xxx.zzz.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xxx.zzz.R;
import com.xxx.zzz.base.BaseFragment;
import com.xxx.zzz.account.input.InputPanel;
import com.xxx.zzz.login.LoginResultListener;

import app.util.StringDecoder;

public class BindEmailFragment2 extends BaseFragment {

    private View rootView = null;
    private InputPanel formController = null;
    private TextView submit = null;
    private TextView resend = null;
    /**
     * Passed unchanged to the presenter on submit and on resend; it stays empty unless setEmail is
     * called.
     */
    private String email = "";
    private LoginResultListener loginPresenter = null;
    private CountDownTimer timer = null;


    public void setPresenter(LoginResultListener loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Back presses are handled instead by the root view's key listener set up in setupListeners.
     */
    @Override
    public boolean blocksBackPress() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.hw_fragment_bindemail_bind, container, false);

        bindViews();
        setupListeners();

        // This is created after setupListeners, which works because the submit listener reads it
        // only when clicked.
        formController = new InputPanel(getActivity(), rootView);

        return rootView;
    }

    private void bindViews() {
        submit = rootView.findViewById(R.id.tv_submit);
        resend = rootView.findViewById(R.id.tv_code_resend);
    }

    private void startResendCountdown(long totalSeconds) {
        resend.setEnabled(false);
        resend.setBackgroundResource(R.drawable.hw_button_send_bg_unclickable);
        // Counts down in one-second steps, and the button stays disabled until onFinish, so a new
        // timer only starts after the previous one has ended.
        timer = new CountDownTimer(totalSeconds * 1000, 1000) {
            public void onFinish() {
                resend.setText(getActivity().getString(R.string.hw_inputBox_resendCode));
                resend.setEnabled(true);
                resend.setBackgroundResource(R.drawable.hw_button_send_bg_selector);
            }

            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left by integer division, e.g. 59400 ms left shows 59,
                // followed by a decoded suffix.
                resend.setText(millisUntilFinished / 1000 + StringDecoder.decode("", ""));
            }
        }.start();
    }

    private void setupListeners() {
        // The root view needs focus to receive key events, including BACK, through its
        // OnKeyListener.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is consumed, so the presenter is notified once per press; the
                // matching ACTION_UP falls through to false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        loginPresenter.onFinished();
                        if (timer != null) {
                            timer.cancel();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        rootView.findViewById(R.id.ib_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginPresenter.onFinished();
                if (timer != null) {
                    timer.cancel();
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty result from either getter counts as incomplete input, and the
                // non-short-circuit & evaluates both checks before deciding.
                String code = formController.getCodeIfValid();
                String password = formController.getPasswordIfValid();
                boolean isCodeCompleted = !"".equals(code);
                boolean isPwdCompleted = !"".equals(password);

                if (isPwdCompleted & isCodeCompleted) {
                    loginPresenter.onUserInfoReceived(email, code, password);
                }
            }
        });
        startResendCountdown(60);
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A resend is reported through onError with the email and code 2, and the button
                // is then locked for another 60 seconds.
                loginPresenter.onError(email, 2);
                startResendCountdown(60);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the fields each time the fragment starts again.
        formController.clearInputs();
    }

}
