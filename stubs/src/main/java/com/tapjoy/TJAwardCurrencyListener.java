// Stand-in for the Tapjoy SDK's award-currency listener (the SDK is not served).
package com.tapjoy;

public interface TJAwardCurrencyListener {

    void onAwardCurrencyResponse(String currencyName, int balance);

    void onAwardCurrencyResponseFailure(String error);
}
