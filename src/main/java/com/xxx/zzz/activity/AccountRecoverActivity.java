/*
 * Lets the user confirm recovering an account or back out, then ends the SDK login flow. The
 * confirm button shows a loading indicator and asks the presenter for the user status, which
 * answers through onStatusSuccess or onStatusError. Each of the three exits closes the screen and
 * then reports login finished to the SDK callback with state code 3. The cancel and success exits
 * also clear the stored session first.
 */
package com.xxx.zzz.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.xxx.zzz.SdkManager;
import com.xxx.zzz.common.ToastUtil;
import com.xxx.zzz.config.UserSession;
import com.xxx.zzz.R;
import com.xxx.zzz.model.BGUserHolder;
import com.app.mvp.MvpBaseActivity;
import com.xxx.zzz.mvp.account.UserStatusPresenter;

import app.util.StringDecoder;

import org.jetbrains.annotations.NotNull;

/**
 * @Description: 取消注销页面
 */
public class AccountRecoverActivity extends MvpBaseActivity<UserStatusPresenter>
        implements UserStatusPresenter.View2 {
    public String logTag = StringDecoder.decode("", "");

    /**
     * The back key is swallowed so the user cannot leave without one of the paths below reporting
     * to the SDK callback.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag, StringDecoder.decode("", ""));
        setContentView(R.layout.qg_activity_cancel_trashed);
        initClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

	/**
	 * 以状态码 3 通知调用方登录结束.
	 */
    private void notifyLoginRecovered() {
        BGUserHolder holderuserholder = new BGUserHolder();
        holderuserholder.setStateCode(3);
        // The user argument is null, so the outcome is carried only by the holder's state code.
        SdkManager.getInstance().getSdkCallback().onLoginFinished(null, holderuserholder);
    }

    private void initClickListeners() {
        Log.d(logTag, StringDecoder.decode("", ""));
        findViewById(R.id.hw_btn_notice_trashed_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(logTag, StringDecoder.decode("", ""));
                // The indicator stays up until the presenter answers; both onStatusSuccess and
                // onStatusError dismiss it.
                showLoading("");
                presenter.fetchUserStatus();
            }
        });
        findViewById(R.id.hw_btn_notice_trashed_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is cleared before the result is reported, so the login result
                // carries no logged-in user.
                UserSession.INSTANCE.clearSession();
                finish();
                notifyLoginRecovered();
            }
        });
    }

    @Override
    public void onStatusSuccess() {
        dismissLoading();
        UserSession.INSTANCE.clearSession();
        ToastUtil.INSTANCE.showCustomToast(this, getString(R.string.hw_account_recover_success_content));
        // finish() only schedules teardown, so the notification after it still runs.
        finish();
        notifyLoginRecovered();
    }

    @Override
    public void onStatusError(@NotNull String errorMessage) {
        dismissLoading();
        Log.d(logTag, StringDecoder.decode("", "") + errorMessage);
        // Unlike the success path, the session is not cleared here, yet the same code 3 result is
        // reported.
        finish();
        notifyLoginRecovered();
    }

    @Override
    public UserStatusPresenter createPresenter() {
        return new UserStatusPresenter(this);
    }
}
