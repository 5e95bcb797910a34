/*
 * Base for login screens: holds the listener that subclasses report to and a single waiting
 * dialog, which showDialog creates and dismissDialog closes.
 */
package com.xxx.zzz.login;

import android.util.Log;

import com.xxx.zzz.base.BaseFragment;
import com.xxx.zzz.dialog.WaitingDialog;

import app.util.StringDecoder;

public abstract class BaseLoginFragment extends BaseFragment {
    protected LoginListener listener = null;
    protected WaitingDialog dialogFragment;

    /**
     * Dismisses while allowing state loss, then clears the field so that a second call does
     * nothing.
     */
    public void dismissDialog(){
        if(dialogFragment != null){
            dialogFragment.dismissAllowingStateLoss();
            dialogFragment = null;
        }
    }
    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public void showDialog(String content) {
        Log.d(getClass().getSimpleName(), StringDecoder.decode("", ""));
        dialogFragment = WaitingDialog.newInstance();
        dialogFragment.show(getFragmentManager(), content);
    }
}
