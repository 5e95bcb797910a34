// Stand-in for the Naver login SDK's result handler (the vendor SDK is not served).
package com.nhn.android.naverlogin;

public abstract class OAuthLoginHandler {

    public abstract void run(boolean success);
}
