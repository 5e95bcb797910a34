/*
 * Checks DeviceUtils' angle helpers, its package-name lookup and NetworkUtils' connectivity answer
 * in a Robolectric app.
 */
package com.qiniu.droid.shortvideo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndNetworkUtilsTest {

    @Test
    public void answersAboutAnglesTheAppAndTheNetwork() {
        // Angles wrap by 360: -90 plus 360 gives 270, and 450 minus 360 gives 90.
        assertEquals(270, DeviceUtils.normalizeAngle(-90));
        assertEquals(90, DeviceUtils.normalizeAngle(450));
        // -270 is a multiple of 90 and passes; 45 is not and fails.
        assertTrue(DeviceUtils.isOrthogonalRotation(-270));
        assertFalse(DeviceUtils.isOrthogonalRotation(45));

        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getPackageName(), DeviceUtils.getAppPackageName(context));
        // the connectivity service is asked for under its hidden name, which no service answers to here
        assertFalse(NetworkUtils.isNetworkConnected(context));
    }
}
