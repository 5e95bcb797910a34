// Stand-in for the TapDB SDK's mode enum (the vendor SDK is not served).
package com.tds.tapdb.sdk;

public enum SdkMode {
    SECONDARY
}
