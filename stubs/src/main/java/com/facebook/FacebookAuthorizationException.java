// Stand-in for the Facebook SDK's authorization error (the vendor SDK is not served).
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
