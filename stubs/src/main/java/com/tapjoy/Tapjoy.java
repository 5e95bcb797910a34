// Stand-in for the Tapjoy SDK (the SDK is not served): nothing ever connects to Tapjoy's servers, so the
// session stays unconnected and every currency or user call reports that failure to its listener, on the
// main thread. The settings calls have nothing to act on and nothing is ever earned.
package com.tapjoy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class Tapjoy {

    static final String NOT_CONNECTED = "Tapjoy is not connected";

    private Tapjoy() {
    }

    /**
     * Always false here, unlike the Tapjoy SDK, where it turns true once connect succeeds.
     */
    public static boolean isConnected() {
        return false;
    }

    public static void setActivity(Activity activity) {
    }

    public static void setMaxLevel(int maxLevel) {
    }

    public static void setUserSegment(TJSegment segment) {
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
    }

    /**
     * The placement name is ignored, where the Tapjoy SDK selects content by it.
     */
    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(listener);
    }

    public static void setUserID(String userId, TJSetUserIDListener listener) {
        post(() -> listener.onSetUserIDFailure(NOT_CONNECTED));
    }

    public static void awardCurrency(int amount, TJAwardCurrencyListener listener) {
        post(() -> listener.onAwardCurrencyResponseFailure(NOT_CONNECTED));
    }

    public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
        post(() -> listener.onSpendCurrencyResponseFailure(NOT_CONNECTED));
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        post(() -> listener.onGetCurrencyBalanceResponseFailure(NOT_CONNECTED));
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
