// Stand-in for the ONE store auth SDK's sign-in result (the vendor SDK is not served).
package com.gaa.sdk.auth;

public class SignInResult {

    private final int code;
    private final String message;

    SignInResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccessful() {
        return code == GaaSignInClient.RESULT_OK;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
