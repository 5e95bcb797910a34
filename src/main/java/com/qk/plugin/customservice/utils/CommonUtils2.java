/*
 * Static helpers for an Android host: listing asset folders, totalling cache bytes, formatting
 * byte counts, pushing a JSON object into a WebView as Base64 through a JavaScript call, and
 * checking whether a package is installed. The cache total adds the internal cache and, only when
 * the external storage state matches a decoded value, the external cache, then formats the sum
 * with formatSize. The static helpers share no state and can be called in any order.
 */
package com.qk.plugin.customservice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Timer;

import org.json.JSONObject;

import app.util.StringDecoder;
import com.qk.plugin.customservice.view.LoadingDialog;

public class CommonUtils2 {
    public static CommonUtils2 instance;

    static {
        new Timer();
    }

    /**
     * Returns one shared instance, created on the first call and reused afterwards.
     */
    public static CommonUtils2 getInstance() {
        if (instance == null) {
            instance = new CommonUtils2();
        }
        return instance;
    }


    /**
     * Returns the names under the given asset path, or null when the AssetManager throws
     * IOException, so callers must check for null.
     */
    public static String[] listAssets(Context context, String path) {
        String[] list = null;
        try {
            list = context.getResources().getAssets().list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }


    //	获取缓存大小
    public static String getCacheSize(Context context) {
        long fileSize = 0;
        File cacheDir = context.getCacheDir();
        // Both directories are walked recursively by getDirSize, and their byte counts are added
        // before formatting.
        fileSize += getDirSize(cacheDir);
        if (Environment.getExternalStorageState().equals(StringDecoder.decode(
                ""
                , ""))) {
            File externalCacheDir =
                    context.getExternalCacheDir();
            fileSize += getDirSize(externalCacheDir);
        }

        return formatSize(fileSize);

    }

    /**
     *  递归遍历
     */
    public static long getDirSize(File dir) {
        long size = 0;
        try {
            // listFiles returns null for a path that is not a readable directory; the loop then
            // throws, the catch logs it, and the size summed so far is returned, so a missing
            // cache counts as 0.
            File flist[] = dir.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getDirSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     *  格式化大小单位
     */
    public static String formatSize(double size) {
        double kiloByte = size / 1024;
        // Values below 1024 bytes are returned in bytes with a decoded suffix; because size is a
        // double, 512 gives "512.0" followed by that suffix.
        if (kiloByte < 1) {
            return size + StringDecoder.decode(
                    ""
                    , "");
        }

        // Larger values are shown in kilobytes with no suffix: 1536 bytes gives 1.5,
        // Double.toString keeps BigDecimal on the short decimal form, and HALF_UP to two places
        // yields "1.50".
        BigDecimal result = new BigDecimal(Double.toString(kiloByte));
        return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }


    public static void sendJsonToWebView(final JSONObject json, final WebView webView, final Activity activity) {
        try {
            // Posting runs the script on the WebView's UI thread, so the caller may be on any
            // thread; this try only covers the post call itself, not the work inside run.
            webView.post(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void run() {
                    // NO_WRAP Base64 keeps the payload on one line with no quotes, so it can sit
                    // inside a JavaScript string literal; the bytes use the platform default
                    // charset.
                    String msg = Base64.encodeToString(json.toString().getBytes(), Base64.NO_WRAP);
                    // Payloads over 512000 Base64 characters show a loading dialog, which the
                    // script callback closes.
                    if (msg.length() > 500*1024) {
                        LoadingDialog.show(activity);
                    }
                    webView.evaluateJavascript(StringDecoder.decode(
                            ""
                            , "") + msg + StringDecoder.decode(
                            ""
                            , ""), new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            // close is called for every script result, whether or not a dialog was
                            // shown.
                            LoadingDialog.close();
                            String msg = StringDecoder.decode(
                                    ""
                                    , "") + value;
                            Log.e(StringDecoder.decode(
                                    ""
                                    , ""), msg);
                        }
                    });
                }
            });
        } catch ( Exception e) {
            String msg = StringDecoder.decode(
                    ""
                    , "") + e.toString();
            Log.e(StringDecoder.decode(
                    ""
                    , ""), msg);
        }
    }


    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty names return false without querying the PackageManager.
        if (packageName == null || packageName.isEmpty()) return false;
        PackageInfo packageInfo;
        try {
            // Flags 0 ask only for basic info; a missing package throws NameNotFoundException,
            // which is logged and mapped to false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch ( PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo != null;
    }



}
