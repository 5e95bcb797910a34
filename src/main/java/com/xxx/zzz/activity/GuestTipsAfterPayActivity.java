/*
 * Runs a small fragment flow in one container after a payment: it opens on the GameTipsFragment
 * page, which can lead to the BindEmailFragment page, and a successful verify there leads to the
 * BindEmailFragment2 code page. The fragments are built lazily and cached in fields, and the two
 * email pages each get a LoginResultListener that sends user input to the LoginPresenter2. The
 * presenter answers through the LoginView callbacks in this activity. The currentFragment field
 * tracks the page last shown, and three things depend on it: the dialog choice in onVerifySuccess,
 * the forwarding of activity results, and back-key handling.
 */
package com.xxx.zzz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.qg.eventbus.EventBus;
import com.xxx.zzz.BGManager;
import com.xxx.zzz.SdkManager;
import com.xxx.zzz.base.BaseFragment;
import com.xxx.zzz.common.ToastUtil;
import com.xxx.zzz.dialog.AutoDismissDialog;
import com.xxx.zzz.dialog.BindEmailFragment;
import com.xxx.zzz.dialog.BindEmailFragment2;
import com.xxx.zzz.dialog.GameTipsFragment;
import com.xxx.zzz.login.LoginResultListener;
import com.xxx.zzz.model.BGUserHolder;
import com.xxx.zzz.model2.StringPair;
import com.xxx.zzz.mvp.account.LoginPresenter2;
import com.xxx.zzz.R;
import com.app.mvp.MvpBaseActivity;

import app.util.StringDecoder;

import org.jetbrains.annotations.NotNull;

public class GuestTipsAfterPayActivity extends MvpBaseActivity<LoginPresenter2> implements LoginPresenter2.LoginView{
    private GameTipsFragment accountHelper;
    private BindEmailFragment verifyHelper;
    private BaseFragment currentFragment;
    private BindEmailFragment2 sendCodeFragment;

    /**
     * Returns a new listener on each call, so the verify page and the code page each hold their
     * own instance, but both drive the same presenter and the same showFragment navigation.
     */
    private LoginResultListener createLoginListener(){
        return new LoginResultListener() {
            @Override
            public void onError(String account, int mode) {
                // The loading indicator shown here stays up until a view callback below calls
                // dismissLoadingDelayed or dismissLoading, or until onStop runs.
                showLoading(getString(R.string.hw_msg_email_code));
                presenter.loginWithType(account, mode);
            }

            @Override
            public void onUserInfoReceived(String account, String email, String code) {
                showLoading(getString(R.string.qg_msg_committing));
                presenter.resetPassword(account, email, code);
            }

            @Override
            public void onFinished() {
                // getAccountHelper returns the cached tips page, so its listener is attached only
                // once, however often the flow returns here.
                showFragment(getAccountHelper());
            }
        };
    }

    private void initData(){

    }

    /**
     * The intent carries no extras, and onCreate reads none.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, GuestTipsAfterPayActivity.class);
        activity.startActivity(intent);
    }

    /**
     * currentFragment is set before the commit, so it changes even if the commit throws. Each call
     * adds a back-stack entry, which onKeyDown counts to decide whether back pops a page or closes
     * the activity. commitAllowingStateLoss lets the call run from dialog callbacks even after the
     * activity state was saved, and any exception is only logged.
     */
    private void showFragment(BaseFragment fragment) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + fragment.getClass().getName());
        currentFragment = fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.qg_main_content, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        try {
            fragmentTransaction.commitAllowingStateLoss();
        }catch (Exception e){
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }

    @Override
    public void onLoginSuccess() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        ToastUtil.INSTANCE.showCustomToast(this, getString(R.string.sdk_bind_success));
        finish();
    }

    @Override
    public void onLoginFailed(@NotNull String error) {
        dismissLoadingDelayed();
        Log.w(StringDecoder.decode("", ""), StringDecoder.decode("", "") + error);
        ToastUtil.INSTANCE.showCustomToast(this, error);
        // Posts a StringPair built from a decoded string on the default EventBus, so subscribers
        // elsewhere learn that the login failed.
        EventBus.getDefault().post(new StringPair(StringDecoder.decode("", "")));
    }

    @Override
    public void onLogoutSuccess() {

    }

    @Override
    public void onLogoutFailed(@NotNull String error) {

    }

    @Override
    public void onVerifyFailed(@NotNull String tag, @NotNull int type, @NotNull String error) {
        dismissLoadingDelayed();
        ToastUtil.INSTANCE.showCustomToast(this, error);
    }

    /**
     * The listener is attached only when the page is first created. Register leads to the verify
     * page, continue clears currentFragment and closes, and the third choice reports a
     * BGUserHolder with state code 1 to SdkManager, opens the user center and closes.
     */
    public BaseFragment getAccountHelper(){
        if(accountHelper == null){
            accountHelper = GameTipsFragment.newInstance();
            accountHelper.setListener(new GameTipsFragment.GameTipsListener() {
                @Override
                public void onRegisterClicked() {
                    showFragment(getVerifyHelper());
                }

                @Override
                public void onContinueClicked() {
                    // Clearing the field first means no later back key or activity result is
                    // forwarded to the page being left.
                    currentFragment = null;
                    finish();
                }

                @Override
                public void onRegisterTomatoClicked() {
                    BGUserHolder userHolder = new BGUserHolder();
                    userHolder.setStateCode(1);
                    SdkManager.getInstance().handleLoginResult(userHolder);
                    BGManager.getInstance().enterUserCenter(GuestTipsAfterPayActivity.this);
                    finish();
                }
            });
        }
        return accountHelper;
    }

    @Override
    public LoginPresenter2 createPresenter(){
        return new LoginPresenter2(this);
    }


    /**
     * Created once and reused, so input already typed on this page survives a return from the code
     * page.
     */
    public BindEmailFragment getVerifyHelper(){
        if(verifyHelper == null){
            verifyHelper = BindEmailFragment.newInstance();
            verifyHelper.setNavigator(createLoginListener());
        }
        return verifyHelper;
    }

    /**
     * Created once; the email is not fixed here but set in onVerifySuccess before each display.
     */
    public BindEmailFragment2 getSendCodeFragment(){
        if(sendCodeFragment == null){
            sendCodeFragment = new BindEmailFragment2();
            sendCodeFragment.setPresenter(createLoginListener());
        }

        return sendCodeFragment;
    }

    @Override
    public void onVerifySuccess(@NotNull final String email, @NotNull final int type){
        dismissLoadingDelayed();
        try {
            AutoDismissDialog autoDismissDialog;
            if(currentFragment instanceof BindEmailFragment2){

                autoDismissDialog = AutoDismissDialog.newInstance();
                autoDismissDialog.show(getSupportFragmentManager(), getString(R.string.hw_msg_send_code_successful));
            }else {
                // This branch also calls dismissLoading, right after dismissLoadingDelayed above,
                // before its dialog is shown.
                dismissLoading();

                // after the dialog closes, move on to the code entry page for this email
                autoDismissDialog = AutoDismissDialog.newInstance();
                autoDismissDialog.setDismissCallback(new AutoDismissDialog.DismissCallback() {
                    @Override
                    public void onAutoDismiss() {
                        sendCodeFragment = getSendCodeFragment();
                        // The email comes from this callback's arguments and is set on each
                        // success, so a second verify with a different address updates the cached
                        // page.
                        sendCodeFragment.setEmail(email);
                        showFragment(sendCodeFragment);
                    }
                });
                autoDismissDialog.show(getSupportFragmentManager(), getString(R.string.hw_msg_send_code_successful));
            }

        }catch (Exception e){
            ToastUtil.INSTANCE.showCustomToast(this, e.getMessage());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the tracked page receives the result, and after currentFragment is cleared nothing
        // is forwarded.
        if(currentFragment != null){
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qg_activity_main);
        initData();
        // The tips page is pushed onto the back stack like any other page, so the stack count is 1
        // right after start.
        showFragment(getAccountHelper());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The current page gets first say and can swallow the back key completely.
            if(currentFragment != null && currentFragment.blocksBackPress()){
                return true;
            }
            // closing the last page closes the activity
            if(getSupportFragmentManager().getBackStackEntryCount() <= 1){
                currentFragment = null;
                Log.d(GuestTipsAfterPayActivity.class.getName(), StringDecoder.decode("", ""));
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        // Removes the loading indicator whenever the activity leaves the screen, including after
        // finish.
        dismissLoading();
        super.onStop();
    }
}
