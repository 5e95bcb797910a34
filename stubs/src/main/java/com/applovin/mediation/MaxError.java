// Stand-in for AppLovin MAX's error (the SDK is not served).
package com.applovin.mediation;

public interface MaxError {

    int getCode();

    String getMessage();
}
