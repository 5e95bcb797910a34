/*
 * Feeds made-up server login answers through UserSession.handleLoginResult and reads the
 * LoginHistory that the LoginHistoryManager singleton hands out. It checks four things: the
 * capped, de-duplicated recent-user list, the value behind getUsername, the saved preferences
 * text, and the login type kept after a type-11 login.
 */
package com.xxx.zzz.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.xxx.zzz.BGManager;
import com.xxx.zzz.common.PrefsHelper;
import com.xxx.zzz.config.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Each server login answer goes through UserSession.handleLoginResult, which records it here. */
@RunWith(RobolectricTestRunner.class)
public class LoginHistoryManagerTest {

    private LoginHistory history;
    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            BGManager.getInstance().init(game, "site", null);
        } catch (LinkageError stopsAtDeviceUtils) {
            // the app context the history is saved with is kept before the billing set-up fails
        }
        // Read once here; the asserts rely on this object showing the logins made later in each
        // test.
        history = LoginHistoryManager.getInstance().getHistory();
    }

    private void login(String name, int loginType) {
        // Every answer carries uid "1" and the token "tok-" plus the name, so users differ only by
        // username and a stored token shows whose login it was.
        UserSession.INSTANCE.handleLoginResult("{\"authToken\":\"tok-" + name + "\",\"userData\":{\"uid\":\"1\",\"username\":\""
                + name + "\"}}", loginType);
    }

    @Test
    public void keepsTenRecentUsersNewestFirstAndSavesThem() {
        for (int i = 0; i < 12; i++) {
            login("user" + i, 13);
        }
        login("user5", 13);

        List<String> recent = history.getRecentUsers();
        // Twelve logins keep user11 down to user2 and drop user0 and user1; logging in user5 again
        // moves it to the front instead of adding a copy.
        assertEquals(List.of("user5", "user11", "user10", "user9", "user8", "user7", "user6", "user4", "user3", "user2"), recent);
        // Expected to hold the last login's auth token, tok-user5, not a username.
        assertEquals("tok-user5", history.getUsername());
        assertTrue(PrefsHelper.getPrefStringFallback(game).contains("user11"));
    }

    @Test
    public void autoLoginKeepsTheKindOfTheLastLogin() {
        login("guest", 14);
        login("guest", 11);
        // A type-11 login after a type-14 one is kept as 17; after a type-13 one it becomes 16.
        assertEquals(17, history.getLoginType());

        login("mail", 13);
        login("mail", 11);
        assertEquals(16, history.getLoginType());
    }
}
