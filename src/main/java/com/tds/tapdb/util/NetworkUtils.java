/*
 * Reports whether the device has a usable network and names the kind of connection with one of
 * several fixed labels. getNetworkType first requires a permission and then tests connectivity. It
 * returns a Wi-Fi label when Wi-Fi is the active network and otherwise asks getNetworkTypeName to
 * map the telephony network-type code to a label. The connectivity tests branch on API level: from
 * Android M they inspect the NetworkCapabilities of the active network, and before that the older
 * NetworkInfo. Exceptions are logged and turned into a fallback label or false, not rethrown.
 */
package com.tds.tapdb.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public class NetworkUtils {
    @SuppressLint({"MissingPermission"})
    private static String getNetworkTypeName(Context context, TelephonyManager telephonyManager, ConnectivityManager connectivityManager) {
        int i;
        if (telephonyManager != null) {
            // From Android R, getDataNetworkType is used only when a permission is held or the app
            // has carrier privileges. Otherwise getNetworkType is tried, and if it throws, the
            // exception is logged and the code is treated as 0.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || !(DeviceIdentity.hasPermission(context, StringCodec.StringDecoder.decode("", "")) || telephonyManager.hasCarrierPrivileges())) {
                try {
                    i = telephonyManager.getNetworkType();
                } catch (Exception e2) {
                    DebugLog.logException(e2);
                    i = 0;
                }
            } else {
                i = telephonyManager.getDataNetworkType();
            }
        } else {
            i = 0;
        }
        // Code 0 is TelephonyManager.NETWORK_TYPE_UNKNOWN. From R, an unknown code returns a label
        // at once. Before R, the subtype of the active NetworkInfo is tried in its place.
        if (i == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return StringCodec.StringDecoder.decode("", "");
            }
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    i = activeNetworkInfo.getSubtype();
                }
            }
        }
        // Sorts the codes into four labels, with code 20 alone in the fourth; any other code, 0
        // included, falls to the default label. Example: 13 returns the third label.
        switch (i) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return StringCodec.StringDecoder.decode("", "");
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return StringCodec.StringDecoder.decode("", "");
            case 13:
            case 18:
            case 19:
                return StringCodec.StringDecoder.decode("", "");
            case 20:
                return StringCodec.StringDecoder.decode("", "");
            default:
                return StringCodec.StringDecoder.decode("", "");
        }
    }

    /**
     * No permission, or any exception, reaches the final label. Without a connection it returns a
     * "not connected" label; on Wi-Fi it returns the Wi-Fi label; otherwise it returns the mobile
     * type name. A null ConnectivityManager skips the connection tests and goes straight to the
     * telephony mapping.
     */
    public static String getNetworkType(Context context) {
        try {
            if (DeviceIdentity.hasPermission(context, StringCodec.StringDecoder.decode("", ""))) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringCodec.StringDecoder.decode("", ""));
                if (connectivityManager == null) {
                    return getNetworkTypeName(context, (TelephonyManager) context.getSystemService(StringCodec.StringDecoder.decode("", "")), connectivityManager);
                }
                boolean isNetworkConnected = isNetworkConnected(connectivityManager);
                return !isNetworkConnected ? StringCodec.StringDecoder.decode("", "") : !isWifiConnected(connectivityManager) ? getNetworkTypeName(context, (TelephonyManager) context.getSystemService(StringCodec.StringDecoder.decode("", "")), connectivityManager) : StringCodec.StringDecoder.decode("", "");
            }
        } catch (Exception e2) {
            DebugLog.logException(e2);
        }
        return StringCodec.StringDecoder.decode("", "");
    }

    /**
     * Returns false when the permission is missing, no network is active or any exception occurs.
     */
    public static boolean hasNetworkAccess(Context context) {
        if (!DeviceIdentity.hasPermission(context, StringCodec.StringDecoder.decode("", ""))) {
            return false;
        }
        try {
            return isNetworkConnected((ConnectivityManager) context.getSystemService(StringCodec.StringDecoder.decode("", "")));
        } catch (Exception e2) {
            DebugLog.logException(e2);
            return false;
        }
    }

    @SuppressLint({"NewApi", "WrongConstant"})
    public static boolean hasValidTransport(NetworkCapabilities networkCapabilities) {
        // True when the network uses any of transports 1, 0, 3, 7 or 4, or has capability 16; null
        // capabilities give false.
        return networkCapabilities != null && (networkCapabilities.hasTransport(1) || networkCapabilities.hasTransport(0) || networkCapabilities.hasTransport(3) || networkCapabilities.hasTransport(7) || networkCapabilities.hasTransport(4) || networkCapabilities.hasCapability(16));
    }

    /**
     * From M, a missing active network or missing capabilities gives false. Before M, isConnected
     * excludes a network that is still connecting.
     */
    private static boolean isNetworkConnected(ConnectivityManager connectivityManager) {
        boolean z = false;
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                    if (networkCapabilities != null) {
                        return hasValidTransport(networkCapabilities);
                    }
                }
            } else {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    z = true;
                }
            }
        }
        return z;
    }

    /**
     * The argument must be non-null; getNetworkType calls this only after its null check. Before
     * M, type 1 (TYPE_WIFI) counts even while connecting; from M, the active network must have
     * transport 1 (TRANSPORT_WIFI).
     */
    private static boolean isWifiConnected(ConnectivityManager connectivityManager) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
            return networkInfo != null && networkInfo.isConnectedOrConnecting();
        }
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork != null) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities != null) {
                return networkCapabilities.hasTransport(1);
            }
        }
        return false;
    }
}
