// Stand-in for the TapDB SDK's checked exception (the vendor SDK is not served).
package com.tds.tapdb.exception;

public class TapDbException extends Exception {

    public TapDbException(String message) {
        super(message);
    }
}
