// Stand-in for AppLovin MAX's banner listener (the SDK is not served).
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
}
