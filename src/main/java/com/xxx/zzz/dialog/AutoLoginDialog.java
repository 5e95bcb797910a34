/*
 * Shows a short auto-login countdown for a stored account and lets the user back out before it
 * ends. show() adds the fragment and starts a daemon Timer whose task posts message 1 to a
 * main-looper Handler every 500 ms. That Handler lowers remainingMillis, refreshes the highlighted
 * seconds on the cancel button and, when the count reaches zero, hands the password to the
 * Callback2. Tapping the button stops the timer, dismisses the dialog and signs out of each
 * third-party login that InitData enables. onDismiss reports onCancelled while more than 500 ms
 * remain, and onLoginSuccess shows the success state before closing and reporting
 * onLoginSucceeded.
 */
package com.xxx.zzz.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.xxx.zzz.R;
import com.xxx.zzz.SdkManager;
import com.xxx.zzz.config.AppFeatureFlags;
import com.xxx.zzz.config.UserSession;
import com.xxx.zzz.http.bean.InitData;
import com.app.thirdlogin.EmptyLoginCallback;
import com.app.thirdlogin.FacebookLoginHelper;
import com.app.thirdlogin.GoogleLoginHelper;
import com.app.thirdlogin.GoogleLoginManager;
import com.app.thirdlogin.LineLoginHelper;
import com.app.thirdlogin.NaverLoginManager;
import com.app.thirdlogin.TwitterLoginManager;
import com.xxx.zzz.utils.log.BGLog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import app.util.StringDecoder;

import org.jetbrains.annotations.NotNull;

/**
 * 显示倒数，用于自动登录。
 */
public class AutoLoginDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Account name and password are read from the arguments in onCreate; onLoginSuccess may
     * overwrite accountName with the guest label.
     */
    private String accountName;
    private String password;
    private TextView accountText;
    private TextView statusText;
    private ProgressBar progressBar;
    private ImageView successIcon;
    private TextView cancelButton;
    //Total countdown milliseconds
    private short remainingMillis = 3 * 1000;
    /**
     * Created only in show() and nulled wherever the countdown stops, so null means no timer is
     * running.
     */
    private Timer countdownTimer;
    /**
     * The callback is held weakly, so the caller must keep its own reference or no Callback2 event
     * arrives; every use checks both the reference and its target for null.
     */
    private WeakReference<Callback2> callbackRef;

    /**
     * Cancels the countdown, closes the dialog and signs out of the enabled third-party logins.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        // Logs how much of the countdown was left at the moment of the tap.
        String log = StringDecoder.decode("", "") + remainingMillis;
        BGLog.d(StringDecoder.decode("", ""), log);
        // Stopping the timer and then removing queued what=1 messages keeps an already posted tick
        // from updating the button or finishing the countdown after the user has opted out.
        if (null != countdownTimer) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownHandler.removeMessages(1);
        // Dismissing runs onDismiss, which reports onCancelled while more than 500 ms remain; that
        // holds for any tap made while the button is still clickable, since it stops taking taps
        // below 1000 ms.
        dismissAllowingStateLoss();
        // Each block below runs only when its InitData switch is on, and some also need an
        // AppFeatureFlags check. Each helper gets an EmptyLoginCallback that overrides just
        // onLogout to log.
        if (InitData.Companion.getShowGoogleLogin() && AppFeatureFlags.getInstance().hasAlipaySdk) {
            GoogleLoginHelper gLoginHelper = new GoogleLoginHelper();
            gLoginHelper.init(getActivity(), new EmptyLoginCallback() {
                @Override
                public void onLogout() {
                    Log.d(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                }
            });
            gLoginHelper.signOut();

        }
        // Play Games sign-out uses the shared GoogleLoginManager instance for the activity rather
        // than a new helper.
        if (InitData.Companion.getShowPlayGameLogin()) {
            GoogleLoginManager gLoginManager = GoogleLoginManager.getInstance(getActivity());
            gLoginManager.setCallback(new EmptyLoginCallback() {
                @Override
                public void onLogout() {
                    Log.e(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                }

            });
            gLoginManager.signOut();
        }
        if (InitData.Companion.getShowFBLogin() && AppFeatureFlags.getInstance().hasWeChatSdk) {
            FacebookLoginHelper fbLoginHelper = new FacebookLoginHelper();
            fbLoginHelper.init(new EmptyLoginCallback() {
                @Override
                public void onLogout() {
                    Log.d(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                }
            });
            fbLoginHelper.logout();
        }
        if (InitData.Companion.getShowNaverLogin()) {
            NaverLoginManager loginManager = new NaverLoginManager();
            loginManager.setListener(new EmptyLoginCallback() {
                @Override
                public void onLogout() {
                    Log.e(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                }
            });
            // Naver logout is given the SDK's current activity instead of this fragment's
            // activity.
            loginManager.logout(SdkManager.getInstance().getCurrentActivity());
        }
        if (InitData.Companion.getShowTwitterLogin()) {
            TwitterLoginManager loginManager = new TwitterLoginManager();
            loginManager.setListener(new EmptyLoginCallback() {
                @Override
                public void onLogout() {
                    Log.e(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                }
            });
            // For Twitter the call made is cancelLogin rather than a logout.
            loginManager.cancelLogin();
        }
        if (InitData.Companion.getShowLineLogin()) {
            LineLoginHelper loginHelper2 = new LineLoginHelper();
            loginHelper2.setListener(new EmptyLoginCallback() {
                @Override
                public void onLogout() {
                    Log.e(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                }
            });
            loginHelper2.logout();
        }


    }

    /**
     * Events the host gets from the dialog, all raised on the main thread: from the countdown
     * Handler, from onDismiss, or from the delayed success runnable.
     */
    public interface Callback2 {
        /**
         * Receives the stored password once the count reaches zero, after the cancel button is
         * hidden and the dialog is made non-cancelable.
         */
        void onCountdownFinished(String password);

        /**
         * Called when the dialog is dismissed before the countdown ends.
         */
        void onCancelled();

        /**
         * Login successfully
         */
        void onLoginSucceeded();
    }

    /**
     * Runs each tick on the main looper so the timer thread never touches views. From 3000, ticks
     * give 2500, 2000, 1500, 1000, 500 and 0. The button shows 2, 2, 1, 1 seconds, stops taking
     * taps at 500, and the countdown finishes at 0.
     */
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NotNull Message msg) {
            remainingMillis -= 500;
            String log =
                    StringDecoder.decode("", "") + remainingMillis;
            BGLog.d(StringDecoder.decode("", ""), log);
            if (remainingMillis < 1000) {//Under one second left, the button is no longer clickable.
                cancelButton.setClickable(false);
            }
            if (remainingMillis < 500) {//Countdown ends.
                // At 0 the timer stops, the button disappears and the dialog can no longer be
                // cancelled before the callback gets the password.
                if (null != countdownTimer) {
                    countdownTimer.cancel();
                }
                countdownTimer = null;
                cancelButton.setVisibility(View.GONE);
                if (null != getDialog()) {
                    getDialog().setCancelable(false);
                }
                Callback2 callback = null != callbackRef ? callbackRef.get() : null;
                if (null != callback) {
                    callback.onCountdownFinished(password);
                }
            } else {
                // Text is refreshed only while the fragment is attached and its dialog is showing,
                // since getString needs an attached fragment.
                if (isAdded() && null != getDialog() && getDialog().isShowing()) {
                    // At 500 the whole-second value is 0, so the button keeps its previous text
                    // instead of showing 0.
                    if (remainingMillis / 1000 == 0) {
                        return;
                    }
                    String switchAccountString = getString(R.string.hw_autoLogin_switchAccount);
                    String buttonText = switchAccountString + " " + remainingMillis / 1000 + StringDecoder.decode("", "");
                    cancelButton.setText(highlightCountdown(buttonText,
                            remainingMillis / 1000 + StringDecoder.decode("", "")));
                }
            }
        }
    };

    /**
     * Returns the button text with the first occurrence of the seconds text coloured by
     * CountdownSpan, or the plain text if that substring is not found. The span runs from the
     * index where the seconds text starts to that index plus its length.
     */
    private SpannableStringBuilder highlightCountdown(String bottonText, String countDownText) {
        int itemStartLocation = bottonText.indexOf(countDownText);
        if (itemStartLocation < 0) {
            return new SpannableStringBuilder(bottonText);
        }
        int itemEndLocation = itemStartLocation + countDownText.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(bottonText);
        spannableStringBuilder.clearSpans();
        spannableStringBuilder = spannableStringBuilder.replace(itemStartLocation, itemEndLocation, countDownText);
        CountdownSpan clickableSpan = new CountdownSpan();
        spannableStringBuilder.setSpan(clickableSpan, itemStartLocation,
                itemEndLocation, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * A ClickableSpan used for its draw hook. updateDrawState paints the covered text in the
     * countdown colour, read through the SDK's application context because this static span holds
     * no context of its own.
     */
    private static class CountdownSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            Context context = SdkManager.getInstance().getAppContext();
            int color =
                    ContextCompat.getColor(context, R.color.sdk_auto_login_countdown_tv);
            ds.setColor(color);
        }

        @Override
        public void onClick(View widget) {
            //Only used to color the countdown text.
        }
    }

    /**
     * Shorthand for the four-argument factory with isCancelable set to false.
     */
    public static AutoLoginDialog newInstance(String accountName, String password,
                                              Callback2 callback) {
        return newInstance(accountName, password, callback, false);
    }

    /**
     * Account name and password go into the arguments Bundle. The callback is set only on this
     * instance's field and is not part of the arguments.
     */
    public static AutoLoginDialog newInstance(String accountName, String password,
                                              Callback2 callback, boolean isCancelable) {
        AutoLoginDialog instance = new AutoLoginDialog();
        Bundle arguments = new Bundle();
        arguments.putString(StringDecoder.decode("", ""), accountName);
        arguments.putString(StringDecoder.decode("", ""), password);
        instance.setArguments(arguments);
        instance.callbackRef = new WeakReference<>(callback);
        return instance;
    }

    /**
     * Shows the login success state, then dismisses the dialog and notifies the callback.
     */
    public void onLoginSuccess() {
        // The account line is updated only when a stored account name exists.
        if (!TextUtils.isEmpty(accountName)) {
            //Show the stored account name only if it matches the current session's username.
            String currentSessionAccountName = null;

            UserSession instance1 = UserSession.INSTANCE;
            String username = instance1.getUserData().getUsername();
            // Matching is loose: a stored name matches when it equals the session username or
            // either one contains the other, so abc matches abc123. A callback reference must also
            // be set.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(accountName) &&
                    (username.equals(accountName) || username.contains(accountName) ||
                            accountName.contains(username)) && null != callbackRef) {
                currentSessionAccountName = accountName;
            }
            //Guests are shown with the guest label.
            if (instance1.getUserData() != null && instance1.getUserData().isGuest() && isAdded()) {
                // A guest session overrides any match, and accountName itself is rewritten to the
                // guest label.
                currentSessionAccountName = getString(R.string.hw_guest_username);
                accountName = getString(R.string.hw_guest_username);
            }

            if (currentSessionAccountName != null &&
                    !TextUtils.isEmpty(currentSessionAccountName)) {
                //Limit to 15 characters.
                if (currentSessionAccountName.length() >= 15) {
                    // A name of 15 or more characters keeps its first 15 characters plus a suffix,
                    // so a 20-character name shows 15 characters and the suffix.
                    currentSessionAccountName =
                            currentSessionAccountName.substring(0, 15) + StringDecoder.decode("", "");
                }
                accountText.setText(currentSessionAccountName);
            }
        }

        // These view updates rely on onCreateView having run, since these fields are assigned only
        // there.
        statusText.setText(R.string.hw_login_success);
        progressBar.setVisibility(View.GONE);
        successIcon.setVisibility(View.VISIBLE);

        // Without an activity the delayed close is skipped, so neither the dismissal nor
        // onLoginSucceeded happens.
        if (null != getActivity()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Exceptions from dismissing are swallowed so the callback below is still
                        // reached.
                        dismissAllowingStateLoss();
                    } catch (Exception ignored) {
                    }
                    Callback2 callback = null != callbackRef ? callbackRef.get() : null;
                    if (null != callback) {
                        callback.onLoginSucceeded();
                    }
                }
            }, 500); //Show login success for 0.5 seconds.
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the no-title style with the current theme before the dialog is built.
        setStyle(STYLE_NO_TITLE, getTheme());
        Bundle arguments = getArguments();
        // Both values are read only when the arguments carry the account key.
        if (arguments != null && arguments.containsKey(StringDecoder.decode("", ""))) {
            accountName = arguments.getString(StringDecoder.decode("", ""));
            password = arguments.getString(StringDecoder.decode("", ""));
        }
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.qg_view_waitting_auto, null);
        accountText = view.findViewById(R.id.qg_txt_auto_account);
        // A name of 15 or more characters is cut to 15 plus a suffix, as in onLoginSuccess; with
        // no name the account line is hidden.
        if (!TextUtils.isEmpty(accountName)) {
            //Limit to 15 characters.
            String displayName = accountName;
            if (displayName.length() >= 15) {
                displayName = displayName.substring(0, 15) + StringDecoder.decode("", "");
            }
            accountText.setText(displayName);
        } else {
            accountText.setVisibility(View.GONE);
        }
        statusText = view.findViewById(R.id.qg_txt_auto_login_state);
        cancelButton = view.findViewById(R.id.qg_btn_login_calcel_auto);
        cancelButton.setOnClickListener(this);
        progressBar = view.findViewById(R.id.qg_prog_login);
        successIcon = view.findViewById(R.id.qg_img_login_success_state);

        // Gives the window a fully transparent background so only the inflated layout is visible.
        if (null != getDialog() && null != getDialog().getWindow()) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        // Back presses and outside taps do not dismiss the dialog; the cancel button is the user's
        // way to stop the countdown.
        setCancelable(false);
        // The first label uses the full 3000 ms and shows 3 seconds before the first tick.
        String switchAccountString = getString(R.string.hw_autoLogin_switchAccount);
        String buttonText = switchAccountString + " " + remainingMillis / 1000 + StringDecoder.decode("", "");
        cancelButton.setText(highlightCountdown(buttonText,
                remainingMillis / 1000 + StringDecoder.decode("", "")));
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal stops the timer, whatever caused it.
        if (null != countdownTimer) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        String log = StringDecoder.decode("",
                "") + remainingMillis;
        BGLog.d(StringDecoder.decode("", ""), log);
        // Only a dismissal with more than 500 ms left counts as cancelled. Once the count has
        // reached 500 or 0, no onCancelled is sent.
        if (remainingMillis > 500 && null != callbackRef && null != callbackRef.get()) {

            String log1 = StringDecoder.decode("",
                    "");
            BGLog.d(StringDecoder.decode("", ""), log1);
            callbackRef.get().onCancelled();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        // Dismissing on pause also reports onCancelled through onDismiss when more than 500 ms
        // remain.
        super.onPause();
        //Close the dialog when the host pauses.
        dismissAllowingStateLoss();
    }

    /**
     * Adds the dialog and starts the countdown timer.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // The countdown starts only here, so the dialog must be shown through this overload for
        // the timer to run.
        transaction.add(this, tag);
        int value = transaction.commitAllowingStateLoss();
        // Daemon timer thread whose task only posts message 1 to the main-looper Handler, first
        // after 1000 ms and then every 500 ms at a fixed rate.
        countdownTimer = new Timer(true);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                countdownHandler.sendEmptyMessage(1);
            }
        };
        countdownTimer.scheduleAtFixedRate(task, 1 * 1000, 500);
        return value;
    }
}
