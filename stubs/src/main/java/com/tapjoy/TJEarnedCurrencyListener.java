// Stand-in for the Tapjoy SDK's earned-currency listener (the SDK is not served; nothing is ever earned).
package com.tapjoy;

public interface TJEarnedCurrencyListener {

    void onEarnedCurrency(String currencyName, int amount);
}
