/*
 * Checks what openPermissionSettings does when the app op is refused. It starts nothing until a
 * matching vendor settings activity is installed; then it starts that activity for result with
 * request code 199 and the app's package name as an extra.
 */
package com.qg.easyfloat.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class PermissionSettingsTest {

    @Test
    public void withoutTheFloatOpTheRomsSettingsScreenOpensForResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, because starting an activity for result from a
        // fragment needs it attached to its host.
        activity.getFragmentManager().beginTransaction().add(fragment, "float").commitNow();
        ShadowActivity shadow = shadowOf(activity);
        // App op 24 is set to errored for this uid and package, so isOpAllowed must answer false.
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(24, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertFalse(PermissionSettings.isOpAllowed(activity));

        // hidden property and component names decode to "" in this build
        ShadowSystemProperties.override("", "V12");
        PermissionSettings.openPermissionSettings(fragment);
        // Nothing resolves yet, so no activity is started for result.
        assertNull(shadow.getNextStartedActivityForResult());

        ComponentName vendorScreen = new ComponentName("", "");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(vendorScreen);
        IntentFilter filter = new IntentFilter("");
        // The default category is needed for an implicit intent passed to startActivity to resolve
        // to this activity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(vendorScreen, filter);
        PermissionSettings.openPermissionSettings(fragment);
        // getNextStartedActivityForResult consumes the entry it returns, so this call sees only
        // the start made since the empty check above.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(199, started.requestCode);
        assertEquals(activity.getPackageName(), started.intent.getStringExtra(""));
    }
}
