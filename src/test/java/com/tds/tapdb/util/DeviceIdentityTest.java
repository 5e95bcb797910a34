package com.tds.tapdb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {

    // the stored form is a 24-character key prefix followed by the sealed id
    private static final String PREFIX = "000000000000000000000000";

    @Test
    public void storedDeviceIdIsReadBackThroughTheCipherAndForeignTextIsNot() {
        Context context = RuntimeEnvironment.getApplication();
        String sealed = Cipher2.getInstance(context).encrypt("device-42");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("id", PREFIX + sealed).commit();
        assertEquals("device-42", DeviceIdentity.getDeviceId(context));

        // a value sealed under another key (or changed) is not taken for the id
        String changed = sealed.substring(0, 20) + (sealed.charAt(20) == 'A' ? 'B' : 'A') + sealed.substring(21);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("id", PREFIX + changed).commit();
        assertNull(DeviceIdentity.getDeviceId(context));
    }

    @Test
    public void mergeIgnoreCaseLetsTheSourceReplaceKeysOfAnyCase() throws Exception {
        JSONObject merged = DeviceIdentity.mergeIgnoreCase(
                new JSONObject("{\"Level\":3}"), new JSONObject("{\"level\":1,\"name\":\"x\"}"));
        assertEquals("{\"name\":\"x\",\"Level\":3}", merged.toString());
    }

    @Test
    public void aBrandWithoutItsIdPropertyGivesAnEmptyId() {
        // "" is the brand whose id is read from a system property (its hidden name reads ""); none is set here
        assertEquals("", DeviceIdentifier.getSecondaryIdentifier(""));
    }
}
