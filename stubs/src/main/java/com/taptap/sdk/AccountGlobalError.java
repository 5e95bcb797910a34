// Stand-in for the TapTap login SDK's error (the vendor SDK is not served).
package com.taptap.sdk;

public class AccountGlobalError {

    private final String message;

    public AccountGlobalError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
