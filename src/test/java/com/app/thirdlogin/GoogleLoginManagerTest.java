/*
 * Checks that GoogleLoginManager reports a cancelled sign-in result as information rather than as
 * an error. The callback tags onErrorDetail calls as "error" and onInfo calls as "cancel". A
 * cancelled result is then fed straight into onActivityResult, and exactly one "cancel" must be
 * recorded.
 */
package com.app.thirdlogin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginManagerTest {

    @Test
    public void closedSignInScreenIsReportedAsCancelledNotAsAnError() {
        List<String> events = new ArrayList<>();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleLoginManager manager = new GoogleLoginManager(game);
        manager.setCallback(new EmptyLoginCallback() {
            @Override
            public void onErrorDetail(String errorType, String message) {
                events.add("error");
            }

            @Override
            public void onInfo(String message) {
                events.add("cancel");
            }
        });

        // Request code 9002 is passed with RESULT_CANCELED and no data intent. The test expects
        // one onInfo call and no onErrorDetail call.
        manager.onActivityResult(9002, Activity.RESULT_CANCELED, null);

        assertEquals(List.of("cancel"), events);
    }
}
