/*
 * Switches Firebase Crashlytics crash collection on or off according to whether the build is
 * debuggable. It first probes by reflection that a class can be loaded, then logs the outcome or
 * any failure at debug level instead of throwing.
 */
package com.xxx.zzz.ads;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.jetbrains.annotations.NotNull;

import app.util.StringDecoder;

public final class CrashlyticsController {
    @NotNull
    public static final CrashlyticsController INSTANCE = new CrashlyticsController();

    private CrashlyticsController() {
    }

    public final void updateCrashlyticsState(boolean isDebuggable) {
        try {
            // If this lookup throws, the ClassNotFoundException branch runs and Crashlytics is
            // never touched, so the method only logs.
            Class.forName(StringDecoder.decode("", ""));
            // Collection is the inverse of the flag: true disables collection and false enables
            // it.
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(!isDebuggable);
            String tag = StringDecoder.decode("", "");
            Log.d(tag, StringDecoder.decode("", "") + !isDebuggable);
        } catch (ClassNotFoundException e) {
            String tag2 = StringDecoder.decode("", "");
            String message = StringDecoder.decode("", "");
            Log.d(tag2, message);
        } catch (Exception err) {
            String tag3 = StringDecoder.decode("", "");
            StringBuilder errMsg = new StringBuilder().append(StringDecoder.decode("", "")).append(err.getMessage());
            Log.d(tag3, errMsg.toString());
        }
    }
}
