/*
 * Shows LoginSuccessDialog, AutoDismissDialog and AutoLoginDialog in a bare FragmentActivity and
 * waits for each one to close or finish on its own. The welcome dialog closes on the main looper's
 * clock. The other two run timers on real threads, so those tests poll: sleep 100 ms, idle the
 * main looper, and give up after 10 seconds.
 */
package com.xxx.zzz.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.xxx.zzz.BGManager;
import com.xxx.zzz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/** The two self-closing prompts of the login and bind flows. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * JUnit 4 builds a new test instance for each test, so each test gets its own activity and its
     * own closed list.
     */
    private final FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<String> closed = new ArrayList<>();

    @Test
    public void welcomeShowsAShortenedNameAndClosesAfterASecond() {
        LoginSuccessDialog welcome = LoginSuccessDialog.newInstance(1, "averyveryverylongname");
        welcome.setOnDismissListener(dialog -> closed.add("welcome"));
        welcome.show(screen.getSupportFragmentManager(), "welcome");
        // Idling runs the show transaction so that the dialog's view exists.
        ShadowLooper.idleMainLooper();
        String shown = ((TextView) welcome.requireView().findViewById(R.id.tv_userName)).getText().toString();
        assertTrue(closed.isEmpty());

        // One second of main-looper time must be enough for the welcome dialog to dismiss itself.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The 21-character name is cut to its first 15 characters, giving averyveryverylo.
        assertEquals("averyveryverylo", shown);
        assertEquals(List.of("welcome"), closed);
    }

    @Test
    public void sentPromptClosesByItselfAndTellsItsCaller() throws InterruptedException {
        AutoDismissDialog sent = AutoDismissDialog.newInstance();
        sent.setDismissCallback(() -> closed.add("sent"));
        sent.show(screen.getSupportFragmentManager(), "Code sent");
        ShadowLooper.idleMainLooper();
        assertTrue(sent.isAdded());
        // The loop stops as soon as the dismiss callback fires, or after 100 rounds of 100 ms.
        for (int waited = 0; closed.isEmpty() && waited < 10_000; waited += 100) {
            Thread.sleep(100); // its own timer ticks on a real thread
            ShadowLooper.idleMainLooper();
        }

        assertFalse(sent.isAdded());
        assertEquals(List.of("sent"), closed);
    }

    @Test
    public void autoLoginCountdownEndsWhenItsCallerIsGone() throws InterruptedException {
        try {
            BGManager.getInstance().init(screen, "site", null);
        } catch (LinkageError stopsAtDeviceUtils) {
            // the app context, which colours the countdown, is kept before the billing set-up fails
        }
        AutoLoginDialog waiting = AutoLoginDialog.newInstance("alice", "pw", null);
        waiting.show(screen.getSupportFragmentManager().beginTransaction(), "auto");
        ShadowLooper.idleMainLooper();
        View cancel = waiting.requireView().findViewById(R.id.qg_btn_login_calcel_auto);
        // The cancel button must turn GONE when the countdown ends, and the loop waits up to 10
        // seconds for that.
        for (int waited = 0; cancel.getVisibility() == View.VISIBLE && waited < 10_000; waited += 100) {
            Thread.sleep(100); // its own timer ticks on a real thread
            ShadowLooper.idleMainLooper();
        }

        assertEquals(View.GONE, cancel.getVisibility());
    }
}
