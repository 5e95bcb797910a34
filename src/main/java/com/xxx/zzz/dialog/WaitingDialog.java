/*
 * Shows a non-cancelable waiting dialog with an optional message while a background request runs.
 * show records the message and either adds the fragment under a fixed tag or shows the existing
 * one. onCreateView then inflates the layout and may swap in a background looked up by name. It
 * also sets the message and forwards key-up events to a host activity that implements
 * BackPressedListener.
 */
package com.xxx.zzz.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xxx.zzz.R;

import app.util.StringDecoder;

/**
 * 长登录等待”的弹窗，用户等待后台请求的时候，不允许进行其他操作。
 */

public class WaitingDialog extends DialogFragment {

    /**
     * 要显示的消息。
     */
    private String mMessage = "";

    /**
     * 由Activity实现，在对话框收到按键抬起事件时回调。
     */
    public interface BackPressedListener {
        void onBackPressed2();
    }


    public static WaitingDialog newInstance() {
        return new WaitingDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a transparent dialog style with no title.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTransparentStyle);
    }


    /**
     * 加载等待布局，若存在对应资源则替换其背景。
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hw_dialog_prompt_waiting, container);


        Resources resources = getResources(); // 获取Resources对象
        String packageName = requireActivity().getPackageName(); // 获取包名

        // 使用getIdentifier获取资源ID
        int backgroundResId = resources.getIdentifier(StringDecoder.decode("",
                ""), StringDecoder.decode("", ""), packageName);
        // 应用动态背景资源
        if (backgroundResId != 0) { // 防止资源不存在导致的错误
            // getIdentifier returns 0 when the app package has no such resource, and in that case
            // the layout keeps its own background.
            view.findViewById(R.id.ll_waiting).setBackgroundResource(backgroundResId);
        }


        TextView tv = view.findViewById(R.id.tv_msg);
        // The message view is hidden when no message was passed to show.
        if (TextUtils.isEmpty(mMessage)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(mMessage);
        }
        // The dialog is not cancelable, so back presses and outside taps do not dismiss it.
        setCancelable(false);
        //按键抬起时通知Activity
        if (null != getDialog()) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The up event of any key is forwarded, not only back. Returning false leaves
                    // the event unconsumed.
                    if (event.getAction() == KeyEvent.ACTION_UP && getActivity() instanceof BackPressedListener) {
                        Log.d(StringDecoder.decode("", ""),
                                StringDecoder.decode("",
                                        ""));
                        ((BackPressedListener) getActivity()).onBackPressed2();
                    }
                    return false;
                }
            });
        }
        return view;
    }

    @Override
    public void show(@NonNull FragmentManager manager, String message) {
        // The message is applied only in onCreateView, so a message passed while the view already
        // exists is stored but not displayed.
        mMessage = message;
        String tag = StringDecoder.decode("", "");

        FragmentTransaction ft;
        // The second parameter is the message, not a tag. The first call adds the fragment under
        // the fixed tag; later calls reuse it through show(this).
        if (!isAdded() && manager.findFragmentByTag(tag) == null) {
            ft = manager.beginTransaction();
            ft.add(this, tag);
        } else {
            ft = manager.beginTransaction();
            ft.show(this);
        }
        // Committing with state loss allowed lets this run even after the host has saved its
        // state.
        ft.commitAllowingStateLoss();
    }
}
