/*
 * Tests SwitchAccountActivity's back, agreement and login-success paths. Each test first calls
 * startTheSdk so that BGManager keeps an app context before its init fails with a LinkageError,
 * which is swallowed. Trace events are collected by replacing the static switchAccountListener on
 * AnalyticsHub.SdkCallbacks.
 */
package com.xxx.zzz.switchaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.xxx.zzz.BGManager;
import com.xxx.zzz.R;
import com.xxx.zzz.config.AnalyticsHub;
import com.xxx.zzz.listener.SwitchAccountEventTraceListener.LoginEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwitchAccountActivityTest {

    private void startTheSdk() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            // A null callback is passed, because only what init keeps before it fails is needed.
            BGManager.getInstance().init(game, "site", null);
        } catch (LinkageError stopsAtDeviceUtils) {
            // the app context (for the saved accounts) is kept before the billing set-up fails
        }
    }

    @Test
    public void backOnTheSwitchScreenEndsTheSwitchAsCancelled() {
        startTheSdk();
        List<LoginEvent> events = new ArrayList<>();
        // The listener is set before the screen is built, so the SHOW_LOGIN_VIEW event raised
        // during setup is captured too.
        AnalyticsHub.SdkCallbacks.switchAccountListener = (event, message) -> events.add(event);
        SwitchAccountActivity screen = Robolectric.buildActivity(SwitchAccountActivity.class).setup().get();

        screen.onBackPressed();

        // Back must add CLICK_VIEW_BACK and then SWITCH_END_WITH_CANCEL after the show event, and
        // finish the screen.
        assertEquals(List.of(LoginEvent.SHOW_LOGIN_VIEW, LoginEvent.CLICK_VIEW_BACK, LoginEvent.SWITCH_END_WITH_CANCEL), events);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void platformLoginsWaitForTheAgreement() {
        startTheSdk();
        SwitchAccountActivity screen = Robolectric.buildActivity(SwitchAccountActivity.class).setup().get();
        // The main looper is idled first, so anything setup posted has run before the box is
        // unticked.
        ShadowLooper.idleMainLooper();
        ((CheckBox) screen.findViewById(R.id.cb_agree)).setChecked(false);

        screen.findViewById(R.id.ib_taptap).performClick();
        screen.findViewById(R.id.ib_tiktok).performClick();
        screen.findViewById(R.id.ib_qoo).performClick();

        // While the box is unticked, each of the three platform buttons shows one toast and starts
        // nothing.
        assertEquals(3, ShadowToast.shownToastCount());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The latest toast's own view holds the shown text, which must be the
        // sdk_agreement_content3 string.
        TextView shown = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(screen.getString(R.string.sdk_agreement_content3), shown.getText().toString());
    }

    @Test
    public void loginWithoutACurrentAccountGoesOnWithTheSwitch() {
        startTheSdk();
        SwitchAccountActivity screen = Robolectric.buildActivity(SwitchAccountActivity.class).setup().get();

        // With no current account, onLoginSuccess must simply finish the screen.
        screen.onLoginSuccess();

        assertTrue(screen.isFinishing());
    }
}
