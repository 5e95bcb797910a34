/*
 * Acts as the single entry point behind the game-facing API: it starts trackers, ad and login
 * modules, fetches init configuration from the server, and routes login, payment, sharing and
 * logout requests to the matching activities and helpers. Init runs as a chain: initSdk reads an
 * app id from assets and starts the modules, then after a one-second delay delayedInit resolves
 * the channel, which calls requestInit, and only that request's success marks UserSession
 * initialized. Many entry points (rejectIfNotLoggedIn, startPay, openLoginPanel, logout) check
 * that flag first. Results go back through one lazily created PayCallback, while payment and other
 * listeners live in AnalyticsHub.SdkCallbacks. The current activity and application context are
 * cached in fields and replaced by setActivity, so delayed tasks use whichever activity was set
 * last.
 */
package com.xxx.zzz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.qg.gson.Gson;
import com.qg.gson.reflect.TypeToken;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAProfile;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.xxx.zzz.activity.AccountRecoverActivity;
import com.xxx.zzz.activity.AgreementActivity;
import com.xxx.zzz.activity.CheckActivity;
import com.xxx.zzz.activity.CheckThirdLoginBindActivity;
import com.xxx.zzz.activity.DMAOptionActivity;
import com.xxx.zzz.activity.FacebookLoginActivity;
import com.xxx.zzz.activity.FacebookShareActivity;
import com.xxx.zzz.activity.FreeLoginActivity;
import com.xxx.zzz.activity.GoogleLoginActivity;
import com.xxx.zzz.activity.NoticeActivity;
import com.xxx.zzz.ads.AdManager;
import com.xxx.zzz.ads.AdManager2;
import com.xxx.zzz.ads.ApplovinAdManager;
import com.xxx.zzz.ads.CrashlyticsController;
import com.xxx.zzz.ads.FbAdHelper;
import com.xxx.zzz.ads.ThirdPartySdkInit;
import com.xxx.zzz.analytics.AnalyticsEvents;
import com.xxx.zzz.bean.BGOrderInfo;
import com.xxx.zzz.bean.BGRoleInfo;
import com.xxx.zzz.bean.BGUserBindInfo;
import com.xxx.zzz.bean.BGUserData;
import com.xxx.zzz.common.AssetReader;
import com.xxx.zzz.common.ClipboardHelper;
import com.xxx.zzz.common.ConfirmDialog;
import com.xxx.zzz.common.DeviceUtils;
import com.xxx.zzz.common.PrefsHelper;
import com.xxx.zzz.common.ToastUtil;
import com.xxx.zzz.common.ViewUtils;
import com.xxx.zzz.config.AnalyticsHub;
import com.xxx.zzz.config.AppFeatureFlags;
import com.xxx.zzz.config.FloatMenuManager;
import com.xxx.zzz.config.PayCallback;
import com.xxx.zzz.config.UserSession;
import com.xxx.zzz.firebase.HWFirebaseManager;
import com.xxx.zzz.firebase.NotificationRequestActivity;
import com.xxx.zzz.http.bean.InitData;
import com.xxx.zzz.http.bean.NoticeBean;
import com.xxx.zzz.http.bean.UserData;
import com.xxx.zzz.http.bean.Version;
import com.xxx.zzz.listener.CheckThirdLoginListener;
import com.xxx.zzz.listener.FacebookFriendsListener;
import com.xxx.zzz.listener.GooglePreRegisterListener;
import com.xxx.zzz.listener.QueryGoogleSkuListener;
import com.xxx.zzz.listener.QueryGoogleSkuV5Listener;
import com.xxx.zzz.login.HWLoginActivity;
import com.xxx.zzz.login.LoginNavigatorImpl;
import com.xxx.zzz.login.activity.TTLoginActivity;
import com.xxx.zzz.login.activity.VKLoginActivity;
import com.xxx.zzz.model.BGUserHolder;
import com.xxx.zzz.model.LoginHistoryManager;
import com.xxx.zzz.model2.StringPair;
import com.xxx.zzz.network.ApiException2;
import com.xxx.zzz.network.ApiRequest;
import com.xxx.zzz.network.HeartbeatScheduler;
import com.xxx.zzz.network.HttpRequester;
import com.xxx.zzz.network.ResultCallback;
import com.xxx.billing.pay.BillingConnector;
import com.xxx.billing.pay.PayManager;
import com.xxx.billing.pay.PurchaseManager;
import com.app.thirdlogin.EmptyLoginCallback;
import com.app.thirdlogin.FacebookLoginHelper;
import com.app.thirdlogin.GoogleLoginHelper;
import com.app.thirdlogin.GoogleLoginManager;
import com.app.thirdlogin.LineLoginHelper;
import com.app.thirdlogin.NaverLoginManager;
import com.app.thirdlogin.QooLoginManager;
import com.app.thirdlogin.TapLoginManager;
import com.app.thirdlogin.TwitterLoginManager;
import com.xxx.zzz.tracking.AdjustTracker;
import com.xxx.zzz.tracking.AppsFlyerTracker;
import com.xxx.zzz.tracking.FacebookEventLogger;
import com.xxx.zzz.tracking.HelpshiftWrapper;
import com.xxx.zzz.tracking.KochavaTracker;
import com.xxx.zzz.tracking.TapDbManager;
import com.xxx.zzz.user.activity.TrashAccountActivity;
import com.xxx.zzz.utils.log.BGLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import app.util.StringDecoder;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance(); most of its state is either instance
 * fields on that one object or statics, so both behave as global state for the app.
 */
public class SdkManager {

    /**
     * Static value written only through setUserSession; being static, it is shared by every caller
     * regardless of which reference to the manager they hold.
     */
    public static String userSession;

    /**
     * Application context, set together with currentActivity in initSdk and setActivity, and
     * filled lazily by getAppContext when only the activity is known.
     */
    private Context appContext;
    /**
     * Activity used by delayed tasks, notice launching, the float button click and several login
     * helpers; it is read at the moment each task runs, not when the task was scheduled.
     */
    private Activity currentActivity;
    /**
     * Stays null until setSdkConfig is called or getSdkConfig builds a default.
     */
    private SDKConfig sdkConfig;

    /**
     * Holder for the register callback; set and returned as is, with no null check.
     */
    private BGManager.RegisterCallback registerCallback;
    /**
     * Created on first use by getOrCreateCallback and reused afterwards, so every init, login and
     * logout result goes to the same object.
     */
    private PayCallback sdkCallbackHolder;

    /**
     * Replaced by each Facebook share call and read by onActivityResult, so only the most recently
     * opened share dialog receives its result.
     */
    private static CallbackManager facebookCallbackManager;

    // Time of the last payment request, used for debouncing
    private long lastPayTime = 0L;

    /**
     * Number of init requests sent so far; used to retry a failed init.
     */
    private int initRetryCount = 0;

    /**
     * Static channel value written by setGameChannel.
     */
    public static String gameChannel;
    /**
     * Static readiness flag; only changed through setSdkReady and read through isSdkReady.
     */
    private static boolean sdkReady;

    /**
     * Static value written by setLoginUserName.
     */
    public static String loginUserName;

    /**
     * When false, showFloatButton returns before doing anything; it starts as true.
     */
    boolean floatButtonEnabled = true;

    /**
     * Codes compared with upper-cased country codes in buildRegionParams; this group is checked
     * first, so a code present in more than one group gets this group's value.
     */
    private final String[] firstRegionCountries = {StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", "")};
    /**
     * Second group checked in buildRegionParams; consulted only when the code is not in the first
     * group.
     */
    private final String[] secondRegionCountries = {StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", "")};
    /**
     * Last group checked in buildRegionParams; a code in none of the three groups adds no group
     * entry for that country.
     */
    private final String[] thirdRegionCountries = {StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};

    /**
     * The JVM initializes this holder class once, on the first call to getInstance, so the
     * instance is created lazily and only once without explicit locking.
     */
    private static class SingletonHolder {
        private static SdkManager INSTANCE = new SdkManager();
    }

    /**
     * Returns the single instance held by SingletonHolder; every call returns the same object.
     */
    public static SdkManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Replaces any config, including a default that getSdkConfig may already have built.
     */
    public void setSdkConfig(SDKConfig config) {
        this.sdkConfig = config;
    }

    /**
     * Get SDK callback for delegation
     */
    public PayCallback getSdkCallback() {
        // Delegates to getOrCreateCallback, so callers get the same PayCallback the manager itself
        // reports to.
        return getOrCreateCallback();
    }

    public SDKConfig getSdkConfig() {
        // Builds a default config on first access so callers such as loginWithPolicy and the
        // loginFreeAccount overload never see null.
        if (sdkConfig == null) {
            sdkConfig = new SDKConfig.Builder().build();
        }
        return sdkConfig;
    }

    void setGameChannel(String channel) {
        // Writes the static field, so the value is visible through any reference to the manager.
        gameChannel = channel;
    }

    public String getLoginToken() {
        // Returns what UserSession holds as its sdk version, which resolveChannel sets to the
        // resolved channel string; before that it returns whatever UserSession starts with.
        return UserSession.INSTANCE.getSdkVersion();
    }

    void setRegisterCallback(BGManager.RegisterCallback callback) {
        // Stored on the instance and returned by getRegisterCallback.
        this.registerCallback = callback;
    }

    void setPaymentCallback(BGManager.BGPaymentCallback callback) {
        // Stored in AnalyticsHub; startPay overwrites it with the callback passed to each payment.
        AnalyticsHub.SdkCallbacks.setPaymentCallback(callback);
    }

    void setCustomerServiceCallback(BGManager.CustomerServiceCallback cb) {
        // Kept in AnalyticsHub alongside the other SDK callbacks.
        AnalyticsHub.SdkCallbacks.setCustomerServiceCallback(cb);
    }

    public BGManager.RegisterCallback getRegisterCallback() {
        // Returns null until setRegisterCallback has been called.
        return registerCallback;
    }

    void setUserSession(String userSession) {
        // Assigns the static field directly, so the last call wins.
        SdkManager.userSession = userSession;
    }

    // TalkingData event tracking
    void reportEvent(String eventId, Map<String, Object> values) {
        // Passes the event id and value map straight to TalkingData with no filtering.
        TalkingDataGA.onEvent(eventId, values);
    }

    /**
     * The flags are tested in order start, finish, fail and only the first true one is reported;
     * for example start=true with fail=true records only the begin, and all three false records
     * nothing.
     */
    void reportMission(String missionId, boolean start, boolean finish, boolean fail, String failReason) {
        if (start) {
            TDGAMission.onBegin(missionId);
        } else if (finish) {
            TDGAMission.onCompleted(missionId);
        } else if (fail) {
            TDGAMission.onFailed(missionId, failReason);
        }
    }

    void reportProfile(BGRoleInfo extrasParams, String accountId, String accountName, String accountType) {
        // Runs on a new background thread so the caller returns at once; no result or error is
        // reported back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The profile is keyed by the account id given by the caller.
                TDGAProfile p = TDGAProfile.setProfile(accountId);

                String type = accountType;
                // accountType is compared against a chain of fixed strings and the first match
                // sets the profile type; a value that matches none leaves the type unset, and
                // accountType must not be null because equals is called on it.
                if (type.equals(StringDecoder.decode("", ""))) {
                    p.setProfileType(TDGAProfile.ProfileType.ANONYMOUS);
                } else if (type.equals(StringDecoder.decode("", ""))) {
                    p.setProfileType(TDGAProfile.ProfileType.TYPE1);
                } else if (type.equals(StringDecoder.decode("", ""))) {
                    p.setProfileType(TDGAProfile.ProfileType.TYPE2);
                } else if (type.equals(StringDecoder.decode("", ""))) {
                    p.setProfileType(TDGAProfile.ProfileType.TYPE3);
                } else if (type.equals(StringDecoder.decode("", ""))) {
                    p.setProfileType(TDGAProfile.ProfileType.TYPE4);
                } else if (type.equals(StringDecoder.decode("", ""))) {
                    p.setProfileType(TDGAProfile.ProfileType.TYPE5);
                } else if (type.equals(StringDecoder.decode("", ""))) {
                    p.setProfileType(TDGAProfile.ProfileType.TYPE6);
                } else if (type.equals(StringDecoder.decode("", ""))) {
                    p.setProfileType(TDGAProfile.ProfileType.REGISTERED);
                } else if (type.equals(StringDecoder.decode("", ""))) {
                    p.setProfileType(TDGAProfile.ProfileType.TYPE7);
                } else if (type.equals(StringDecoder.decode("", ""))) {
                    p.setProfileType(TDGAProfile.ProfileType.TYPE8);
                }
                try {
                    // Integer.parseInt turns "12" into level 12; an empty, null or non-numeric
                    // level such as "12a" throws NumberFormatException, which is caught so the
                    // rest of the profile is still set.
                    p.setLevel(Integer.parseInt(extrasParams.getRoleLevel()));
                } catch (NumberFormatException e) {
                    // a non-numeric level is left unset
                }
                // Server name, account name and an unknown gender are set after the level, whether
                // or not the level parsed.
                p.setGameServer(extrasParams.getServerName());
                p.setProfileName(accountName);
                p.setGender(TDGAProfile.Gender.UNKNOW);
            }
        }).start();
    }

    // TalkingData event tracking
    void reportItemUse(String itemName, int amount) {
        // TalkingData item and currency calls are forwarded unchanged; amounts are not validated
        // here.
        TDGAItem.onUse(itemName, amount);
    }
    void reportItemPurchase(String itemName, int amount, double priceInVirtualCurrency) {
        TDGAItem.onPurchase(itemName, amount, priceInVirtualCurrency);
    }
    void reportReward(double coinAmount, String reason) {
        TDGAVirtualCurrency.onReward(coinAmount, reason);
    }

    // TalkingData event tracking
    void reportChargeRequest(String orderId, String itemName, double currencyAmount,
                             String currencyType, double virtualAmount, String paymentType) {
        // Records the start of a charge keyed by orderId; reportChargeSuccess with the same id
        // marks it done.
        TDGAVirtualCurrency.onChargeRequest(orderId, itemName, currencyAmount, currencyType, virtualAmount, paymentType);
    }
    // TalkingData event tracking
    void reportChargeSuccess(String orderId) {
        // Must use the same orderId passed to reportChargeRequest to close that charge.
        TDGAVirtualCurrency.onChargeSuccess(orderId);
    }


    /**
     * Shows the floating menu icon only when the user has an auth token, the float button is
     * enabled and the server product config asks for it.
     */
    void showFloatButton(Activity activity) {
        UserSession session = UserSession.INSTANCE;

        // Without an auth token or with the button disabled, nothing is set up, not even the click
        // listener.
        if (!session.hasAuthToken() || !floatButtonEnabled) return;
        if (session.getInitData().getProductConfig().isShowFloat()) {
            // The listener is installed even when activity is null, and on click it opens the
            // login panel on whatever activity is current at click time.
            FloatMenuManager.INSTANCE.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLoginPanel(getCurrentActivity());
                }
            });
            // A null activity skips only the icon, so a later call with a real activity can still
            // show it.
            if (activity != null) {
                FloatMenuManager.INSTANCE.showFloatIcon(activity);
            }
        }
    }

    // Initialize SDK
    void initSdk(Activity activity, String site, BGManager.SDKCallback callback) {
        // Starts the whole init chain; activity must be non-null because its application context
        // is read at once.
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        // The activity and context are cached before anything else because modules, delayed init
        // and the server callbacks all read them.
        currentActivity = activity;
        appContext = activity.getApplicationContext();
        UserSession.INSTANCE.setAppChannel(site);

        // Stored before any failure path so onInitFinished results reach this callback.
        AnalyticsHub.SdkCallbacks.setSdkCallback(callback);

        // Candidate asset names, tried in the order listed.
        final String[] tokenKeys = new String[] {
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
        };

        // Try each key in order until one returns a value
        String authToken = "";
        // The first key whose first line is non-empty wins; if every read is empty, authToken ends
        // as the last key's result and init reports failure.
        for (String key : tokenKeys) {
            authToken = AssetReader.readFirstLine(activity, key);
            if (!TextUtils.isEmpty(authToken)) break;
        }

        if (!TextUtils.isEmpty(authToken)) {
            // The app id is set on the HTTP layer before any module starts or any request is sent.
            HttpRequester.appId = authToken;

            // Flags must be loaded before initModules, which reads enableScreenInfo to decide
            // whether Adjust starts now.
            AppFeatureFlags.getInstance().loadFlags(appContext);

            initModules(activity);

            AnalyticsEvents.logEventType1();

            // Schedules channel resolution and the server init request about one second later;
            // init is not finished when initSdk returns.
            delayedInit(activity);

            FacebookLoginHelper.loadFbUserProfile();

            FacebookEventLogger.getInstance().logDefaultEvent();

            FloatMenuManager.INSTANCE.computeOffsetY(activity);

            LoginNavigatorImpl.INSTANCE.showServiceMenu(activity);
        } else {
            DeviceUtils.logLongText(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            // Without an app id nothing else starts, so UserSession is never initialized and later
            // login and pay calls are rejected.
            getOrCreateCallback().onInitFinished(false, StringDecoder.decode("", ""));
        }
    }

    /**
     * After a delay, takes a channel code from the clipboard if one is there,
     * then resolves the channel.
     */
    public void delayedInit(Context context) {

        // new Handler() with no looper argument binds to the calling thread's looper, so initSdk
        // must run on a thread that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the clipboard through the current activity when the task runs, not the one
                // passed in.
                String clientId = ClipboardHelper.getClipboardText(getCurrentActivity());

                if (!TextUtils.isEmpty(clientId)) {
                    // The text is split on a fixed separator; it counts as a code only if it
                    // starts with a fixed prefix and has at least two parts, and then the piece
                    // after the first separator is used.
                    String[] parts = clientId.split(StringDecoder.decode("", ""));
                    if (clientId.startsWith(StringDecoder.decode("", "")) && parts.length > 1) {
                        clientId = parts[1];

                        String msg1 = StringDecoder.decode("", "");
                        Log.d(StringDecoder.decode("", ""), msg1 + clientId);

                        // Saved as the default string, which resolveChannel then prefers over
                        // every other channel source.
                        PrefsHelper.saveStringDefault(context, clientId);

                        // Cleared after use so the same text is not picked up again by a later
                        // call.
                        ClipboardHelper.clearClipboard(context);
                    }
                }
                // Runs whether or not the clipboard held a code, so channel resolution and the
                // init request always follow.
                resolveChannel(context);
            }
        }, 1000);

    }

    /**
     * Initialize framework modules
     */
    private void initModules(Activity activity) {
        // Each tracker, ad and login module is initialized in turn with the same activity; none of
        // their results are checked here.
        AppsFlyerTracker.getInstance().initFromStoredKey(activity);

        FacebookEventLogger.getInstance().init(activity);
        TapDbManager.getInstance().init(activity);
        HWFirebaseManager.getInstance().init(activity);
        KochavaTracker.INSTANCE.init(activity);

        ApplovinAdManager.INSTANCE.initialize(activity);
        AdManager.INSTANCE.initialize(activity);
        FbAdHelper.INSTANCE.initAudienceNetwork(activity);
        TapLoginManager.init(activity);

        AdManager2.INSTANCE.init(activity);

        // With enableScreenInfo on, Adjust starts only if a stored consent flag is true, otherwise
        // setupAfterInit or a consent screen decides later; with it off, Adjust starts
        // unconditionally.
        if (AppFeatureFlags.getInstance().enableScreenInfo) {
            boolean shouldInit = PrefsHelper.getBooleanPref(getAppContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""), false);
            if (shouldInit) {
                AdjustTracker.getInstance().init(activity);
            }
        } else {
            AdjustTracker.getInstance().init(activity);
        }
    }


    static void setSdkReady(boolean ready) {
        // Only writes the static flag; nothing in this class sets it during init.
        sdkReady = ready;
    }

    public static boolean isSdkReady() {
        // Reflects only the last setSdkReady call, not UserSession's initialized flag.
        return sdkReady;
    }

    /**
     * Resolve and cache app channel from various sources
     */
    private void resolveChannel(Context context) {
        // Sources are tried in order: stored preference, an asset file, manifest meta-data, then a
        // fixed default, each used only if the previous gave an empty value.
        String channel = PrefsHelper.getPrefString(context);

        if (TextUtils.isEmpty(channel)) {
            // Reads through currentActivity, which initSdk has already set.
            channel = AssetReader.readFirstLine(currentActivity, StringDecoder.decode("", ""));

            if (TextUtils.isEmpty(channel)) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                channel = DeviceUtils.getMetaDataString(context, StringDecoder.decode("", ""));
                if (TextUtils.isEmpty(channel)) {
                    channel = StringDecoder.decode("", "");
                    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
            }
        }
        // A non-empty default string, such as one saved from the clipboard in delayedInit,
        // overrides whatever the earlier steps found.
        if (!TextUtils.isEmpty(PrefsHelper.getDefaultString(SdkManager.getInstance().getAppContext()))) {
            channel = PrefsHelper.getDefaultString(SdkManager.getInstance().getAppContext());
        }

        // The resolved channel is stored in UserSession as its sdk version, which getLoginToken
        // returns.
        UserSession.INSTANCE.setSdkVersion(channel);
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + channel);

        // The init request is sent only after the channel has been stored.
        requestInit(currentActivity);
    }

    private void requestInit(final Activity activity) {
        // The count is never reset, so it covers every request since the manager was created.
        initRetryCount++;
        String str1 = StringDecoder.decode("", "");
        Log.d(StringDecoder.decode("", ""), str1 + initRetryCount);


        ResultCallback<JSONObject> callback = new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                Gson gson = new Gson();
                // A missing field yields an empty string, and if parsing yields null the failure
                // branch below reports it.
                String dataJson = obj.optString(StringDecoder.decode("", ""));
                InitData initData = gson.fromJson(dataJson, InitData.class);

                if (initData != null) {
                    // Store global data
                    UserSession session = UserSession.INSTANCE;
                    // Marked initialized before notices, update check and callback, so code they
                    // trigger already sees an initialized session.
                    session.setInitialized(true);

                    String str1 = StringDecoder.decode("", "");
                    Log.d(StringDecoder.decode("", ""), str1 + initData.toString());

                    // Login types are checked on the parsed data before it becomes the session's
                    // init data.
                    initData.checkLoginTypes();
                    session.setInitData(initData);

                    // A notice node of zero skips fetching; 1 makes fetchNotices show notices at
                    // once, and 2 leaves them for showNoticeAndReport after login.
                    int noticesShow = initData.getProductConfig().getNoticeNode();
                    if (noticesShow != 0) {
                        fetchNotices();
                    }

                    // Open the update check when a newer version is available
                    Version latestVersion = initData.getVersion();
                    if (latestVersion != null) {
                        // Installed version code against the server's; for example installed 41
                        // and server 42 opens CheckActivity, while 42 and 42 opens nothing, and
                        // init is reported as a success either way.
                        long currentVersion = DeviceUtils.getVersionCode(activity);
                        if (currentVersion < latestVersion.getVersionCode()) {
                            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                            Intent intent = new Intent(activity, CheckActivity.class);
                            activity.startActivity(intent);
                        }
                    }

                    // Reported after the update screen is launched and before post-init setup.
                    getOrCreateCallback().onInitFinished(true, StringDecoder.decode("", ""));
                    AnalyticsEvents.logEventType2();

                    // Third-party setup runs only after a successful init.
                    setupAfterInit(activity);
                } else {
                    // The raw response is appended to the failure message so the caller can see
                    // what came back.
                    getOrCreateCallback().onInitFinished(false, StringDecoder.decode("", "") + obj);
                    AnalyticsEvents.storeValue(StringDecoder.decode("", ""));
                }
            }

            @Override
            public void onFailed(@NotNull ApiException2 exception) {
                // Code 30001 fails at once; any other error retries until the count reaches 2, so
                // the first attempt (count 1) retries and the second (count 2) reports failure.
                if (30001 == exception.getCode() || initRetryCount >= 2) {
                    String msgToShow = exception.getDetail();
                    // The server's detail is toasted only in debug mode but always passed to the
                    // callback and stored.
                    if (BGLog.getDebugMod()) ToastUtil.INSTANCE.showCustomToast(activity, msgToShow);
                    getOrCreateCallback().onInitFinished(false, StringDecoder.decode("", "") + exception.getDetail());
                    AnalyticsEvents.storeValue(msgToShow);
                } else {
                    // Retries recursively with the same activity; the count increment at the top
                    // bounds it.
                    requestInit(activity);
                }
            }
        };

        // Posts device info with this callback; the result arrives asynchronously.
        ApiRequest.postDeviceInfo(activity, StringDecoder.decode("", ""), callback);
    }

    private void setupAfterInit(Context context) {
        // Runs after init data is stored, since the steps below read the product config and
        // country code from it.
        HWFirebaseManager.getInstance().onNewToken();

        // Crashlytics is switched according to the server product config.
        CrashlyticsController.INSTANCE.updateCrashlyticsState(UserSession.INSTANCE.getInitData().getProductConfig().getNoFirebaseLog());

        // When enableScreenInfo is on, the server country code decides between asking for consent
        // and starting trackers directly.
        if (AppFeatureFlags.getInstance().enableScreenInfo) {
            if (DeviceUtils.isInBlockedList(UserSession.INSTANCE.getInitData().getCountryCode())) {

                boolean screenInfoOn = PrefsHelper.getBooleanPref(getAppContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""), false);
                // In a listed country with no stored consent, the DMA option screen opens; with
                // consent stored nothing more happens here, since initModules already started
                // Adjust.
                if (!screenInfoOn) {
                    DMAOptionActivity.start(getCurrentActivity());
                }
            } else {
                // Outside the listed countries, AppsFlyer, Adjust sharing and Adjust init start
                // without asking.
                AppsFlyerTracker.getInstance().startNonGdpr(getCurrentActivity());
                AdjustTracker.getInstance().trackThirdPartySharing(true, true);
                AdjustTracker.getInstance().init(getCurrentActivity());
                ThirdPartySdkInit.INSTANCE.initAdjust(context);
            }
        }

        // Runs whatever the flag and country.
        ThirdPartySdkInit.INSTANCE.initAppsFlyerAndAiHelp(context);
    }

    /**
     * Adds the server-reported country, the request IP and the region
     * groups of the server and device countries to a parameter map.
     */
    Map<String, String> buildRegionParams() {
        UserSession session = UserSession.INSTANCE;
        // The server country is upper-cased so it matches the group arrays; session init data must
        // already be set.
        String countryCode = session.getInitData().getCountryCode().toUpperCase();
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode("", ""), countryCode);
        String requestIp = session.getInitData().getRequestIp();
        params.put(StringDecoder.decode("", ""), requestIp);
        // Only the first group containing the code adds an entry; with no match no group entry is
        // added.
        if (Arrays.asList(firstRegionCountries).contains(countryCode)) {
            params.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else if (Arrays.asList(secondRegionCountries).contains(countryCode)) {
            params.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else if (Arrays.asList(thirdRegionCountries).contains(countryCode)) {
            params.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        // The SIM country is upper-cased and placed in a group the same way as the server country,
        // after it.
        String deviceCountry = DeviceUtils.getSimCountryCode(getAppContext()).toUpperCase();
        if (Arrays.asList(firstRegionCountries).contains(deviceCountry)) {
            params.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else if (Arrays.asList(secondRegionCountries).contains(deviceCountry)) {
            params.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else if (Arrays.asList(thirdRegionCountries).contains(deviceCountry)) {
            params.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        // Always returns a new map with at least the country and IP entries.
        return params;
    }

    public void requestNotificationPermission(Activity activity) {
        // Asks for notification permission at most once, tracked by a stored boolean.
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        boolean hasAsked = PrefsHelper.getBooleanPref(activity,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            false);

        if (!hasAsked) {
            NotificationRequestActivity.checkNotificationPermission(activity);
            // The flag is written right after the check starts, whatever the user answers, so this
            // path never asks again.
            PrefsHelper.putValue(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""), Boolean.TRUE);
        }
    }

    public void openTrashAccount(Activity activity, boolean isVkLogin) {
        // Only for logged-in, non-guest users
        if (UserSession.INSTANCE.getUserData() == null || UserSession.INSTANCE.getUserData().isGuest()) {
            return;
        }
        // Reached only for a logged-in non-guest; otherwise the call does nothing and reports
        // nothing.
        TrashAccountActivity.start(activity, isVkLogin);
    }

    void setLoginUserName(String userName) {
        SdkManager.loginUserName = userName;
    }

    void enableLoginFlag() {
        // Sets the flag on the shared AppFeatureFlags instance; nothing here turns it back off.
        AppFeatureFlags.getInstance().enableDeviceId = true;
    }

    HWFirebaseManager getFirebaseManager(Context context) {
        // Passes the context through to HWFirebaseManager's context-taking getter.
        return HWFirebaseManager.getInstance(context);
    }

    void loginFreeAccount(Activity activity) {
        // Before init the call reports a failed login through rejectIfNotLoggedIn and stops.
        if (rejectIfNotLoggedIn()) return;

        UserSession session = UserSession.INSTANCE;

        // If user already has token, proceed directly
        if (session.hasAuthToken()) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            BGUserHolder state = new BGUserHolder();
            // State code 1 is the success code used across this class; handleLoginResult turns it
            // into 3 on failure.
            state.setStateCode(1);
            getOrCreateCallback().onLoginFinished(session.toBgUserData(), state);
        } else {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            // Without a token the free-login screen takes over and reports the result later.
            FreeLoginActivity.Launcher.start(activity);
        }
    }

    void loginFreeAccount(Activity activity, boolean freeLoginMode) {
        // Sets the mode on the config, building a default config if none was set, before the
        // shared login path runs.
        getSdkConfig().freeLoginMode = freeLoginMode;
        loginFreeAccount(activity);
    }

    void openLoginPanel(Activity context) {
        // Requires a non-null activity and finished init; otherwise it only logs an error.
        if (context == null || !UserSession.INSTANCE.getInitialized()) {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        LoginNavigatorImpl.INSTANCE.openUserCenter(context);
    }

    void startPay(Activity activity, BGOrderInfo order, BGRoleInfo role, BGManager.BGPaymentCallback payCallback) {
        // The callback is stored first so every failure below reports to this caller's callback.
        AnalyticsHub.SdkCallbacks.setPaymentCallback(payCallback);

        // Validate token
        if (!UserSession.INSTANCE.hasAuthToken()) {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            // Each validation failure reports onPayFailed with empty ids and a message, then stops
            // without touching the debounce time.
            AnalyticsHub.SdkCallbacks.getPaymentCallback().onPayFailed("", "", StringDecoder.decode("", ""));
            return;
        }

        // Validate order data
        if (order == null || role == null) {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            AnalyticsHub.SdkCallbacks.getPaymentCallback().onPayFailed("", "", StringDecoder.decode("", ""));
            return;
        }
        // An order with an empty subject is rejected before any billing work starts.
        if (TextUtils.isEmpty(order.getOrderSubject())) {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            AnalyticsHub.SdkCallbacks.getPaymentCallback().onPayFailed("", "", StringDecoder.decode("", ""));
            return;
        }

        if (activity == null ||
            !UserSession.INSTANCE.getInitialized()) {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            // Here the order is known to be non-null, so its own ids and extras go back with the
            // failure.
            AnalyticsHub.SdkCallbacks.getPaymentCallback().onPayFailed(order.getProductOrderId(), order.getQkOrderNo(), order.getExtrasParams());
            return;
        }

        // Debouncing
        long now = System.currentTimeMillis();
        // Calls within 1500 ms of the last accepted one are dropped with no callback; for example
        // an accepted call at 10000 ms blocks one at 11200 ms (gap 1200) but lets one at 11600 ms
        // through.
        if (now - lastPayTime < 1500L) {
            return;
        }
        lastPayTime = now;

        AnalyticsEvents.logEventType9();

        // PayManager takes over the purchase flow from here and reports through the stored payment
        // callback.
        PayManager.getInstance().prepare(activity, order, role);
    }

    void loginWithGoogle(Activity activity) {
        // Each third-party login launcher is started only after init; otherwise
        // rejectIfNotLoggedIn reports code 3.
        if (rejectIfNotLoggedIn()) return;
        GoogleLoginActivity.Launcher.start(activity);
    }


    void loginWithFacebook(Activity activity) {

        if (rejectIfNotLoggedIn()) return;

        FacebookLoginActivity.Launcher.start(activity);
    }

    void loginWithVk(Activity activity) {
        if (rejectIfNotLoggedIn()) return;

        VKLoginActivity.Companion.start(activity);
    }

    void loginWithTt(Activity activity) {

        if (rejectIfNotLoggedIn()) return;

        TTLoginActivity.Companion.start(activity);
    }

    void loginWithHw(Activity activity) {
        if (rejectIfNotLoggedIn()) return;
        // The second argument false differs from loginWithPolicy, which starts the same screen
        // with true.
        HWLoginActivity.start(activity, false);
    }

    void loginWithPolicy(Activity activity) {
        if (rejectIfNotLoggedIn()) return;

        AnalyticsEvents.logEventType4();

        UserSession session = UserSession.INSTANCE;

        // An existing token finishes login at once with code 1 without showing any screen.
        if (session.hasAuthToken()) {
            BGUserHolder state = new BGUserHolder();
            state.setStateCode(1);
            state.setMsg(StringDecoder.decode("", ""));
            getOrCreateCallback().onLoginFinished(session.toBgUserData(), state);
            return;
        }

        boolean consentGiven = PrefsHelper.getFlag(activity);
        boolean showPolicy = getSdkConfig().showServicesAndPrivacyPolicy();

        // The agreement screen appears only when the config asks for it and consent is not yet
        // stored; otherwise the login screen opens directly.
        if (showPolicy && !consentGiven) {
            AgreementActivity.Launcher.start(activity);
        } else {
            HWLoginActivity.start(activity, true);
        }
    }

    void requestLoginStatus() {
        // Posts the user-center event on the current activity; results come back through the login
        // navigator.
        LoginNavigatorImpl.INSTANCE.postUserCenterEvent(getCurrentActivity());
    }

    // Reports a failed login when the SDK has not been initialized yet
    private boolean rejectIfNotLoggedIn() {
        // Returns true when the caller must stop; before returning it reports code 3 with a null
        // user so the game still gets a callback.
        if (!UserSession.INSTANCE.getInitialized()) {
            BGUserHolder state = new BGUserHolder();
            state.setStateCode(3);
            state.setMsg(StringDecoder.decode("", ""));
            getOrCreateCallback().onLoginFinished(null, state);
            return true;
        }
        return false;
    }

    void syncUserId(String identifier) {
        Map<String, Object> entry = new HashMap<>();
        // Wraps the id in a one-entry map under a fixed key for the navigator's event handler.
        entry.put(StringDecoder.decode("", ""), identifier);
        LoginNavigatorImpl.INSTANCE.onEventReceived(entry);
    }

    void syncUserName(String name) {
        Map<String, Object> entry = new HashMap<>();
        // Same pattern as syncUserId with the name under its own fixed key.
        entry.put(StringDecoder.decode("", ""), name);
        LoginNavigatorImpl.INSTANCE.onEventReceived(entry);
    }

    public void setActivity(Activity activity) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // Replaces the cached activity and context, then starts a billing connection on each call;
        // activity must not be null.
        this.currentActivity = activity;
        this.appContext = activity.getApplicationContext();
        PayManager.getInstance().startBillingConnection(activity);
    }

    public Context getAppContext() {
        // Fills the context from the activity when only the activity is known; returns null if
        // neither is set.
        if (appContext == null && currentActivity != null) {
            appContext = currentActivity.getApplicationContext();
        }
        return appContext;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void onActivityCreated(Activity activity) {

        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // Tries the float button on each created activity, subject to the checks in
        // showFloatButton.
        showFloatButton(activity);
        FloatMenuManager.INSTANCE.scheduleDismiss(activity);
        AdManager2.INSTANCE.resume(activity);
    }

    public void onActivityStarted(Activity activity) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // Resumes the float menu and calls AdManager2's pause with the started activity.
        FloatMenuManager.INSTANCE.resume(activity);
        AdManager2.INSTANCE.pause(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String msg1 = StringDecoder.decode("", "");
        String msg2 = StringDecoder.decode("", "");
        Log.d(StringDecoder.decode("", ""), msg1 + requestCode + msg2 + resultCode);

        // Facebook share results are handled first, and only if a share dialog has created the
        // manager.
        if (facebookCallbackManager != null) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

        // Request code 507 triggers a bind-info update with the current uid, which is null when
        // the user has no token.
        if (requestCode == 507) {
            BGUserData userData = getUserData();
            String uid = userData != null ? userData.getUid() : null;
            UserSession session = UserSession.INSTANCE;
            BGUserBindInfo bindInfo = session.buildUserBindInfo();

            boolean loggedIn = session.getLoggedIn();
            AnalyticsHub.SdkCallbacks.getListener().onBindInfoChanged(uid, loggedIn, bindInfo);
        }

        // Every result, including 507 and Facebook ones, is also passed to PayManager.
        PayManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only logs; permission results are not acted on here.
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    public void logout(Activity activity) {
        // Only when an activity is given and the SDK is initialized
        if (activity == null || !UserSession.INSTANCE.getInitialized()) {
            return;
        }

        // Third-party sign-out runs before the session is cleared because it reads the login type
        // from the session's user data.
        loginByOpenType(activity);


        // Session and login history are cleared after sign-out so later calls see a logged-out
        // state.
        UserSession.INSTANCE.clearSession();
        LoginHistoryManager.getInstance().clearHistory();

        // The float menu is reset on the UI thread, while the callback below runs on the calling
        // thread without waiting for it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloatMenuManager.INSTANCE.initPosition();
            }
        });
        // onLogout is reported before cleanup such as stopping the heartbeat.
        getInstance().getOrCreateCallback().onLogout();
        cleanupAfterLogout();
    }

    // Signs out of the third-party account the user logged in with
    private void loginByOpenType(Activity activity) {
        try {
            // Get user data and open type
            UserSession session = UserSession.INSTANCE;
            // Without a token there is no provider session to end, so nothing happens.
            if (!session.hasAuthToken()) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }

            BGUserData userData = session.toBgUserData();
            // The user's open type decides which provider's sign-out runs.
            String openType = userData.getOpenType();

            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + openType);

            // Logout based on open type
            if (StringDecoder.decode("", "").equals(openType)) {
                FacebookLoginHelper fbHelper = new FacebookLoginHelper();
                // Each helper gets a callback that only logs its logout, so completion is not
                // waited for.
                fbHelper.init(new EmptyLoginCallback() {
                    @Override
                    public void onLogout() {
                        Log.d(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    }
                });
                fbHelper.logout();
            } else if (StringDecoder.decode("", "").equals(openType)) {
                GoogleLoginHelper googleHelper = new GoogleLoginHelper();
                googleHelper.init(activity, new EmptyLoginCallback() {
                    @Override
                    public void onLogout() {
                        Log.d(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    }
                });
                googleHelper.signOut();
            } else if (StringDecoder.decode("", "").equals(openType)) {
                GoogleLoginManager googleManager = GoogleLoginManager.getInstance(SdkManager.getInstance().getCurrentActivity());
                googleManager.setCallback(new EmptyLoginCallback() {
                    @Override
                    public void onLogout() {
                        Log.d(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    }
                });
                googleManager.signOut();
            } else if (StringDecoder.decode("", "").equals(openType)) {
                NaverLoginManager naverManager = new NaverLoginManager();
                naverManager.setListener(new EmptyLoginCallback() {
                    @Override
                    public void onLogout() {
                        Log.d(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    }
                });

                naverManager.logout(SdkManager.getInstance().getCurrentActivity());
            } else if (StringDecoder.decode("", "").equals(openType)) {
                TwitterLoginManager twitterManager = new TwitterLoginManager();
                twitterManager.setListener(new EmptyLoginCallback() {
                    @Override
                    public void onLogout() {
                        Log.d(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    }
                });

                twitterManager.cancelLogin();
            } else if (StringDecoder.decode("", "").equals(openType)) {
                LineLoginHelper lineHelper = new LineLoginHelper();
                lineHelper.setListener(new EmptyLoginCallback() {
                    @Override
                    public void onLogout() {
                        Log.d(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    }
                });

                lineHelper.logout();
            } else if (StringDecoder.decode("", "").equals(openType)) {
                QooLoginManager qooHelper = QooLoginManager.INSTANCE;
                qooHelper.logout2(activity, new EmptyLoginCallback() {
                    @Override
                    public void onLogout() {
                        Log.d(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    }
                });
            }

        } catch (Exception e) {

            // Any exception from a provider is logged as a warning and swallowed so logout
            // continues.
            String msg1 = StringDecoder.decode("", "");
            String msg2 = e.getMessage();
            Log.w(StringDecoder.decode("", ""), msg1 + msg2);
        }
    }

    private void cleanupAfterLogout() {
        // Helpshift logout, an event-bus notice and heartbeat stop run after the session is
        // cleared.
        HelpshiftWrapper.INSTANCE.logout();
        com.qg.eventbus.EventBus.getDefault().post(new StringPair(StringDecoder.decode("", "")));
        HeartbeatScheduler.INSTANCE.stop();
    }


    public PayCallback getOrCreateCallback() {
        // Creates the callback on first use; later calls return the same instance.
        if (sdkCallbackHolder == null) {
            sdkCallbackHolder = new PayCallback();
        }
        return sdkCallbackHolder;
    }

    public void applyLoginTransition(Activity context) {
        int enterAnim, exitAnim;
        // Landscape uses left-slide animations and portrait uses bottom-slide ones; on Android
        // this must be called right after startActivity or finish to take effect.
        if (ViewUtils.isLandscape(context)) {
            enterAnim = R.anim.push_left_in;
            exitAnim = R.anim.push_left_out;
        } else {
            enterAnim = R.anim.push_bottom_in;
            exitAnim = R.anim.push_bottom_out;
        }
        applyTransition(context, enterAnim, exitAnim);
    }

    private void applyTransition(Activity activity, int enterResId, int exitResId) {
        activity.overridePendingTransition(enterResId, exitResId);
    }

    void shareImageFile(Activity activity, String imageFile,
                        FacebookCallback<Sharer.Result> callback) {
        // The File is built only to log whether the path exists; decoding reads the path directly.
        File source = new File(imageFile);

        String msg1 = StringDecoder.decode("", "");
        String msg2 = StringDecoder.decode("", "");
        Log.d(StringDecoder.decode("", ""), msg1 + imageFile + msg2 + source.exists());

        // BitmapFactory.decodeFile returns null when the file is missing or not an image, and that
        // value is passed on unchanged.
        shareImageToFacebook(activity, BitmapFactory.decodeFile(imageFile), callback);
    }

    public void openFacebookShare(Activity activity, String title, String content) {
        // Without a token the share screen is not opened; only an error is logged.
        if (!UserSession.INSTANCE.hasAuthToken()) {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else {
            // Title and content must both be non-empty, otherwise only an error is logged.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            Intent intent = new Intent(activity, FacebookShareActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), title);
            intent.putExtra(StringDecoder.decode("", ""), content);
            // A fixed int 2 is passed under a third key alongside title and content.
            intent.putExtra(StringDecoder.decode("", ""), 2);
            activity.startActivity(intent);
        }
    }

    void shareLinkToFacebook(Activity activity, String link,
                                    FacebookCallback<Sharer.Result> callback) {
        ShareLinkContent content = new ShareLinkContent.Builder()
            .setContentUrl(Uri.parse(link))
            .build();

        // The dialog opens only if the installed Facebook SDK can show link content; otherwise the
        // callback gets onError at once.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareDialog dialog = new ShareDialog(activity);

            // A new callback manager replaces the static one, so onActivityResult routes the
            // result to this dialog.
            facebookCallbackManager = CallbackManager.Factory.create();
            dialog.registerCallback(facebookCallbackManager, callback);

            dialog.show(content);
        } else {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            callback.onError(new FacebookException(StringDecoder.decode("", "")));
        }
    }

    void shareVideoToFacebook(Activity activity, Uri videoUri,
                              FacebookCallback<Sharer.Result> callback) {
        ShareVideo video = new ShareVideo.Builder()
            .setLocalUrl(videoUri)
            .build();

        ShareVideoContent content = new ShareVideoContent.Builder()
            .setVideo(video)
            .build();

        // Same flow as link sharing, but the failure error carries no message.
        if (ShareDialog.canShow(ShareVideoContent.class)) {
            ShareDialog dialog = new ShareDialog(activity);

            facebookCallbackManager = CallbackManager.Factory.create();
            dialog.registerCallback(facebookCallbackManager, callback);

            dialog.show(content);
        } else {
            callback.onError(new FacebookException());
        }
    }

    void shareImageToFacebook(Activity activity, Bitmap image,
                              FacebookCallback<Sharer.Result> callback) {
        SharePhoto photo = new SharePhoto.Builder()
            .setBitmap(image)
            .build();

        ArrayList<SharePhoto> photos = new ArrayList<>();
        photos.add(photo);

        SharePhotoContent content = new SharePhotoContent.Builder()
            .setPhotos(photos)
            .build();

        // Same flow for a single-photo share; the bitmap is passed as given.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            ShareDialog dialog = new ShareDialog(activity);

            facebookCallbackManager = CallbackManager.Factory.create();
            dialog.registerCallback(facebookCallbackManager, callback);

            dialog.show(content);
        } else {
            callback.onError(new FacebookException());
        }
    }

    void fetchFacebookFriends(FacebookFriendsListener listener) {
        AppFeatureFlags flags = AppFeatureFlags.getInstance();

        // Friends are fetched only with the hasWeChatSdk flag set and a current Facebook access
        // token.
        if (flags.hasWeChatSdk &&
            AccessToken.getCurrentAccessToken() != null) {
            GraphRequest request = GraphRequest.newMyFriendsRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONArrayCallback() {
                    @Override
                    public void onCompleted(JSONArray jsonArray, GraphResponse response) {
                        String msg1 = StringDecoder.decode("", "");
                        Log.d(StringDecoder.decode("", ""), msg1 + response.toString());

                        // A null array is replaced with an empty one, so the listener always gets
                        // a non-null array.
                        if (jsonArray == null) {
                            jsonArray = new JSONArray();
                        }
                        listener.onResult(jsonArray);
                    }
                }
            );
            // Runs asynchronously; the listener is called from the Graph SDK's callback.
            request.executeAsync();
        } else {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            // When the conditions are not met the listener gets an empty array at once rather than
            // nothing.
            listener.onResult(new JSONArray());
        }
    }



    void submitRoleInfo(BGRoleInfo extrasParams) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // A null role or an empty role id is only logged; nothing is stored or reported.
        if (extrasParams == null || TextUtils.isEmpty(extrasParams.getRoleId())) {
            Log.w(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        // Helpshift login, the session role and the report all use the same role data, in that
        // order.
        HelpshiftWrapper.INSTANCE.login(extrasParams.getRoleId(), extrasParams.getRoleName());

        UserSession.INSTANCE.setRoleInfo(extrasParams);

        AnalyticsEvents.reportOrder(extrasParams.getRoleId(), extrasParams.getRoleName(), extrasParams.getRoleLevel(), extrasParams.getServerId(), extrasParams.getServerName(), extrasParams.getRoleBalance(), extrasParams.getVipLevel(), extrasParams.getRolePartyName());
    }

    public void openUserCenter(Activity activity) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // Only attaches the activity to TapDbManager; no screen is opened here.
        TapDbManager.getInstance().attachActivity(activity);
    }

    void openUrl(Activity activity, String url) {
        Intent intent = new Intent(StringDecoder.decode("", ""));
        Uri uri = Uri.parse(url);

        try {
            // If a certain package is installed and enabled, the URL is prefixed with a fixed
            // string; NameNotFoundException leaves the plain URL.
            if (activity.getPackageManager()
                .getApplicationInfo(StringDecoder.decode("", ""), 0).enabled) {
                uri = Uri.parse(StringDecoder.decode("", "") + url);
            }
        } catch (PackageManager.NameNotFoundException ignored) {

        }

        intent.setData(uri);
        // NEW_TASK is set so the view intent starts in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    void setGooglePreRegisterListener(GooglePreRegisterListener listener) {
        // Stored in AnalyticsHub for whichever code handles pre-registration.
        AnalyticsHub.SdkCallbacks.setPreRegisterListener(listener);
    }

    void checkThirdLoginBind(String loginTypes, CheckThirdLoginListener listener) {
        // The listener is stored before the check screen starts so the screen can report to it.
        AnalyticsHub.SdkCallbacks.setCheckThirdLoginListener(listener);
        CheckThirdLoginBindActivity.Launcher.start(getCurrentActivity(), loginTypes);
    }

    /**
     * Handle login result and dispatch to appropriate activity.
     */
    public void handleLoginResult(BGUserHolder state) {
        String msg1 = StringDecoder.decode("", "");
        Log.d(StringDecoder.decode("", ""), msg1 + state.getStateCode());
        UserSession session = UserSession.INSTANCE;

        // A missing token or user data clears the session, turns a success code 1 into 3 and
        // reports a null user.
        if (TextUtils.isEmpty(session.getAuthToken()) || session.getUserData() == null) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            session.clearSession();

            if (state.getStateCode() == 1) {
                state.setStateCode(3);
                state.setMsg(StringDecoder.decode("", ""));
            }
            getOrCreateCallback().onLoginFinished(null, state);
            return;
        }

        // Show tips if available
        if (session.getTips() != null) {
            String msg = StringDecoder.decode("", "") + session.getTips();
            Log.d(StringDecoder.decode("", ""), msg);
            showNetworkError(currentActivity, session.getTips());
        }

        // Handle user data
        if (session.getUserData() != null) {
            UserData user =
                session.getUserData();
            String msg = StringDecoder.decode("", "") + user.isTrash();
            Log.d(StringDecoder.decode("", ""), msg);
            // Trashed account handling
            if (user.isTrash() && !user.isGuest()) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                Intent intent = new Intent(currentActivity, AccountRecoverActivity.class);
                currentActivity.startActivity(intent);
                return;
            }

            // Normal login flow
            getOrCreateCallback().onLoginFinished(session.toBgUserData(), state);
            showNoticeAndReport();
        }
    }


    public void querySkuDetails(
        List<String> skuList, QueryGoogleSkuListener listener
    ) {
        // Errors are turned into an empty list, so the listener is called on both paths.
        PurchaseManager.INSTANCE.querySkuDetailsList(
            getAppContext(), skuList,
            new PurchaseManager.ResultCallback<List<SkuDetails>>() {
                @Override
                public void onError(@NotNull String reason) {
                    listener.onResult(new ArrayList<SkuDetails>());
                }

                @Override
                public void onSuccess(List<SkuDetails> result) {
                    listener.onResult(result);
                }
            });
    }


    public void queryProductDetails(
        final List<String> productIdList,
        final QueryGoogleSkuV5Listener listener
    ) {
        // A new connector is created for each query, and its connection is set up before the query
        // runs.
        final BillingConnector connector = new BillingConnector();
        connector.startConnection(getAppContext(), new BillingConnector.ConnectionCallback() {
            @Override
            public void onSetupFailed(@NonNull String message) {
                // Setup failure reports an empty list instead of an error.
                listener.onResult(new ArrayList<ProductDetails>());
            }

            @Override
            public void onReady() {
                connector.queryProductDetailsList(getAppContext(), productIdList, new Function3<Boolean, List<ProductDetails>, String, Unit>() {
                    @Override
                    public Unit invoke(Boolean success, List<ProductDetails> details, String msg) {
                        // The success flag and message are ignored, and the details list is passed
                        // on as received.
                        listener.onResult(details);
                        return Unit.INSTANCE;
                    }
                });
            }
        });
    }

    /**
     * Fetch active notices from server
     */
    private static void fetchNotices() {
        Map<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        ResultCallback<JSONObject> callback = new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // The field is read as JSON array text; "[]" has length 2 and is skipped,
                    // while "[{}]" (length 4) is parsed, and a missing field throws and lands in
                    // the catch.
                    if (data.getString(StringDecoder.decode("", "")).length() > 2) {
                        String announcementsJson = data.getString(StringDecoder.decode("", ""));
                        Gson gson = new Gson();
                        List<NoticeBean> noticeList = gson.fromJson(announcementsJson, new TypeToken<List<NoticeBean>>() {
                        }.getType());
                        UserSession session = UserSession.INSTANCE;
                        session.setNotices(noticeList);
                        session.setNotices(noticeList);

                        // Show notices if configured
                        if (session.getInitData().getProductConfig().getNoticeNode() == 1 &&
                            noticeList.size() > 0) {
                            // Uses the singleton's current activity, since this static method has
                            // no activity of its own.
                            Intent intent = new Intent(SdkManager.getInstance().currentActivity, NoticeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            SdkManager.getInstance().currentActivity.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    String msg1 = StringDecoder.decode("", "");
                    String msg2 = e.getMessage();
                    Log.e(StringDecoder.decode("", ""), msg1 + msg2);
                }
            }

            @Override
            public void onFailed(@NotNull ApiException2 e) {
                String errorMsg = StringDecoder.decode("", "") + e.getDetail();
                Log.e(StringDecoder.decode("", ""), errorMsg);
            }
        };

        // Posted asynchronously; the result only updates session notices and may open the notice
        // screen.
        ApiRequest.postAsync(StringDecoder.decode("", ""), params, callback);
    }

    public void clearSession(final Activity activity) {
        // Resets the float position and session without signing out providers, clearing history or
        // calling onLogout, unlike logout.
        FloatMenuManager.INSTANCE.initPosition();

        UserSession.INSTANCE.clearSession();
    }

    private void showNetworkError(Activity a, String errorMsg) {
        // The dialog title comes from resources and the body is the server-supplied message.
        ConfirmDialog.INSTANCE.showConfirmDialog(a, a.getString(R.string.hw_network_dialog_title), errorMsg);
    }

    private void showNoticeAndReport() {
        // Only node value 2 shows notices here; values 0, 1, 3 and any other do nothing in this
        // switch.
        switch (UserSession.INSTANCE.getInitData().getProductConfig().getNoticeNode()) {
            case 2:
                if (UserSession.INSTANCE.getNotices().size() > 0) {
                    // Waits 700 ms on the main looper, then opens NoticeActivity on whatever
                    // activity is current then.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(getCurrentActivity(), NoticeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getCurrentActivity().startActivity(intent);
                        }
                    }, 700L);
                }
                break;
            case 0:
            case 1:
            case 3:
            default:
                break;
        }

        HashMap<String, Object> event = new HashMap<>();
        // Reads the uid directly, so session user data must be set, as handleLoginResult has
        // already checked.
        String uid = UserSession.INSTANCE.getUserData().getUid();
        event.put(StringDecoder.decode("", ""), uid);
        LoginNavigatorImpl.INSTANCE.onEventReceived(event);
        // The heartbeat starts after each successful login; cleanupAfterLogout stops it.
        HeartbeatScheduler.INSTANCE.start();
    }

    String getFbAccountName2() {
        // Builds fresh bind info from the session and returns only its Facebook account name.
        return UserSession.INSTANCE.buildUserBindInfo().getFbAccountName();
    }

    public BGUserData getUserData() {
        // Returns null without a token; otherwise builds fresh user data from the session on each
        // call.
        if (!UserSession.INSTANCE.hasAuthToken()) return null;
        return UserSession.INSTANCE.toBgUserData();
    }
}
