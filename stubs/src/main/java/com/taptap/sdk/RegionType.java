// Stand-in for the TapTap login SDK's region (the vendor SDK is not served).
package com.taptap.sdk;

public enum RegionType {
    IO
}
