/*
 * Checks DeviceInfo answers against the device Robolectric reports: screen size as long side then
 * short side, a boot time that repeats, model and brand as the device name, and an identifier read
 * per brand. Also checks that a device with no readable properties and no sensors counts as an
 * emulator, and that a null context is refused.
 */
package com.tds.tapdb.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void answersComeFromTheDevice() {
        Context context = RuntimeEnvironment.getApplication();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // getScreenSize orders by length, not by axis: a 1080 by 2340 screen gives {2340, 1080}
        // whichever side is the width.
        assertArrayEquals(new int[]{Math.max(dm.widthPixels, dm.heightPixels), Math.min(dm.widthPixels, dm.heightPixels)},
                DeviceInfo.getScreenSize(context));
        long bootTime = DeviceInfo.getBootTime(context);
        assertEquals(bootTime, DeviceInfo.getBootTime(context));
        // Model comes first, then brand, separated by one space.
        assertEquals(Build.MODEL + " " + Build.BRAND, DeviceInfo.getDeviceName());
        // a brand without its own ROM property reports the OS release
        assertEquals(Build.VERSION.RELEASE.toLowerCase(), DeviceIdentifier.getSecondaryIdentifier("Robolectric"));
    }

    @Test
    public void deviceWithoutReadablePropertiesOrSensorsIsAnEmulator() {
        // the hidden service name decodes to "" in this build: hand out the sensor service under it
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                // Every name asked for gets the sensor service, so whatever lookup isEmulator
                // makes receives a real SensorManager.
                return super.getSystemService(Context.SENSOR_SERVICE);
            }
        };
        // Robolectric's SensorManager lists no sensors, which together with unreadable properties
        // marks the device as an emulator.
        assertTrue(DeviceInfo.isEmulator(context));
        // A null context throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> DeviceInfo.isEmulator(null));
    }
}
