/*
 * A dialog fragment that shows a short message and closes itself about 1.6 seconds after it is
 * shown. show() stores the tag as the message, resets the countdown and starts a daemon Timer. The
 * Timer task only posts to a main-thread Handler, so the counting and the dismiss call both run on
 * the UI thread. onDismiss stops the timer and notifies the optional callback.
 */
package com.xxx.zzz.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.xxx.zzz.R;

import java.util.Timer;
import java.util.TimerTask;

import app.util.StringDecoder;

public class AutoDismissDialog extends DialogFragment {

    private String content;//内容展示
    /**
     * Decremented once per Handler message, and the message that finds it at -1 dismisses; with 2
     * that is ticks at 1000 ms (2 to 1), 1200 (1 to 0), 1400 (0 to -1) and dismissal at 1600.
     */
    private int countDown = 2;//保存需要隐藏的时间
    private Timer timer;

    public static AutoDismissDialog newInstance() {
        return new AutoDismissDialog();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (countDown == -1) {
                // dismiss() throws IllegalStateException once the host has saved its state, so the
                // fallback closes the dialog without that check.
                try {
                    dismiss();
                } catch (java.lang.IllegalStateException ise) {
                    dismissAllowingStateLoss();
                }
            } else {
                countDown--;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.hw_activityDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.qg_view_modify_success, container, false);
        TextView tv_qg_dialog_hint = v.findViewById(R.id.qg_txt_dialog_commit);
        if (!TextUtils.isEmpty(content)) {
            // Text of 20 or more characters is cut to its first 20 and a decoded suffix is
            // appended; null or empty content leaves the layout's default text.
            if (content.length() >= 20) {
                tv_qg_dialog_hint.setText(content.substring(0, 20) + StringDecoder.decode("", ""));
            } else {
                tv_qg_dialog_hint.setText(content);
            }

        }
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancelling here stops the ticks after either a manual or an automatic dismiss, so the
        // Handler stops receiving messages for a closed dialog.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (dismissCallback == null) {
            return;
        }
        dismissCallback.onAutoDismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The tag doubles as the displayed message, which onCreateView reads later.
        content = tag;
        super.show(manager, tag);
        countDown = 2;
        // A repeated show() replaces any running timer, so only one task feeds the Handler.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer(true);
        TimerTask task = new TimerTask() {
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        // The first tick comes after 1000 ms and then every 200 ms; the daemon Timer thread does
        // not keep the process alive.
        timer.scheduleAtFixedRate(task, 1000, 200);
    }

    private DismissCallback dismissCallback = null;

    public void setDismissCallback(DismissCallback callback) {
        this.dismissCallback = callback;
    }

    public interface DismissCallback {
        void onAutoDismiss();
    }

}
