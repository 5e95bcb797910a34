/*
 * Checks that pressing back on a freshly started SwitchAccountActivity reports three events, in
 * this order, through the static listener in AnalyticsHub.SdkCallbacks: the login view shown, the
 * back click and the switch ending as cancelled. The screen must then be finishing.
 */
package com.xxx.zzz.switchaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.xxx.zzz.BGManager;
import com.xxx.zzz.config.AnalyticsHub;
import com.xxx.zzz.listener.SwitchAccountEventTraceListener.LoginEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwitchAccountActivityTest {

    @Test
    public void backOnTheSwitchScreenEndsTheSwitchAsCancelled() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            BGManager.getInstance().init(game, "site", null);
        } catch (LinkageError stopsAtDeviceUtils) {
            // the app context (for the saved accounts) is kept before the billing set-up fails
        }
        List<LoginEvent> events = new ArrayList<>();
        // The listener is a static field set before the screen is built, so events sent during its
        // setup are caught too; nothing resets it after the test.
        AnalyticsHub.SdkCallbacks.switchAccountListener = (event, message) -> events.add(event);
        SwitchAccountActivity screen = Robolectric.buildActivity(SwitchAccountActivity.class).setup().get();

        screen.onBackPressed();

        // The list must match exactly, so an extra, missing or repeated event fails as well.
        assertEquals(List.of(LoginEvent.SHOW_LOGIN_VIEW, LoginEvent.CLICK_VIEW_BACK, LoginEvent.SWITCH_END_WITH_CANCEL), events);
        assertTrue(screen.isFinishing());
    }
}
