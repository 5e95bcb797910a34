/*
 * Shows a dialog with a single message that dismisses itself when its root view is touched, and
 * can also be dismissed through a Handler message. newInstance stores the message in the arguments
 * and onCreate reads it back. onCreateView inflates and keeps the root view, then
 * onActivityCreated fills the text view and installs the touch listener. rootView is only set in
 * onCreateView, so onActivityCreated and setupDismissOnTouch depend on it having run first.
 */
package com.xxx.zzz.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.xxx.zzz.R;

import java.lang.ref.WeakReference;

import app.util.StringDecoder;

public class InfoDialogFragment extends DialogFragment
{
    private String message;
    private View rootView;
    /**
     * Created along with the fragment, so any message sent to it dismisses this fragment.
     */
    public final DismissHandler handler = new DismissHandler(this);

    private TextView contentView;
    private DialogInterface.OnDismissListener dismissListener;


    public void setupDismissOnTouch()
    {
        // Returning true consumes every touch, so a tap anywhere on the root closes the dialog,
        // not only a tap outside the text.
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return true;
            }

        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        contentView = rootView.findViewById(R.id.hw_dialog_fragment_content);
        contentView.setText(message);

        setupDismissOnTouch();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.QGTransparent);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // Without arguments the message stays null, and the text view then shows nothing.
            message = bundle.getString(StringDecoder.decode("", ""));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.hw_dialog_fragment_info, container);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        if (null==dismissListener)
        {
            return;
        }
        dismissListener.onDismiss(dialog);
    }


    static public class DismissHandler extends Handler
    {
        /**
         * The weak reference lets the fragment be garbage collected while messages are still
         * queued; once it has been cleared, messages do nothing.
         */
        WeakReference<InfoDialogFragment> fragmentRef;
        public DismissHandler(InfoDialogFragment fragment)
        {
            this.fragmentRef = new WeakReference<InfoDialogFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            DialogFragment fragment = fragmentRef.get();
            if (null != fragment)
            {
                // dismissAllowingStateLoss avoids the IllegalStateException that dismiss would
                // throw if the message arrives after the host has saved its state.
                fragment.dismissAllowingStateLoss();
            }
        }
    }


    public static InfoDialogFragment newInstance(String message)
    {
        InfoDialogFragment fragment = new InfoDialogFragment();
        Bundle bundle = new Bundle();

        // The message is stored under the same decoded key that onCreate reads back, and the two
        // calls must stay in step or the message is lost.
        bundle.putString(StringDecoder.decode("", ""), message);
        fragment.setArguments(bundle);
        return fragment;
    }
}
