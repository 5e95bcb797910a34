// Stand-in for the AppLovin SDK's configuration (the SDK is not served; there is nothing to configure).
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {

    AppLovinSdkConfiguration() {
    }
}
