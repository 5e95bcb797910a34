/*
 * Exercises TheGameActivity's page bridge in both directions, then checks the WebView's security
 * settings. Before each test the activity is built without being created and stored as the static
 * instance. Its window is then set up, it is made visible and the game page is loaded, in that
 * order. The shadow of its WebView then gives the tests the registered JavaScript interface, the
 * last evaluated script and the settings.
 */
package com.braranex.reniart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;
import android.webkit.WebSettings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The game page's two-way bridge. The page is loaded the way the SDK's init callback loads it; the SDK's own init
 * can't run here, since its hidden strings read "" (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class GamePageBridgeTest {

    private TheGameActivity activity;
    private ShadowWebView page;

    @Before
    public void loadPage() {
        ActivityController<TheGameActivity> controller = Robolectric.buildActivity(TheGameActivity.class);
        activity = controller.get();
        // The static instance is assigned before setupWindow and loadGameWebView run, matching the
        // order in which the page is normally loaded.
        TheGameActivity.instance = activity;
        activity.setupWindow();
        controller.visible();
        activity.loadGameWebView();
        page = shadowOf(activity.webView);
    }

    @Test
    public void pageMessageReachesTheListenerThroughTheBridge() {
        // Fetches the interface registered on the page and casts it to JsBridge, so the test can
        // call postMessage the way page script would.
        JsBridge bridge = (JsBridge) page.getJavascriptInterface("");

        bridge.postMessage("ping", "{\"n\":1}");
        // Idling the main looper runs anything postMessage queued there before the logs are read.
        shadowOf(Looper.getMainLooper()).idle();

        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The listener is expected to log the message name and body joined with no separator
            // at VERBOSE level, so "ping" plus {"n":1} gives ping{"n":1}.
            logged |= item.type == Log.VERBOSE && "ping{\"n\":1}".equals(item.msg);
        }
        assertTrue(logged);
    }

    @Test
    public void nativeMessageIsEvaluatedInThePage() throws Exception {
        // evaluateJs gets a JSONObject, and the page must receive that object's plain JSON text as
        // the script, with nothing wrapped around it.
        activity.webView.evaluateJs(new JSONObject().put("state", 1));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("{\"state\":1}", page.getLastEvaluatedJavascript());
    }

    @Test
    public void pageGetsNoFileOriginAccessNorMixedContent() {
        WebSettings settings = activity.webView.getSettings();

        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
    }
}
