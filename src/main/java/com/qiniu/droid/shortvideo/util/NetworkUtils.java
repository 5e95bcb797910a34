/*
 * Reports whether the active network is connected, returning false when the connectivity service
 * or the active network info is unavailable.
 */
package com.qiniu.droid.shortvideo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.util.StringDecoder;

public class NetworkUtils {
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode("", ""));
        if (null != cm) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (null != networkInfo) {
                return networkInfo.isConnected();
            }
        }
        return false;
    }
}
