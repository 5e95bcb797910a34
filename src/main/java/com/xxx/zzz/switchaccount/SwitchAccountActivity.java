/*
 * Hosts the account-switch login screens in the qg_main_content container. onCreate shows a login
 * fragment, and each later screen (register, reset password, default login helper) is swapped in
 * through showFragment, which replaces the container and pushes a back-stack entry. Fragment
 * callbacks show a loading message and pass credentials to the AccountSwitchPresenter. Result
 * callbacks dismiss loading, post a StringPair on the EventBus, and show toasts or auto-dismiss
 * dialogs. A successful login runs prepareSwitch and then performSwitch, which ends the old
 * session, hands a result to SdkManager and finishes the activity.
 */
package com.xxx.zzz.switchaccount;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.qg.eventbus.EventBus;
import com.xxx.zzz.R;
import com.xxx.zzz.SdkManager;
import com.xxx.zzz.analytics.LoginEventReporter;
import com.xxx.zzz.base.BaseFragment;
import com.xxx.zzz.common.ToastUtil;
import com.xxx.zzz.config.UserSession;
import com.xxx.zzz.dialog.AutoDismissDialog;
import com.xxx.zzz.dialog.BindEmailFragment2;
import com.xxx.zzz.login.BaseLoginFragment;
import com.xxx.zzz.login.LoginListener;
import com.xxx.zzz.login.LoginNavigatorImpl;
import com.xxx.zzz.login.LoginStatusListener;
import com.xxx.zzz.login.register.ResetPasswordFragment;
import com.xxx.zzz.login.register.ResetPasswordFragment2;
import com.xxx.zzz.model.BGUserHolder;
import com.xxx.zzz.model.LoginHistoryManager;
import com.xxx.zzz.model2.StringPair;
import com.app.mvp.MvpBaseActivity;
import com.xxx.zzz.switchaccount.login.SwitchAccountLoginFragment;
import com.xxx.zzz.switchaccount.session.AccountSwitchPresenter;

import app.util.StringDecoder;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 多账号切换登录的Activity
 */
public class SwitchAccountActivity extends MvpBaseActivity<AccountSwitchPresenter> implements AccountSwitchPresenter.SwitchView, LoginStatusListener, LoginListener {

    private final String tagOne = StringDecoder.decode("", "");
    private final String tagTwo = StringDecoder.decode("", "");
    private final String tagThree = StringDecoder.decode("", "");
    /**
     * Set by getResetPasswordFragment, and assigned again inside the type-4 dismiss callback of
     * onSwitchSuccess before it is configured and shown.
     */
    private ResetPasswordFragment resetPasswordFragment;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SwitchAccountActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Looks up a resource by name and type at runtime. getIdentifier returns 0 when nothing
     * matches, and in that case ll_bg keeps the background from the layout.
     */
    private void applyBackground() {
        Resources resources = getResources();
        String packageName = getPackageName();
        int resource = resources.getIdentifier(StringDecoder.decode("", ""), StringDecoder.decode("", ""), packageName);
        if (resource != 0) {
            findViewById(R.id.ll_bg).setBackgroundResource(resource);
        }
    }

    /**
     * findFragmentById returns the fragment most recently placed in the container by showFragment,
     * or null while the container is empty.
     */
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.qg_main_content);
    }

    @Override
    public void onLoginSuccess() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
      prepareSwitch();
   }

    /**
     * Runs the delayed dismissal first, then stops with a toast when the session user is flagged
     * as trash. Otherwise the last login type picks the dismissal path: for types 11, 14, 16 and
     * 17 only the delayed dismissal runs, while any other type (for example 3) also dismisses at
     * once. The flow then goes on to performSwitch.
     */
    private void prepareSwitch() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        dismissLoadingDelayed();
        UserSession userSession = UserSession.INSTANCE;
        if (userSession.getUserData() != null && userSession.getUserData().isTrash()) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            showToast(StringDecoder.decode("", ""));
            return;
        }
        int logType = LoginHistoryManager.getInstance().getHistory().getLoginType();
        String username = userSession.getUserData() != null ? userSession.getUserData().getUsername() : null;
        // A guest user gets the localized guest name in place of the stored username.
        if (userSession.getUserData() != null && userSession.getUserData().isGuest()) {
            username = getString(R.string.hw_guest_username);
        }

        if (logType != 11 && logType != 14 && logType != 16 && logType != 17) {
            dismissLoading();
        }

        performSwitch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the fragment currently in the container, so screens that start
        // activities from that fragment receive their results.
        getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Dismisses loading, logs the message with a prefix, toasts the raw message, and posts a
     * single-string StringPair event.
     */
    @Override
    public void onLoginFailed(@NotNull String msg) {
        dismissLoadingDelayed();
        String message = StringDecoder.decode("", "") + msg;
        Log.w(StringDecoder.decode("", ""), message);
        ToastUtil.INSTANCE.showCustomToast(this, msg);
        EventBus.getDefault().post(new StringPair(StringDecoder.decode("", "")));
    }

    @Override
    public AccountSwitchPresenter createPresenter() {
        return new AccountSwitchPresenter(this);
    }

    /**
     * Reuses the fragment registered under the decoded tag if one exists. A new instance is not
     * attached until it is passed to showFragment.
     */
    public BaseFragment getRegisterFragment() {
        ResetPasswordFragment2 resetPasswordFragment2 = (ResetPasswordFragment2) getSupportFragmentManager().findFragmentByTag(StringDecoder.decode("", ""));
        if (resetPasswordFragment2 == null) return new ResetPasswordFragment2();
        return resetPasswordFragment2;
    }

    @Override
    public void onCancel() {
        // Each showFragment call pushes one entry, so a single pop returns to the previous screen.
        getSupportFragmentManager().popBackStack();
    }

    /**
     * The listener is set only on a newly created fragment. A fragment found by tag keeps whatever
     * listener it already had.
     */
    public BaseFragment getLoginFragment() {
        BaseLoginFragment fragment = (BaseLoginFragment) getSupportFragmentManager().findFragmentByTag(StringDecoder.decode("", ""));

        if (fragment == null) {
            fragment = new SwitchAccountLoginFragment();
            fragment.setListener(this);
        }
        return fragment;
    }

    @Override
    public void onGuestLoginStarted() {
    }

    @Override
    public void onGuestPlay() {
        // Shows loading with an empty message, then asks the presenter to fetch user info.
        showLoading("");
        presenter.fetchUserInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before applyBackground, because that method looks up ll_bg in it.
        setContentView(R.layout.qg_activity_main);
        applyBackground();
        // This first fragment is itself a back-stack entry, so the back stack holds one entry
        // while only the login screen is shown.
        showFragment(getLoginFragment(), StringDecoder.decode("", ""));
    }

    @Override
    public void onLoginCancelled() {
        // Replaces the current screen with the default login helper fragment and registers this
        // activity as its listener.
        BaseLoginFragment fragment = LoginNavigatorImpl.INSTANCE.defaultLoginHelper();
        fragment.setListener(this);
        showFragment(fragment, StringDecoder.decode("", ""));
    }

    @Override
    public void onLoginStarted() {
        // Shows the reused or new register fragment on top of the back stack.
        BaseFragment fragment = getRegisterFragment();
        showFragment(fragment, StringDecoder.decode("", ""));
    }

    public void showFragment(Fragment fragment, String tag) {
        String fragmentName = fragment.getClass().getName();
        Log.d(StringDecoder.decode("", ""), fragmentName);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment the container holds. The tag is what the getters later
        // use with findFragmentByTag.
        transaction.replace(R.id.qg_main_content, fragment, tag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        try {
            // commitAllowingStateLoss does not throw once state has been saved, but the
            // transaction may be lost on restore. Any other exception is logged and swallowed,
            // which leaves the previous fragment shown.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            String exceptionMessage = StringDecoder.decode("", "") + e.getMessage();
            Log.e(StringDecoder.decode("", ""), exceptionMessage);
        }
    }

    @Override
    public void onLoginSuccess(String username, String password) {
        // Password login shows the login message, then hands the credentials to loginByPassword.
        showLoading(getString(R.string.hw_msg_login));
        presenter.loginByPassword(username, password);
    }

    @Override
    public void onLoginDetails(String startPoint, String openId, String token, String platform, String username) {
        showLoading(getString(R.string.hw_msg_login));
        // The argument order changes here: username moves to the front, followed by startPoint,
        // openId, token and platform.
        presenter.bindAccount(username, startPoint, openId, token, platform);
    }

    @Override
    protected void onStop() {
        // Clears any loading indicator before the activity stops.
        dismissLoading();
        super.onStop();
    }


    @Override
    public void onError(String username, int logType) {
        // Shows the email-code message, then calls switchAccount with the username and login type.
        showLoading(getString(R.string.hw_msg_email_code));
        presenter.switchAccount(username, logType);
    }

    @Override
    public void onSwitchFailed(@NotNull String msg, @NotNull int bindType, @NotNull String errorCode) {
        dismissLoadingDelayed();
        // The event carries errorCode as its second value, and the toast shows errorCode rather
        // than msg.
        EventBus.getDefault().post(new StringPair(StringDecoder.decode("", ""), errorCode));
        ToastUtil.INSTANCE.showCustomToast(this, errorCode);
    }

    @Override
    public void onSwitchSuccess(@NotNull final String username, @NotNull int type) {
        // Only types 2 and 4 show a dialog; any other type just dismisses loading and posts the
        // event.
        dismissLoadingDelayed();
        EventBus.getDefault().post(new StringPair(StringDecoder.decode("", "")));
        try {
            switch (type) {
                case 2:
                    AutoDismissDialog dialogueThree;
                    // Both branches of type 2 show the same dialog. Only the second branch also
                    // dismisses loading immediately and sets a callback that does nothing.
                    if (getCurrentFragment() instanceof BindEmailFragment2) {
                        dialogueThree = AutoDismissDialog.newInstance();
                        dialogueThree.show(getSupportFragmentManager(), getString(R.string.hw_msg_send_code_successful));
                    } else {
                        dismissLoading();
                        dialogueThree = AutoDismissDialog.newInstance();
                        dialogueThree.setDismissCallback(new AutoDismissDialog.DismissCallback() {
                            @Override
                            public void onAutoDismiss() {
                            }
                        });
                        dialogueThree.show(getSupportFragmentManager(), getString(R.string.hw_msg_send_code_successful));
                    }
                    break;
                case 4:
                    AutoDismissDialog dialogTwo;
                    // For type 4 while a ResetPasswordFragment is already shown, only the dialog
                    // appears. From any other screen, dismissing the dialog opens the
                    // reset-password fragment with the account filled in.
                    if (getCurrentFragment() instanceof ResetPasswordFragment) {
                        dialogTwo = AutoDismissDialog.newInstance();
                        dialogTwo.show(getSupportFragmentManager(), getString(R.string.hw_msg_send_code_successful));
                    } else {
                        dismissLoading();
                        dialogTwo = AutoDismissDialog.newInstance();
                        dialogTwo.setDismissCallback(new AutoDismissDialog.DismissCallback() {
                            @Override
                            public void onAutoDismiss() {
                                // This body runs after the dialog auto-dismisses, so it is outside
                                // the surrounding try block.
                                resetPasswordFragment = getResetPasswordFragment();
                                resetPasswordFragment.setAccount(username);
                                showFragment(resetPasswordFragment, StringDecoder.decode("", ""));
                            }
                        });
                        dialogTwo.show(getSupportFragmentManager(), getString(R.string.hw_msg_send_code_successful));
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.INSTANCE.showCustomToast(this, e.getMessage());
        }
    }

    public ResetPasswordFragment getResetPasswordFragment() {
        // Reuses the fragment found by tag or creates one, and stores it in the field either way.
        resetPasswordFragment = (ResetPasswordFragment) getSupportFragmentManager().findFragmentByTag(StringDecoder.decode("", ""));
        if (resetPasswordFragment == null) resetPasswordFragment = new ResetPasswordFragment();

        return resetPasswordFragment;
    }

    @Override
    public void onSuccess2(String username, String password, String questionKey) {
        // Shows the committing message, then passes username, password and questionKey to
        // loginWithCode.
        showLoading(getString(R.string.hw_msg_committing));
        presenter.loginWithCode(username, password, questionKey);
    }

    @Override
    public void onLoginError(String msg) {
        // Shows only a toast; the loading state is left unchanged.
        ToastUtil.INSTANCE.showCustomToast(this, msg);
    }

    @Override
    public void onExitRequested() {
        // A count of 1 means only the initial login screen is on the stack. With 3 entries, one
        // pop leaves 2, and the activity finishes in every case.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        }

        LoginEventReporter.INSTANCE.onSwitchEndWithCancel();

        finish();
    }

    @Override
    public void onFreePlayClicked() {

    }

    /**
     * When the presenter's uid matches the session user's uid, the account is already logged in:
     * the flow toasts, posts an event, clears the login response, reports a failure and returns
     * without finishing. A null session user skips this check.
     */
    public void performSwitch() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        //如果登录的账号和当前的账号一致
        if (UserSession.INSTANCE.getUserData() != null && this.presenter.getUid().equals(UserSession.INSTANCE.getUserData().getUid())) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            showToast(R.string.hw_user_has_logged);
            EventBus.getDefault().post(new StringPair(StringDecoder.decode("", "")));
            // Casting null selects the JSONObject overload of setLoginResponse.
            presenter.setLoginResponse((JSONObject) null);
            LoginEventReporter.INSTANCE.onSwitchEndWithFailed(StringDecoder.decode("", ""));
            return;
        }
        // The logouts run before handleLoginResult, so the new result reaches SdkManager after the
        // current session has been ended.
        SdkManager.getInstance().logout(SdkManager.getInstance().getCurrentActivity());
        presenter.logout();
        LoginEventReporter.INSTANCE.onSwitchEndWithSuccess();
        BGUserHolder userHolder = new BGUserHolder();
        userHolder.setStateCode(1);
        SdkManager.getInstance().handleLoginResult(userHolder);
        finish();
    }
}
