/*
 * Bridges a WebView page to native Android code: the page calls callAndroidFunction with a JSON
 * string, and its type field selects an action. Most actions post a ValueHolder, holding a payload
 * and an integer code, on the default EventBus for subscribers elsewhere. A few actions answer at
 * once with the network status, the app version code or the cache size. Two actions enqueue
 * DownloadManager requests into a per-app folder and record the file name and destination in
 * shared fields; the receiver registered by the constructor later reads those fields and sends
 * them to the WebView as JSON. The other helpers check installed packages, start activities for
 * files and look up MIME types.
 */
package com.qk.plugin.customservice.service;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import com.qk.plugin.customservice.QKCustomService;
import com.qk.plugin.customservice.utils.CommonUtils2;
import com.qk.plugin.customservice.utils.FileUtils;
import com.qk.plugin.customservice.utils.ValueHolder;

import defines.QKPluginDefines;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is tied to one Context and one WebView, and each construction registers a new
 * receiver on that Context.
 */
public class QKJS_JAVA {
    private Context mContext;
    private final WebView webview;
    public QKJS_JAVA(Context context, WebView webView) {
        this.mContext = context;
        this.webview = webView;
        IntentFilter intentFilter = new IntentFilter();
        // The receiver is an inner class, so when a broadcast arrives it reads this instance's
        // fileN and filep.
        BroadcastReceiver downloadReceiver =  new DownloadCompleteReceiver();
        intentFilter.addAction(QKPluginDefines.decode("", ""));
        context.registerReceiver(downloadReceiver , intentFilter);
    }

    /**
     * Page script calls this with a JSON object string. Query types return their answer as a
     * String; every other path returns one of the decoded status strings.
     */
    @JavascriptInterface
    public String callAndroidFunction(final String jsonargs) {//json
        final JSONObject jsonObject;
        String type = "";
        try {
            jsonObject = new JSONObject(jsonargs);
            // optString yields an empty string when the field is missing. That matches none of the
            // hash cases below, so the call ends at the plain return at the end of the block.
            type = jsonObject.optString(QKPluginDefines.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON ends the call here with the failure string, before any event is
            // posted.
            return QKPluginDefines.decode("", "");
        }

        try{
            Log.e(QKPluginDefines.decode("", ""), QKPluginDefines.decode("", "") + type);
        }catch (Exception e){
            e.printStackTrace();
            return QKPluginDefines.decode("", "");
        }

        // only one task type falls through to the cache size query below
        readCacheSize:
        {
            try {
                Log.e(QKPluginDefines.decode("", ""), QKPluginDefines.decode("", "") + jsonargs);
                // 获取任务参数
                JSONObject paramsValues = jsonObject.optJSONObject(QKPluginDefines.decode("", ""));
                // paramsValues and paramsArrays are read from two separate keys, and either is
                // null if its key is absent. A branch that dereferences a null one throws into the
                // catch below and returns the failure string.
                JSONObject paramsArrays = jsonObject.optJSONObject(QKPluginDefines.decode("", ""));
                int c = -1;
                // Selection takes two steps: the hash narrows the type to one candidate and equals
                // confirms it, so a different string with the same hash leaves c at -1. Each
                // matched type gets an index from 0 to 27, which the second switch acts on.
                switch (type.hashCode()) {
                    case 639064477: {
                        if (type.equals(QKPluginDefines.decode("", ""))) {
                            c = 0;
                        }
                        break;
                    }
                    case 194920895: {
                        if (type.equals(QKPluginDefines.decode("", ""))) {
                            c = 1;
                        }
                        break;
                    }
                    case 1112763171: {
                        if (type.equals(QKPluginDefines.decode("", ""))) {
                            c = 2;
                        }
                        break;
                    }
                    case 1367726184: {
                        if (type.equals(QKPluginDefines.decode("", ""))) {c = 3;}
                        break;
                    }
                    case -1896655546: {
                        if (type.equals(QKPluginDefines.decode("", ""))) {c = 4;}
                        break;
                    }
                    case 1081612148: {
                        if (type.equals(QKPluginDefines.decode("", ""))) {
                            c = 5;
                        }
                        break;
                    }
                    case 1561120579: {
                        if (type.equals(QKPluginDefines.decode("", ""))) {
                            c = 6;
                        }
                        break;
                    }
                    case -1843426658: {
                        if (type.equals(QKPluginDefines.decode("", ""))) {
                            c = 7;
                        }
                        break;
                    }
                    case -505960894: {
                        if (type.equals(QKPluginDefines.decode("", ""))) {
                            c = 8;
                        }
                        break;
                    }
                    case -759238347: {
                        if (type.equals(QKPluginDefines.decode("", ""))){ c = 9;}
                        break;
                    }
                    case -1845414442: {
                        if (type.equals(QKPluginDefines.decode("", ""))){ c = 10;}
                        break;
                    }
                    case -1415654847: {
                        if (type.equals(QKPluginDefines.decode("", ""))) {
                            c = 11;
                        }
                        break;
                    }
                    case 1388468386: {
                        if (type.equals(QKPluginDefines.decode("", ""))) {
                            c = 12;
                        }
                        break;
                    }
                    case 1473271296: {
                        if (type.equals(QKPluginDefines.decode("", ""))) {
                            c = 13;
                        }
                        break;
                    }
                    case -788388728: {
                        if (type.equals(QKPluginDefines.decode("", ""))) {
                            c = 14;
                        }
                        break;
                    }
                    case 1427818632: {
                        if (type.equals(QKPluginDefines.decode("", ""))) {
                            c = 15;
                        }
                        break;
                    }
                    case 1108651556: {
                        if (type.equals(QKPluginDefines.decode("", ""))) {
                            c = 16;
                        }
                        break;
                    }
                    case 336375830: {
                        if (type.equals(QKPluginDefines.decode("", ""))) {
                            c = 17;
                        }
                        break;
                    }
                    case 872060813: {
                        if (type.equals(QKPluginDefines.decode("", ""))) {
                            c = 18;
                        }
                        break;
                    }
                    case -1926648481: {
                        if (type.equals(QKPluginDefines.decode("", ""))) {
                            c = 19;
                        }
                        break;
                    }
                    case 830361146: {
                        if (type.equals(QKPluginDefines.decode("", ""))) {
                            c = 20;
                        }
                        break;
                    }
                    case 563231601: {
                        if (type.equals(QKPluginDefines.decode("", ""))) {
                            c = 21;
                        }
                        break;
                    }
                    case -1263203643: {
                        if (type.equals(QKPluginDefines.decode("", ""))) {
                            c = 22;
                        }
                        break;
                    }
                    case -951532658: {
                        if (type.equals(QKPluginDefines.decode("", ""))) {
                            c = 23;
                        }
                        break;
                    }
                    case -1429138159: {
                        if (type.equals(QKPluginDefines.decode("", "")))  {
                            c = 24;
                        }
                        break;
                    }
                    case -1888735685: {
                        if (type.equals(QKPluginDefines.decode("", ""))) {
                            c = 25;
                        }
                        break;
                    }
                    case -606758975: {
                        if (type.equals(QKPluginDefines.decode("", ""))) {
                            c = 26;
                        }
                        break;
                    }
                    case 1398485154: {
                        if (type.equals(QKPluginDefines.decode("", ""))) {
                            c = 27;
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Indexes map to event codes, not to handlers. Subscribers of ValueHolder on the
                // default bus decide what each code does, so changing a number here changes which
                // subscriber logic runs. The payload depends on the code: an empty string,
                // paramsValues, paramsArrays, the whole request, or a single value taken from one
                // of them.
                switch (c){
                    case 0:
                        EventBus.getDefault().post(new ValueHolder<>("", 174));
                        break;
                    case 1:
                        EventBus.getDefault().post(new ValueHolder<>(paramsValues, 175));
                        break;
                    case 2:
                        EventBus.getDefault().post(new ValueHolder<>(paramsValues, 162));
                        break;
                    case 3:
                        EventBus.getDefault().post(new ValueHolder<>(paramsValues, 166));
                        break;
                    case 4:
                        EventBus.getDefault().post(new ValueHolder<>("", 167));
                        break;
                    case 5:
                        EventBus.getDefault().post(new ValueHolder<>("", 161));
                        break;
                    case 6:
                        EventBus.getDefault().post(new ValueHolder<>("", 164));
                        break;
                    case 7:
                        EventBus.getDefault().post(new ValueHolder<>("", 165));
                        break;
                    case 8:
                        // This case forwards the entire parsed request rather than a sub-object,
                        // so its subscriber also sees the type field.
                        EventBus.getDefault().post(new ValueHolder<>(jsonObject, 168));
                        break;
                    // Indexes 9 and 10 are two type names that post the same event, code 169.
                    case 9:
                    case 10:
                        EventBus.getDefault().post(new ValueHolder<>(paramsValues, 169));
                        break;

                    // This type is answered directly and posts no event. The page receives the
                    // network code as a decimal string, for example "5" on Wi-Fi or "0" with no
                    // connection.
                    case 11:
                        // 获取网络状态 0:无网络，2、3、4：移动网络，5：wifi, 6:未知
                        return Integer.toString(getNetWorkStatus(mContext));

                    // Returns versionCode as text, or "0" if the package lookup fails.
                    case 12:
                        // 获取当前app的版本号
                        return getLocalVersion(mContext);

                    case 13:
                        // Leaving the labeled block skips the common return at its end, and
                        // execution continues at the cache query after the block.
                        break readCacheSize;

                    case 14:
                        EventBus.getDefault().post(new ValueHolder<>(paramsValues, 170));
                        break;

                    // The download parameters come from their own sub-object; if it is absent,
                    // dereferencing it throws and the catch returns the failure string. The title
                    // here also becomes the stored file name.
                    case 15: {
                        // 下载文件
                        JSONObject downloadParams = jsonObject.optJSONObject(QKPluginDefines.decode("", ""));
                        downLoadSubFile(mContext,
                                downloadParams.optString(QKPluginDefines.decode("", "")),
                                downloadParams.optString(QKPluginDefines.decode("", "")));
                        break;
                    }

                    case 16: {
                        // 下载文件
                        JSONObject downloadParams = jsonObject.optJSONObject(QKPluginDefines.decode("", ""));
                        // downLoadFile takes the URL, MIME type, title and description in that
                        // order, so the four keys read here must stay aligned with its parameters.
                        downLoadFile(mContext,
                                downloadParams.optString(QKPluginDefines.decode("", "")),
                                downloadParams.optString(QKPluginDefines.decode("", "")),
                                downloadParams.optString(QKPluginDefines.decode("", "")),
                                downloadParams.optString(QKPluginDefines.decode("", "")));
                        break;
                    }

                    case 17: {
                        // 加群
                        String key = jsonObject.optJSONObject(QKPluginDefines.decode("", ""))
                                .optString(QKPluginDefines.decode("", ""));
                        // The boolean result of joinQQGroup is dropped, so the page gets the same
                        // return whether or not the activity started.
                        joinQQGroup(mContext, key);
                        break;
                    }

                    case 18: {
                        JSONObject taskParams = jsonObject.optJSONObject(QKPluginDefines.decode("", ""));
                        EventBus.getDefault().post(new ValueHolder<>(taskParams, 171));
                        // Besides the 171 event, this type posts code 178 with TRUE. That is the
                        // same code case 21 posts with a flag from the request, so the 178
                        // subscriber sees what it would see from case 21 with true.
                        EventBus.getDefault().post(new ValueHolder<>(Boolean.TRUE, 178));
                        break;
                    }
                    case 19:
                        EventBus.getDefault().post(new ValueHolder<>(paramsArrays, 176));
                        break;
                    case 20:
                        EventBus.getDefault().post(new ValueHolder<>("", 177));
                        break;
                    case 21: {
                        // optBoolean returns false when the key is missing, so an absent flag
                        // posts 178 with false.
                        boolean flag = paramsArrays.optBoolean(QKPluginDefines.decode("", ""));
                        EventBus.getDefault().post(new ValueHolder<>(flag, 178));
                        break;
                    }
                    case 22: {
                        String openJSon = paramsArrays.optString(QKPluginDefines.decode("", ""));
                        EventBus.getDefault().post(new ValueHolder<>(openJSon, 180));
                        break;
                    }
                    case 23:
                        EventBus.getDefault().post(new ValueHolder<>("", 181));
                        break;
                    case 24:
                        // Cases 24 and 27 send paramsArrays serialized to a string, not the
                        // JSONObject itself.
                        EventBus.getDefault().post(new ValueHolder<>(paramsArrays.toString(), 183));
                        break;
                    case 25: {
                        // optString gives an empty string for a missing key, so event 184 may
                        // carry an empty URL.
                        String url = paramsArrays.optString(QKPluginDefines.decode("", ""));
                        EventBus.getDefault().post(new ValueHolder<>(url, 184));
                        break;
                    }
                    case 26:
                        EventBus.getDefault().post(new ValueHolder<>("", 185));
                        break;
                    case 27:
                        EventBus.getDefault().post(new ValueHolder<>(paramsArrays.toString(), 186));
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return QKPluginDefines.decode("", "");
            }
            // Every event type ends here after posting, and the page gets the same fixed string
            // whichever event was sent.
            return QKPluginDefines.decode("", "");
        }
        try {
            // getCacheSize is called twice, once for the log and once for the reply, so the logged
            // value and the returned value come from separate calls.
            Log.e(QKPluginDefines.decode("", ""), QKPluginDefines.decode("", "") +
                    CommonUtils2.getInstance().getCacheSize(mContext));
            // Concatenating with an empty string turns the size into text, whatever type
            // getCacheSize returns.
            return "" + CommonUtils2.getInstance().getCacheSize(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if the cache query throws.
        return QKPluginDefines.decode("","");
    }

    /**
     *
     * @param mContext   访问者通过该参数获取下载管理器
     * @param downloadUrl       下载链接
     * @param mimeType         mime type，表示下载文件的类型
     * @param title      通知标题
     * @param description      通知描述
     */
    private void downLoadFile(final Context mContext, final String downloadUrl, final String mimeType, final String title, final String description) {
        try {
            String mUrl = downloadUrl;
            // The file name is everything after the last separator. If the separator is absent,
            // lastIndexOf gives -1, so the index becomes 0 and the whole URL is used as the name.
            String fileName = mUrl.substring(mUrl.lastIndexOf(QKPluginDefines.decode("","")) + 1);
            Uri uri = Uri.parse(downloadUrl);
            DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(QKPluginDefines.decode("",""));
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // The transfer may use either Wi-Fi or mobile data.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            //设置文件存放目录
            try {
                // getDownloadPath throws for a name that would resolve outside the download
                // folder. The inner catch then skips the rest, so nothing is enqueued and the
                // shared fields keep their previous values.
                Uri filePath = getDownloadPath(mContext,fileName);
                Log.e(QKPluginDefines.decode("",""),filePath.toString());
                request.setDestinationUri(filePath);
                request.allowScanningByMediaScanner();
                request.setVisibleInDownloadsUi(true);
                request.setShowRunningNotification(true);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setTitle(title);
                request.setDescription(description);
                request.setMimeType(mimeType);
                // The fields are set just before enqueue, so they describe the last request this
                // object made. A later request overwrites them even if an earlier download is
                // still running.
                filep = filePath.toString();
                fileN = fileName;
                // enqueue returns an id that is not kept; the receiver reports the stored fields
                // instead of looking them up by id.
                downloadManager.enqueue(request);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Name and destination URI string of the most recent download. The download methods write them
     * and DownloadCompleteReceiver reads them; both stay empty until a download is requested.
     */
    private String fileN = "";
    private String filep = "";

    /**
     * Reports a finished download to the web page. It checks the intent's action again before it
     * does anything.
     */
    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(QKPluginDefines.decode("",""))) {
                DownloadManager dM = (DownloadManager) context.getSystemService(QKPluginDefines.decode("",""));
                // If the id extra is missing, the value is -1.
                long downloadId = intent.getLongExtra(QKPluginDefines.decode("",""),-1L);
                Log.e(QKPluginDefines.decode("",""),QKPluginDefines.decode("","") + downloadId);
                // getUriForDownloadedFile returns null for an unknown id or a download that did
                // not succeed, so only successful downloads are reported.
                if (dM.getUriForDownloadedFile(downloadId) != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(QKPluginDefines.decode("", ""), QKPluginDefines.decode("",""));
                        jsonObject.put(QKPluginDefines.decode("", ""), QKPluginDefines.decode("", ""));
                        // The name and path come from this object's fields, not from the completed
                        // download id, so the message describes the last request made through this
                        // object.
                        jsonObject.put(QKPluginDefines.decode("",""),fileN);
                        jsonObject.put(QKPluginDefines.decode("","") , QKPluginDefines.decode("",""));
                        jsonObject.put(QKPluginDefines.decode("",""),filep);
                        // The WebView comes from the QKCustomService singleton, and the receiving
                        // context is cast to Activity. A JSON error is logged and nothing is sent.
                        CommonUtils2.sendJsonToWebView(jsonObject, QKCustomService.getInstance().getWebView(), ((Activity) context));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Follows the same flow as downLoadFile, except that the title serves as the file name, the
     * MIME type comes from the title's extension, and the description is a fixed decoded string.
     */
    private void downLoadSubFile(final Context mContext, final String downloadUrl, final String title) {
        try {
            Uri uri = Uri.parse(downloadUrl);
            DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(QKPluginDefines.decode("",""));
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            //设置文件存放目录
            try {
                Uri filePath = getDownloadPath(mContext, title);
                Log.e(QKPluginDefines.decode("",""),filePath.toString());
                request.setDestinationUri(filePath);
                request.allowScanningByMediaScanner();
                request.setVisibleInDownloadsUi(true);
                request.setShowRunningNotification(true);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setTitle(title);
                request.setDescription(QKPluginDefines.decode("",""));
                // getMIMEType may return null for an unrecognised extension.
                request.setMimeType(getMIMEType(title));
                filep = filePath.toString();
                fileN = title;
                downloadManager.enqueue(request);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the destination in app-specific storage. When the storage state matches, the file
     * goes under the external files Downloads directory, in a subfolder named by getAppName;
     * otherwise it goes in the internal files directory.
     */
    private Uri getDownloadPath(final Context context, final String title) {
        File dirFile = null;
        String sDCardStat = Environment.getExternalStorageState();
        if (QKPluginDefines.decode("","").equals(sDCardStat)) {
            dirFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString(), getAppName(context));
        } else {
            dirFile = context.getApplicationContext().getFilesDir();
        }

        if (!dirFile.exists()) {
            // Creates any missing folders, including the app-name subfolder.
            dirFile.mkdirs();
        }
        File storeFile = new File(dirFile, title);
        // Example: a title of "../x" resolves to the parent of dirFile, so the check fails and
        // this throws with the title as the message; both download methods catch it.
        if (!isInsideDir(dirFile, storeFile)) {
            throw new IllegalArgumentException(title);
        }
        Uri uriStoreFile = Uri.fromFile(storeFile);
        return uriStoreFile;
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            // Canonical paths resolve ".." and symbolic links before the comparison. The separator
            // is appended so a sibling folder with a shared prefix is rejected: with base
            // /d/files, the file /d/files2/x does not start with /d/files/ and the check returns
            // false. An IOException counts as outside.
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }



    /**
     * Returns the application label after a decoded prefix, or a decoded fallback name if the
     * lookup throws; getDownloadPath uses the result as the subfolder name.
     */
    private static String getAppName(Context context){
        try {
            PackageManager pm = context.getPackageManager();
            String appName = "" + pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).loadLabel(pm);
            return QKPluginDefines.decode("","") + appName;
        }catch (Exception e){
            e.printStackTrace();
        }
        return QKPluginDefines.decode("","") ;
    }

    // 获取网络类型，2g,3g,4g...
    public int getNetWorkClass(Context context){
        // Only three network types are recognised: IDEN gives 2, HSPAP gives 3 and LTE gives 4.
        // Every other type, such as GPRS or UMTS, falls to 6.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(QKPluginDefines.decode("",""));
        switch (telephonyManager.getNetworkType())
        {
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default :
                return 6;
        }
    }


    /**
     * 获取网络状态，wifi,2g,3g,4g.
     */
    public int getNetWorkStatus(Context context){
        // Starts at 0 and changes only for a connected active network. Wi-Fi sets 5, mobile uses
        // getNetWorkClass, and other connection types keep 0.
        int netWorkType = 0;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(QKPluginDefines.decode("",""));
        // getActiveNetworkInfo returns null when there is no default network, and the check below
        // treats that as 0.
        NetworkInfo nt = cm.getActiveNetworkInfo();

        if(nt !=null && nt.isConnected()){
            int nType = nt.getType();
            if(nType ==ConnectivityManager.TYPE_WIFI){
                netWorkType = 5;
            }else if(nType ==ConnectivityManager.TYPE_MOBILE){
                netWorkType = getNetWorkClass(context);
            }
        }

        return netWorkType;
    }

    //判断是否安装某某软件的方法
    public boolean checkApkExist(Context context, String packageName) {
        // A null or empty name is rejected before PackageManager is asked. A found package returns
        // true, and NameNotFoundException returns false.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns false if the required package is not installed or if startActivity throws, and true
     * once the activity starts. The key is appended unchanged to a decoded URI prefix.
     */
    public boolean joinQQGroup(Context context, String key) {
        if(!checkApkExist(context,QKPluginDefines.decode("",""))){
            return false;
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse(QKPluginDefines.decode("","") + key));
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * get local version.
     */
    public String getLocalVersion(Context mContext) {
        // Stays 0 if the package lookup fails, so "0" stands for an unknown version rather than a
        // real one.
        int vCode= 0 ;
        try {
            PackageManager pmPackageManager = mContext.getApplicationContext()
                    .getPackageManager();
            PackageInfo pInfo = pmPackageManager.getPackageInfo(mContext.getPackageName(), 0);
            vCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return Integer.toString(vCode);
    }

    /**
     * 安装某个APK文件。
     * @param uri
     * @param context
     * @param targetPath
     */
    private void installAPK(Uri uri, Context context, String targetPath) {
        // Chooses a path by API level. Below M, an intent built around the given uri is started
        // directly. From M on, the uri content goes through FileUtils.saveUriToFile, and the file
        // at targetPath under external storage is opened if it exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Intent localIntent = new Intent();
            localIntent.setAction(QKPluginDefines.decode("", ""));
            localIntent.addCategory(QKPluginDefines.decode("","")) ;
            localIntent.setType(QKPluginDefines.decode("",""));
            localIntent.setData(uri);
            localIntent.setDataAndType(uri, QKPluginDefines.decode("",""));
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(localIntent);
        } else {
            // targetPath is appended to the external storage root exactly as given, so it needs a
            // leading separator to form a child path.
            File file=new File(Environment.
                    getExternalStorageDirectory().getAbsolutePath() +
                    targetPath);
            String path=FileUtils.saveUriToFile(context,uri);
            Log.e(QKPluginDefines.decode("",""),path);
            if (file.exists()){
                openFile(file,context);
            }

        }
    }

    public String getMIMEType(File file) {
        String type="";
        String name = file.getName();
        //文件的后缀名
        String end=name.substring(name.lastIndexOf(QKPluginDefines.decode("",""))+1,name.length()).toLowerCase();
        // MimeTypeMap returns null for an unknown extension, so callers can receive null.
        type= MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
        return type;
    }
    public void openFile(File file,Context context){
        Intent intent = new Intent();
        // NEW_TASK lets this start an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //设置intent的Action属性
        intent.setAction(QKPluginDefines.decode("",""));
        //获取文件file的MIME类型
        String type = getMIMEType(file);
        //设置intent的data和Type属性。
        intent.setDataAndType(Uri.fromFile(file), type);
        //跳转
        try {
            // If no activity handles the type, startActivity throws ActivityNotFoundException,
            // which is logged and swallowed.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Works like the File overload but on a bare name, which is how downLoadSubFile passes its
     * title.
     */
    public String getMIMEType(String file) {
        String type="";
        String name = file;
        //文件的后缀名
        String end=name.substring(name.lastIndexOf(QKPluginDefines.decode("",""))+1,name.length()).toLowerCase();
        type= MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
        return type;
    }
}
