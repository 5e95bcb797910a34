/*
 * Exercises BGManager's login, logout, pay and bind-result paths against the shared UserSession
 * singleton. Each test starts from a cleared, uninitialised session, with gameCallback registered
 * through SdkManager.initSdk, whose LinkageError is swallowed. signIn puts a login answer into the
 * session. The callbacks append short tags to seen, so each test can assert the exact reports and
 * their order. BGManager, SdkManager and UserSession are shared instances, so state carries over
 * between tests unless setUp resets it.
 */
package com.xxx.zzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.xxx.zzz.bean.BGOrderInfo;
import com.xxx.zzz.bean.BGRoleInfo;
import com.xxx.zzz.bean.BGUserBindInfo;
import com.xxx.zzz.bean.BGUserData;
import com.xxx.zzz.config.AnalyticsHub;
import com.xxx.zzz.config.UserSession;
import com.xxx.zzz.login.HWLoginActivity;
import com.xxx.zzz.model.BGUserHolder;
import com.xxx.zzz.listener.UserCenterListener;
import com.xxx.zzz.model.LoginHistoryManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The facade's login, logout and pay jobs as far as they run: init itself stops at DeviceUtils (see the README),
 * so the "initialized" flag that its server answer would set is set here by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

    /**
     * Ordered record of every callback the SDK makes during one test, as strings such as "login 1
     * 42" or "failed cp-1".
     */
    private final List<String> seen = new ArrayList<>();
    private final BGManager sdk = BGManager.getInstance();
    private Activity game;

    private final BGManager.SDKCallback gameCallback = new BGManager.SDKCallback() {
        public void onInitFinished(boolean ok, String message) { seen.add("init " + ok); }
        public void onLoginFinished(BGUserData user, BGUserHolder holder) {
            // State code and uid are joined into one tag, so a refused login shows as "login 3
            // null".
            seen.add("login " + holder.getStateCode() + " " + (user == null ? null : user.getUid()));
        }
        public void onLogout() { seen.add("logout"); }
        public void onGooglePlaySub(String order, String channel, boolean sandbox, boolean ok) { }
    };

    private final BGManager.BGPaymentCallback payCallback = new BGManager.BGPaymentCallback() {
        public void onPaySuccess(String orderId, String amount, String productOrderId, String channelOrderNo) { seen.add("paid"); }
        public void onPayFailed(String code, String orderNo, String message) { seen.add("failed " + code); }
        public void onPayCancel(String code, String orderNo, String message) { seen.add("cancel"); }
    };

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Both resets are needed because UserSession is shared. Without them, a sign-in or the
        // initialized flag left by an earlier test would change which branch login and pay take.
        UserSession.INSTANCE.clearSession();
        UserSession.INSTANCE.setInitialized(false);
        try {
            SdkManager.getInstance().initSdk(game, "site", gameCallback);
        } catch (LinkageError stopsAtDeviceUtils) {
            // the callback is registered and the app context kept before the hidden app-id lookup fails
        }
    }

    private void signIn() {
        // Puts a login answer with token tok and uid 42 into the session, so that hasAuthToken
        // becomes true and the user data holds uid 42.
        UserSession.INSTANCE.handleLoginResult(
                "{\"authToken\":\"tok\",\"userData\":{\"uid\":\"42\",\"username\":\"alice\",\"openType\":\"\"}}", 13);
    }

    @Test
    public void loginBeforeInitReportsStateThreeAndSignedInLoginSkipsTheScreen() {
        // Before init, login must report state 3 with no user.
        sdk.login(game);
        UserSession.INSTANCE.setInitialized(true);
        sdk.login(game);
        // Only one activity may be started across all three login calls. It comes from the
        // initialised, signed-out call and must be HWLoginActivity.
        Intent screen = shadowOf(game).getNextStartedActivity();
        signIn();
        // Once signed in and initialised, login answers at once with state 1 and uid 42 and starts
        // nothing, as the null next activity confirms.
        sdk.login(game);

        assertEquals(HWLoginActivity.class.getName(), screen.getComponent().getClassName());
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(List.of("login 3 null", "login 1 42"), seen);
    }

    @Test
    public void logoutClearsSessionAndSavedTokenThenTellsTheGame() {
        UserSession.INSTANCE.setInitialized(true);
        signIn();

        sdk.logout(game);
        // Idling the main looper runs anything logout queued there before the asserts.
        ShadowLooper.idleMainLooper();

        assertFalse(UserSession.INSTANCE.hasAuthToken());
        // The saved login history must lose its username, not only the session its token.
        assertNull(LoginHistoryManager.getInstance().getHistory().getUsername());
        assertEquals(List.of("logout"), seen);
    }

    @Test
    public void payIsRefusedWithoutSessionOrderSubjectOrInit() {
        BGOrderInfo order = new BGOrderInfo();
        order.setProductOrderId("cp-1");
        // Not signed in, so the payment is refused with an empty code.
        sdk.pay(game, order, new BGRoleInfo(), payCallback);
        signIn();
        // Signed in but with a null order, so the payment is refused with an empty code.
        sdk.pay(game, null, new BGRoleInfo(), payCallback);
        // The order has no subject, so the payment is refused with an empty code.
        sdk.pay(game, order, new BGRoleInfo(), payCallback);
        order.setOrderSubject("gems");
        // With the subject set, the session is still not initialised, so the payment is refused.
        // This time the first argument reported is the product order id cp-1.
        sdk.pay(game, order, new BGRoleInfo(), payCallback);

        assertEquals(List.of("failed ", "failed ", "failed ", "failed cp-1"), seen);
    }

    @Test
    public void bindResultWithoutASessionReportsNoUid() {
        // The bind listener is registered on AnalyticsHub.SdkCallbacks before the result arrives,
        // so the bind report reaches seen.
        AnalyticsHub.SdkCallbacks.setListener(new UserCenterListener() {
            public void onBindInfoChanged(String uid, boolean isLogin, BGUserBindInfo bindInfo) { seen.add("bind " + uid + " " + isLogin); }
            public void onexitUserCenter() { }
        });
        try {
            // Request code 507 with RESULT_OK reaches the bind listener before the call fails. The
            // listener gets uid null and isLogin false because no one is signed in.
            SdkManager.getInstance().onActivityResult(507, Activity.RESULT_OK, null);
        } catch (LinkageError stopsAtDeviceUtils) {
            // the pay manager that is told next reads DeviceUtils
        }

        assertEquals(List.of("bind null false"), seen);
    }
}
