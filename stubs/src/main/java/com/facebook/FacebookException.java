// Stand-in for the Facebook SDK's exception (the vendor SDK is not served).
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException() {
        super();
    }

    public FacebookException(String message) {
        super(message);
    }
}
