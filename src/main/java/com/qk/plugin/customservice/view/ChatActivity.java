/*
 * Hosts a shared chat WebView in a portrait activity and acts as its native side. Requests come in
 * over EventBus as ValueHolder objects, and the integer from getCount() selects the action.
 * onMessage runs UI work on the main thread. onMsg runs media encoding, colour, sound and
 * selection results in EventBus background mode. Results go back to the page as JSON through
 * CommonUtils2.sendJsonToWebView. Picked media arrives in onActivityResult and is re-posted with
 * count 179 so that the blocking Glide loads happen off the main thread. Large videos go through
 * testComp, which transcodes them before upLoadFile streams them with progress.
 */
package com.qk.plugin.customservice.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.bumptech.glide.Glide;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.qk.plugin.customservice.MediaSelection;
import com.qk.plugin.customservice.QKCustomService;
import com.qk.plugin.customservice.customview.ScrollWebView;
import com.qk.plugin.customservice.utils.CommonUtils;
import com.qk.plugin.customservice.utils.CommonUtils2;
import com.qk.plugin.customservice.utils.HashUtils;
import com.qk.plugin.customservice.utils.KeyboardHeightWatcher;
import com.qk.plugin.customservice.utils.NotificationUtils;
import com.qk.plugin.customservice.utils.NotificationUtils2;
import com.qk.plugin.customservice.utils.ParamUtils2;
import com.qk.plugin.customservice.utils.ResourceUtils;
import com.qk.plugin.customservice.utils.ScreenUtils;
import com.qk.plugin.customservice.utils.ValueHolder;

import app.util.Strings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens for the chat page's scroll callbacks (all left empty) and for clicks on the reconnect
 * text and the close container; both views are wired in initViews.
 */
public class ChatActivity extends Activity implements View.OnClickListener, ScrollWebView.ScrollChangeListener {


    /**
     * Read by getEncodingBitrateLevel using the compression level as a direct index.
     */
    public static final int[] ENCODING_BITRATE_LEVEL_ARRAY = new int[]{};

    private String TAG = ChatActivity.class.getSimpleName();
    /**
     * Static, so the flag outlives a single activity instance. Count 161 sets it, reload clears
     * it, and the 30-second handler check reads it to decide whether to show the error page.
     */
    private static boolean isLoaded = false;
    private LinearLayout WetChatRL;
    private RelativeLayout loadPage;
    private RelativeLayout error_page;
    private ImageView no_single;
    private TextView tvReconnect;
    private ImageView qkLoadMore;
    private ImageView qkimageClose;
    private RelativeLayout qkcloseContainer;
 private   Timer   timer;
    private int curColorId;
    private String type;
    /**
     * Target directory name handed to download and CommonUtils.saveBase64ToFile for media that the
     * page asks to save.
     */
    private String DIR = Strings.StringDecoder.decode("", "");

    public int inputh = 0;
    private InputMethodManager mInputManager;
    /**
     * Created and registered in onCreate and unregistered in onDestroy; the same instance must be
     * used for both calls.
     */
    private NetworkChangeReceiver networkChangeReceiver;

    /**
     * 注册广播
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * Runs for every broadcast matching the single action registered in onCreate, and reports
         * the current connectivity state to the page.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null active network counts as offline, exactly like a network that is present but
            // unavailable.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Strings.StringDecoder.decode("", ""));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            JSONObject eventJson =new JSONObject();
            try {
                // Only the value under the same key differs between the two branches, so the page
                // receives one event shape with two possible states.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    // 如果网络已连接
                    eventJson.put(Strings.StringDecoder.decode("", ""),Strings.StringDecoder.decode("", ""));
                } else {
                    // 如果网络未连接
                    eventJson.put(Strings.StringDecoder.decode("", ""),Strings.StringDecoder.decode("", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The event is sent even when put failed and was caught, in which case the page gets
            // an empty JSON object.
            CommonUtils2.sendJsonToWebView(eventJson, QKCustomService.getInstance().getWebView(), ChatActivity.this);
        }
    }

    //构建文件夹同级或子级
    private String isExistDir(String fileName) {
        // Builds the path by appending the given name to the external storage root and returns
        // that absolute path for download to write into.
        File file = new File(Environment.getExternalStorageDirectory()
                + Strings.StringDecoder.decode("", "") + fileName);
        // mkdirs returns false when the directory already exists as well as when creation fails;
        // createNewFile then returns false without changing anything if a directory is already
        // there.
        if (!file.mkdirs()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * An overload of the Context deleteFile(String) method that removes a file, or a directory
     * tree depth-first, because a directory must be empty before its own delete succeeds.
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                // Each child is deleted recursively before the final delete below removes the
                // now-empty directory.
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }


    //启动图片选择器
    private void launchPhotoPicker(boolean isCamera, String size, String mType, String api, String temptypes) {
        Log.e(TAG, Strings.StringDecoder.decode("", "") + isCamera + Strings.StringDecoder.decode("", "") + size + Strings.StringDecoder.decode("", "") + mType + Strings.StringDecoder.decode("", "") + api);
        // The stored type is later packed into MediaSelection by onActivityResult, so it must be
        // set before the picker returns.
        this.type = mType;
        PictureSelector pis = PictureSelector.create(this);
        // Gallery mode filters by the requested types; camera mode always captures one item of any
        // type, and both use request code 188.
        if (!isCamera) {
            boolean isImages = temptypes.contains(Strings.StringDecoder.decode("", ""));
            boolean isGig = temptypes.contains(Strings.StringDecoder.decode("", ""));
            boolean isVideo = temptypes.contains(Strings.StringDecoder.decode("", ""));
            // Default is images. Gif, video and images together give ofAll, video alone gives
            // ofVideo, and images alone or gif alone give ofImage. Any other mix, such as images
            // plus video without gif, keeps the ofImage default.
            int fx=PictureMimeType.ofImage();
            if(isGig && isVideo && isImages){
                fx=PictureMimeType.ofAll();
            }
           else if (!isGig && !isVideo && isImages){
                fx=PictureMimeType.ofImage();
            }
            else if (isGig && !isVideo && !isImages){
                fx=PictureMimeType.ofImage();
            }
            else if (!isGig && isVideo && !isImages){
                fx=PictureMimeType.ofVideo();
            }
            // size comes from the page as a string and is parsed here, so a non-numeric value
            // throws NumberFormatException. compressMaxKB receives 1024*1024*10 = 10485760.
            pis.openGallery(fx)
                    .isCamera(true)
                    .maxSelectNum(Integer.parseInt(size))
                    .isGif(isGig)
                    .compress(true)
                    .compressMaxKB(1024 * 1024 * 10)
                    .forResult(188);
        } else {
            //拍照
            List<LocalMedia> selectList = new ArrayList<>();
            //相机
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofAll())
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .selectionMode(1)
                    .previewImage(true)     // 是否可预览图片 true or false
                    .compressGrade(1)
                    .isCamera(false)        // 是不是需要相机功能 true or false
                    .compress(true)         // 是否压缩 true or false
                    .compressMode(1)
                    .forResult(188);
        }

        // Both animation resources are resolved by name through ResourceUtils rather than R
        // constants.
        overridePendingTransition(ResourceUtils.getResourceId(this, Strings.StringDecoder.decode("", "")), ResourceUtils.getResourceId(this, Strings.StringDecoder.decode("", "")));

    }


    //路由接受消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ValueHolder valueHolder) {
        // Every ValueHolder posted on the default bus reaches this method and onMsg. The two
        // methods handle different counts, so the same event is acted on at most once.
        int count = valueHolder.getCount();
        // Count 174 closes the activity after logging whether it is the task root.
        if (count == 174) {
            boolean taskRoot = isTaskRoot();
            String pj = taskRoot + "";
            Log.e(Strings.StringDecoder.decode("", ""), pj);
            finish();
        }
        if (count == 175) {
            JSONObject data = (JSONObject) valueHolder.getValue();
            String mType = data.optString(Strings.StringDecoder.decode("", ""));
            // tempType and tempTypes are kept in fields because, when permissions must be
            // requested first, onRequestPermissionsResult reopens the picker with them later.
            tempType = data.optString(Strings.StringDecoder.decode("", ""));
            String maxres = data.optString(Strings.StringDecoder.decode("", ""));
            String max = data.optString(Strings.StringDecoder.decode("", ""));
            if (data.has(Strings.StringDecoder.decode("", ""))) {
                mApi = data.optString(Strings.StringDecoder.decode("", ""));
            }
            // A missing type array becomes an empty JSONArray, so the later toString() calls never
            // see null.
            JSONArray tt = data.optJSONArray(Strings.StringDecoder.decode("", ""));
            tempTypes = tt;
            if (tt == null) {
                tt = new JSONArray();
                tempTypes = new JSONArray();
            }
            String[] strings = {Strings.StringDecoder.decode("", ""),
                    Strings.StringDecoder.decode("", "")};
            String[] stringsAU = {Strings.StringDecoder.decode("", ""),
                    Strings.StringDecoder.decode("", "")
                ,
                    Strings.StringDecoder.decode("", "")};
            // On API 33 exactly, if either of the two listed permissions is missing, the first set
            // is requested. The next condition asks for the three-permission set. Both requests
            // use code 9001, which onRequestPermissionsResult turns into a picker launch.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU  && (ContextCompat.checkSelfPermission(ChatActivity.this, Strings.StringDecoder.decode("", "")) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(ChatActivity.this, Strings.StringDecoder.decode("", "")) != PackageManager.PERMISSION_GRANTED)) {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(ChatActivity.this, strings, 9001);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && ContextCompat.checkSelfPermission(ChatActivity.this, Strings.StringDecoder.decode("", "")) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(ChatActivity.this, Strings.StringDecoder.decode("", "")) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(ChatActivity.this, Strings.StringDecoder.decode("", "")) != PackageManager.PERMISSION_GRANTED) {
                // Because && binds tighter than ||, this branch is taken on any API level whenever
                // either of the last two permissions is missing, not only on API 34 and up.
                ActivityCompat.requestPermissions(ChatActivity.this, stringsAU, 9001);
                String pj = Strings.StringDecoder.decode("", "") + ContextCompat.checkSelfPermission(this,
                        Strings.StringDecoder.decode("", "")) + Strings.StringDecoder.decode("", "") + ContextCompat.checkSelfPermission(this,
                        Strings.StringDecoder.decode("", "")) + Strings.StringDecoder.decode("", "") + ContextCompat.checkSelfPermission(this,
                        Strings.StringDecoder.decode("", ""));
                Log.d(Strings.StringDecoder.decode("", ""), pj);
            } else {
                //有权限
                Log.d(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                // Reached only when no request was needed; the picker opens directly with the
                // page's max and types.
                launchPhotoPicker(false, max, mType, maxres, tt.toString());
            }
        }
        //开启摄像头拍照
        if (count == 162) {
            // Count 162 opens the camera variant of the picker with an empty type list.
            JSONObject data = (JSONObject) valueHolder.getValue();
            String mType = data.optString(Strings.StringDecoder.decode("", ""));
            String maxres = data.optString(Strings.StringDecoder.decode("", ""));
            String max = data.optString(Strings.StringDecoder.decode("", ""));
            launchPhotoPicker(true, max, mType, maxres, "");
        }
        //加载消息
        if (count == 161) {
            Log.e(TAG, Strings.StringDecoder.decode("", ""));
            // Count 161 hides the load indicator, loading page and close button and marks the page
            // as loaded, which stops the delayed handler from showing the error page.
            qkLoadMore.setVisibility(View.GONE);
            loadPage.setVisibility(View.GONE);
            qkcloseContainer.setVisibility(View.GONE);
            isLoaded = true;
        }
        if (count == 163) {
            Log.e(TAG, Strings.StringDecoder.decode("", ""));
            finish();
        }//获取焦点
        if (count == 164) {
            Log.d(TAG, Strings.StringDecoder.decode("", ""));
            // Counts 164 and 165 show or hide the soft keyboard against the shared WebView, which
            // must already be attached to a window for the hide token to be valid.
            mInputManager.showSoftInput(QKCustomService.getInstance().getWebView(), 0);
        }//失去焦点
        if (count == 165) {
            Log.d(TAG, Strings.StringDecoder.decode("", ""));
            mInputManager.hideSoftInputFromWindow(QKCustomService.getInstance().getWebView().getWindowToken(), 0);
        }//复制到剪贴板
        if (count == 168) {
            JSONObject data = (JSONObject) valueHolder.getValue();
            // Reads a nested object, then a string from it; the copied text goes to the clipboard
            // with a null label.
            String per = data.optJSONObject(Strings.StringDecoder.decode("", "")).optString(Strings.StringDecoder.decode("", ""));
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Strings.StringDecoder.decode("", ""));
            ClipData clip = ClipData.newPlainText(null, per);
            clipboard.setPrimaryClip(clip);
        }//清除缓存
        if (count == 169) {
            // Count 169 deletes two databases and one subdirectory under each of the internal and
            // external cache directories, recursively through deleteFile.
            deleteDatabase(Strings.StringDecoder.decode("", ""));
            deleteDatabase(Strings.StringDecoder.decode("", ""));
            File externalCacheDir = new File(getExternalCacheDir().getAbsolutePath() + Strings.StringDecoder.decode("", ""));
            File internalCacheDir = new File(getCacheDir().getAbsolutePath() + Strings.StringDecoder.decode("", ""));
            if (internalCacheDir.exists()) {
                deleteFile(internalCacheDir);
            }
            if (externalCacheDir.exists()) {
                deleteFile(externalCacheDir);
            }
        }
        if (count == 170) {
            JSONObject data = (JSONObject) valueHolder.getValue();
            // Count 170 reads three fields but forwards only token, and only when a message
            // callback is set on QKCustomService.
            String accessKey = data.optString(Strings.StringDecoder.decode("", ""));
            String token = data.optString(Strings.StringDecoder.decode("", ""));
            String cpds = data.optString(Strings.StringDecoder.decode("", ""));
            if (QKCustomService.getInstance().getmMessagCallBack() != null) {
                QKCustomService.getInstance().getmMessagCallBack().onResult(token);
            }
        }//通知栏
        if (count == 171) {
            JSONObject data = (JSONObject) valueHolder.getValue();
            String showTitle = data.optString(Strings.StringDecoder.decode("", ""));
            String showBody = data.optString(Strings.StringDecoder.decode("", ""));
            String channelName = data.optString(Strings.StringDecoder.decode("", ""));
            String groupId = data.optString(Strings.StringDecoder.decode("", ""));

            String as = Strings.StringDecoder.decode("", "") + NotificationUtils.areNotificationsEnabled(this);
            Log.e(Strings.StringDecoder.decode("", ""), as);
            // The custom notification is shown only when NotificationUtils reports notifications
            // as disabled.
            if (!NotificationUtils.areNotificationsEnabled(this)) {
                QKNotification.showWithImage(ChatActivity.this, getPackageName(), showTitle, showBody, channelName, groupId);
            }
        }
        if (count == 186) {

            // Count 186 does nothing unless the checked permission is already granted; no request
            // is made from here.
            if (ContextCompat.checkSelfPermission(ChatActivity.this, Strings.StringDecoder.decode("", ""))
                    == PackageManager.PERMISSION_GRANTED) {
                String data = (String) valueHolder.getValue();
                JSONObject describeItem = null;
                try {
                    // The payload arrives as a JSON string, and it supplies a type and a data
                    // string that is either base64 content or a URL.
                    describeItem = new JSONObject(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String type = describeItem.optString(Strings.StringDecoder.decode("", ""));
                String bsae64 = describeItem.optString(Strings.StringDecoder.decode("", ""));
                // The first type is saved through saveMedia under a name built from a parameter
                // read out of the data string plus a suffix; an empty data string instead sends a
                // failure event to the page.
                if (Strings.StringDecoder.decode("", "").equals(type)) {
                    //图片
                    String p = ParamUtils2.getParam(bsae64, Strings.StringDecoder.decode("", ""));
                    String frefixt = p + Strings.StringDecoder.decode("", "");
                    if (TextUtils.isEmpty(bsae64)) {
                        JSONObject eventJson = new JSONObject();
                        try {
                            eventJson.put(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        CommonUtils2.sendJsonToWebView(eventJson, QKCustomService.getInstance().getWebView(), ChatActivity.this);
                    } else {
                        saveMedia(bsae64, frefixt);
                    }
                } else if (Strings.StringDecoder.decode("", "").equals(type)) {
                    //文件
                    if (TextUtils.isEmpty(bsae64)) {
                        JSONObject eventJson = new JSONObject();
                        try {
                            eventJson.put(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        CommonUtils2.sendJsonToWebView(eventJson, QKCustomService.getInstance().getWebView(), ChatActivity.this);
                    } else {
                        // Data with the given prefix is split once, the second part is written as
                        // base64 to DIR under a timestamped name, and success or failure is
                        // reported at once.
                        if (bsae64.startsWith(Strings.StringDecoder.decode("", ""))) {
                            try {
                                // split[1] requires at least one separator in the data; with none,
                                // the index is out of range, which is not the IOException caught
                                // below.
                                String[] split = bsae64.split(Strings.StringDecoder.decode("", ""));
                                CommonUtils.saveBase64ToFile(split[1], DIR,
                                        Strings.StringDecoder.decode("", "") + System.currentTimeMillis() +
                                                Strings.StringDecoder.decode("", ""));
                                JSONObject eventJson = new JSONObject();
                                try {
                                    eventJson.put(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                CommonUtils2.sendJsonToWebView(eventJson, QKCustomService.getInstance().getWebView(), ChatActivity.this);
                            } catch (IOException e) {
                                JSONObject eventJson = new JSONObject();
                                try {
                                    eventJson.put(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                                } catch (Exception ee) {
                                    e.printStackTrace();
                                }
                                CommonUtils2.sendJsonToWebView(eventJson, QKCustomService.getInstance().getWebView(), ChatActivity.this);

                            }
                        } else {
                            //资源
                            String name = ParamUtils2.lastSegment(bsae64);

                            // Otherwise the data is treated as a downloadable address and saved
                            // under its last path segment.
                            if (TextUtils.isEmpty(bsae64)) {
                                JSONObject eventJson = new JSONObject();
                                try {
                                    eventJson.put(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                CommonUtils2.sendJsonToWebView(eventJson, QKCustomService.getInstance().getWebView(), ChatActivity.this);
                            } else {
                                saveMedia(bsae64, name);
                            }
                        }
                    }
                }
            }
        }


    }


    //批量消息接收
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMsg(ValueHolder valueHolder) {
        // With ThreadMode.BACKGROUND, events posted from the main thread are delivered on an
        // EventBus background thread, so the blocking Glide get() calls below do not run on the UI
        // thread. Views must be touched through runOnUiThread.
        int count = valueHolder.getCount();
        Log.e(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "") + count);
        // Count 179 carries a MediaSelection from onActivityResult. Counts 183, 184 and 185 handle
        // the navigation bar colour, the alert sound and the return to the loading state.
        if (count != 179) {
            if (count == 183) {
                try {
                    JSONObject json = new JSONObject((String) valueHolder.getValue());
                    int a = json.optInt(Strings.StringDecoder.decode("", ""));
                    int r = json.optInt(Strings.StringDecoder.decode("", ""));
                    int g = json.optInt(Strings.StringDecoder.decode("", ""));
                    int b = json.optInt(Strings.StringDecoder.decode("", ""));
                    // optInt returns 0 for missing keys, so a payload without alpha gives a fully
                    // transparent colour. For example, a=255, r=0, g=128, b=255 gives an opaque
                    // blue.
                    getWindow().setNavigationBarColor(Color.argb(a, r, g, b));
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
//播放消息通知声音
            if (count == 184) {
                try {
                    JSONObject json = new JSONObject((String) valueHolder.getValue());
                    String soundValue = json.optString(Strings.StringDecoder.decode("", ""));
                    AudioManager audioManager = (AudioManager) getSystemService(Strings.StringDecoder.decode("", ""));
                    int ringerMode = audioManager.getRingerMode();

                    // Both flags are true when the option equals the decoded string; the alert
                    // happens when a flag is false.
                    boolean vibrationValue = Strings.StringDecoder.decode("", "").equals(json.optString(Strings.StringDecoder.decode("", "")));
                    boolean music = Strings.StringDecoder.decode("", "").equals(json.optString(Strings.StringDecoder.decode("", "")));

                    // 检查手机模式，判断是否需要播放声音
                    if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                        // In normal ringer mode the phone vibrates for 500 ms and plays the named
                        // raw resource. In vibrate mode it only vibrates, and in silent mode
                        // nothing happens.
                        if (!vibrationValue) {  // 如果设置了震动
                            Vibrator vibrator = (Vibrator) getSystemService(Strings.StringDecoder.decode("", ""));
                            vibrator.vibrate(500);  // 震动500毫秒
                        }
                        if (!music) {
                            int musicId = ResourceUtils.getResourceIdFour(ChatActivity.this, soundValue);
                            // The ringtone URI is assembled from the package name and the numeric
                            // resource id looked up by soundValue.
                            Uri musicUri = Uri.parse(Strings.StringDecoder.decode("", "") + getPackageName() + Strings.StringDecoder.decode("", "") + musicId);
                            Ringtone r = RingtoneManager.getRingtone(ChatActivity.this, musicUri);
                            r.play();  // 播放声音
                        }
                    } else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                        // 静音模式，不播放声音
                    } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                        if (!vibrationValue) {  // 如果设置了震动
                            Vibrator vibrator = (Vibrator) getSystemService(Strings.StringDecoder.decode("", ""));
                            vibrator.vibrate(500);  // 震动500毫秒
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (count == 185) {
                // Count 185 shows the loading views again on the UI thread; the null check skips
                // this if initViews has not run yet.
                ChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != qkLoadMore) {
                            qkLoadMore.setVisibility(View.VISIBLE);
                            loadPage.setVisibility(View.VISIBLE);
                            qkcloseContainer.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } else {
            // A null media list ends handling without showing or closing the loading dialog.
            MediaSelection value = (MediaSelection) valueHolder.getValue();
            List<LocalMedia> mediaList = value.mediaList;
            if (null == mediaList) {
                Log.e(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                return;
            }
            Log.e(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
            int size = mediaList.size();
            // Sized for every selected item, but only non-video entries are stored. i counts the
            // filled slots, so Arrays.copyOf below trims the tail left by videos.
            String[] mSrcs = new String[size];
            int i = 0;
            // The dialog is opened here and closed after the loop, so it covers the whole encoding
            // pass.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.show(ChatActivity.this);
                }
            });
            for (LocalMedia media : mediaList) {
                Log.e(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                String base64 = "";
                // The compressed copy is preferred when the picker produced one.
                String lr = media.isCompressed() ? media.getCompressPath() : media.getPath();
                try {
                    if (PictureMimeType.isGif(media.getPictureType())) {
                        // Gifs are loaded as the cached file and encoded byte for byte, so their
                        // animation is kept; other images are decoded to a bitmap and re-encoded.
                        File gif = Glide.with(ChatActivity.this)
                                .asFile()
                                .load(lr)
                                .submit().get();
                        base64 = CommonUtils.fileToBase64(gif);
                    } else if (PictureMimeType.isVideo(media.getPictureType())) {
                        //如果是视频
                        //首帧上传并返回信息


                        File file = new File(lr);
                        // Integer division truncates. A 25,000,000-byte file gives 23 MB and is
                        // transcoded, while 21,000,000 bytes gives 20 MB and is uploaded directly,
                        // because the test is strictly greater than 20.
                        long fileSizeMB = file.length() / 1024 / 1024;
                        Log.e(TAG, Strings.StringDecoder.decode("", "") + fileSizeMB + Strings.StringDecoder.decode("", "") + mApi);
                        // Drops the last four characters, e.g. clip.mp4 becomes clip. Mixing in
                        // the current time makes the hash differ per pick, and the page uses it to
                        // match the first frame, progress and result events of one video.
                        String s = file.getName().substring(0, file.getName().length() - 4);
                        String hash = HashUtils.hash(s + System.currentTimeMillis());
                        // The first frame is sent to the page before the upload or transcode
                        // starts, so a preview can appear at once.
                        upFistFrame(lr, hash);
                        //视频大于20M 需要压缩
                        if (fileSizeMB > 20) {
                            testComp(ChatActivity.this, lr, 5, hash);
                        } else {
                            upLoadFile(mApi, lr, file, hash, false);
                        }
                        Log.e(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "") + file.length() / 1024 / 1024);
                        // 视频单独上传，不占用结果数组的位置
                        continue;
                    } else {

                        Bitmap bitmap = Glide.with(ChatActivity.this)
                                .asBitmap()
                                .load(lr)
                                .submit()
                                .get();
                        base64 = CommonUtils.bitmapToBase64(bitmap, mediaList.size());
                    }

                } catch (Exception e) {
                    Log.e(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                    e.printStackTrace();
                }
                // A failed conversion leaves base64 empty; the check after the loop then drops the
                // whole batch.
                mSrcs[i] = base64;
                i++;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.close();
                }
            });
            try {
                Log.e(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                JSONObject j = new JSONObject();
                // When every item was a video, nothing is sent here because each video reports
                // through its own events.
                if (i == 0) {
                    return; // only videos: they are sent on their own
                }
                JSONArray array = new JSONArray(Arrays.copyOf(mSrcs, i));
                // Any empty entry stops the send entirely, so the page never receives a partial
                // image list.
                for (int j2 = 0; j2 < array.length(); j2++) {
                    String o = (String) array.get(j2);
                    if (o == null || o.length() == 0) {
                        return;
                    }
                }
                // The event carries the selection path and the base64 array, and it is sent on the
                // UI thread because this method runs in the background.
                final JSONObject eventJson = j;
                JSONObject value1 = new JSONObject();
                value1.put(Strings.StringDecoder.decode("", ""), value.getPath());
                value1.put(Strings.StringDecoder.decode("", ""), array);

                Log.e(Strings.StringDecoder.decode("", ""), value1.toString());
                eventJson.put(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                eventJson.put(Strings.StringDecoder.decode("", ""), value1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                        CommonUtils2.sendJsonToWebView(eventJson, QKCustomService.getInstance().getWebView(), ChatActivity.this);
                    }
                });
            } catch (Exception e) {
                Log.e(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                e.printStackTrace();
            }

        }


    }

    private void saveMedia(String bsae64, String name) {
        // Turns download callbacks into page events: progress percentages, an error event, and a
        // success event.
        final DecimalFormat df = new DecimalFormat(Strings.StringDecoder.decode("", ""));
        download(bsae64, DIR, name, new DownloadCallback() {
            @Override
            public void onProgress(long fileLength, long len, boolean isFinish) {
                JSONObject eventJson = new JSONObject();
                try {
                    eventJson.put(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                    JSONObject value = new JSONObject();
                    // len is the remaining byte count passed by download, so 100 minus the
                    // remaining share gives the completed percentage. With 1000 total and 750
                    // left, the value is 100 - 75 = 25.
                    value.put(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "") + df.format(100 - (100 * (double) len / fileLength)));
                    eventJson.put(Strings.StringDecoder.decode("", ""), value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CommonUtils2.sendJsonToWebView(eventJson, QKCustomService.getInstance().getWebView(), ChatActivity.this);
            }

            @Override
            public void onError(Exception e) {
                JSONObject eventJson = new JSONObject();
                try {
                    eventJson.put(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                CommonUtils2.sendJsonToWebView(eventJson, QKCustomService.getInstance().getWebView(), ChatActivity.this);
            }

            @Override
            public void onSuccess(String path) {
                JSONObject eventJson = new JSONObject();
                try {
                    eventJson.put(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CommonUtils2.sendJsonToWebView(eventJson, QKCustomService.getInstance().getWebView(), ChatActivity.this);
            }
        });
    }

    public void download(String url, String dirName, String fileName, final DownloadCallback callback) {
        // Runs asynchronously on OkHttp's dispatcher thread, so every callback below fires off the
        // main thread.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {

                int len;
                InputStream is = null;
                byte[] buf = new byte[2048];
                FileOutputStream fos = null;
                // The directory is created or checked when the response arrives, not when the
                // request starts.
                String mkdir = isExistDir(dirName);
                Log.e(TAG, Strings.StringDecoder.decode("", "") + mkdir);
                try {
                    is = response.body().byteStream();
                    final long total = response.body().contentLength();
                    long sum = 0;
                    File file = new File(mkdir, fileName);
                    // The file is written only if its canonical path lies inside the directory, so
                    // a name like ../x is rejected with an IOException that reaches onError.
                    if (!isInsideDir(new File(mkdir), file)) {
                        throw new IOException(fileName);
                    }
                    fos = new FileOutputStream(file);
                    Log.e(TAG, Strings.StringDecoder.decode("", "") + mkdir + Strings.StringDecoder.decode("", "") + total);
                    // Reads in 2048-byte chunks and reports progress after each write.
                    while ((len = is.read(buf)) != -1) {
                        sum += len;
                        fos.write(buf, 0, len);
                        // Passes the remaining bytes, not the bytes done. When the server gives no
                        // length, contentLength() is -1, so the remaining value is negative and
                        // isFinish never becomes true.
                        callback.onProgress(total, total - sum, sum == total);
                    }
                    fos.flush();
                    //下载完成
                    callback.onSuccess("");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure from reading or writing, including the rejected path, goes to
                    // onError; the streams are still closed in finally.
                    callback.onError(e);
                } finally {
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        });
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        // Compares canonical paths, which resolves .. segments and symbolic links before the
        // prefix test.
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        // A trailing separator is added first, so a sibling such as /data/dx does not count as
        // inside /data/d.
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Shared by download and uploadFileHttp. The second onProgress argument is the number of bytes
     * still remaining, and onSuccess receives either an empty string or the server response body.
     */
    interface DownloadCallback {
        void onProgress(long fileLength, long len, boolean isFinish);

        void onError(Exception e);


        void onSuccess(String path);
    }

    private void initViews() {
        // Every view is looked up by resource name through ResourceUtils, so renaming a layout id
        // breaks these lookups at runtime instead of at compile time.
        qkLoadMore = findViewById(ResourceUtils.getResourceIdTwo(this, Strings.StringDecoder.decode("", "")));
        loadPage = findViewById(ResourceUtils.getResourceIdTwo(this, Strings.StringDecoder.decode("", "")));
        qkimageClose = findViewById(ResourceUtils.getResourceIdTwo(this, Strings.StringDecoder.decode("", "")));
        qkcloseContainer = findViewById(ResourceUtils.getResourceIdTwo(this, Strings.StringDecoder.decode("", "")));
        error_page = findViewById(ResourceUtils.getResourceIdTwo(this, Strings.StringDecoder.decode("", "")));
        no_single = findViewById(ResourceUtils.getResourceIdTwo(this, Strings.StringDecoder.decode("", "")));
        tvReconnect = findViewById(ResourceUtils.getResourceIdTwo(this, Strings.StringDecoder.decode("", "")));
        qkcloseContainer.setOnClickListener(this);
        tvReconnect.setOnClickListener(this);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // The no-signal image is a square of width/2.5 pixels, placed a sixth of the screen height
        // down. On a 1080x2340 screen it is 432 px square with a 390 px top margin.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams((int) (screenWidth / 2.5), (int) (screenWidth / 2.5));
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        imageParams.topMargin = ScreenUtils.getScreenHeight(this) / 6;
        no_single.setLayoutParams(imageParams);
        WetChatRL = findViewById(ResourceUtils.getResourceIdTwo(this, Strings.StringDecoder.decode("", "")));
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        // The WebView is a single instance held by QKCustomService and reused across activity
        // instances. It must be detached from any previous parent first, because addView rejects a
        // child that already has one.
        WebView webview = QKCustomService.getInstance().getWebView();
        ViewParent parent = webview.getParent();
        if (parent != null && parent != WetChatRL) {
            ((ViewGroup) parent).removeView(webview);
        }
        WetChatRL.addView(QKCustomService.getInstance().getWebView(), webViewParams);
    }

    public void reSetStatusBar() {
        // Lays content under a transparent status bar with dark status icons; on API 28 and above
        // the layout also extends into the display cutout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Window window = getWindow();
        //沉浸式状态栏设置
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // This sets a fixed navigation bar colour, which count 183 in onMsg can later replace.
        getWindow().setNavigationBarColor(Color.parseColor(Strings.StringDecoder.decode("", "")));
        window.setStatusBarColor(Color.TRANSPARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        //全面屏适配
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            //设置页面全屏显示
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(lp);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, Strings.StringDecoder.decode("", "") + resultCode);
        // Cancelled or failed results are ignored entirely.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    Log.e(TAG, Strings.StringDecoder.decode("", "") + selectList.size());
                    // Re-posts the picked media with count 179 instead of encoding it here. Being
                    // posted from the main thread, the event reaches onMsg on a background thread.
                    EventBus.getDefault().post(new ValueHolder<MediaSelection>(new MediaSelection(selectList, type), 179));
                    Log.e(TAG, Strings.StringDecoder.decode("", "") + selectList.size() + Strings.StringDecoder.decode("", ""));
                    break;
                case 181:
                        // Request code 181 only shows a toast; the duration 0 is
                        // Toast.LENGTH_SHORT.
                        Toast.makeText(ChatActivity.this, Strings.StringDecoder.decode("", ""), 0).show();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
        // The order matters: views are bound by initViews before reSetStatusBar and the layout
        // code use them, and loadContent runs last because it toggles those views and starts the
        // timeout.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Registered before the layout exists and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        mInputManager = (InputMethodManager) getSystemService(Strings.StringDecoder.decode("", ""));


        setContentView(ResourceUtils.getResourceIdThree(this, Strings.StringDecoder.decode("", "")));
        initViews();
        reSetStatusBar();


        // Sizes are scaled by density, so with density 3.0 the close container is 180 x 135 px and
        // the icon 54 x 54 px.
        float density = this.getApplicationContext().getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) (density * 60),
                (int) (density * 45)
        );
        int statusBarHeight = ScreenUtils.getStatusBarHeight(ChatActivity.this);
        // The status bar height from ScreenUtils is multiplied by density as well; a value of 24
        // at density 3.0 gives a 72 px top margin.
        int of = (int) (density * statusBarHeight);
        layoutParams.topMargin = of;
        qkcloseContainer.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                (int) (density * 18),
                (int) (density * 18)
        );
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams2.leftMargin = ((int) (density * 16));
        qkimageClose.setLayoutParams(layoutParams2);
        qkimageClose.setImageResource(ResourceUtils.getResourceIdOne(this, Strings.StringDecoder.decode("", "")));
        Glide.with(getApplication()).load(ResourceUtils.getResourceIdOne(this, Strings.StringDecoder.decode("", ""))).into(qkLoadMore);
        loadContent();
        boolean notificationEnabled = NotificationUtils2.isNotificationEnabled(ChatActivity.this);
        Log.e(TAG, Strings.StringDecoder.decode("", "") + notificationEnabled);
        // Keyboard show and hide events are forwarded to the page by onSoftKeyBoardChangeListener.
        KeyboardHeightWatcher.observe(this, onSoftKeyBoardChangeListener);
        String languageName = CommonUtils.getLocaleString(ChatActivity.this);
        Log.e(TAG, Strings.StringDecoder.decode("", "") + languageName);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Strings.StringDecoder.decode("", ""));
        // Registered here for the single action added to the filter, and paired with
        // unregisterReceiver in onDestroy.
        networkChangeReceiver = new NetworkChangeReceiver();
        // 注册广播接收器
        registerReceiver(networkChangeReceiver, intentFilter);

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clearing the handler stops the pending 30-second check from touching views after
        // destruction. Unregistering from EventBus stops further events from reaching this
        // instance.
        super.onDestroy();
        Log.e(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
        unregisterReceiver(networkChangeReceiver);
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        Log.e(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
        // Does not call super, so the back key never closes the activity by itself; a script is
        // run in the page and its result is ignored.
        WebView webView = QKCustomService.getInstance().getWebView();
        ValueCallback<String> callback = new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        };
        webView.evaluateJavascript(Strings.StringDecoder.decode("", ""), callback);

    }

    @Override
    public void onClick(View v) {
        // View ids are resolved by name on each click; the first matches the reconnect text and
        // reloads, the second matches the close container and finishes.
        if (v.getId() == ResourceUtils.getResourceIdTwo(ChatActivity.this, Strings.StringDecoder.decode("", ""))) {
            reload();
        } else if (v.getId() == ResourceUtils.getResourceIdTwo(ChatActivity.this, Strings.StringDecoder.decode("", ""))) {
            finish();
        }
    }

    private boolean firstShowKeybord = true;

    /**
     * Runs on the main looper. loadContent schedules it 30 seconds ahead, so the error page
     * appears if count 161 has not marked the page loaded by then.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (isLoaded) {
                error_page.setVisibility(View.GONE);
            } else {
                error_page.setVisibility(View.VISIBLE);
            }
        }
    };


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void onPageEnd(int l, int t, int oldl, int oldt) {
    }

    @Override
    public void onPageTop(int l, int t, int oldl, int oldt) {

    }

    /**
     * Reports keyboard changes to the page. Shown events carry the height converted from pixels by
     * dividing by density, e.g. 840 px at density 2.625 gives 320. Hidden events carry only the
     * event key.
     */
    KeyboardHeightWatcher.KeyboardListener onSoftKeyBoardChangeListener = new KeyboardHeightWatcher.KeyboardListener() {
        @Override
        public void onKeyboardShown(int height) {
            Log.e(Strings.StringDecoder.decode("", ""), height + "");
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject value =new JSONObject();
             DisplayMetrics displayMetrics2 = ScreenUtils.getDisplayMetrics2(ChatActivity.this);
                jsonObject.put(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                value.put(Strings.StringDecoder.decode("", ""),(int)(height/displayMetrics2.density));
                jsonObject.put(Strings.StringDecoder.decode("", ""),value);
            }catch (Exception e){
                e.printStackTrace();
            }
            Log.e(TAG,Strings.StringDecoder.decode("", "")+ jsonObject.toString());
            CommonUtils2.sendJsonToWebView(jsonObject,QKCustomService.getInstance().getWebView(),ChatActivity.this);
        }

        @Override
        public void onKeyboardHidden(int height) {
            Log.e(Strings.StringDecoder.decode("", ""), height + "");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
            }catch (Exception e){
                e.printStackTrace();
            }
            CommonUtils2.sendJsonToWebView(jsonObject,QKCustomService.getInstance().getWebView(),ChatActivity.this);

        }
    };

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e(TAG, Strings.StringDecoder.decode("", ""));
    }

    /**
     * Shows the error page at once when offline. The WebView loads the URL only if QKCustomService
     * says it has not loaded yet; otherwise the loading and close views are hidden.
     */
    public void loadContent() {
        if (CommonUtils.isNetworkAvailable(ChatActivity.this)) {
            error_page.setVisibility(View.GONE);
        } else {
            Toast.makeText(ChatActivity.this, Strings.StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
            error_page.setVisibility(View.VISIBLE);
        }
        Log.e(TAG, Strings.StringDecoder.decode("", "") + isLoaded);
        // The loading page is shown whenever this activity has not seen count 161, even before the
        // load check below.
        if (!isLoaded) {
            loadPage.setVisibility(View.VISIBLE);
        }

        Log.e(Strings.StringDecoder.decode("", ""), QKCustomService.URL);
        String s = " " + QKCustomService.getInstance().isLoad;
        Log.e(Strings.StringDecoder.decode("", ""), s);
        // isLoad belongs to the shared service, so a second open of this activity reuses the
        // already loaded page without loading it again.
        if (!QKCustomService.getInstance().isLoad) {
            QKCustomService.getInstance().getWebView().loadUrl(QKCustomService.URL);
            loadPage.setVisibility(View.VISIBLE);
            qkcloseContainer.setVisibility(View.VISIBLE);
        } else {
            loadPage.setVisibility(View.GONE);
            qkcloseContainer.setVisibility(View.GONE);
        }
        // Removing earlier messages first ensures that only one 30-second check is ever pending,
        // even after repeated reloads.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1, 30000);
    }


    /**
     * Clears the loaded flag before loadContent, so the 30-second check starts fresh for the new
     * attempt.
     */
    private void reload() {
        error_page.setVisibility(View.GONE);
        isLoaded = false;
        try {
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadContent();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 182) {
            Toast.makeText(ChatActivity.this, Strings.StringDecoder.decode("", ""), 0).show();
        }
        if (requestCode == 186) {
            // A result code other than 0 (PERMISSION_GRANTED) for the first permission shows a
            // toast.
            if (grantResults.length > 0 && grantResults[0] != 0) {
                //请通过后台打开存储权限
                Toast.makeText(ChatActivity.this, Strings.StringDecoder.decode("", ""), 0).show();
            }
        }
        // Code 9001 comes from the request in onMessage. The picker opens whatever was granted,
        // using the decoded size and api strings with the stored tempType and tempTypes.
        if (requestCode == 9001) {
            Log.d(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "") + grantResults.length);
            for (int i = 0; i < grantResults.length; i++) {
                String pj = Strings.StringDecoder.decode("", "") + i + "  " + grantResults[i];
                Log.d(Strings.StringDecoder.decode("", ""), pj);
            }
            //开启图片选择
            launchPhotoPicker(false, Strings.StringDecoder.decode("", ""), tempType, Strings.StringDecoder.decode("", ""), tempTypes.toString());
        }
    }

    /**
     * Hold the picker request between the permission request in onMessage and its result. mApi is
     * the upload URL that onMsg and testComp later pass to upLoadFile.
     */
    private String tempType = "";//临时存储 JS
    private JSONArray tempTypes = new JSONArray();
    private String mApi = "";

    /**
     * Transcodes the video at the given level into a new path. If the output is still over 20 MB,
     * it repeats from that output with the level lowered by one. The output is uploaded with
     * three=true, so the transcoded file is deleted once the upload reports finished.
     */
    public void testComp(Context context, String filePath, int level, String hash) {
        String ddst = "";
        // Paths without the marker get a first output name by string replacement. Paths with it
        // carry a counter that is increased, e.g. 2 becomes 3, so each pass writes to a new file.
        if (!filePath.contains(Strings.StringDecoder.decode("", ""))) {
            ddst = filePath.replace(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
        } else {
            int index = filePath.indexOf(Strings.StringDecoder.decode("", ""));
            int length = filePath.length();
            // The counter is read between a fixed offset past the marker and the last four
            // characters; a non-numeric value there makes Integer.valueOf throw.
            String substring = filePath.substring(index + 12, length - 4);
            Integer integer = Integer.valueOf(substring);
            ddst = filePath.substring(0, index) + Strings.StringDecoder.decode("", "") + (integer + 1) + Strings.StringDecoder.decode("", "");
            Log.e(TAG, Strings.StringDecoder.decode("", "") + substring);
            Log.e(TAG, Strings.StringDecoder.decode("", "") + ddst);
        }
        PLShortVideoTranscoder transcoder = new PLShortVideoTranscoder(context, filePath, ddst);
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        // Output width and height come from the source metadata, so the transcode keeps the
        // original resolution and changes only the bitrate.
        retr.setDataSource(filePath);
        String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);// 获取高
        String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH); // 获取宽
        Log.e(TAG, Strings.StringDecoder.decode("", "") + ddst);
        transcoder.transcode(Integer.parseInt(width), Integer.parseInt(height), getEncodingBitrateLevel(level), false, new PLVideoSaveListener() {
            long lastUpdateProgressTimeMillis = 0;

            @Override
            public void onSaveVideoSuccess(String dst) {
                Log.e(TAG, Strings.StringDecoder.decode("", "") + dst);


                File file = new File(dst);
                int level2 = level;
                Log.e(TAG, Strings.StringDecoder.decode("", "") + file.length() / 1024 / 1024);
                // Same whole-megabyte truncation as in onMsg: only outputs of 21 MB or more by
                // this count trigger another pass, and at level 0 a toast is shown instead.
                if (file.length() / 1024 / 1024 > 20) {
                    if (level2 >= 1) testComp(context, dst, level2 - 1, hash);
                    else {
                        ChatActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, Strings.StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                // The upload is identified by the same hash that upFistFrame sent, which lets the
                // page attach it to the preview.
                upLoadFile(mApi, dst, file, hash, true);
            }

            @Override
            public void onProgressUpdate(float percentage) {
                // Page events are throttled to one every 500 ms, except that a value at or above
                // 100 always passes; the percentage is multiplied by 100 before formatting.
                if (percentage >= 100 || System.currentTimeMillis() - lastUpdateProgressTimeMillis >= 500) {
                    lastUpdateProgressTimeMillis = System.currentTimeMillis();
                    DecimalFormat df = new DecimalFormat(Strings.StringDecoder.decode("", ""));
                    JSONObject eventJson = new JSONObject();
                    try {
                        eventJson.put(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                        JSONObject value = new JSONObject();
                        value.put(Strings.StringDecoder.decode("", ""), hash);
                        value.put(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "") + df.format(percentage * 100) + Strings.StringDecoder.decode("", ""));
                        eventJson.put(Strings.StringDecoder.decode("", ""), value);
                        Log.d(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "") + df.format(percentage * 100) + Strings.StringDecoder.decode("", ""));
                    } catch (Exception e) {
                        Log.e(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                        e.printStackTrace();
                    }
                    CommonUtils2.sendJsonToWebView(eventJson, QKCustomService.getInstance().getWebView(), ChatActivity.this);
                }

            }

            @Override
            public void onSaveVideoFailed(int errorCode) {
                Log.e(TAG, Strings.StringDecoder.decode("", "") + errorCode);
            }

            @Override
            public void onSaveVideoCanceled() {

            }
        });
    }

    /**
     * The level is used directly as the array index; testComp starts at level 5 and lowers it by
     * one on each retry.
     */
    private static int getEncodingBitrateLevel(int level) {
        return ENCODING_BITRATE_LEVEL_ARRAY[level];
    }

    //首帧图片上传
    private void upFistFrame(String filePath, String hash) {
        // Sends a preview of the video under the given hash; getFrameAtTime() without arguments
        // returns a representative frame as a bitmap.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(filePath);
        Bitmap bitmap = mmr.getFrameAtTime();
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
            JSONObject value = new JSONObject();
            value.put(Strings.StringDecoder.decode("", ""), hash);
            value.put(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
            value.put(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
            // The count argument 1 passed to bitmapToBase64 matches a single image, whereas onMsg
            // passes the batch size.
            value.put(Strings.StringDecoder.decode("", ""), CommonUtils.bitmapToBase64(bitmap, 1));
            eventJson.put(Strings.StringDecoder.decode("", ""), value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonUtils2.sendJsonToWebView(eventJson, QKCustomService.getInstance().getWebView(), ChatActivity.this);
    }

    /**
     * Adapts uploadFileHttp callbacks into page events tagged with the hash. When three is true,
     * the local file is deleted once the final progress report arrives.
     */
    private void upLoadFile(String url, String uuuu, File file, String hash, boolean three) {
        Log.d(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "") + hash + Strings.StringDecoder.decode("", "") + url);
        uploadFileHttp(url, uuuu, new DownloadCallback() {
            long lastUpdateProgressTimeMillis = 0;

            @Override
            public void onProgress(long fileLength, long remaining, boolean isFinish) {
                Log.d(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "") + fileLength);
                // Throttled to one event per 500 ms, but the final chunk is always reported. With
                // fileLength 10000 and 6000 remaining, the page sees 40 percent.
                if (isFinish || System.currentTimeMillis() - lastUpdateProgressTimeMillis >= 500) {
                    lastUpdateProgressTimeMillis = System.currentTimeMillis();
                    DecimalFormat df = new DecimalFormat(Strings.StringDecoder.decode("", ""));
                    JSONObject eventJson = new JSONObject();
                    try {
                        eventJson.put(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                        JSONObject value = new JSONObject();
                        value.put(Strings.StringDecoder.decode("", ""), hash);
                        value.put(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                        value.put(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "") + df.format(100 * (double) (fileLength - remaining) / fileLength) + Strings.StringDecoder.decode("", ""));
                        eventJson.put(Strings.StringDecoder.decode("", ""), value);
                        Log.d(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "") + df.format(100 * (double) (fileLength - remaining) / fileLength) + Strings.StringDecoder.decode("", ""));
                    } catch (Exception e) {
                        Log.e(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                        e.printStackTrace();
                    }

                    CommonUtils2.sendJsonToWebView(eventJson, QKCustomService.getInstance().getWebView(), ChatActivity.this);
                }
                // The delete runs when the last chunk has been written to the request body, before
                // the server has answered.
                if (isFinish) {
                    if (three) {
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                JSONObject eventJson = new JSONObject();
                try {
                    eventJson.put(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                    JSONObject value = new JSONObject();
                    value.put(Strings.StringDecoder.decode("", ""), hash);
                    value.put(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                    eventJson.put(Strings.StringDecoder.decode("", ""), value);
                } catch (Exception e) {
                    Log.e(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                    e.printStackTrace();
                }
                CommonUtils2.sendJsonToWebView(eventJson, QKCustomService.getInstance().getWebView(), ChatActivity.this);

            }

            @Override
            public void onSuccess(String path) {
                Log.e(TAG, Strings.StringDecoder.decode("", "") + path);
                JSONObject eventJson = new JSONObject();
                try {
                    // Parses the server body as JSON and sends the string from a nested object as
                    // the result; an unexpected body is caught, and an event without those fields
                    // is still sent.
                    JSONObject jsonObject = new JSONObject(path);
                    String path1 = jsonObject.optJSONObject(Strings.StringDecoder.decode("", "")).optString(Strings.StringDecoder.decode("", ""));
                    eventJson.put(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                    JSONObject value = new JSONObject();
                    value.put(Strings.StringDecoder.decode("", ""), hash);
                    value.put(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                    value.put(Strings.StringDecoder.decode("", ""), path1);
                    Log.e(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "") + path1);

                    eventJson.put(Strings.StringDecoder.decode("", ""), value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CommonUtils2.sendJsonToWebView(eventJson, QKCustomService.getInstance().getWebView(), ChatActivity.this);
            }
        });
    }

    /**
     * Posts the file as one part of a multipart form, with three fixed fields and a key made from
     * the file name plus the current time, so repeated uploads of one file get distinct keys.
     */
    private void uploadFileHttp(String url, String uuuu, DownloadCallback callback) {
            OkHttpClient client = new OkHttpClient();
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            builder.addFormDataPart(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
            builder.addFormDataPart(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
            builder.addFormDataPart(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
            File file = new File(uuuu);
            String names = file.getName().replace(Strings.StringDecoder.decode("", ""), "");
            String key = names + Strings.StringDecoder.decode("", "") + System.currentTimeMillis();
            builder.addFormDataPart(Strings.StringDecoder.decode("", ""), key);
            // Custom body that streams the file and reports progress; contentLength is
            // file.length(), so the multipart framing knows the part size in advance.
            RequestBody requestBody = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return MultipartBody.FORM;
                }
                @Override
                public void writeTo(BufferedSink sink) {
                    try {
                        Source source;
                        source = Okio.source(file);
                        Buffer buf = new Buffer();
                        // The remaining count starts at the full length and drops by each read.
                        // Java evaluates arguments left to right, so the isFinish check sees the
                        // updated value. For 10000 bytes, the reads of 4096, 4096 and 1808 leave
                        // 5904, 1808 and 0, and only the third call reports finished.
                        Long remaining = contentLength();
                        for (long readCount; (readCount = source.read(buf, 4096)) != -1; ) {
                            sink.write(buf, readCount);
                            //当前文件上传字节
                            callback.onProgress(contentLength(),remaining -= readCount,remaining == 0);
                        }
                    } catch (Exception e) {e.printStackTrace();
                    }
                }
                @Override
                public long contentLength() {
                    return file.length();
                }
            };
            builder.addFormDataPart(Strings.StringDecoder.decode("", ""), names, requestBody);
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(url)
                    .post(builder.build())
                    .build();
            // Asynchronous; the callbacks run on OkHttp's thread, and the page sends are routed
            // through CommonUtils2.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    // 请求失败时的处理
                    Log.e(TAG, Strings.StringDecoder.decode("", "") + e.getMessage());
                    if (null !=callback){
                        callback.onError(e);
                    }

                }
                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    // 请求成功时的处理
                    byte[] bytes = response.body().bytes();
                    Log.e(TAG, new String(bytes, Strings.StringDecoder.decode("", "")));
                    if (null !=callback){
                        // onResponse fires for any HTTP status, so an error status also reaches
                        // onSuccess with its body.
                        callback.onSuccess(new String(bytes, Strings.StringDecoder.decode("", "")));
                    }

                }

            });
    }
}
