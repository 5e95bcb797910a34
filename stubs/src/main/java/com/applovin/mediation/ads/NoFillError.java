// Part of the AppLovin MAX stand-in (the SDK is not served): the error every load ends in.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

final class NoFillError implements MaxError {

    static final int NO_FILL = 204;

    // Tells the listener, later on the main thread as the SDK does, that no ad was found for the unit.
    static void report(String adUnitId, MaxAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, new NoFillError());
            }
        });
    }

    @Override
    public int getCode() {
        return NO_FILL;
    }

    @Override
    public String getMessage() {
        return "No fill";
    }
}
