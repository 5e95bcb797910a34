// Stand-in for Play services' availability check (the vendor library is not served). The stand-ins play the
// part of the services, so they are reported available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS in this stub, whatever the device; Play services checks the installed
        // services.
        return ConnectionResult.SUCCESS;
    }
}
