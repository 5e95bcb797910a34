/*
 * Runs a full-screen WebView game and connects it to the BGManager SDK and the QKCustomService
 * chat service. onCreate sets up the window, starts a progress-bar ticker and a repeating
 * immersive-mode timer, reads the device locale and starts the SDK; the WebView is built and
 * loaded from SdkListener.onInitFinished once init succeeds. Messages from the page arrive through
 * JsBridge and are routed by event name to handlers that call the SDK for login, logout, payment
 * and analytics, open the browser, or reply to the page. SDK callbacks push JSON back through
 * dispatchToWebView, which drops messages while webView is null. Shared state includes the static
 * instance, userId set on login and read by handleTrackEvent, and the locale string sent with the
 * login result.
 */
package com.braranex.reniart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.util.StringDecoder;
import ui.WindowHeightAdjuster;
import com.braranex.reniart.utils.MyView;
import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.QKCustomService;
import com.qk.plugin.customservice.utils.ParamUtils;
import com.xxx.zzz.BGManager;
import com.xxx.zzz.bean.BGOrderInfo;
import com.xxx.zzz.bean.BGRoleInfo;
import com.xxx.zzz.bean.BGUserData;
import com.xxx.zzz.model.BGUserHolder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every lifecycle override forwards to sdk, which is assigned in initSdk during onCreate, so those
 * overrides expect onCreate to have run first.
 */
public class TheGameActivity extends Activity {

    // 全局实例与日志 TAG（由 StringDecoder 动态解码，避免明文）
    public static TheGameActivity instance;
    /**
     * Log tag shared by most of the activity's own Log calls; it is decoded once, when the class
     * is loaded.
     */
    private static final String TAG = StringDecoder.decode("", "");

    // WebView 初始化参数（由 StringDecoder 动态解码，避免明文）
    private String interceptUrl = StringDecoder.decode("", "");
    /**
     * Instance fields are initialised in declaration order, so interceptUrl is already set here;
     * if gameUrl were declared above it, the prefix would be the text null.
     */
    private String gameUrl = interceptUrl + StringDecoder.decode("", "");

    // 传给 WebView 的 setIsArraign 开关
    private Boolean arraignEnabled = Boolean.FALSE;

    // 定时隐藏系统 UI 的回调
    private Runnable hideUiRunnable;

    // WebView（自定义 WV）
    public MyView webView;

    // 当前语言与地区
    private String locale = StringDecoder.decode("", "");

    // SDK 对象
    private BGManager sdk;

    // 进度条
    private ProgressBar progressBar;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity, so
     * both runnables posted through it run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * The counter lives in the anonymous object and is never reset, so the bar advances one step
     * per tick from 1 up to 100 across the activity's lifetime.
     */
    Runnable progressRunnable = new Runnable() {
        int progress = 0;

        @Override
        public void run() {
            progress++;
            progressBar.setProgress(progress);

            // 进度未满 100 时继续更新进度条
            if (progress < 100) {
                // It reposts itself every 300 ms until it reaches 100, so the bar fills in about
                // 100 × 300 ms = 30 s whether or not the game has loaded; handleShowWebView hides
                // the bar earlier.
                handler.postDelayed(this, 300);
            }
        }
    };

    // 用户ID，登录成功后赋值
    private String userId = "";

    /**
     * 加载并初始化游戏内嵌的 WebView，对接 JsBridge 并拉起网页游戏。
     */
    public void loadGameWebView() {

        // 记录时间戳
        logTimestamp();

        // The view comes from the layout installed by setupWindow, so this method must run after
        // setContentView or findViewById returns null.
        webView = findViewById(R.id.MyWv);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // This is a static switch and applies to every WebView in the process, not just this one.
        WebView.setWebContentsDebuggingEnabled(false);
        webView.setInterceptUrl(interceptUrl);
        webView.setIsReadLocalResource(true);
        webView.setIsArraign(arraignEnabled);

        // Renders the WebView into a hardware layer; the transparent background set above lets the
        // layout behind it show until the page draws.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on both for the game page itself and for the page to call the bridge
        // object registered next.
        webSettings.setJavaScriptEnabled(true);

        // The bridge is registered before loadUrl so the page can see it on its first load; the
        // name the page uses for it is the decoded string passed as the last argument.
        webView.addJavascriptInterface(new JsBridge(webView, new JsMessageListener() {
            @Override
            /**
             * 处理网页游戏通过 JsBridge 发送的消息，按事件名分发到对应的处理方法。
             */
            public void onMessage(String eventName, JSONObject args) {

                // Each incoming event is logged with its name and arguments before it is routed.
                Log.v(StringDecoder.decode("", ""), StringDecoder.decode("", "") + eventName + StringDecoder.decode("", "") + instance.toJsonString(args));

                // The hash code only selects a case; the equals check inside each case confirms
                // the exact name, so a different string with the same hash does nothing. Names
                // that match no case reach default and are ignored.
                switch (eventName.hashCode()) {
                    case -2123122128:
                        if (eventName.equals(StringDecoder.decode("", ""))) {
                            // handleExit ends the whole process; no reply is sent to the page.
                            handleExit(args);
                        }
                        break;

                    case -1263203643:
                        if (eventName.equals(StringDecoder.decode("", ""))) {
                            handleOpenUrl(args);
                        }
                        break;

                    case -1097329270:
                        if (eventName.equals(StringDecoder.decode("", ""))) {
                            handleLogout(args);
                        }
                        break;

                    case -272047819:
                        if (eventName.equals(StringDecoder.decode("", ""))) {
                            handleTrackEvent(args);
                        }
                        break;

                    case 110760:
                        if (eventName.equals(StringDecoder.decode("", ""))) {
                            handlePay(args);
                        }
                        break;

                    case 3023933:
                        if (eventName.equals(StringDecoder.decode("", ""))) {
                            handleNoop(args);
                        }
                        break;

                    case 3287977:
                        if (eventName.equals(StringDecoder.decode("", ""))) {
                            handleIgnored(args);
                        }
                        break;

                    case 3314158:
                        if (eventName.equals(StringDecoder.decode("", ""))) {
                            // The only case that answers the page directly with data; the reply
                            // goes through dispatchToWebView.
                            sendLanguageInfo(args);
                        }
                        break;

                    case 103149417:
                        if (eventName.equals(StringDecoder.decode("", ""))) {
                            handleLogin(args);
                        }
                        break;

                    case 109757538:
                        if (eventName.equals(StringDecoder.decode("", ""))) {
                            handleShowWebView(args);
                        }
                        break;

                    case 246438528:
                        if (eventName.equals(StringDecoder.decode("", ""))) {
                            handleAdjustEvent(args);
                        }
                        break;

                    case 1120100352:
                        if (eventName.equals(StringDecoder.decode("", ""))) {
                            handleReserved(args);
                        }
                        break;

                    default:
                        break;
                }
            }
        }), StringDecoder.decode("", ""));

        // A fresh millisecond timestamp is taken on each call, so every load of the game URL
        // carries a distinct query value.
        Long tsLong = System.currentTimeMillis();
        // If the version lookup fails, an empty string is appended in its place.
        String appVersion = getAppVersionName();

        // Example of the shape: gameUrl, a decoded separator, a value such as 1700000000000,
        // another decoded separator, then a version name such as 1.2.0.
        String url = gameUrl  + StringDecoder.decode("", "") + tsLong + StringDecoder.decode("", "") + appVersion;

        webView.loadUrl(url);
        Log.v(TAG, StringDecoder.decode("", ""));

    }

    /**
     * 初始化 SDK 并注册回调，首次启动时上报一次 Adjust 事件。
     *
     * 作用：
     * - 获取 BGManager 单例并调用 init(...) 完成 SDK 引导
     * - 通过 SharedPreferences 记录是否已上报该事件，避免重复发送
     */
    public void initSdk() {

        Log.v(TAG, StringDecoder.decode("", ""));
        // SDK 回调写在 SdkListener 类内
        SdkListener sdkListener = new SdkListener();
        sdk = BGManager.getInstance();
        // init receives the listener; in this class loadGameWebView is called from
        // SdkListener.onInitFinished, not from here.
        sdk.init(this, StringDecoder.decode("", ""), sdkListener);
        for (int i = 0; i < 2; i++) {
        }
        // The preference flag defaults to true when the key is missing, so on a first launch the
        // event is tracked once; the write below stores false, and later launches skip it.
        SharedPreferences sharedPreferences = getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);

        if (sharedPreferences.getBoolean(StringDecoder.decode("", ""), true)) {
            sdk.trackAdjustEvent(StringDecoder.decode("", ""));
        }
        // apply() updates the in-memory preferences at once and writes to disk asynchronously; the
        // write runs on every launch, not just the first.
        sharedPreferences.edit().putBoolean(StringDecoder.decode("", ""), false).apply();

    }

    /**
     * onCreate：初始化窗口、进度条、定时隐藏系统 UI、语言与 SDK。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, because the timers, SDK listeners and the customer-service
        // listener reach the activity through this static field.
        instance = this;

        // 初始化窗口特性
        setupWindow();

        // The first tick is 300 ms away and reads progressBar, which setupWindow has just
        // assigned.
        handler.postDelayed(progressRunnable, 300);

        int i = 0;
        for (int i1 = 0; i1 < 5; i1++) {
        }

        // 1. 在类中初始化 Handler 和 Runnable
        Handler handler = new Handler();
        // The runnable reschedules whatever is stored in instance.hideUiRunnable, so it keeps
        // reapplying the immersive flags once a second whenever the system bars come back.
        this.hideUiRunnable = new Runnable() {
            @Override
            public void run() {
                hideSystemUi();
                // Reposting from inside run() makes this an endless one-second loop on the local
                // handler, independent of the progress ticker.
                handler.postDelayed(instance.hideUiRunnable, 1000); // 每秒重复
            }
        };
        for (; i < 4; i++) {
        }
        // 2. 启动定时任务
        handler.postDelayed(hideUiRunnable, 1000); // 1秒后首次执行

        // Called once right away so the bars are hidden without waiting for the first timed run.
        hideSystemUi();
        // Runs before initSdk so the locale field is filled before the login callback copies it
        // into the JSON sent to the page.
        this.updateLocale();
        // loadGameWebView() 在 SdkListener.onInitFinished() 回调中执行
        this.initSdk();

        md5(StringDecoder.decode("", ""));
    }


    /**
     * onDestroy：Activity 销毁回调
     *
     * 作用：
     * - 通知 SDK onDestroy，便于清理/解绑资源
     * - QKCustomService.onDestroy 清理客服相关资源
     * - stopLoading/removeAllViews/destroy 以释放 WebView 资源
     */
    @Override
    protected void onDestroy() {
        // The SDK and the chat service are notified before the WebView is torn down.
        super.onDestroy();
        // 销毁SDK
        sdk.onDestroy(this);
        // 清理客服相关资源
        QKCustomService.getInstance().onDestroy(this);
        // 释放 WebView 资源
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            // Setting the field to null makes onPause, onResume and dispatchToWebView skip the
            // destroyed view through their null checks.
            webView = null;
        }

    }

    /**
     * 隐藏系统导航栏/状态栏并进入沉浸式模式（IMMERSIVE），提供全屏体验。
     */
    protected void hideSystemUi() {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        View decorView = getWindow().getDecorView();
        // Sticky immersive mode lets a swipe bring the bars back briefly; the one-second timer
        // from onCreate reapplies these flags afterwards.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The WebView check is needed because webView exists only after SDK init succeeds and is
        // cleared in onDestroy.
        sdk.onPause(this); // 处理 onPause 相关业务

        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView only if it has been created and not yet destroyed.
        sdk.onResume(this); // 处理 onResume 相关业务

        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result so SDK flows started from this activity, such as login or
        // payment screens, receive their results.
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    // 重写 onStart 方法，通知 SDK 与客服 SDK
    @Override
    protected void onStart() {
        super.onStart();
        // Both the SDK and the chat service get the start event, in that order.
        sdk.onStart(this);
        // 客服 SDK 生命周期回调（onStart）
        QKCustomService.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the SDK is told about onStop; the chat service gets onStart and onDestroy only.
        sdk.onStop(this); // 处理 onStop 相关业务
    }


    // 重写 onRequestPermissionsResult 方法以处理权限请求结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are handed to the SDK unchanged, whatever the request code.
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /** 将 App 的版本名读取为字符串，用于拼接 WebView URL 参数。 */
    private String getAppVersionName() {
        PackageManager packageManager = getPackageManager();
        String packageName = getPackageName();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // The version name from the manifest is returned as is; it is used only in the query
            // string of the game URL.
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package yields an empty version so the URL can still be built.
            return "";
        }
    }

    /**
     * 从 JSONObject 读取字符串字段，不存在或异常时返回默认值。
     */
    private String getStringOrDefault(JSONObject jsonObject, String key, String defaultValue) {
        try {
            // Android's getString converts non-string values, so {"price":6} yields "6"; a missing
            // key throws JSONException and the default is returned instead.
            return jsonObject.getString(key);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 将键值安全写入 JSONObject，异常时忽略并打印堆栈。
     */
    private void putString(JSONObject jsonObject, String key, String value) {
        try {
            // Failures are printed and swallowed, so the caller carries on with that key absent
            // from the object.
            jsonObject.put(key, value);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * 安全解析 JSON 字符串为 JSONObject，失败时返回空对象，避免空指针导致的崩溃。
     */
    private JSONObject parseJsonObject(String json) {
        try {
            // Any parse failure, such as malformed text, yields a new empty object instead of an
            // exception.
            return new JSONObject(json);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * 转义为 JSON 字符串中的内容（引号、反斜杠等），供拼装 JSON 使用。
     */
    private String escapeJson(String value) {
        // quote() escapes the text and wraps it in double quotes; the substring removes those
        // outer quotes. Example: a"b becomes "a\"b" and then a\"b. A null value becomes the text
        // null through String.valueOf.
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }


    /**
     * 打开外部浏览器访问指定地址。
     */
    private void openBrowser(String url) {
        // The intent action is decoded here; the URL passed in becomes the intent's data.
        String action = StringDecoder.decode("", "");
        Intent intent = new Intent(action);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        // If no installed app handles the intent, startActivity throws ActivityNotFoundException,
        // which this method does not catch.
        startActivity(intent);
    }

    private void handleShowWebView(JSONObject args) {
        Log.v(TAG, StringDecoder.decode("", ""));
        // The page is sent a message first, then the native loading overlay is removed.
        sendMessage(StringDecoder.decode("", ""));

        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException ignored) {
            // Looks up the same view as the webView field by its id and makes it visible over the
            // loading screen.
            WebView webView = findViewById(R.id.MyWv);
            webView.setVisibility(View.VISIBLE);

            View frameLayout = findViewById(R.id.pg_my_label);
            View progressBar = findViewById(R.id.pg_my_bar);

            frameLayout.setVisibility(View.GONE);
            // Hiding the bar does not stop progressRunnable, which keeps updating the hidden bar
            // until it reaches 100.
            progressBar.setVisibility(View.GONE);
        }
    }

    private void handleReserved(JSONObject args) {
        // 预留未实现的方法
    }

    private void handleNoop(JSONObject args) {
        // 预留未实现的方法
    }

    private void handleIgnored(JSONObject args) {
        // 占位，不做任何处理
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
        }

    }

    private void handleOpenUrl(JSONObject args) {
        // openUrl：打开系统浏览器加载传入的 URL
        String url = getStringOrDefault(args, StringDecoder.decode("", ""), "");
        openBrowser(url);
    }

    /**
     * System.exit ends the process at once, so onDestroy and the SDK cleanup in it are not
     * reached.
     */
    private void handleExit(JSONObject args) {
        // exit：直接退出进程
        System.exit(0);
    }

    private void handleLogin(JSONObject args) {
        // login：发起登录流程（拉起 SDK 登录/浮层，并提示网页等待回调）
        // - 说明：不在此直接回传登录结果，由 SDK 登录回调完成后再通知网页
        Log.v(TAG, StringDecoder.decode("", ""));
        // One message is sent before the SDK login call and a second one after it, so the page
        // gets both even though the login result arrives later.
        sendMessage(StringDecoder.decode("", ""));
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {

            // The outcome is delivered to SdkListener.onLoginFinished, which stores userId and
            // reports to the page.
            sdk.login(this);  // 打开登录浮层
            sendMessage(StringDecoder.decode("", ""));
        }
    }

    private void handleLogout(JSONObject args) {
        // logout：关闭浮层并登出
        Log.v(TAG, StringDecoder.decode("", ""));
        // The float view is closed before logout; the page learns of the logout from
        // SdkListener.onLogout, not from this handler.
        sdk.closeFloatView(this);
        sdk.logout(this);
    }

    private void handlePay(JSONObject args) {
        // pay：构建 SDK 所需的订单与角色信息，并发起支付
        // - 说明：参数从网页传入，Activity 负责转成 BGOrderInfo/BGRoleInfo 后调用 SDK
        try {

            // Every field defaults to an empty string when the page leaves it out.
            String extrasParams =  getStringOrDefault(args, StringDecoder.decode("", ""), "");
            String roleName = getStringOrDefault(args, StringDecoder.decode("", ""), "");
            String level = getStringOrDefault(args, StringDecoder.decode("", ""), "");
            String productName = getStringOrDefault(args, StringDecoder.decode("", ""), "");
            String serverName = getStringOrDefault(args, StringDecoder.decode("", ""), "");
            String goodsId = getStringOrDefault(args, StringDecoder.decode("", ""), "");
            String orderSubject = getStringOrDefault(args, StringDecoder.decode("", ""), "");
            String vipLevel = getStringOrDefault(args, StringDecoder.decode("", ""), "");
            String productOrderId = getStringOrDefault(args, StringDecoder.decode("", ""), "");
            String roleVip = getStringOrDefault(args, StringDecoder.decode("", ""), "");
            String uid = getStringOrDefault(args, StringDecoder.decode("", ""), "");
            String callbackURL = getStringOrDefault(args, StringDecoder.decode("", ""), "");

            // A missing or non-numeric price throws NumberFormatException here; the outer catch
            // prints it and no payment starts. Example: "6.99" becomes 6.99f.
            Float price = Float.parseFloat(getStringOrDefault(args, StringDecoder.decode("", ""), ""));

            PaymentListener paymentListener = new PaymentListener(); // 内部类实例
            for (int i = 0; i < 2; i++) {
            }


            BGOrderInfo bgOrderInfo = new BGOrderInfo();
            bgOrderInfo.setOrderSubject(orderSubject);
            bgOrderInfo.setProductOrderId(productOrderId);
            bgOrderInfo.setAmount(price);
            // The currency is a fixed decoded value, not one taken from the page.
            bgOrderInfo.setSuggestCurrency(StringDecoder.decode("", ""));
            bgOrderInfo.setGoodsId(goodsId);
            bgOrderInfo.setCallbackURL(callbackURL);
            bgOrderInfo.setExtrasParams(extrasParams);

            try {
                throw new RuntimeException(StringDecoder.decode("", ""));
            } catch (RuntimeException ignored) {
                BGRoleInfo roleInfo = new BGRoleInfo();
                // The role id comes from the same extrasParams value that is attached to the
                // order.
                roleInfo.setRoleId(extrasParams);
                roleInfo.setRoleLevel(level);
                roleInfo.setRoleName(roleName);
                roleInfo.setServerName(serverName);
                roleInfo.setVipLevel(roleVip);


                // The outcome is reported to the PaymentListener created above.
                sdk.pay(this, bgOrderInfo, roleInfo, paymentListener);
            }


        } catch (Exception e) {
            // Any failure while building or starting the order is printed to standard output and
            // not reported to the page.
            e.printStackTrace(System.out);
        }
    }

    private void handleTrackEvent(JSONObject args) {

        // The raw arguments are logged before any field is read.
        Log.v(TAG, StringDecoder.decode("", "") + toJsonString(args));

        System.out.println(StringDecoder.decode("", ""));
        // 处理trackEvent事件的逻辑...
        String action = getStringOrDefault(args, StringDecoder.decode("", ""), "");
        String serverId = getStringOrDefault(args, StringDecoder.decode("", ""), "");
        String serverName = getStringOrDefault(args, StringDecoder.decode("", ""), "");
        String roleId = getStringOrDefault(args, StringDecoder.decode("", ""), "");
        String roleName = getStringOrDefault(args, StringDecoder.decode("", ""), "");
        String roleLevel = getStringOrDefault(args, StringDecoder.decode("", ""), "");
        String vipLevel = getStringOrDefault(args, StringDecoder.decode("", ""), "");
        String app_id = getStringOrDefault(args, StringDecoder.decode("", ""), "");
        String platform = getStringOrDefault(args, StringDecoder.decode("", ""), "");

        try {
            throw new RuntimeException(StringDecoder.decode("", ""));
        } catch (RuntimeException ignored) {

            // Only for this one action name is the role submitted and the chat-service profile
            // rebuilt with role-level values.
            if (action.equals(StringDecoder.decode("", ""))) {
                BGRoleInfo roleInfo = new BGRoleInfo();
                roleInfo.setRoleId(roleId);
                roleInfo.setRoleLevel(roleLevel);
                roleInfo.setRoleName(roleName);
                roleInfo.setServerName(serverName);
                roleInfo.setVipLevel(vipLevel);
                roleInfo.setServerId(serverId);

                // userId is filled by onLoginFinished; before any login it is still the empty
                // initial value.
                sdk.submitRoleInfo(userId, roleInfo); // 提交角色信息

                try {
                    throw new RuntimeException(StringDecoder.decode("", ""));
                } catch (RuntimeException ignored1) {

                    // The country map from the SDK supplies the nickname note; an absent key gives
                    // null.
                    Map<String, String> countryInfo = sdk.getCountryInfo();

                    CustomServiceBean customServiceBean = new CustomServiceBean();
                    customServiceBean.setUid(userId);

                    customServiceBean.setUsername(roleName);    // App 用户的账号
                    customServiceBean.setNickNameId(roleId);        // App 用户的昵称 ID
                    customServiceBean.setNickName(roleName);        // App 用户的昵称
                    customServiceBean.setNickNameNote(countryInfo.get(StringDecoder.decode("", "")));       // App 用户的昵称备注
                    customServiceBean.setVipLevel(vipLevel);             // App 用户的 Vip 等级

                    try {
                        throw new RuntimeException(StringDecoder.decode("", ""));
                    } catch (RuntimeException ignored2) {

                        customServiceBean.setSessionId(ParamUtils.getSessionID()); // 获取本次会话的唯一ID
                        customServiceBean.setChannelCode(sdk.getChannelId());      // 获取此次 App 启动所渠道信息
                        customServiceBean.setDeviceName(sdk.getDeviceId(this));    // 获取运行此 App 的设备信息
                        // Same profile setup as in onLoginFinished, except the nickname, nickname
                        // id and VIP level come from the role data instead of blanks.
                        customServiceBean.setMainColor(Color.BLACK);               // 客服主页面的主色

                        customServiceBean.setTitle(StringDecoder.decode("", ""));                   // 客服主页面的标题
                        customServiceBean.setPlatform(StringDecoder.decode("", ""));               // App 渠道标识
                        customServiceBean.setAppId(StringDecoder.decode("", ""));                  // App Id

                        CustomerServiceListener customerServiceListener = new CustomerServiceListener();
                        // The callback is registered on the SDK singleton again on each such
                        // event; a click opens the chat page through CustomerServiceListener.
                        BGManager.getInstance().setCustomerServiceCallback(customerServiceListener);

                        // 将目标信息存入全局
                        QKCustomService.getInstance().setCustomServiceBean(customServiceBean);

                    }
                }
            }

            for (int i = 0; i < 1; i++) {
            }
            // This chain runs after the role block whether or not that block ran, and at most one
            // of its branches runs for a given action.
            if (action.equals(StringDecoder.decode("", ""))) {
                sdk.logCompleteTutorialEvent(true);
            } else if (action.equals(StringDecoder.decode("", ""))) {
                sdk.logCreateRoleEvent(userId,roleName);
            } else if (action.equals(StringDecoder.decode("", ""))) {
                sdk.logAchieveLevelEvent(roleLevel);
            } else if (action.equals(StringDecoder.decode("", ""))) {
                String content_id = getStringOrDefault(args, StringDecoder.decode("", ""), "");
                // The status is a fixed decoded value rather than something read from the page.
                String statusStr = StringDecoder.decode("","");
                sdk.logUnlockedAchievementEvent(content_id, statusStr);
            } else if (action.equals(StringDecoder.decode("", ""))) {
                String content_id = getStringOrDefault(args, StringDecoder.decode("", ""), "");
                String content_type = getStringOrDefault(args, StringDecoder.decode("", ""), "");
                String currency = getStringOrDefault(args, StringDecoder.decode("", ""), "");
                String num_items = getStringOrDefault(args, StringDecoder.decode("", ""), "");
                String payment_info = getStringOrDefault(args, StringDecoder.decode("", ""), "");
                String value = getStringOrDefault(args, StringDecoder.decode("", ""), "");
                // Missing num_items or value reach parseInt and parseDouble as empty strings and
                // throw NumberFormatException, which this method does not catch.
                sdk.logInitiateCheckoutEvent(content_id, content_type, currency, Integer.parseInt(num_items), true, payment_info, Double.parseDouble(value));
            } else if (action.equals(StringDecoder.decode("", ""))) {
                String content_id = getStringOrDefault(args, StringDecoder.decode("", ""), "");
                String content_type = getStringOrDefault(args, StringDecoder.decode("", ""), "");
                String value = getStringOrDefault(args, StringDecoder.decode("", ""), "");
                // value must parse as a double; for example "4.99" becomes 4.99.
                sdk.logPurchaseEvent(content_id, content_type, Double.parseDouble(value));
            } else if (action.equals(StringDecoder.decode("", ""))) {
                String value = getStringOrDefault(args, StringDecoder.decode("", ""), "");
                String orderId = getStringOrDefault(args, StringDecoder.decode("", ""), "");
                String currency = getStringOrDefault(args, StringDecoder.decode("", ""), "");

                // Only the value and currency are passed on; the third argument is null.
                sdk.logFbPurchase(Double.parseDouble(value), currency, null);
            }
        }


    }

    private void handleAdjustEvent(JSONObject args) {
        // The event token decides the path: one specific decoded token also carries revenue and
        // order data, and any other token is tracked on its own.
        String eventToken = getStringOrDefault(args, StringDecoder.decode("", ""), "");

        if (eventToken.equals(StringDecoder.decode("", ""))) {
            String orderId = getStringOrDefault(args, StringDecoder.decode("", ""), "");
            String amount = getStringOrDefault(args, StringDecoder.decode("", ""), "");
            String revenue = getStringOrDefault(args, StringDecoder.decode("", ""), "");
            String currency = getStringOrDefault(args, StringDecoder.decode("", ""), "");
            String sku = getStringOrDefault(args, StringDecoder.decode("", ""), "");
            // revenue is parsed as a double, for example "9.99" gives 9.99; a missing field throws
            // NumberFormatException.
            sdk.trackAdjustEvent(eventToken, orderId, Double.parseDouble(revenue), currency);
            // amount goes through Long.parseLong, so a decimal such as "9.99" throws
            // NumberFormatException, while "999" works.
            sdk.tapDBPaySuccess(orderId, sku, Long.parseLong(amount), currency, "");
        } else {
            // Every other token, including an empty one, is passed to the SDK as a plain event.
            sdk.trackAdjustEvent(eventToken);
        }
    }

    /**
     * SDK 初始化/登录/登出回调监听器（内部类）
     *
     * 说明：
     * - 初始化成功后加载游戏 WebView
     * - 将登录结果转换为 JSON 派发给网页，并设置客服信息
     */
    private class SdkListener implements BGManager.SDKCallback {

        /**
         * In this class the game page is loaded from this callback and nowhere else; on failure
         * only a line is printed, so the page never loads.
         */
        @Override
        public void onInitFinished(boolean isSuccess, String message) {
            // 当初始化完成时执行的回调操作，即执行进入游戏逻辑
            if (isSuccess) {
                // 初始化成功，执行跳转逻辑
                System.out.println(StringDecoder.decode("", ""));
                // ---- 加载资源时间戳 ----
                logTimestamp();
                // Called through the static instance, which onCreate set before initSdk ran.
                instance.loadGameWebView();
            } else {
                // 初始化失败，输出提示信息
                System.out.println(StringDecoder.decode("", ""));
            }
        }

        @Override
        /**
         * 登录回调：处理 SDK 登录结果。
         *
         * 流程：
         * - StateCode=1 为登录成功：提取 uid/token/用户名/国家信息，拼装 JSON
         * - 写入语言（locale），记录日志，显示浮层并派发到 WebView
         * - 将用户信息同步到客服 SDK
         */
        public void onLoginFinished(BGUserData user, BGUserHolder userHolder) {
            // State code 1 means success; any other code just prints a line and the page is not
            // told.
            if (userHolder.getStateCode() != 1) {
                // 登录失败
                System.out.println(StringDecoder.decode("", ""));
            } else {
                // 1为登录成功
                equalsIgnoreCaseNonNull(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                try {
                    throw new Exception(StringDecoder.decode("", ""));
                } catch (Exception ignored) {
                }

                String uid = user.getUid();
                // Stored for handleTrackEvent, which passes it to the SDK and the chat profile.
                userId = uid;
                String token = user.getToken();
                String userName = user.getUserName();
                Map<String, String> countryIfo = sdk.getCountryInfo();

                // The JSON text is assembled by concatenation, with each value escaped so quotes
                // or backslashes in a uid or token cannot break the object; a null value is
                // written as the text null.
                String initialData = StringDecoder.decode("", "")
                        + escapeJson(uid) + StringDecoder.decode("", "")
                        + escapeJson(token) + StringDecoder.decode("", "")
                        + escapeJson(userName) + StringDecoder.decode("", "")
                        + escapeJson(countryIfo.get(StringDecoder.decode("", ""))) + StringDecoder.decode("", "")
                        + escapeJson(countryIfo.get(StringDecoder.decode("", ""))) + StringDecoder.decode("", "")
                        + escapeJson(countryIfo.get(StringDecoder.decode("", ""))) + StringDecoder.decode("", "");

                // If the assembled text does not parse, an empty object comes back and the three
                // fields below are still added to it.
                JSONObject jsonObject = parseJsonObject(initialData);
                putString(jsonObject, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                putString(jsonObject, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // The value comes from updateLocale, for example language "en" and country "US"
                // joined by a decoded separator.
                putString(jsonObject, StringDecoder.decode("", ""), locale);
                Log.v(StringDecoder.decode("", ""), StringDecoder.decode("", "") + toJsonString(jsonObject));

                // The float view is shown before the result is sent to the page.
                sdk.showFloatView(TheGameActivity.this);
                // Dropped if the WebView is not present, as dispatchToWebView checks for null.
                instance.dispatchToWebView(jsonObject); // 将登录结果回调给游戏 WebView

                for (int i = 0; i < 2; i++) {
                }
                CustomServiceBean customServiceBean = new CustomServiceBean();
                customServiceBean.setUid(userId);

                customServiceBean.setUsername(user.getUserName()); // App 用户的账号
                // Nickname fields and VIP level start blank at login; handleTrackEvent later
                // stores a new profile with role values.
                customServiceBean.setNickNameId("");     // App 用户的昵称 ID
                customServiceBean.setNickName("");    // App 用户的昵称
                customServiceBean.setNickNameNote(countryIfo.get(StringDecoder.decode("", "")));       // App 用户的昵称备注
                customServiceBean.setVipLevel("");             // App 用户的 Vip 等级

                // Each login stores a fresh profile bean, replacing any stored one.
                customServiceBean.setSessionId(ParamUtils.getSessionID()); // 获取本次会话的唯一ID

                String channelId = sdk.getChannelId();

                customServiceBean.setChannelCode(channelId);    // 获取此次 App 启动所渠道信息


                try {
                    throw new RuntimeException(StringDecoder.decode("", ""));
                } catch (RuntimeException ignored) {

                }

                customServiceBean.setDeviceName(sdk.getDeviceId(TheGameActivity.this));  // 获取运行此 App 的设备信息
                customServiceBean.setMainColor(Color.BLACK);                        // 客服主页面的主色

                customServiceBean.setTitle(StringDecoder.decode("", ""));                   // 客服主页面的标题

                customServiceBean.setPlatform(StringDecoder.decode("", ""));  // App 渠道标识

                try {
                    throw new Exception(StringDecoder.decode("", ""));
                } catch (Exception ignored) {
                    customServiceBean.setAppId(StringDecoder.decode("", "")); // App Id
                }

                CustomerServiceListener customerServiceListener = new CustomerServiceListener();
                // Registers the same kind of click listener that handleTrackEvent registers.
                BGManager.getInstance().setCustomerServiceCallback(customerServiceListener);

                // 将目标信息存入全局
                QKCustomService.getInstance().setCustomServiceBean(customServiceBean);

            }
        }

        @Override
        /**
         * 登出回调：SDK 通知已退出登录，在 UI 线程将登出状态派发给网页。
         */
        public void onLogout() {
            // Work is moved to the UI thread, where WebView calls must be made.
            TheGameActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw new RuntimeException(StringDecoder.decode("", ""));
                    } catch (RuntimeException ignored) {
                        // A new empty object is filled with two decoded key/value pairs and sent
                        // to the page.
                        JSONObject jsonObject = instance.parseJsonObject("");
                        instance.putString(jsonObject, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        instance.putString(jsonObject, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        instance.dispatchToWebView(jsonObject); // 将登出状态回调给游戏 WebView
                    }

                }
            });
        }


        @Override
        public void onGooglePlaySub(String subOrderNo, String channeCodel, boolean isSandbox, boolean isSuccess) {
            // Only the sub-order number and channel code are logged; nothing is sent to the page.
            Log.d(StringDecoder.decode("", ""),
                    StringDecoder.decode("", "") + subOrderNo + StringDecoder.decode("", "") + channeCodel
            );
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    /**
     * 支付回调监听器（内部类）。
     *
     * 说明：
     * - SDK 在支付成功/失败/取消时回调；
     */
    private class PaymentListener implements BGManager.BGPaymentCallback {

        @Override
        public void onPaySuccess(String orderid, String amount, String productOrderId, String channelOrderNo) {
            for (int i = 0; i < 1; i++) {
            }
        }

        @Override
        public void onPayFailed(String code, String orderNo, String message) {
        }

        @Override
        public void onPayCancel(String code, String orderNo, String message) {
            try {
                throw new RuntimeException(StringDecoder.decode("", ""));
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * 客服回调监听器（内部类）。
     * - 点击客服按钮时回调，打开客服聊天页面；
     */
    private class CustomerServiceListener implements BGManager.CustomerServiceCallback {
        @Override
        public void onCustomerServiceClicked() {
            // The static instance is used as the context for opening the chat screen.
            QKCustomService.getInstance().goChatActivity(TheGameActivity.instance);
        }
    }

    /**
     * 读取当前生效语言与地区，保存到 locale 字段。
     *
     */
    public void updateLocale() {
        // 优先使用 Android N 的语言列表
        // 初始化默认变量为 列表 列内索引零
        Locale locale;
        // From API 24 the first entry of the user's locale list is used; older versions fall back
        // to Locale.getDefault().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            //noinspection deprecation
            locale = Locale.getDefault();
        }
        String language = locale.getLanguage();
        // A language-only locale has an empty country, so for example "fr" produces "fr" followed
        // only by the separator.
        String country = locale.getCountry();

        // 拼接语言与地区代码
        TheGameActivity.this.locale = language + StringDecoder.decode("", "") + country;
    }


    /**
     * 发送语言信息给 Web：来自资源 gys_lang。
     *
     */
    private void sendLanguageInfo(JSONObject args) {

        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception ignored) {

        }
        // The language comes from an app string resource, not from the device locale stored by
        // updateLocale.
        String value = getApplication().getString(R.string.gys_lang);
        JSONObject jsonObject = instance.parseJsonObject("");
        instance.putString(jsonObject, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        instance.putString(jsonObject, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        instance.putString(jsonObject, StringDecoder.decode("", ""), value);
        // The reply has two fixed decoded fields plus the resource value.
        instance.dispatchToWebView(jsonObject);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 通知网页展示一条消息（用于提示），通过 dispatchToWebView 派发。
     */
    private void sendMessage(String msg) {
        // A new object with a decoded type field and the given text; it is dropped if the WebView
        // is not present.
        JSONObject jsonObject = new JSONObject();
        instance.putString(jsonObject, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        instance.putString(jsonObject, StringDecoder.decode("", ""), msg);
        instance.dispatchToWebView(jsonObject);
    }

//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////


    /** 将 JSONObject 安全转换为字符串，避免异常影响主流程。 */
    private String toJsonString(JSONObject jsonObject) {
        try {
            // A null object throws here and is turned into an empty string, so logging never stops
            // the caller.
            return jsonObject.toString();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return "";
    }

    /** 将构造的 JSON 消息派发到网页（用于与前端通信）。 */
    private void dispatchToWebView(JSONObject message) {
        // The message is logged even when it cannot be delivered.
        Log.v(TAG, StringDecoder.decode("", "") + toJsonString(message));
        // webView is null before loadGameWebView runs and after onDestroy, so messages sent then
        // are silently lost.
        if (webView != null) {
            webView.evaluateJs(message);
        }
    }

    /**
     * 窗口与全屏设置：无标题、全屏、常亮屏幕、软键盘行为。
     */
    public void setupWindow() {
        // requestWindowFeature has to come before setContentView below; Android throws if it is
        // called after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Keeps the soft keyboard hidden when the window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception ignored) {

        }
        // The screen stays on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Applied here as well so the layout is set in full-screen mode from the start.
        hideSystemUi();

        setContentView(R.layout.activity_app_game);
        WindowHeightAdjuster.attach(this); // 启用 WindowHeightAdjuster

        for (int i = 0; i < 1; i++) {
        }

        // progressRunnable reads this field on each tick, so it must be set before the first tick
        // 300 ms after onCreate posts it.
        progressBar = findViewById(R.id.pg_my_bar);

        isBlank(StringDecoder.decode("", ""));

    }


    /** 打印当前时间戳到 logcat ，便于定位 */
    public void logTimestamp() {
        try {
            // Logs the current time; it runs at the start of init success and again at the start
            // of loadGameWebView, giving two timestamps for comparison.
            Log.d("", StringDecoder.decode("", "") + System.currentTimeMillis());
        } catch (Exception ignored) {
        }
    }

    /** 判空：null 或 trim 后为空则返回 true（异常兜底 false） */
    public boolean isBlank(String s) {
        // Examples: null and "   " give true, " a " gives false.
        if (s == null) {
            return true;
        }
        try {
            return s.trim().isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 忽略大小写比较字符串
     *
     * @param str1 字符串1
     * @param str2 字符串2
     * @return true 相同，false 不同
     */
    public boolean equalsIgnoreCaseNonNull(String str1, String str2) {
        // Either value being null gives false, even when both are null; ("Abc", "aBC") gives true.
        return str1 != null && str2 != null && str1.equalsIgnoreCase(str2);
    }

    /**
     * 计算输入字符串的摘要，并以十六进制小写字符串返回；算法不可用时返回空字符串。
     */
    public String md5(String input) {
        try {
            // The digest algorithm name is decoded at call time; if the platform lacks it, the
            // catch below returns an empty string.
            String algorithm = StringDecoder.decode("", "");
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] digest = md.digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder hexString = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0–255, so -1 gives "ff"; single
                // digits are padded, so 10 gives "0a", and the result has two hex characters per
                // digest byte.
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm is printed and turned into an empty result; a null input is not
            // handled here and throws.
            e.printStackTrace();
        }
        return "";
    }


}
