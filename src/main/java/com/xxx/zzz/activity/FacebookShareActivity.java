/*
 * Shows a share-for-reward activity. It reads an activity id and a user id from the launching
 * intent, asks the presenter for activity info, and picks one ShareBean to display. The share
 * button then takes one of three forms: a Facebook link share, a claim button when the bean
 * reports it was clicked, or a claimed image. Facebook results arrive through callbackManager in
 * onActivityResult. A successful share submits details, and the response reloads the bean. A
 * successful claim marks the bean rewarded and redraws the button. shareBean is the shared state
 * that every click handler reads and that each loadShareBeans call replaces.
 */
package com.xxx.zzz.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.qg.gson.Gson;
import com.qg.gson.reflect.TypeToken;
import com.xxx.zzz.dialog.WaitingDialog;
import com.xxx.zzz.R;
import com.xxx.zzz.ui.InfoDialogFragment;
import com.xxx.zzz.ui.ShareGiftFragment;
import com.xxx.zzz.innerbean.ShareBean;
import com.xxx.zzz.mvp.account.AccountPresenter;
import com.app.mvp.MvpBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.util.StringDecoder;

import org.jetbrains.annotations.NotNull;

public class FacebookShareActivity extends MvpBaseActivity<AccountPresenter> implements AccountPresenter.AccountView, WaitingDialog.BackPressedListener {
    //显示活动信息
    private ShareGiftFragment rewardFragment = null;

    //当前活动ID
    private String shareActId;

    //当前用户ID
    private String shareUserId;

    //分享数据
    private ShareBean shareBean;

    //分享按钮
    private ImageButton shareButton;

    //FB回调
    private CallbackManager callbackManager;
    /**
     * canShareLink is set once in initFacebook. When it is false, sharing falls back to ShareApi,
     * which also needs a profile and the permission checked by hasFacebookPermission.
     */
    private ShareDialog shareDialog;
    private boolean canShareLink;
    private FacebookCallback<Sharer.Result> shareCallback;

    /**
     * Uses the share dialog when it can show link content. Otherwise it posts directly through
     * ShareApi, but only with a current profile and the required permission, and does nothing if
     * neither route applies. Both routes report to shareCallback.
     */
    private void shareLink() {
        if (shareBean == null) return;

        Profile profile = Profile.getCurrentProfile();
        ShareLinkContent shareLinkContent =
                new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(shareBean.FBActUrl))
                        .build();

        if (this.canShareLink) {
            this.shareDialog.show(shareLinkContent);
        } else if (profile != null && this.hasFacebookPermission()) {
            ShareApi.share(shareLinkContent, this.shareCallback);
        }
    }

    //更新分享视图
    private void refreshShareView() {
        // With no bean loaded, the button keeps whatever visibility and listener it already had.
        if (shareBean == null) return;
        shareButton.setVisibility(View.VISIBLE);

        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + shareBean.toStringForShare());
        // The reward is checked first, so a claimed bean shows the claimed image whatever its
        // clicked state.
        if (shareBean.hadReward == 1) {
            //已领取
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            shareButton.setImageResource(R.drawable.hw_gift_claimed);
            return;
        }

        if (shareBean.isHadClicked()) {
            //已点击
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            shareButton.setImageResource(R.drawable.hw_btn_claim_selector);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The claim sends the bean's own id together with the activity and user ids
                    // taken from the intent.
                    presenter.submitOrder(shareActId, shareUserId, shareBean.id);
                }
            });
        } else {
            //设置新的分享事件
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    // A click goes on to shareLink only when there is a current access token or
                    // the dialog can show link content.
                    if (accessToken != null || canShareLink)
                        shareLink();
                }
            });
        }
    }

    private void initViews() {
        shareButton = (ImageButton) findViewById(R.id.hw_iv_facebook_share);
        findViewById(R.id.hw_tv_activity_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoDialogFragment.newInstance(shareBean != null ? shareBean.actRole : null)
                        .show(getSupportFragmentManager(), StringDecoder.decode("", ""));
            }
        });
        findViewById(R.id.hw_facebook_share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    //初始化FB
    private void initFacebook() {
        // onActivityResult forwards results to this manager, so it must exist before any share
        // result returns.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        shareCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                showToast(R.string.hw_facebook_share_success);
                // Reports the shared URL; the answer arrives in showDetailsResult, which reloads
                // and redraws the bean.
                presenter.submitDetails(shareActId, shareUserId, shareBean.FBActUrl);
            }

            @Override
            public void onCancel() {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                showToast(R.string.hw_facebook_share_cancel);
            }

            @Override
            public void onError(FacebookException e) {
                Log.w(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.toString());

                showToast(R.string.hw_facebook_share_error);
            }
        };
        shareDialog.registerCallback(callbackManager, shareCallback);
        // Checked once here and reused by shareLink and the share click handler.
        canShareLink = ShareDialog.canShow(ShareLinkContent.class);
    }

    //加载分享相关信息
    private void loadShareBeans(String json) {
        // Gson parses the JSON array into ShareBean objects; a JSON null gives null, which the
        // checks below handle.
        ArrayList<ShareBean> shareBeans = new Gson().fromJson(json, new TypeToken<List<ShareBean>>() {
        }.getType());
        ArrayList<ShareBean> hadRewardBeans = new ArrayList<>();
        if (shareBeans != null && shareBeans.size() > 0) {

            Iterator<ShareBean> itor = shareBeans.iterator();
            // The list is filtered in place. An open bean of the expected type stays only if its
            // reward is unclaimed, an open one that has been claimed is moved to hadRewardBeans,
            // and every other bean is removed.
            while (itor.hasNext()) {
                ShareBean bean = itor.next();
                String actType = bean.actType;
                if (StringDecoder.decode("", "").equals(actType) && bean.isOpened()) {
                    if (!bean.isHadReward()) {
                        continue;
                    } else {
                        // 已领取的单独保留
                        hadRewardBeans.add(bean);
                    }
                }
                //移除其他
                itor.remove();
            }
        }
        // Unclaimed beans take priority, and the first after ShareBean's own ordering is shown.
        // For example, two open unclaimed beans plus one claimed bean leave two in shareBeans, so
        // the claimed bean is shown only when no unclaimed bean remains.
        if (shareBeans != null && !shareBeans.isEmpty()) {
            Collections.sort(shareBeans);
            shareBean = shareBeans.get(0);
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + shareBeans.size() + StringDecoder.decode("", "") + shareBean.toStringForShare());
        } else {
            if (!hadRewardBeans.isEmpty()) {
                Collections.sort(hadRewardBeans);
                shareBean = hadRewardBeans.get(0);
            } else {
                //本次请求无信息
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // With no usable bean the screen closes, and shareBean is not reassigned here.
                finish();
            }
        }
    }

    private boolean hasFacebookPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // This needs both a current token and one specific permission in its granted set.
        return accessToken != null && accessToken.getPermissions().contains(StringDecoder.decode("", ""));
    }

    @Override
    public void showInfoResult(@NotNull String data) {
        dismissLoading();
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        loadShareBeans(data);
        // The bean's picture goes into the gift fragment before the button is redrawn.
        if (shareBean != null)
            rewardFragment.loadUrl(shareBean.sharePic);
        refreshShareView();
    }

    @Override
    public void showInfoError(@NotNull String msg) {
        dismissLoading();
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + msg);
        showToast(msg);
    }

    @Override
    public void showOrderResult(@NotNull String data) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        showToast(R.string.hw_share_had_reward);
        // The claim is recorded locally instead of being reloaded, and the button is then redrawn
        // in its claimed state.
        if (shareBean != null)
            shareBean.hadReward = 1;
        refreshShareView();
    }

    @Override
    public void showOrderError(@NotNull String msg) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + msg);
        showToast(msg);
    }

    @Override
    public void showDetailsResult(@NotNull String data) {
        // The details response is parsed in the same way as the info response and replaces
        // shareBean.
        loadShareBeans(data);
        refreshShareView();
    }

    @Override
    public void showDetailsError(@NotNull String msg) {
        showToast(msg);
    }


    @Override
    public void onBackPressed2() {
        finish();
    }

    @Override
    public AccountPresenter createPresenter() {
        return new AccountPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, results from the share dialog never reach shareCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_activity_gift);

        Intent intent = getIntent();
        shareActId = intent.getStringExtra(StringDecoder.decode("", ""));
        shareUserId = intent.getStringExtra(StringDecoder.decode("", ""));

        // finish() only schedules closing, so the setup below still runs.
        if (shareUserId == null || shareActId == null) {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            finish();
        }

        rewardFragment = ShareGiftFragment.newInstance();
        // The fragment is added before any data arrives, so showInfoResult can load the picture
        // into it.
        getSupportFragmentManager().beginTransaction().add(R.id.hw_fl_container, rewardFragment)
                .show(rewardFragment)
                .commitAllowingStateLoss();

        initViews();

        // showInfoResult or showInfoError dismisses this indicator.
        showLoading("");
        presenter.submitInfo(shareActId, shareUserId);

        // The share dialog and callbacks are created here, before the user can press the share
        // button that refreshShareView sets up.
        initFacebook();
    }
}
