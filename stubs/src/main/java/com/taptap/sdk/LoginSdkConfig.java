// Stand-in for the TapTap login SDK's settings (the vendor SDK is not served).
package com.taptap.sdk;

public class LoginSdkConfig {

    public RegionType regionType;
}
