/*
 * Keeps one shared chat WebView for the app, builds its signed page address from the current
 * CustomServiceBean and device values, and opens ChatActivity to show it. goChatActivity stores
 * the activity, creates the WebView once per init cycle, calls initParams to rebuild the static
 * URL and the isLoad flag, saves the bean and then starts the activity. The instance registers
 * itself on the default EventBus when constructed, and onMessage reacts to ValueHolder events by
 * their count: it shows a notification, reopens the chat, opens a link in another app or shows a
 * toast. onDestroy tears down the WebView and resets isInit, isLoad and URL, so the next open
 * starts from scratch. setCustomServiceBean must be called before goChatActivity, because
 * initParams reads the bean without a null check.
 */
package com.qk.plugin.customservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.qk.plugin.customservice.customview.ScrollWebView;
import com.qk.plugin.customservice.service.QKJS_JAVA;
import com.qk.plugin.customservice.utils.CommonUtils;
import com.qk.plugin.customservice.utils.CommonUtils2;
import com.qk.plugin.customservice.utils.DeviceInfo;
import com.qk.plugin.customservice.utils.HashUtils;
import com.qk.plugin.customservice.utils.NotificationUtils;
import com.qk.plugin.customservice.utils.NotificationUtils2;
import com.qk.plugin.customservice.utils.ParamUtils2;
import com.qk.plugin.customservice.utils.PreferenceUtils;
import com.qk.plugin.customservice.utils.ResourceUtils;
import com.qk.plugin.customservice.utils.ScreenUtils;
import com.qk.plugin.customservice.utils.ValueHolder;
import com.qk.plugin.customservice.utils.ParamUtils;
import com.qk.plugin.customservice.view.ChatActivity;
import com.qk.plugin.customservice.view.QKNotification;

import app.util.StringDecoder;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class QKCustomService {

    /**
     * Appended to the parameter string before hashing, so the sign in the URL depends on it as
     * well as on the parameters.
     */
    private static final String privateKey=StringDecoder.decode("", "");
    /**
     * Static, so it is shared by every instance: the last address built by initParams, which the
     * next call compares against and onDestroy clears.
     */
    public static String URL;
    private Activity context;
    private StringBuilder stringBuilder;

    private ResultCallback mMessagCallBack;
    private CustomServiceBean customServiceBean;
    /**
     * When true, initParams inserts an extra fixed segment right after channelCode in the URL.
     */
    private boolean isDebug =false;

    /**
     * Start of every built URL; initParams replaces it with a manifest meta value, and the
     * replacement stays for later calls.
     */
    private String baseUrl=StringDecoder.decode("", "");
    private String deviceID=StringDecoder.decode("", "");
    private String sessionID;
    private String channelCode;
    private String productCode;
    private String deviceName;
    private String deviceOS;
    private String platform=StringDecoder.decode("", "");
    /**
     * Created by initWebView, handed out through getWebView, and destroyed and set to null in
     * onDestroy.
     */
    private ScrollWebView webView;

    private static final String tag = StringDecoder.decode("", "");
    private static String TAG;

    /**
     * Guards initWebView so only one WebView is built until onDestroy sets this back to false.
     */
    private boolean isInit=false;

    /**
     * Set true when a page finishes loading or when initParams rebuilds the same URL as before,
     * and false when the URL changed, so callers can tell whether the current page still matches.
     */
    public boolean isLoad=false;

    /**
     * Holder idiom: INSTANCE is created on the first call, and the JVM's class initialization
     * makes that creation happen once even across threads.
     */
    public static final QKCustomService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Registering here means every instance, including the singleton, receives ValueHolder posts
     * in onMessage from construction onward.
     */
    public QKCustomService() {
        Log.e(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
        EventBus.getDefault().register(this);
    }

    private static class InstanceHolder {
        private static final QKCustomService INSTANCE = new QKCustomService();
    }

    /**
     * Only writes a log line; it stores neither the activity nor the bean, so the bean has to
     * arrive through setCustomServiceBean.
     */
    public void initCustomService(Activity mContext, CustomServiceBean serviceBean){
        Log.e(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
    }

    /**
     * The context is stored first because initParams reads it for the status bar height, and the
     * EventBus handlers later use it too.
     */
    public void goChatActivity(Activity mContext){
        this.context=mContext;
        if(!isInit){
            initWebView(mContext);
            isInit=true;
        }
        initParams(mContext,getCustomServiceBean());
        CustomServiceBean.saveToSharedPreferences(getContext(),getCustomServiceBean());
        context.startActivity(new Intent(context, ChatActivity.class));
        // Called right after startActivity so the two animations, looked up by resource name,
        // apply to this transition.
        context.overridePendingTransition(ResourceUtils.getResourceId(context, StringDecoder.decode("", "")), ResourceUtils.getResourceId(context, StringDecoder.decode("", "")));
    }

    /**
     * Same flow as the one-argument version, but it first stores the callback, which can later be
     * read back through getmMessagCallBack.
     */
    public void goChatActivity(Activity mContext, ResultCallback callback){
        this.context=mContext;
        setmMessagCallBack(callback);
        if(!isInit){
            initWebView(mContext);
            isInit=true;
        }
        initParams(mContext,getCustomServiceBean());
        CustomServiceBean.saveToSharedPreferences(getContext(),getCustomServiceBean());
        context.startActivity(new Intent(context, ChatActivity.class));
        context.overridePendingTransition(ResourceUtils.getResourceId(context, StringDecoder.decode("", "")), ResourceUtils.getResourceId(context, StringDecoder.decode("", "")));
    }

    /**
     * Sets up the WebView with JavaScript and DOM storage, logs console output, serves matching
     * asset files locally and attaches the QKJS_JAVA bridge.
     */
    private void initWebView(Activity mContext) {
        webView=new ScrollWebView(mContext);
        WebSettings settings=webView.getSettings();
        //配置webview属性
        settings.setJavaScriptEnabled(true);
        //是否自动加载图片
        settings.setLoadsImagesAutomatically(true);
        //设置ua
        settings.setUserAgentString(settings.getUserAgentString()+StringDecoder.decode("", ""));
        //是否支持缩放，默认TURE
        settings.setSupportZoom(false);
        //是否显示缩放按钮
        settings.setBuiltInZoomControls(false);
        //开启DOM storage API功能
        settings.setDomStorageEnabled(true);
        //修改且新指定的目录开启有数据库的支持。
        String cacheDirPath = mContext.getApplicationContext().getExternalCacheDir().getAbsolutePath() + StringDecoder.decode("", "");
        File cacheDir = new File(cacheDirPath);
        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }
        // settings.setAppCachePath(cacheDirPath); (removed from the SDK at API 33)
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        // settings.setAppCacheEnabled(true); (removed from the SDK at API 33)
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        //Never load insecure http content inside a secure https page.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Every console message is logged, and the super result is returned so default handling
        // still runs.
        webView.setWebChromeClient(new WebChromeClient(){
            //调式，打印错误日志
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.e(TAG, StringDecoder.decode("", "")+consoleMessage.messageLevel()+StringDecoder.decode("", "")+consoleMessage.message()+StringDecoder.decode("", "")
                        +consoleMessage.sourceId()+StringDecoder.decode("", "")+consoleMessage.lineNumber()+StringDecoder.decode("", ""));
                return super.onConsoleMessage(consoleMessage);
            }

            // Older single-string overload, kept so console output is also logged where the
            // platform calls this form.
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Log.e(TAG, message+StringDecoder.decode("", "")+sourceID+StringDecoder.decode("", "")+lineNumber+StringDecoder.decode("", ""));
                super.onConsoleMessage(message, lineNumber, sourceID);
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                Log.e(TAG, StringDecoder.decode("", ""));
                isLoad=true;
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                // Serve requested files that are bundled in the assets from there.
                try {
                    String[]fileArr=CommonUtils2.listAssets(mContext,StringDecoder.decode("", ""));
                    String[]splits=url.split(StringDecoder.decode("", ""));
                    // An empty asset folder only logs; the request then falls through to normal
                    // loading.
                    if(fileArr.length==0){
                        Log.e(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
                    }else {
                        for (int i=0;i<fileArr.length;i++){

                            if(splits[splits.length-1].equalsIgnoreCase(fileArr[i])){


                                // The five checks run in order and the first whose marker appears
                                // in the file name sets the MIME type and encoding; a matched name
                                // that contains none of the markers is skipped and the loop goes
                                // on.
                                if(fileArr[i].contains(StringDecoder.decode("", ""))){
                                    String mimeType=StringDecoder.decode("", "");
                                    String encoding=StringDecoder.decode("", "");
                                    InputStream fileStream= mContext.getBaseContext().getAssets().open(StringDecoder.decode("", "") + fileArr[i]);
                                    return new WebResourceResponse(mimeType, encoding, fileStream);

                                }
                                if(fileArr[i].contains(StringDecoder.decode("", ""))){
                                    String mimeType=StringDecoder.decode("", "");
                                    String encoding=StringDecoder.decode("", "");
                                    InputStream fileStream= mContext.getBaseContext().getAssets().open(StringDecoder.decode("", "") + fileArr[i]);
                                    return new WebResourceResponse(mimeType, encoding, fileStream);

                                }
                                if(fileArr[i].contains(StringDecoder.decode("", ""))){
                                    String mimeType=StringDecoder.decode("", "");
                                    String encoding=StringDecoder.decode("", "");
                                    InputStream fileStream= mContext.getBaseContext().getAssets().open(StringDecoder.decode("", "") + fileArr[i]);
                                    return new WebResourceResponse(mimeType, encoding, fileStream);

                                }
                                if(fileArr[i].contains(StringDecoder.decode("", ""))){
                                    String mimeType=StringDecoder.decode("", "");
                                    String encoding=StringDecoder.decode("", "");
                                    InputStream fileStream= mContext.getBaseContext().getAssets().open(StringDecoder.decode("", "") + fileArr[i]);
                                    return new WebResourceResponse(mimeType, encoding, fileStream);

                                }
                                if(fileArr[i].contains(StringDecoder.decode("", ""))){
                                    String mimeType=StringDecoder.decode("", "");
                                    String encoding=StringDecoder.decode("", "");
                                    InputStream fileStream= mContext.getBaseContext().getAssets().open(StringDecoder.decode("", "") + fileArr[i]);
                                    return new WebResourceResponse(mimeType, encoding, fileStream);

                                }
                            }
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.shouldInterceptRequest(view, url);
            }

        });
        // The bridge gets the activity and this WebView, and page scripts reach it under a fixed
        // object name.
        QKJS_JAVA qkjs_java =new QKJS_JAVA(mContext,webView);
        webView.addJavascriptInterface(qkjs_java, StringDecoder.decode("", ""));
    }

    /**
     * ThreadMode.MAIN delivers events on the UI thread, which the toast, notification and
     * startActivity calls need; each count is checked by its own if, so an event runs at most one
     * block.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ValueHolder valueHolder){

        int count=valueHolder.getCount();
        // optString returns an empty string for missing keys, so an incomplete payload still
        // yields a notification; it is shown only when the fixed component is not in the
        // foreground and notifications are enabled.
        if(count==171){
            JSONObject josnobj=(JSONObject)valueHolder.getValue();
            String id=josnobj.optString(StringDecoder.decode("", ""));
            String title =josnobj.optString(StringDecoder.decode("", ""));
            String contents=josnobj.optString(StringDecoder.decode("", ""));
            String times=josnobj.optString(StringDecoder.decode("", ""));

            if(!NotificationUtils.isForeground(context, StringDecoder.decode("", ""))){
                if(NotificationUtils2.isNotificationEnabled(context)) {
                    Log.e(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
                    String packageName=context.getPackageName();
                    QKNotification.showWithImage(context,packageName,title,contents,"",id);
                }else {
                    Log.e(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
                }
            }
        }
        // Reopens the chat with the last stored activity, and only when the chat is not already in
        // the foreground.
        if(count==172){
            boolean showTosast = NotificationUtils.isForeground(context, StringDecoder.decode("", ""));
            if(!showTosast){
                goChatActivity(context);
            }

        }
        // optInt gives 0 for missing keys, and negative values are raised to 0.
        if (count==176){
            JSONObject josnobj=(JSONObject)valueHolder.getValue();
            int s=josnobj.optInt(StringDecoder.decode("", ""));
            int t=josnobj.optInt(StringDecoder.decode("", ""));

            if(s<0){
                s=0;
            }
            if(s>ScreenUtils.getScreenWidth(context)){
                ScreenUtils.getScreenWidth(context);
            }
            if(t<0){
                t= 0;
            }
            if(t>ScreenUtils.getScreenHeight(context)){
                ScreenUtils.getScreenHeight(context);
            }
        }
        if(count==178) {
            boolean isAlive=(boolean)valueHolder.getValue();
        }
        // The fixed action is used with the BROWSABLE category and no component, so the system
        // picks the handler; startActivity throws ActivityNotFoundException when no app accepts
        // the URI.
        if(count==180){
            String url=(String) valueHolder.getValue();
            Uri uri =Uri.parse(url);
            Intent intent=new Intent(StringDecoder.decode("", ""),uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            context.startActivity(intent);
        }
        // Shows a short fixed message using the stored activity.
        if(count==181){
            Toast.makeText(getContext(),StringDecoder.decode("", ""),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Rebuilds the page address from scratch on every call, then signs it and stores it in URL,
     * setting isLoad by whether the address changed.
     */
    public void initParams(Activity mContext, CustomServiceBean serviceBean) {
        stringBuilder=new StringBuilder();

        channelCode=serviceBean.getChannelCode();
        productCode=ParamUtils.getProductCode(serviceBean.getProductCode());
         // Reads from the stored bean rather than the parameter; the callers in this class pass
         // that same bean.
         sessionID=getCustomServiceBean().getSessionId();

        deviceName=getCustomServiceBean().getDeviceName();
        deviceOS=CommonUtils.getSdkVersion();

        deviceID = DeviceInfo.getInstance(mContext).getDeviceId();
        platform=getCustomServiceBean().getPlatform();
        // The icon URL is Base64 encoded before being appended as a parameter value.
        String iconURL_str=Base64Util.encodeBase64(serviceBean.getIconUrl());
        String meString=ParamUtils2.getMetaValue(mContext,StringDecoder.decode("", ""));
        // baseUrl changes only when the meta value differs from a fixed string; otherwise it keeps
        // its current value.
        if(!meString.equals(StringDecoder.decode("", ""))){
            baseUrl=ParamUtils2.getMetaValue(mContext,StringDecoder.decode("", ""));
        }
        stringBuilder.append(baseUrl).append(StringDecoder.decode("", ""))
                .append(StringDecoder.decode("", ""))
                .append(channelCode)
                .append(isDebug?StringDecoder.decode("", ""):"")
                .append(StringDecoder.decode("", ""))
                .append(deviceID).append(StringDecoder.decode("", ""))
                .append(deviceName).append(StringDecoder.decode("", ""))
                .append(deviceOS).append(StringDecoder.decode("", ""))
                .append(CommonUtils.getLocaleString(mContext).toLowerCase())
                .append(StringDecoder.decode("", "")).append(platform)
                .append(StringDecoder.decode("", ""))
                .append(StringDecoder.decode("", ""))
                .append(2).append(StringDecoder.decode("", ""))
                .append(sessionID).append(StringDecoder.decode("", ""))
                .append(serviceBean.getUserBalance()).append(StringDecoder.decode("", ""))
                .append(serviceBean.getNickNameId()).append(StringDecoder.decode("", ""))
                .append(serviceBean.getNickName()).append(StringDecoder.decode("", ""))
                .append(serviceBean.getNickNameNote()).append(StringDecoder.decode("", ""))
                .append(serviceBean.getVipLevel()).append(StringDecoder.decode("", ""))
                .append(serviceBean.getUsername()).append(StringDecoder.decode("", ""))
                .append(ScreenUtils.getStatusBarHeight(context)).append(StringDecoder.decode("", ""))
                .append(iconURL_str).append(StringDecoder.decode("", ""))
                .append(getCustomServiceBean().getTitle());

        ParamUtils.getJuHeChannelType();
        String quickGameProductCode=ParamUtils.getQuickGameProductCode();
        String quickGameUid=ParamUtils.getQuickGameUID();
        String quickGameToken=ParamUtils.getQuickGameToken();

        String juheUid=ParamUtils.getJuHeUid();
        String juheToken=ParamUtils.getJuHeToken();
        String juheProductCode=ParamUtils.getJuHeProductCode();

        Log.e(TAG, StringDecoder.decode("", "")+quickGameProductCode);
        Log.e(TAG, StringDecoder.decode("", ""));
        Log.e(TAG, StringDecoder.decode("", ""));

        Log.e(TAG, StringDecoder.decode("", ""));
        Log.e(TAG, StringDecoder.decode("", ""));
        Log.e(TAG, StringDecoder.decode("", "")+juheProductCode);

        // The bean's product code is the default app id, which a language-specific code can
        // replace.
        String appId=getCustomServiceBean().getProductCode();
        String lang=CommonUtils.getLocaleString(getContext());
        Map<String,String>langprodcutCodeMap=getCustomServiceBean().getAppID_langMap();

        Log.e(TAG, StringDecoder.decode("", "")+lang);
        // Locales starting with either fixed prefix are collapsed to a single fixed key before the
        // map lookup, so regional variants share one entry.
        if(lang.startsWith(StringDecoder.decode("", ""))){
            lang=StringDecoder.decode("", "");
        }else if(lang.startsWith(StringDecoder.decode("", ""))){
            lang=StringDecoder.decode("", "");
        }
        String manualProdcutCode=langprodcutCodeMap.get(lang.toLowerCase());

        Log.e(TAG, StringDecoder.decode("", "")+appId
                +StringDecoder.decode("", "")+lang+StringDecoder.decode("", "")+manualProdcutCode);
        // A missing or empty map entry leaves the bean's product code in place.
        if(!TextUtils.isEmpty(manualProdcutCode)){
            appId=manualProdcutCode;
        }
        stringBuilder.append(StringDecoder.decode("", "")).append(appId)
                .append(StringDecoder.decode("", "")).append(quickGameProductCode)
                .append(StringDecoder.decode("", "")).append(quickGameUid)
                .append(StringDecoder.decode("", "")).append(quickGameToken)
                .append(StringDecoder.decode("", "")).append(juheProductCode)
                .append(StringDecoder.decode("", "")).append(juheUid)
                .append(StringDecoder.decode("", "")).append(juheToken)
        ;



        // Order of precedence: quickGameUid, then juheUid, then the bean's uid, then deviceID; for
        // example, with quickGameUid empty and juheUid "u1" the uid is "u1" whatever the bean
        // holds.
        String uid;
        if(TextUtils.isEmpty(quickGameUid)){
            if(!TextUtils.isEmpty(juheUid)){
                uid=juheUid;
            }else {
                if(TextUtils.isEmpty(serviceBean.getUid())){
                    uid=deviceID;
                }else{
                    uid=serviceBean.getUid();
                }
            }
        }else {
            uid=quickGameUid;
        }
        stringBuilder.append(StringDecoder.decode("", ""))
                .append(uid);
        // Takes everything after the first occurrence of a fixed marker; if the marker is absent,
        // indexOf returns -1 and the +1 makes the start 0, so the whole string is used.
        String paramString=stringBuilder.toString().substring(stringBuilder.toString().indexOf(StringDecoder.decode("", ""))+1);
        String key=paramString+StringDecoder.decode("", "")+privateKey;
        Log.e(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
        String sign=null;
        // The sign is appended last because it covers every parameter appended before it.
        sign= HashUtils.hash(key);
        stringBuilder.append(StringDecoder.decode("", "")).append(sign);

        // The comparison must run before URL is overwritten; an identical address keeps the loaded
        // page valid, while any change, or a null URL after onDestroy, marks it as not loaded.
        if(stringBuilder.toString().equals(URL)){
            isLoad=true;
        }else {
            isLoad=false;
        }
        URL=stringBuilder.toString();
    }


    public void onResume(Activity mContext)
    {
    }

    /**
     * Opens the preferences and refreshes the stored activity, so later EventBus handlers use the
     * activity that is now running.
     */
    public void onStart(Activity mContext)
    {
        PreferenceUtils.openPreferences(mContext);
        this.context=mContext;
    }
    public void onStop(Activity mContext)
    {
    }

    /**
     * After this, the next goChatActivity builds a new WebView, and a null URL makes initParams
     * set isLoad to false.
     */
    public void onDestroy(Activity mContext)
    {

        if(webView!=null){
            webView.destroy();
            webView=null;
        }
        isInit=false;
        isLoad=false;
        URL=null;
    }


    /**
     * Returns the activity stored by goChatActivity or onStart, or null before either has run.
     */
    public Context getContext() {
        return context;
    }


    public CustomServiceBean getCustomServiceBean() {

        return customServiceBean;
    }

    public void setCustomServiceBean(CustomServiceBean customServiceBean) {
        this.customServiceBean = customServiceBean;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public ResultCallback getmMessagCallBack() {

        return mMessagCallBack;
    }

    public void setmMessagCallBack(ResultCallback mMessagCallBack) {

        this.mMessagCallBack = mMessagCallBack;
    }

    /**
     * Null before the first goChatActivity and after onDestroy.
     */
    public ScrollWebView getWebView() {
        return webView;
    }
}
