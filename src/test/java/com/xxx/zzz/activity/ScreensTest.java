/*
 * Opens single SDK activities under Robolectric and drives them through their views. The screens
 * covered are the terms gate, the trashed-account recovery notice, guest tips with its email page,
 * the notice board tabs, the bind-failure report and the web page settings. Outcomes are read from
 * started intents, finishing state, the fragment shown in qg_main_content and WebView shadows.
 * They are also read from listeners that are set on AnalyticsHub.SdkCallbacks before the screen is
 * built.
 */
package com.xxx.zzz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.xxx.zzz.BGManager;
import com.xxx.zzz.R;
import com.xxx.zzz.bean.BGUserData;
import com.xxx.zzz.common.PrefsHelper;
import com.xxx.zzz.config.AnalyticsHub;
import com.xxx.zzz.config.UserSession;
import com.xxx.zzz.dialog.BindEmailFragment;
import com.xxx.zzz.dialog.GameTipsFragment;
import com.xxx.zzz.http.bean.NoticeBean;
import com.xxx.zzz.login.HWLoginActivity;
import com.xxx.zzz.model.BGUserHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The SDK screens that open without DeviceUtils; their server steps stop at ApiRequest (see the README). */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void termsGateNeedsBothTicksBeforeTheLoginScreen() {
        AgreementActivity gate = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        // With neither box ticked, confirm must start nothing.
        gate.findViewById(R.id.btn_confirm).performClick();
        assertNull(shadowOf(gate).getNextStartedActivity());

        ((CheckBox) gate.findViewById(R.id.cb_agree_1)).setChecked(true);
        ((CheckBox) gate.findViewById(R.id.cb_agree_2)).setChecked(true);
        // With both boxes ticked, confirm must open HWLoginActivity, store the agreement flag and
        // finish the gate.
        gate.findViewById(R.id.btn_confirm).performClick();

        assertEquals(HWLoginActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PrefsHelper.getFlag(gate) && gate.isFinishing());
    }

    @Test
    public void cancelledRecoveryOfATrashedAccountEndsTheLoginWithStateThree() {
        List<Integer> states = new ArrayList<>();
        // The SDK callback is registered before the screen is built, so the login report from the
        // cancel click reaches states.
        AnalyticsHub.SdkCallbacks.setSdkCallback(new BGManager.SDKCallback() {
            public void onInitFinished(boolean ok, String message) { }
            public void onLoginFinished(BGUserData user, BGUserHolder holder) { states.add(holder.getStateCode()); }
            public void onLogout() { }
            public void onGooglePlaySub(String order, String channel, boolean sandbox, boolean ok) { }
        });
        AccountRecoverActivity screen = Robolectric.buildActivity(AccountRecoverActivity.class).setup().get();

        screen.findViewById(R.id.hw_btn_notice_trashed_cancel).performClick();

        // Exactly one login report is allowed, with state 3.
        assertEquals(List.of(3), states);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void guestTipsOpenTheEmailPageGoBackAndContinueCloses() {
        GuestTipsAfterPayActivity tips = Robolectric.buildActivity(GuestTipsAfterPayActivity.class).setup().get();
        tips.findViewById(R.id.tv_register).performClick();
        // Fragment transactions commit through the main looper, so it is idled before the fragment
        // is looked up.
        ShadowLooper.idleMainLooper();
        assertTrue(tips.getSupportFragmentManager().findFragmentById(R.id.qg_main_content) instanceof BindEmailFragment);

        // A full back press is a down event followed by an up event. Sending both through
        // dispatchKeyEvent must pop the email page instead of finishing the screen.
        tips.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tips.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue(tips.getSupportFragmentManager().findFragmentById(R.id.qg_main_content) instanceof GameTipsFragment);
        assertFalse(tips.isFinishing());

        tips.findViewById(R.id.tv_continue).performClick();
        assertTrue(tips.isFinishing());
    }

    @Test
    public void noticeBoardHasATabPerNoticeAndShowsTheChosenOne() {
        // Notices are put into the session before the board is built. The first title has
        // surrounding spaces, which must be trimmed on its tab.
        UserSession.INSTANCE.setNotices(List.of(new NoticeBean(" Event ", "<p>event</p>"), new NoticeBean("Patch", "<p>patch</p>")));
        NoticeActivity board = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        LinearLayout tabs = board.findViewById(R.id.ll_type);
        WebView page = board.findViewById(R.id.noticeWebview);
        // Before any tab is picked, the board shows the first notice's HTML.
        assertEquals("<p>event</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);

        ((RadioButton) tabs.getChildAt(1)).setChecked(true);

        assertEquals(2, tabs.getChildCount());
        assertEquals("Event", ((RadioButton) tabs.getChildAt(0)).getText().toString());
        // Checking tab 1 must load the second notice's HTML into the same WebView.
        assertEquals("<p>patch</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aFailedBindIsReportedToTheRegisteredListener() {
        List<String> failures = new ArrayList<>();
        // failures::add records the message handed to the bind-failed listener.
        AnalyticsHub.SdkCallbacks.setBindFailedListener(failures::add);
        ThirdBindHelpActivity screen = Robolectric.buildActivity(ThirdBindHelpActivity.class).setup().get();

        screen.showExtendedError("account already bound");

        assertEquals(List.of("account already bound"), failures);
    }

    @Test
    public void webPageScreenBlocksMixedContent() {
        HWWebViewActivity screen = Robolectric.buildActivity(HWWebViewActivity.class).setup().get();
        WebView page = screen.findViewById(R.id.web_view);

        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
    }
}
