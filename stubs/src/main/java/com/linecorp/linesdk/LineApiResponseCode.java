// Stand-in for the LINE SDK's response codes (the vendor SDK is not served).
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL
}
