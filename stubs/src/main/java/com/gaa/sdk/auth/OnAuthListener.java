// Stand-in for the ONE store auth SDK's sign-in listener (the vendor SDK is not served).
package com.gaa.sdk.auth;

public interface OnAuthListener {

    void onResponse(SignInResult result);
}
