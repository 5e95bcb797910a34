/*
 * Checks that hasNetworkAccess needs both a granted permission and an active network. A wrapper
 * context hands out the connectivity service whatever name is asked for, and permission checks go
 * through the wrapper to the application, where they are granted.
 */
package com.tds.tapdb.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void networkAccessNeedsThePermissionAndAnActiveNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        // hidden permission and service names decode to "" in this build
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return super.getSystemService(Context.CONNECTIVITY_SERVICE);
            }
        };
        // No permission is granted yet, so the answer is false even though Robolectric starts with
        // a network.
        assertFalse(NetworkUtils.hasNetworkAccess(context));
        // The wrapper checks permissions on the application, so granting here reaches the check.
        shadowOf(app).grantPermissions("");
        assertTrue(NetworkUtils.hasNetworkAccess(context));
        // This is the same manager the wrapper returns, as both come from the application;
        // clearing its networks leaves no active one.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        assertFalse(NetworkUtils.hasNetworkAccess(context));
    }
}
