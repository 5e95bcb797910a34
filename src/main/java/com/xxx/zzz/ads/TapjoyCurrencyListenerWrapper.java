/*
 * Passes Tapjoy earned-currency callbacks, with the currency name and amount unchanged, to a
 * wrapped listener. It ignores them when that listener is null.
 */
package com.xxx.zzz.ads;

import com.tapjoy.TJEarnedCurrencyListener;

public final class TapjoyCurrencyListenerWrapper implements TJEarnedCurrencyListener {
    public final TJEarnedCurrencyListener listener;

    public TapjoyCurrencyListenerWrapper(TJEarnedCurrencyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEarnedCurrency(String currencyName, int amount) {
        if (listener != null) {
            listener.onEarnedCurrency(currencyName, amount);
        }
    }
}
