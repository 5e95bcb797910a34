/*
 * Shows a tips screen whose continue and register actions go to a GameTipsListener, plus a
 * checkbox whose state is saved to private preferences when the fragment stops. Views are inflated
 * in onCreateView, then looked up and wired in onActivityCreated. hideIgnoreCheckBox and
 * setListener configure the fragment, so they must be called before those steps and before the
 * user taps.
 */
package com.xxx.zzz.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.xxx.zzz.R;
import com.xxx.zzz.base.BaseFragment;

import app.util.StringDecoder;

public class GameTipsFragment extends BaseFragment {
    private View rootView = null;
    private TextView continueText = null;
    private TextView registerText = null;
    private TextView registerTomatoText;
    private String pendingText = "";
    private boolean finishOnContinue = false;
    private GameTipsListener listener = null;
    private CheckBox ignoreCheckBox = null;
    private boolean ignoreCheckBoxHidden = false;

    public static GameTipsFragment newInstance() {
        return new GameTipsFragment();
    }

    private void setupClickListeners() {
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // Consume the back key so the tips cannot be dismissed with it
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the down event of the back key is consumed. The listener receives it
                // because the root was made focusable and given focus above.
                return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When finishOnContinue is set, the host activity closes and the listener is not
                // notified.
                if (finishOnContinue) {
                    getActivity().finish();
                } else {
                    // setListener must have been called before the user taps continue or register.
                    listener.onContinueClicked();
                }
            }
        });
        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRegisterClicked();
            }
        });
        registerTomatoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRegisterTomatoClicked();
                }
            }
        });
    }

    private void findViews() {
        continueText = rootView.findViewById(R.id.tv_continue);
        registerText = rootView.findViewById(R.id.tv_register);
        registerTomatoText = rootView.findViewById(R.id.tv_register_tomato);
        ignoreCheckBox = rootView.findViewById(R.id.cb_ignore);
        // The flag is read only here, so hideIgnoreCheckBox must be called before
        // onActivityCreated to hide the box.
        if (ignoreCheckBoxHidden) {
            ignoreCheckBox.setVisibility(View.GONE);
        }
    }

    public void hideIgnoreCheckBox() {
        ignoreCheckBoxHidden = true;
    }

    public void setListener(GameTipsListener listener) {
        this.listener = listener;
    }

    /**
     * commit() writes synchronously on the calling thread; the fragment must be attached for
     * getActivity to return the activity.
     */
    public void saveIgnoreFlag(boolean ignore) {
        final SharedPreferences prefs = getActivity().getSharedPreferences(
                StringDecoder.decode("", ""),
                Context.MODE_PRIVATE
        );
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(StringDecoder.decode("", ""), ignore);
        editor.commit();
    }

    /**
     * Takes an activity, so the flag can be read before this fragment is attached; a missing value
     * reads as true.
     */
    public boolean readIgnoreFlag(Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences(
                StringDecoder.decode("", ""),
                Context.MODE_PRIVATE
        );
        return prefs.getBoolean(StringDecoder.decode("", ""), true);
    }

    @Override
    public boolean blocksBackPress() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already run, so rootView is set before views are looked up.
        findViews();
        setupClickListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.hw_fragment_gametips, container, false);
        return rootView;
    }

    @Override
    public void onStop() {
        // Stores the inverse of the checkbox: ticked saves false and unticked saves true, which
        // matches readIgnoreFlag's default. A hidden, unticked box still saves true.
        saveIgnoreFlag(!ignoreCheckBox.isChecked());
        super.onStop();
    }

    public interface GameTipsListener {
        void onContinueClicked();
        void onRegisterClicked();
        void onRegisterTomatoClicked();
    }
}
