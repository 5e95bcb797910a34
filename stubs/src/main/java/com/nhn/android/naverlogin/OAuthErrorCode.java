// Stand-in for the Naver login SDK's error codes (the vendor SDK is not served).
package com.nhn.android.naverlogin;

public enum OAuthErrorCode {
    NONE(""),
    CANCELLED("cancelled");

    private final String code;

    OAuthErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
