// Stand-in for the LINE SDK's API client (the vendor SDK is not served): logout has nothing to revoke.
package com.linecorp.linesdk.api;

public class LineApiClient {

    LineApiClient() {
    }

    public void logout() {
    }
}
