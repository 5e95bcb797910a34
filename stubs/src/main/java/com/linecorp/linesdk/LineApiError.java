// Stand-in for the LINE SDK's error data (the vendor SDK is not served). A result always carries one; a
// successful result carries one with an empty message.
package com.linecorp.linesdk;

public class LineApiError {

    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LineApiError{message=" + message + "}";
    }
}
