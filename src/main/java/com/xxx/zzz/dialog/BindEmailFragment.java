/*
 * Screen that collects an email address to bind. EmailField owns the input and enables the submit
 * button through its validity listener. The submit handler passes a non-empty email to the
 * LoginResultListener as onError(email, 2). The back key and the exit button both end the screen
 * through navigator.onFinished(), and the field is cleared each time the fragment starts.
 */
package com.xxx.zzz.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xxx.zzz.R;
import com.xxx.zzz.base.BaseFragment;
import com.xxx.zzz.account.input.EmailField;
import com.xxx.zzz.login.LoginResultListener;

public class BindEmailFragment extends BaseFragment {
    private View rootView = null;
    private EmailField sendCodePresenter = null;
    private TextView submitButton = null;
    /**
     * Must be set through setNavigator before the user can press back, exit or submit, because
     * every listener calls it without a null check.
     */
    private LoginResultListener navigator = null;

    private void bindViews() {
        submitButton = rootView.findViewById(R.id.tv_submit);
    }

    private void setListeners() {
        // The root view takes focus so that its key listener receives the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key's down event is consumed; its up event and all other keys pass
                // on.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    navigator.onFinished();
                    return true;
                }
                return false;
            }
        });
        rootView.findViewById(R.id.ib_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.onFinished();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = sendCodePresenter.getEmail();
                // An empty email is ignored; any other value is passed on unchanged.
                if ("".equals(email)) return;
                navigator.onError(email, 2);
            }
        });
    }

    public static BindEmailFragment newInstance() {
        return new BindEmailFragment();
    }

    @Override
    public boolean blocksBackPress() {
        return false;
    }

    public void setNavigator(LoginResultListener navigator) {
        this.navigator = navigator;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.hw_fragment_bindemail_sendcode, container, false);

        // Listeners are attached before EmailField exists. The submit handler reads
        // sendCodePresenter only when clicked, and by then it has been created below.
        bindViews();
        setListeners();
        sendCodePresenter = new EmailField(rootView, requireActivity());
        sendCodePresenter.setValidityListener(new EmailField.ValidityListener() {
            @Override
            public void onValidityChanged(boolean isValid) {
                if (submitButton != null) {
                    submitButton.setEnabled(isValid);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing in onStart resets the input each time the fragment starts again.
        sendCodePresenter.clear();
    }
}
