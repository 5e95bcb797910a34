// Stand-in for Play services' connection result codes (the vendor library is not served).
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
