/*
 * Runs a web payment page for the current order. onCreate takes the order and role held by
 * PayManager and session and device values, and puts them in one map. The map is sent as Base64
 * JSON in the page URL, together with the language tag and an MD5 of the sorted-key sign string.
 * PayWebViewClient handles each navigation: some URLs go to other apps as intents, some close the
 * page with a success or cancel callback, and the rest stay in the WebView or are opened as
 * intents. JsBridge lets page script open a URI or store an order number and pay type in static
 * fields. onDestroy reads those fields to save the order and start CheckOrderStatusService, then
 * clears them.
 */
package com.xxx.zzz.pay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.xxx.zzz.common.DeviceInfo;
import com.xxx.zzz.common.DeviceUtils;
import com.xxx.zzz.SdkManager;
import com.xxx.zzz.R;
import com.xxx.zzz.bean.BGOrderInfo;
import com.xxx.zzz.bean.BGRoleInfo;
import com.xxx.zzz.config.UserSession;
import com.xxx.zzz.network.HttpRequester;
import com.xxx.zzz.tracking.AppsFlyerTracker;
import com.xxx.billing.pay.CheckOrderStatusService;
import com.xxx.billing.pay.ChildWebView;
import com.xxx.billing.pay.PayManager;
import com.xxx.billing.pay.PayWebChromeClient;
import com.xxx.zzz.utils.log.BGLog;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import app.util.StringDecoder;

import org.json.JSONObject;

public class HWPayActivity extends Activity {

    /**
     * Looked up in initViews, so initViews must run before onCreate uses it. A null check guards
     * it in onDestroy.
     */
    private WebView webView = null;
    public ChildWebView childWebView = null;
    /**
     * References taken from PayManager in onCreate and read again by PayWebViewClient for the pay
     * callbacks. If PayManager holds null here, onCreate throws at the first getter.
     */
    private BGOrderInfo orderInfo;
    private BGRoleInfo roleInfo;

    // Joins the entries sorted by key, then appends the given key; the result is hashed into the request signature
    private static String buildSignString(HashMap<String, String> data, String key) {
        // TreeMap orders keys in natural String order, so the sign string does not depend on
        // HashMap iteration order. For {b=2, a=1} and key K the result is a S1 1 S2 b S1 2 S2 K,
        // where S1 and S2 are the two decoded separators. A null value is appended as the text
        // null.
        TreeMap<String, String> sortedMap = new TreeMap<>(data);
        StringBuilder signBuilder = new StringBuilder();

        for (Map.Entry<String, String> mapEntry : sortedMap.entrySet()) {
            signBuilder.append(mapEntry.getKey());
            signBuilder.append(StringDecoder.decode("", ""));
            signBuilder.append(mapEntry.getValue());
            signBuilder.append(StringDecoder.decode("", ""));
        }

        // The key is added once, after the trailing separator of the last entry. With an empty map
        // the result is just the key.
        signBuilder.append(key);
        return signBuilder.toString();
    }

    /**
     * Must be called after setContentView so the ids resolve. The close button only finishes the
     * activity, so no pay result is reported from here; onDestroy still runs the close callback.
     */
    private void initViews() {
        webView = (WebView) findViewById(R.id.wv_pay);
        childWebView = (ChildWebView) findViewById(R.id.childWebView);

        // 关闭按钮
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The URL is stored under a decoded extra name. onCreate reads it back with the same decoded
     * name, so the two must stay equal.
     */
    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, HWPayActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), url);
        activity.startActivity(intent);
    }


    /**
     * Detaches every view, the WebView included, from the window before finishing. onDestroy later
     * destroys webView itself.
     */
    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static, so every instance shares them. JsBridge writes them from page script, and onDestroy
     * reads them and resets them to null. When orderNo is non-empty, payType must parse as an int,
     * or onDestroy throws at parseInt.
     */
    public static String orderNo;
    public static String payType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_activity_payment);
        initViews();

        // The extra may be missing. TextUtils.isEmpty then keeps urlParam empty, so its key is
        // never added.
        String url = getIntent().getStringExtra(StringDecoder.decode("", ""));
        orderInfo = PayManager.getInstance().orderInfo;
        roleInfo = PayManager.getInstance().roleInfo;
        BGLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + url);
        String urlParam = "";
        if (!TextUtils.isEmpty(url) && url.contains(StringDecoder.decode("", ""))) {
            // split treats the decoded separator as a regular expression and keeps the second
            // piece. For a separator X, the URL aXbXc gives b.
            String[] strings = url.split(StringDecoder.decode("", ""));
            urlParam = strings[1];
            BGLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + urlParam);
        }
        String emptyValue = "";
        HashMap<String, String> params = new HashMap<>();

        String orderSubject = orderInfo.getOrderSubject();
        params.put(StringDecoder.decode("", ""), orderSubject);

        String goodsId = orderInfo.getGoodsId();
        params.put(StringDecoder.decode("", ""), goodsId);

        String appChannel = UserSession.INSTANCE.getAppChannel();
        params.put(StringDecoder.decode("", ""), appChannel);

        String simCode = "";
        // When the session SDK version equals a decoded value, the device SIM country code is
        // used. Otherwise the session SDK version itself becomes the value for this key.
        if (UserSession.INSTANCE.getSdkVersion().equals(StringDecoder.decode("", ""))){
            simCode = DeviceUtils.getSimCountryCode(this);
        }else {
            simCode = UserSession.INSTANCE.getSdkVersion();
        }
        params.put(StringDecoder.decode("", ""), simCode);

        String uid = UserSession.INSTANCE.getUserData().getUid();
        params.put(StringDecoder.decode("", ""), uid);

        String productOrderId = orderInfo.getProductOrderId();
        params.put(StringDecoder.decode("", ""), productOrderId);

        // The same order subject as above, put under a second key.
        String productName = orderInfo.getOrderSubject();
        params.put(StringDecoder.decode("", ""), productName);

        // The URL part is added only when present, so the JSON and the signature both lack this
        // key otherwise.
        if (!TextUtils.isEmpty(urlParam)) {
            params.put(StringDecoder.decode("", ""), urlParam);
        }

        String roleId = roleInfo.getRoleId();
        params.put(StringDecoder.decode("", ""), roleId);

        String roleName = roleInfo.getRoleName();
        params.put(StringDecoder.decode("", ""), roleName);

        String roleLevel = roleInfo.getRoleLevel();
        params.put(StringDecoder.decode("", ""), roleLevel);

        String serverId = roleInfo.getServerId();
        params.put(StringDecoder.decode("", ""), serverId);

        String serverName = roleInfo.getServerName();
        params.put(StringDecoder.decode("", ""), serverName);

        String extrasParams = orderInfo.getExtrasParams();
        params.put(StringDecoder.decode("", ""), extrasParams);

        String callBackUrl = orderInfo.getCallbackURL();
        params.put(StringDecoder.decode("", ""), callBackUrl);
        String suggestCurrency = orderInfo.getSuggestCurrency();
        params.put(StringDecoder.decode("", ""), suggestCurrency);
        String channel = DeviceInfo.getInstance(this).getChannel();
        params.put(StringDecoder.decode("", ""), channel);

        // The same flag also picks the page path below. The amount becomes text by string
        // concatenation.
        if (PayManager.getInstance().enabled) {
            String amountString = orderInfo.getAmount() + "";
            params.put(StringDecoder.decode("", ""), amountString);
            String amountCurrency = orderInfo.getSuggestCurrency();
            params.put(StringDecoder.decode("", ""), amountCurrency);
        }

        // Adds five entries when the SDK config asks for it. One of them always gets emptyValue.
        if (SdkManager.getInstance().getSdkConfig().serverToAppsFlyer()) {

            String userId = DeviceInfo.getInstance(this).getUserId();
            params.put(StringDecoder.decode("", ""), userId);
            params.put(StringDecoder.decode("", ""), emptyValue);
            String appsFlyerUid = AppsFlyerTracker.getInstance().getAppsFlyerUid(this);
            params.put(StringDecoder.decode("", ""), appsFlyerUid);
            String packageName = getPackageName();
            params.put(StringDecoder.decode("", ""), packageName);
            String sdkVersion = DeviceInfo.getInstance(this).getSdkVersion();
            params.put(StringDecoder.decode("", ""), sdkVersion);
        }

        // JSON and sign string are both built from the map after its last put. An entry added
        // after this point would be missing from both.
        JSONObject jsonObject = new JSONObject(params);
        String sign = buildSignString(params, StringDecoder.decode("", ""));
        BGLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + jsonObject.toString());
        String signMd5 = DeviceUtils.md5(sign);
        // getBytes uses the platform default charset. NO_WRAP keeps the Base64 text on one line,
        // so it holds no line breaks inside the URL.
        String base64ReqJson = new String(Base64.encode(jsonObject.toString().getBytes(), Base64.NO_WRAP));
        String baseUrl;
        // payUrl is used only when it contains a decoded marker; otherwise HttpRequester.appId
        // serves as the base.
        if (PayManager.getInstance().payUrl.contains(StringDecoder.decode("", ""))) {
            baseUrl = PayManager.getInstance().payUrl;
        } else {
            baseUrl = HttpRequester.appId;
        }

        String pageUrl;
        if (PayManager.getInstance().enabled) {
            pageUrl = baseUrl + StringDecoder.decode("", "");
        } else {
            pageUrl = baseUrl + StringDecoder.decode("", "");
        }

        // The result has six parts in this order: page URL, a decoded piece, language tag, a
        // decoded piece, the Base64 JSON, a decoded piece and the MD5 sign.
        String completeURL = pageUrl + StringDecoder.decode("", "")
                + DeviceUtils.getLanguageTag()
                + StringDecoder.decode("", "")
                + base64ReqJson
                + StringDecoder.decode("", "")
                + signMd5;

        BGLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + signMd5);
        BGLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + base64ReqJson);
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + completeURL);
        // Cache and cookies are cleared before loading, so the page does not reuse an earlier
        // session. API 22 and above uses removeAllCookies and flush; older versions go through
        // CookieSyncManager.
        webView.clearCache(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
            cookieSyncManager.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }

        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);//开启原生支持H5缓存机制
        settings.setLoadsImagesAutomatically(true);//是否需要自动加载图片
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);//支持JavaScript
        settings.setSupportZoom(true);//支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//是否允许缓存  LOAD_NO_CACHE不加载缓存，直接从网络加载
        // Appends a decoded suffix to the default user agent instead of replacing it.
        settings.setUserAgentString(settings.getUserAgentString() + StringDecoder.decode("", ""));
        webView.setWebViewClient(new PayWebViewClient());
        webView.setWebChromeClient(new PayWebChromeClient(this));
        // Registered before loadUrl, so the first page can already call callAndroidFunction under
        // the decoded name.
        webView.addJavascriptInterface(new JsBridge(this), StringDecoder.decode("", ""));
        webView.loadUrl(completeURL);
    }


    /**
     * Steps run in a fixed order: destroy the WebView, run the close callback, then, only with
     * loginEnabled and a stored order number, set the order type, save the order and start the
     * status check service.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        if (PayManager.getInstance().closeCallback != null) {
            PayManager.getInstance().closeCallback.onPayClose();
        }
        if (PayManager.getInstance().loginEnabled) {
            if (!TextUtils.isEmpty(orderNo)) {
                PayManager.getInstance().orderInfo.changeType(Integer.parseInt(payType));
                PayManager.getInstance().saveOrder(orderNo);
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                Intent intent = new Intent(this, CheckOrderStatusService.class);
                intent.putExtra(StringDecoder.decode("", ""), orderNo);
                startService(intent);
            }
        }
        // the order set by this page's script is done with; a later page starts without one
        orderNo = null;
        payType = null;
    }

    /**
     * Back first walks the WebView history. Only at its first page does the default handling close
     * the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the package named by the last parsed intent URI, so handleError can open that package
     * after a failed launch.
     */
    class PayWebViewClient extends WebViewClient {
        String targetPackage;

        @Override
        public void onPageFinished(WebView view, String url) {
            // When a page whose URL starts with a decoded prefix finishes loading, the view steps
            // back one entry, if there is one.
            if (url.startsWith(StringDecoder.decode("", ""))) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(HWPayActivity.this);
            String message = StringDecoder.decode("", "");
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = StringDecoder.decode("", "");
                    break;
                case SslError.SSL_EXPIRED:
                    message = StringDecoder.decode("", "");
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = StringDecoder.decode("", "");
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = StringDecoder.decode("", "");
                    break;
            }
            message += StringDecoder.decode("", "");
            builder.setTitle(StringDecoder.decode("", ""));
            builder.setMessage(message);
            builder.setPositiveButton(StringDecoder.decode("", ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton(StringDecoder.decode("", ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + url);
            if (url.startsWith(StringDecoder.decode("", ""))) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(StringDecoder.decode("", ""), uri);
                startActivity(intent);
                return true;
            }

            if (url.contains(StringDecoder.decode("", ""))) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(StringDecoder.decode("", ""), uri);
                startActivity(intent);
                return true;
            }

            if (!TextUtils.isEmpty(url)) {
                // With loginEnabled set, no success callback fires here; onDestroy then saves the
                // order recorded by JsBridge instead.
                if (url.contains(StringDecoder.decode("", ""))) {
                    if (!PayManager.getInstance().loginEnabled) {
                        SdkManager.getInstance().getSdkCallback().onPaySuccess(orderInfo.getProductOrderId(), orderInfo.getQkOrderNo(), orderInfo.getGoodsId(), orderInfo.getExtrasParams());
                    }
                    finish();
                    return true;
                } else if (url.contains(StringDecoder.decode("", ""))) {
                    SdkManager.getInstance().getSdkCallback().onPayCancel(orderInfo.getProductOrderId(), orderInfo.getQkOrderNo(), StringDecoder.decode("", ""));
                    finish();
                    return true;
                }
            }

            if (url.contains(StringDecoder.decode("", ""))) {
                // Launch errors are only logged, and true is still returned, so the WebView never
                // loads this URL itself.
                if (url.matches(StringDecoder.decode("", ""))) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(StringDecoder.decode("", ""));
                        // Clearing the component makes the intent resolve through intent filters,
                        // not through a class named in the URI.
                        intent.setComponent(null);
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + url, e);
                    } catch (ActivityNotFoundException e) {
                        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + url, e);
                    }
                    return true;
                }
            }

            if (url.startsWith(StringDecoder.decode("", ""))
                    || url.startsWith(StringDecoder.decode("", ""))) {
                return false;
            } else {
                openIntentUrl(url);
                return true;
            }

        }

        /**
         * URLs with the decoded prefix are parsed as intent URIs and their package is remembered;
         * others become a plain intent with a decoded action. Any exception, including a missing
         * handler, goes to handleError.
         */
        private void openIntentUrl(String url) {
            try {
                Intent intent;
                if (url.startsWith(StringDecoder.decode("", ""))) {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    targetPackage = intent.getPackage();
                } else {
                    intent = new Intent(StringDecoder.decode("", ""), Uri.parse(url));
                }
                startActivity(intent);
            } catch (Exception e) {
                handleError(e);
            }
        }

        /**
         * With a remembered package, that package is opened through openUri. Otherwise the
         * exception message is shown as a long toast.
         */
        private void handleError(Exception e) {
            if (targetPackage != null) {
                openUri(targetPackage);
            } else {
                Toast.makeText(HWPayActivity.this, e.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Tries a first decoded URI form with the package appended. If no activity handles it, a
         * second form is tried.
         */
        private void openUri(String packageName) {
            try {
                startActivity(new Intent(StringDecoder.decode("", ""), Uri.parse(StringDecoder.decode("", "") + packageName)));
            } catch (ActivityNotFoundException anf) {
                startActivity(new Intent(
                        StringDecoder.decode("", ""),
                        Uri.parse(StringDecoder.decode("", "") + packageName)));
            }
        }
    }

    /**
     * Static, with a weak reference, so the bridge held by the WebView does not keep the activity
     * alive. Script calls it after the activity has gone then open nothing.
     */
    public static class JsBridge {
        private final WeakReference<Activity> activityRef;

        public JsBridge(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @JavascriptInterface
        public void callAndroidFunction(String message) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + message);
            try {
                JSONObject param = new JSONObject(message);
                String method = param.optString(StringDecoder.decode("", ""));
                if (StringDecoder.decode("", "").equals(method)) {
                    JSONObject args = param.optJSONObject(StringDecoder.decode("", ""));
                    Uri uri = Uri.parse(args.optString(StringDecoder.decode("", "")));
                    Intent intent = new Intent(StringDecoder.decode("", ""), uri);
                    if (activityRef.get() != null) {
                        activityRef.get().startActivity(intent);
                    }
                    return;
                }

                if (!StringDecoder.decode("", "").equals(method)) {
                    return;
                }
                JSONObject paramJson = param.optJSONObject(StringDecoder.decode("", ""));
                if (paramJson == null) {
                    return;
                }
                // optString returns an empty string for a missing key. An empty orderNo makes
                // onDestroy skip saving the order. Both values are read on the main thread in
                // onDestroy.
                orderNo = paramJson.optString(StringDecoder.decode("", ""));
                payType = paramJson.optString(StringDecoder.decode("", ""));
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + orderNo + StringDecoder.decode("", "") + payType);
            } catch (Exception e) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
