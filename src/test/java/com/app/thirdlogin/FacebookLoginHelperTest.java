/*
 * Checks, under Robolectric, that handing a callback to FacebookLoginHelper.init reports nothing
 * by itself. The anonymous EmptyLoginCallback turns each cancel or error call into a tag in a
 * list, and that list must still be empty after init.
 */
package com.app.thirdlogin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginHelperTest {

    @Test
    public void settingUpTheLoginReportsNothingBeforeALoginIsTried() {
        // Each overridden method appends a tag here, so any callback fired while init runs would
        // show up in the final assertion.
        List<String> events = new ArrayList<>();
        new FacebookLoginHelper().init(new EmptyLoginCallback() {
            @Override
            public void onCancel() {
                events.add("cancel");
            }

            @Override
            public void onError(String message) {
                events.add("error");
            }
        });

        assertEquals(List.of(), events);
    }
}
