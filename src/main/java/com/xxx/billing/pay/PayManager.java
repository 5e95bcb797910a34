/*
 * Lazily created singleton that reads its enabled and login flags from app metadata through
 * DeviceUtils when it is first built. prepare runs the base preparation for an order and role,
 * then starts PayStartActivity. onAction shows or hides a view based on remote product config and
 * a flag mode. When the view is shown, a click on it opens an in-app web page whose URL carries
 * the session's uid and token.
 */
package com.xxx.billing.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.xxx.zzz.R;
import com.xxx.zzz.SdkManager;
import com.xxx.zzz.ads.FlagHolder;
import com.xxx.zzz.activity.HWWebViewActivity;
import com.xxx.zzz.bean.BGOrderInfo;
import com.xxx.zzz.bean.BGRoleInfo;
import com.xxx.zzz.common.DeviceUtils;
import com.xxx.zzz.http.bean.PayType;
import com.xxx.zzz.listener.PayCloseCallback;
import com.xxx.zzz.pay.activity.PayStartActivity;
import com.xxx.zzz.config.UserSession;

import java.util.ArrayList;
import java.util.List;

import app.util.StringDecoder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class PayManager extends BasePayManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance
     * across threads.
     */
    private static volatile PayManager instance;

    public boolean enabled = false;
    public String payUrl = "";
    public String payTypeId = "";
    public List<PayType> payTypes = new ArrayList<>();
    /**
     * Read once at construction from app metadata through SdkManager's app context, like the two
     * flags set in the constructor.
     */
    String configKey = DeviceUtils.getMetaDataString(SdkManager.getInstance().getAppContext(), StringDecoder.decode("", ""));
    public boolean loginEnabled;

    public PayCloseCallback closeCallback;


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    private PayManager() {
        enabled = DeviceUtils.getMetaDataBoolean(SdkManager.getInstance().getAppContext(), StringDecoder.decode("", ""));
        loginEnabled = DeviceUtils.getMetaDataBoolean(SdkManager.getInstance().getAppContext(), StringDecoder.decode("", ""));
    }

    @Override
    public void prepare(@NotNull Activity activity, @NotNull BGOrderInfo order, @NotNull BGRoleInfo role) {
        super.prepare(activity, order, role);
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        PayStartActivity.start(activity);
    }

    public void setPayCloseCallback(PayCloseCallback payCloseCallback) {
        closeCallback = payCloseCallback;
    }


    public static PayManager getInstance() {
        // The unlocked check skips locking once the instance is built; the second check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }

        return instance;
    }

    public void onAction(@NotNull String key, @Nullable Activity activity, @Nullable View view, @Nullable JSONObject data) {
        if (key.equals(StringDecoder.decode("", ""))) {
            setupGoToPView(activity, view);
        }
    }

    private void setupGoToPView(Activity activity, View view) {
        String goToPUrl = UserSession.INSTANCE.getInitData().getProductConfig().getOnGoToPUrlData();
        // Hidden when the URL is null or empty, the config switch is off, or the mode is -1 or
        // lower; for example, mode 0 with a URL and the switch on shows it.
        if (TextUtils.isEmpty(goToPUrl) || !UserSession.INSTANCE.getInitData().getProductConfig().getOnGoToPUrl() || FlagHolder.INSTANCE.getMode() <= -1) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        } else {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Built at click time, so the uid and token are read from the session when
                        // the view is tapped.
                        String goToPUrl1 = goToPUrl + StringDecoder.decode("", "") + UserSession.INSTANCE.getUserData().getUid() + StringDecoder.decode("", "") + UserSession.INSTANCE.getUserData().getToken();
                        HWWebViewActivity.startWebData(activity, activity.getString(R.string.qg_user_center_custom_btn1_text), goToPUrl1);
                    }
                });
            }
        }
    }

}
