/*
 * Runs the SDK's login screen: it checks connectivity, then either offers the remembered account
 * in an auto-login dialog or shows a login fragment in the shared content container. Fragments and
 * dialogs report user actions back through the callback interfaces this activity implements. Most
 * of those callbacks show a loading state and pass the input to the presenter. Presenter results
 * come back through the success, failure and verify callbacks, which either move to another
 * fragment or end the flow. Every exit path hands a BGUserHolder with a state code to
 * SdkManager.handleLoginResult and then finishes the activity.
 */
package com.xxx.zzz.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.qg.eventbus.EventBus;
import com.xxx.zzz.BGManager;
import com.xxx.zzz.R;
import com.xxx.zzz.SdkManager;
import com.xxx.zzz.base.BaseFragment;
import com.xxx.zzz.common.ToastUtil;
import com.xxx.zzz.config.AppFeatureFlags;
import com.xxx.zzz.config.UserSession;
import com.xxx.zzz.dialog.AnnouncementFragment;
import com.xxx.zzz.dialog.AutoDismissDialog;
import com.xxx.zzz.dialog.AutoLoginDialog;
import com.xxx.zzz.dialog.BindEmailFragment;
import com.xxx.zzz.dialog.BindEmailFragment2;
import com.xxx.zzz.dialog.GameTipsFragment;
import com.xxx.zzz.dialog.LoginSuccessDialog;
import com.xxx.zzz.http.bean.InitData;
import com.xxx.zzz.login.register.RegisterFragment;
import com.xxx.zzz.login.register.ResetPasswordFragment;
import com.xxx.zzz.login.register.ResetPasswordFragment2;
import com.xxx.zzz.model.BGUserHolder;
import com.xxx.zzz.model.LoginHistory;
import com.xxx.zzz.model.LoginHistoryManager;
import com.xxx.zzz.model2.StringPair;
import com.app.mvp.MvpBaseActivity;
import com.xxx.zzz.mvp.account.LoginPresenter2;
import com.app.thirdlogin.GoogleLoginManager;

import app.util.StringDecoder;

import org.jetbrains.annotations.NotNull;

/**
 * One activity acts as the presenter's view and as the listener for every login fragment and
 * dialog, so navigation decisions are all made here. Fragments always go into R.id.qg_main_content
 * through showFragment.
 */
public class HWLoginActivity extends MvpBaseActivity<LoginPresenter2> implements 
    LoginPresenter2.LoginView, AutoLoginDialog.Callback2, LoginResultListener, 
    LoginCallback, LoginStatusListener, com.xxx.zzz.login.LoginListener {
    
    /**
     * The auto-login dialog, if one was shown; handleLoginState hands success to it for some login
     * types instead of finishing directly, and onStop and checkGuestBind dismiss it.
     */
    private AutoLoginDialog dialogFragment;
    /**
     * Cached by getForgotFragment and reassigned there on every call, so it tracks the instance
     * last returned.
     */
    private BindEmailFragment2 emailFragment;
    /**
     * Cached by getLoginFragment in the same way as emailFragment.
     */
    private ResetPasswordFragment loginFragment;
    /**
     * Overwritten in onCreate from the launch intent before tryAutoLogin reads it; defaults to
     * true when the extra is missing.
     */
    private boolean autoLoginEnabled = true;
    
    // Encoded strings, not read in this class
    private final String logTagMain = StringDecoder.decode("", "");
    private final String logTagEmail = StringDecoder.decode("", "");
    private final String logTagPhone = StringDecoder.decode("", "");
    private final String logTagGuest = StringDecoder.decode("", "");
    private final String logTagThird = StringDecoder.decode("", "");
    private final String logTagRegister = StringDecoder.decode("", "");
    private final String logTagLogin = StringDecoder.decode("", "");

    @Override
    public LoginPresenter2 createPresenter() {
        return new LoginPresenter2(this);
    }

    /**
     * Returns early when the activity is finishing or destroyed, because a fragment transaction
     * there could fail. The dialog gets this activity as its callback.
     */
    private void showAccountDialog(String latestUsername, String currentUsername) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        
        dialogFragment = AutoLoginDialog.newInstance(latestUsername, currentUsername, this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        dialogFragment.show(ft, "");
    }

    /**
     * Falls back to the default login fragment when the SDK config or the intent disables
     * auto-login, or when the history lacks either username. Example: latest "a" and current "b"
     * shows the account dialog, but latest "a" and current "" shows the default fragment.
     */
    private void tryAutoLogin() {
        // Check if auto login is disabled
        if (SdkManager.getInstance().getSdkConfig().noAutoLogin() || !autoLoginEnabled) {
            showFragment(getDefaultFragment(), StringDecoder.decode("", ""));
            return;
        }

        LoginHistory loginHistory = LoginHistoryManager.getInstance().getHistory();
        if (loginHistory != null) {
            String latestUsername = loginHistory.getLatestUsername();
            String currentUsername = loginHistory.getUsername();
            
            if (!TextUtils.isEmpty(latestUsername) && !TextUtils.isEmpty(currentUsername)) {
                showAccountDialog(latestUsername, currentUsername);
                return;
            }
        }

        showFragment(getDefaultFragment(), StringDecoder.decode("", ""));
    }

    /**
     * Forwards results to whichever fragment is in the content container, so fragments that
     * started an activity through this host still receive the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment current = getCurrentFragment();
        if (current != null) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only the fragment currently attached to the main container is found; dialogs shown on their
     * own are not returned.
     */
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.qg_main_content);
    }

    /**
     * setContentView must run before applyBackground, because applyBackground looks up a view from
     * this layout. The intent flag is read before tryAutoLogin so that the choice between
     * auto-login and the plain login page respects the caller.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qg_activity_main);
        
        applyBackground();
        
        ConnectivityManager connectivityManager = 
            (ConnectivityManager) getApplicationContext().getSystemService(
                StringDecoder.decode("", ""));
                
        // getActiveNetworkInfo returns null when there is no active network. That case counts as
        // offline, the same as a network that exists but is not connected.
        boolean isConnected = connectivityManager.getActiveNetworkInfo() != null
            && connectivityManager.getActiveNetworkInfo().isConnected();
        
        autoLoginEnabled = getIntent().getBooleanExtra(
            StringDecoder.decode("", ""), true);
            
        // When offline, login never starts. Dismissing the alert, by its button or otherwise,
        // finishes the activity and reports state code 3 with the network message.
        if (isConnected) {
            tryAutoLogin();
        } else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(getString(R.string.hw_network_dialog_title));
            dialogBuilder.setMessage(getString(R.string.hw_network_dialog_message));
            dialogBuilder.setPositiveButton(getString(R.string.hw_network_dialog_ok), null);
            dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                    BGUserHolder fatalError = new BGUserHolder();
                    fatalError.setStateCode(3);
                    fatalError.setMsg(getString(R.string.hw_network_dialog_message));
                    SdkManager.getInstance().handleLoginResult(fatalError);
                }
            });
            dialogBuilder.show();
        }
        
        // Show the server info page when the init config enables it
        UserSession session = UserSession.INSTANCE;
        // getShowServerInfo is a nullable Boolean, so it is null-checked before it is unboxed.
        // This check runs whether or not the device is online.
        if (session.getInitData().getNodes() != null 
            && session.getInitData().getNodes().getShowServerInfo() != null 
            && session.getInitData().getNodes().getShowServerInfo()) {
            
            Log.d(StringDecoder.decode("", ""), 
                StringDecoder.decode("", ""));
                
            // The saved flag defaults to false when nothing is stored, so the announcement page is
            // only shown once the flag has been saved as true.
            boolean hasAgreed = AnnouncementFragment.getSavedFlag(
                this, StringDecoder.decode("", ""), false);
                
            if (hasAgreed) {
                Log.d(StringDecoder.decode("", ""), 
                    StringDecoder.decode("", ""));
                showFragment(AnnouncementFragment.newInstance(), 
                    StringDecoder.decode("", ""));
            }
        }
    }
    
    /**
     * getIdentifier returns 0 when no resource of that name and type exists in this package. In
     * that case the layout's own background is kept.
     */
    private void applyBackground() {
        Resources res = getResources();
        String pkgName = getPackageName();
        int bgId = res.getIdentifier(
            StringDecoder.decode("", ""), 
            StringDecoder.decode("", ""), 
            pkgName);
            
        if (bgId != 0) {
            findViewById(R.id.ll_bg).setBackgroundResource(bgId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * dismissAllowingStateLoss is used because onStop can run after state is saved, when a plain
     * dismiss could throw. The loading indicator is also cleared so it is not left over when the
     * user returns.
     */
    @Override
    protected void onStop() {
        if (dialogFragment != null && dialogFragment.getDialog() != null 
            && dialogFragment.getDialog().isShowing()) {
            dialogFragment.dismissAllowingStateLoss();
        }
        dismissLoading();
        super.onStop();
    }

    /**
     * Launches this activity with the auto-login flag that onCreate reads back; passing false
     * always opens the default login fragment.
     */
    public static void start(Activity activity, boolean autoLogin) {
        Intent intent = new Intent(activity, HWLoginActivity.class);
        String key = StringDecoder.decode("", "");
        intent.putExtra(key, autoLogin);
        activity.startActivity(intent);
    }

    /**
     * There are three outcomes for the current session. A guest with CD-key login enabled finishes
     * at once. A guest with guest-bind enabled goes to the delayed check. Everyone else finishes
     * at once. The CD-key check comes first, so it wins when both flags are set.
     */
    private void checkGuestBind() {
        Log.d(StringDecoder.decode("", ""), 
            StringDecoder.decode("", ""));
            
        UserSession session = UserSession.INSTANCE;
        
        if (session.hasAuthToken() 
            && session.getUserData().isGuest()
            && InitData.Companion.getShowCDKeyLogin()) {
            finishLogin();
            return;
        }
        
        if (session.hasAuthToken() 
            && session.getUserData().isGuest() 
            && session.getInitData().getProductConfig().getGuestShowBind()) {
            
            // The 200 ms delay on the main looper lets the dismiss of the auto-login dialog run
            // before the tips fragment replaces the content.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialogFragment != null && dialogFragment.getDialog() != null 
                        && dialogFragment.getDialog().isShowing()) {
                        dialogFragment.dismissAllowingStateLoss();
                    }
                    
                    GameTipsFragment guestFrag = getGuestFragment();
                    // When readIgnoreFlag returns true the tips fragment is shown and login is not
                    // finished yet. Its listener buttons end the flow later.
                    if (guestFrag.readIgnoreFlag(HWLoginActivity.this)) {
                        Log.d(StringDecoder.decode("", ""), 
                            StringDecoder.decode("", ""));
                        showFragment(guestFrag, StringDecoder.decode("", ""));
                        return;
                    }
                    
                    finishLogin();
                }
            }, 200L);
        } else {
            finishLogin();
        }
    }

    /**
     * Play Games silent sign-in is only tried when that login option is enabled and the session
     * shows a Play binding. Success is then always reported with state code 1 before the activity
     * finishes.
     */
    public void finishLogin() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        
        if (InitData.Companion.getShowPlayGameLogin()) {
            if (UserSession.INSTANCE.buildUserBindInfo().isBindPlay()) {
                GoogleLoginManager.getInstance(this).silentSignIn();
            }
        }
        
        BGUserHolder userHolder = new BGUserHolder();
        userHolder.setStateCode(1);
        SdkManager.getInstance().handleLoginResult(userHolder);
        finish();
    }

    /**
     * Runs after the presenter reports login or logout success. A trash user skips all dialogs and
     * finishes immediately.
     */
    private void handleLoginState() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        dismissLoadingDelayed();
        
        UserSession session = UserSession.INSTANCE;
        if (session.getUserData() != null && session.getUserData().isTrash()) {
            DialogFragment frag = dialogFragment;
            if (frag != null) {
                frag.dismiss();
            }
            
            Log.d(StringDecoder.decode("", ""), 
                StringDecoder.decode("", ""));
            finishLogin();
            return;
        }
        
        LoginHistory loginHistory = LoginHistoryManager.getInstance().getHistory();
        int loginType = loginHistory.getLoginType();
        String username = session.getUserData().getUsername();
        
        // Guests see a localized guest label instead of their account name in the success dialog.
        if (session.getUserData().isGuest()) {
            username = getString(R.string.hw_guest_username);
        }
        
        // Login types 11, 16 and 17 let an open auto-login dialog handle success itself. Without
        // one, and for type 14, the guest-bind check decides what happens. Any other type, for
        // example 12, falls through to the success dialog.
        switch(loginType) {
            case 11:
            case 16:
            case 17:
                if (dialogFragment != null) {
                    dialogFragment.onLoginSuccess();
                    return;
                }
                checkGuestBind();
                return;
                
            case 14:
                checkGuestBind();
                return;
                
        }
        
        dismissLoading();
        // Login only finishes when the success dialog is dismissed. The username doubles as the
        // dialog's fragment tag.
        LoginSuccessDialog successDialog = LoginSuccessDialog.newInstance(loginType, username);
        successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finishLogin();
            }
        });
        successDialog.show(getSupportFragmentManager(), username);
    }

    /**
     * Dismisses any auto-login dialog, returns to the default login fragment and shows the
     * message; the activity stays open.
     */
    private void finishWithMessage(String message) {
        DialogFragment frag = dialogFragment;
        if (frag != null && frag.getDialog() != null && dialogFragment.getDialog().isShowing()) {
            dialogFragment.dismissAllowingStateLoss();
        }
        
        showFragment(getDefaultFragment(), StringDecoder.decode("", ""));
        ToastUtil.INSTANCE.showCustomToast(this, message);
    }

    @Override
    public void onLoginSuccess() {
        Log.d(StringDecoder.decode("", ""), 
            StringDecoder.decode("", ""));
        handleLoginState();
    }

    /**
     * Posts a StringPair on the default EventBus after the toast, so subscribers learn that the
     * attempt failed.
     */
    @Override
    public void onLoginFailed(@NotNull String errorMsg) {
        dismissLoadingDelayed();
        String logMsg = StringDecoder.decode("", "") + errorMsg;
        Log.w(StringDecoder.decode("", ""), logMsg);
        
        ToastUtil.INSTANCE.showCustomToast(this, errorMsg);
        EventBus.getDefault().post(
            new StringPair(StringDecoder.decode("", "")));
    }

    /**
     * Undoes the last showFragment transaction, because showFragment adds every replacement to the
     * back stack.
     */
    @Override
    public void onCancel() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Starts a login for the given account and type through the presenter while the loading
     * message is shown.
     */
    @Override
    public void onError(String account, int loginType) {
        showLoading(getString(R.string.hw_msg_email_code));
        presenter.loginWithType(account, loginType);
    }

    /**
     * Every call replaces the container content and adds a back stack entry. Commit exceptions are
     * only logged, so a failed commit leaves the previous fragment on screen without telling the
     * caller.
     */
    public void showFragment(Fragment fragment, String tag) {
        String fragName = fragment.getClass().getName();
        Log.d(StringDecoder.decode("", ""), fragName);
        
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        
        ft.replace(R.id.qg_main_content, fragment, tag)
          .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(null);
        
        try {
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e(StringDecoder.decode("", ""), 
                StringDecoder.decode("", "") + e.getMessage());
        }
    }

    /**
     * Logout success is handled the same way as login success.
     */
    @Override
    public void onLogoutSuccess() {
        handleLoginState();
    }

    /**
     * Logout failure returns to the default fragment with the error instead of closing the screen.
     */
    @Override
    public void onLogoutFailed(@NotNull String error) {
        finishWithMessage(error);
    }

    /**
     * Only the message goes into the event and the toast; key and level are not used here.
     */
    @Override
    public void onVerifyFailed(@NotNull String key, @NotNull int level, @NotNull String message) {
        dismissLoadingDelayed();
        EventBus.getDefault().post(
            new StringPair(StringDecoder.decode("", ""), message));
        ToastUtil.INSTANCE.showCustomToast(this, message);
    }

    /**
     * Sends the credentials to presenter.register while the login message is shown.
     */
    @Override
    public void onLoginSuccess(String username, String password) {
        showLoading(getString(R.string.hw_msg_login));
        presenter.register(username, password);
    }

    /**
     * Sends the credentials and token to presenter.resetPassword.
     */
    @Override
    public void onUserInfoReceived(String username, String password, String token) {
        showLoading(getString(R.string.qg_msg_committing));
        presenter.resetPassword(username, password, token);
    }

    /**
     * Sends the credentials and token to presenter.signIn.
     */
    @Override
    public void onSuccess2(String username, String password, String token) {
        showLoading(getString(R.string.hw_msg_committing));
        presenter.signIn(username, password, token);
    }

    /**
     * Sends the four values to presenter.bindPhone, in the same order they arrive.
     */
    @Override
    public void onLoginSuccess(String cdKey, String code, String type, String nonce) {
        showLoading(getString(R.string.hw_msg_auto_reg));
        presenter.bindPhone(cdKey, code, type, nonce);
    }

    /**
     * The presenter takes the values in a different order: type first, then cdKey, password, code
     * and typeStr.
     */
    @Override
    public void onLoginDetails(String cdKey, String password, String code, 
                              String typeStr, String type) {
        showLoading(getString(R.string.hw_msg_login));
        presenter.bindThirdParty(type, cdKey, password, code, typeStr);
    }

    /**
     * Pops one entry when more than one is stacked, then finishes and reports state code 2.
     */
    @Override
    public void onExitRequested() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        }
        finish();
        
        BGUserHolder holder = new BGUserHolder();
        holder.setStateCode(2);
        SdkManager.getInstance().handleLoginResult(holder);
    }

    @Override
    public void onLoginError(String error) {
        ToastUtil.INSTANCE.showCustomToast(this, error);
    }

    /**
     * Types 2 and 4 both show an auto-dismiss confirmation. When the target fragment is already
     * showing, only the dialog appears. Otherwise the target fragment is opened with the account
     * filled in once the dialog dismisses itself. Other types only post the event.
     */
    @Override
    public void onVerifySuccess(@NotNull String account, @NotNull int type) {
        dismissLoadingDelayed();
        EventBus.getDefault().post(
            new StringPair(StringDecoder.decode("", "")));
        
        switch(type) {
            case 2:
                try {
                    Fragment current = getCurrentFragment();
                    if (current instanceof BindEmailFragment2) {
                        AutoDismissDialog dialog = AutoDismissDialog.newInstance();
                        dialog.show(getSupportFragmentManager(), 
                            getString(R.string.hw_msg_send_code_successful));
                        return;
                    }
                    
                    dismissLoading();
                    AutoDismissDialog dlg = AutoDismissDialog.newInstance();
                    dlg.setDismissCallback(new AutoDismissDialog.DismissCallback() {
                        @Override
                        public void onAutoDismiss() {
                            emailFragment = getForgotFragment();
                            emailFragment.setEmail(account);
                            showFragment(emailFragment, StringDecoder.decode("", ""));
                        }
                    });
                    dlg.show(getSupportFragmentManager(), 
                        getString(R.string.hw_msg_send_code_successful));
                    return;
                } catch (Exception e) {
                    // Any exception while showing the dialog or building the fragment is reported
                    // as a toast, not rethrown.
                    e.printStackTrace();
                    ToastUtil.INSTANCE.showCustomToast(this, e.getMessage());
                    return;
                }
                
            case 4:
                try {
                    Fragment current = getCurrentFragment();
                    if (current instanceof ResetPasswordFragment) {
                        AutoDismissDialog dialog = AutoDismissDialog.newInstance();
                        dialog.show(getSupportFragmentManager(), 
                            getString(R.string.hw_msg_send_code_successful));
                        return;
                    }
                    
                    dismissLoading();
                    AutoDismissDialog dlg = AutoDismissDialog.newInstance();
                    dlg.setDismissCallback(new AutoDismissDialog.DismissCallback() {
                        @Override
                        public void onAutoDismiss() {
                            loginFragment = getLoginFragment();
                            loginFragment.setAccount(account);
                            showFragment(loginFragment, StringDecoder.decode("", ""));
                        }
                    });
                    dlg.show(getSupportFragmentManager(), 
                        getString(R.string.hw_msg_send_code_successful));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.INSTANCE.showCustomToast(this, e.getMessage());
                    return;
                }
        }
    }

    /**
     * Starts a presenter login for the account once the countdown ends.
     */
    @Override
    public void onCountdownFinished(String account) {
        presenter.login(account);
    }

    @Override
    public void onLoginStarted() {
        // Reuses a ResetPasswordFragment2 by tag when one exists, otherwise creates a new one.
        BaseFragment fragment = getRegisterFragment();
        showFragment(fragment, StringDecoder.decode("", ""));
    }

    @Override
    public void onLoginCancelled() {
        // Uses defaultLoginHelper, not the resolveLoginHelper that getDefaultFragment uses, and
        // sets the listener on every call.
        BaseLoginFragment loginHelper = LoginNavigatorImpl.INSTANCE.defaultLoginHelper();
        loginHelper.setListener(this);
        showFragment(loginHelper, StringDecoder.decode("", ""));
    }

    @Override
    public void onGuestPlay() {
        // Starts the guest flow by fetching user info; the empty string gives a loading state with
        // no message.
        showLoading("");
        presenter.fetchUserInfo();
    }

    @Override
    public void onCancelled() {
        showFragment(getDefaultFragment(), StringDecoder.decode("", ""));
    }

    /**
     * Opens the guest tips fragment only when guest-bind is enabled in the product config;
     * otherwise nothing changes.
     */
    @Override
    public void onFinished() {
        UserSession session = UserSession.INSTANCE;
        String logMsg = StringDecoder.decode("", "") 
                       + session.getInitData().getProductConfig().getGuestShowBind();
        Log.d(StringDecoder.decode("", ""), logMsg);
        
        if (session.getInitData().getProductConfig().getGuestShowBind()) {
            GameTipsFragment guestFrag = getGuestFragment();
            showFragment(guestFrag, StringDecoder.decode("", ""));
        }
    }

    @Override
    public void onFreePlayClicked() {
        // getCodeFragment marks the fragment to send a code automatically, so each click starts
        // that send again.
        BaseFragment codeFrag = getCodeFragment();
        showFragment(codeFrag, StringDecoder.decode("", ""));
    }

    @Override
    public void onLoginSucceeded() {
        // Posting to the main looper runs checkGuestBind on the UI thread after the current
        // callback returns, because it changes dialogs and fragments.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                checkGuestBind();
            }
        });
    }

    @Override
    public void onGuestLoginStarted() {
    }

    /**
     * Returns the tagged instance when the fragment manager still holds one, otherwise creates one
     * with this activity as its navigator.
     */
    public BindEmailFragment getBindFragment() {
        FragmentManager fm = getSupportFragmentManager();
        BindEmailFragment frag = (BindEmailFragment) fm.findFragmentByTag(StringDecoder.decode("", ""));
        
        if (frag == null) {
            frag = BindEmailFragment.newInstance();
            frag.setNavigator(this);
        }
        
        return frag;
    }

    /**
     * The listener is only attached to a newly created fragment; an instance found by tag keeps
     * the listener it already has. The checkbox is hidden on every call when the carrier flag is
     * set.
     */
    public GameTipsFragment getGuestFragment() {
        FragmentManager fm = getSupportFragmentManager();
        GameTipsFragment guestFrag = (GameTipsFragment) fm.findFragmentByTag(StringDecoder.decode("", ""));
        
        if (guestFrag == null) {
            guestFrag = GameTipsFragment.newInstance();
            guestFrag.setListener(new GameTipsFragment.GameTipsListener() {
                @Override
                public void onRegisterClicked() {
                    // Email login enabled and not carrier goes to the bind fragment. Otherwise
                    // login is reported with state code 1 and the user center is opened before
                    // finishing.
                    if (InitData.Companion.getShowEmailLogin() 
                        && !AppFeatureFlags.getInstance().isCarrierMobile) {
                        showFragment(getBindFragment(), StringDecoder.decode("", ""));
                    } else {
                        BGUserHolder holder = new BGUserHolder();
                        holder.setStateCode(1);
                        SdkManager.getInstance().handleLoginResult(holder);
                        BGManager.getInstance().enterUserCenter(HWLoginActivity.this);
                        finish();
                    }
                }

                @Override
                public void onContinueClicked() {
                    finishLogin();
                }

                // Always reports success and opens the user center, whatever the email setting.
                @Override
                public void onRegisterTomatoClicked() {
                    BGUserHolder holder = new BGUserHolder();
                    holder.setStateCode(1);
                    SdkManager.getInstance().handleLoginResult(holder);
                    BGManager.getInstance().enterUserCenter(HWLoginActivity.this);
                    finish();
                }
            });
        }
        
        if (AppFeatureFlags.getInstance().isCarrierMobile) {
            guestFrag.hideIgnoreCheckBox();
        }
        
        return guestFrag;
    }

    /**
     * Returns the tagged instance or a new one, with no listener or navigator set here.
     */
    public BaseFragment getRegisterFragment() {
        FragmentManager fm = getSupportFragmentManager();
        ResetPasswordFragment2 frag = (ResetPasswordFragment2) fm.findFragmentByTag(StringDecoder.decode("", ""));
        return frag == null ? new ResetPasswordFragment2() : frag;
    }

    /**
     * Assigns the field as well as returning it, so later callbacks such as onVerifySuccess use
     * the same instance.
     */
    public BindEmailFragment2 getForgotFragment() {
        FragmentManager fm = getSupportFragmentManager();
        emailFragment = (BindEmailFragment2) fm.findFragmentByTag(StringDecoder.decode("", ""));
        
        if (emailFragment == null) {
            emailFragment = new BindEmailFragment2();
            emailFragment.setPresenter(this);
        }
        
        return emailFragment;
    }

    /**
     * The auto-send flag is set whether the fragment was found or created.
     */
    public BaseFragment getCodeFragment() {
        FragmentManager fm = getSupportFragmentManager();
        RegisterFragment frag = (RegisterFragment) fm.findFragmentByTag(StringDecoder.decode("", ""));
        
        if (frag == null) {
            frag = RegisterFragment.Companion.newInstance();
        }
        
        frag.setAutoSendPending(true);
        return frag;
    }

    /**
     * Returns the tagged instance or a new one, and stores it in loginFragment.
     */
    public ResetPasswordFragment getLoginFragment() {
        FragmentManager fm = getSupportFragmentManager();
        loginFragment = (ResetPasswordFragment) fm.findFragmentByTag(StringDecoder.decode("", ""));
        
        if (loginFragment == null) {
            loginFragment = new ResetPasswordFragment();
        }
        
        return loginFragment;
    }

    /**
     * A new default fragment comes from resolveLoginHelper and gets this activity as its listener;
     * a tagged one is reused as it is.
     */
    public BaseFragment getDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        BaseLoginFragment defaultFrag = (BaseLoginFragment) fm.findFragmentByTag(StringDecoder.decode("", ""));
        
        if (defaultFrag == null) {
            defaultFrag = LoginNavigatorImpl.INSTANCE.resolveLoginHelper();
            defaultFrag.setListener(this);
        }
        
        return defaultFrag;
    }
}
