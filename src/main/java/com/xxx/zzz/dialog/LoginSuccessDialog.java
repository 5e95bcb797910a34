/*
 * A borderless dialog fragment that greets the signed-in user by name and closes itself one second
 * after it is shown. newInstance puts the name into the arguments, onCreate reads it back and
 * onCreateView displays it, truncated if long. Both show overloads queue a delayed message on
 * DismissHandler, which dismisses the dialog while allowing state loss. An optional
 * OnDismissListener is forwarded from onDismiss.
 */
package com.xxx.zzz.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xxx.zzz.R;

import java.lang.ref.WeakReference;

import app.util.StringDecoder;

public class LoginSuccessDialog extends DialogFragment {
    /**
     * This uses the no-argument Handler constructor during field initialization, so the dialog
     * must be created on a thread with a Looper, and messages are handled on that thread.
     */
    public final DismissHandler dismissHandler = new DismissHandler(this);
    private String userName;
    private TextView tv_userName;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * The name must be supplied here, because onCreateView dereferences it without a null check.
     */
    public static LoginSuccessDialog newInstance(Integer num, String userName) {
        LoginSuccessDialog dialog = new LoginSuccessDialog();
        Bundle args = new Bundle();
        args.putInt(StringDecoder.decode("", ""), num);
        args.putString(StringDecoder.decode("", ""), userName);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        dismissListener = onDismissListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.QGTransparent);
        Bundle args = getArguments();
        if (args != null) {
            userName = args.getString(StringDecoder.decode("", ""));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hw_dialog_prompt_login_success, container);
        tv_userName = v.findViewById(R.id.tv_userName);
        String name = userName;
        // Names of 15 or more characters keep their first 15 and get a decoded suffix; shorter
        // names are shown as they are.
        if (userName.length() >= 15) {
            name = userName.substring(0, 15) + StringDecoder.decode("", "");
        }
        tv_userName.setText(name);
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener == null) {
            return;
        }
        dismissListener.onDismiss(dialog);
    }

    @Override
    public int show(FragmentTransaction transaction, @Nullable String tag) {
        dismissHandler.sendEmptyMessageDelayed(1, 1000);
        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, @Nullable String tag) {
        // This commits while allowing state loss instead of calling super.show, so showing after
        // the host has saved its state does not throw.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
        dismissHandler.sendEmptyMessageDelayed(1, 1000);
    }

    public static class DismissHandler extends Handler {

        /**
         * The reference is weak so a pending message does not keep a closed dialog reachable; if
         * the dialog has been collected, the message is ignored.
         */
        WeakReference<LoginSuccessDialog> fragmentRef;

        public DismissHandler(LoginSuccessDialog dialogFragment) {
            fragmentRef = new WeakReference<>(dialogFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.dismissAllowingStateLoss();
        }
    }
}
