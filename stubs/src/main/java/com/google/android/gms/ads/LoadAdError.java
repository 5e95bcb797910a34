// Stand-in for the Google Mobile Ads SDK's load error (the SDK is not served).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
