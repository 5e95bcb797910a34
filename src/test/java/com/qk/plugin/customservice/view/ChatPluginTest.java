/*
 * Drives the customer-service plugin's jobs that can run here. These are an EventBus command that
 * opens a browser from the game activity, the bridge's version answer, a camera flow that posts
 * the taken photo back over EventBus, parcelling of the chat settings bean, and the notification
 * receiver launching the app it names. Results are read from Robolectric shadows of started
 * intents and of the package manager. They are also read from ValueHolder events that this test
 * object collects through its @Subscribe method while it is registered.
 */
package com.qk.plugin.customservice.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.luck.picture.lib.entity.LocalMedia;
import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.MediaSelection;
import com.qk.plugin.customservice.QKCustomService;
import com.qk.plugin.customservice.service.QKJS_JAVA;
import com.qk.plugin.customservice.utils.ValueHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat's jobs as far as the placeholder decoder lets them run: every hidden name reads "", so the bridge's
 * type switch, the chat layout and the system services looked up by name are out of reach (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPluginTest {

    /**
     * Holds every ValueHolder delivered to onEvent while this object is registered on the default
     * EventBus. Only the photo test registers it.
     */
    private final List<ValueHolder> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(ValueHolder holder) {
        posted.add(holder);
    }

    @Test
    public void browserCommandOpensTheUrlFromTheGameScreen() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // onStart gives the plugin the game activity, which is where the browser intent is
        // expected to be started.
        QKCustomService.getInstance().onStart(game);

        // The posted holder carries the URL with count 180. The game activity must then start an
        // intent whose data is exactly that URL.
        EventBus.getDefault().post(new ValueHolder<>("https://help.example.com/faq", 180));

        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(Uri.parse("https://help.example.com/faq"), opened.getData());
    }

    @Test
    public void versionAnswerIsTheInstalledVersionCode() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets the installed package's versionCode in the shadow package manager so that
        // getLocalVersion has a known value to read.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).versionCode = 42;

        QKJS_JAVA bridge = new QKJS_JAVA(game, new WebView(game));

        // The answer is versionCode written as a decimal string, so 42 becomes "42".
        assertEquals("42", bridge.getLocalVersion(game));
    }

    @Test
    public void takenPhotoIsHandedToTheMediaHandler() throws Exception {
        // not created: onCreate's layout lookup by hidden name finds nothing; the JSON keys are hidden names too
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).get();
        // onMessage is called directly with count 162 on an activity that was never created. The
        // camera must still be started for a result.
        chat.onMessage(new ValueHolder<>(new JSONObject().put("", "1"), 162));

        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture intent is started with request code 188, and the same code is later used to
        // deliver the result.
        assertEquals(188, camera.requestCode);
        // EXTRA_OUTPUT holds the Uri chosen for the photo. Only its last path segment is used to
        // find the cache file behind it.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera app writes the photo where the file provider's "picked" cache path points
        try (OutputStream photo = new FileOutputStream(new File(chat.getCacheDir(), "picked/" + output.getLastPathSegment()))) {
            // Four bytes are written so the file handed over at the end can be checked for a
            // length of 4.
            photo.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }

        // This object is registered only around onActivityResult, so only events posted while the
        // camera result is handled are collected. The finally block unregisters it even if
        // handling throws, so the shared default bus does not keep this object for later tests.
        EventBus.getDefault().register(this);
        try {
            // RESULT_OK is given with no data intent, so the photo exists only at the output
            // location written above.
            chat.onActivityResult(188, Activity.RESULT_OK, null);
        } finally {
            EventBus.getDefault().unregister(this);
        }

        // The first posted holder must have count 179 and carry a MediaSelection. That selection
        // must hold one LocalMedia whose path leads to the 4-byte file written above.
        assertEquals(179, posted.get(0).getCount());
        List<LocalMedia> media = ((MediaSelection) posted.get(0).getValue()).mediaList;
        assertEquals(1, media.size());
        assertEquals(4, new File(media.get(0).getPath()).length());
    }

    @Test
    public void chatSettingsSurviveBeingParcelled() {
        CustomServiceBean bean = new CustomServiceBean();
        bean.setChannelCode("gp");
        bean.setRoleServerName("s1");
        bean.setRolebalance("99");
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Rewinds the parcel so that createFromParcel reads from the start what writeToParcel
        // wrote.
        parcel.setDataPosition(0);

        CustomServiceBean copy = CustomServiceBean.CREATOR.createFromParcel(parcel);

        // Only the three fields that were set are compared in the copy.
        assertEquals(List.of("gp", "s1", "99"), List.of(copy.getChannelCode(), copy.getRoleServerName(), copy.getRolebalance()));
    }

    @Test
    public void notificationTapOpensTheAppItNames() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName gameMain = new ComponentName("com.example.game", "com.example.game.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers gameMain with a launcher filter, so that a launch request for com.example.game
        // resolves to this activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(gameMain);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(gameMain, launcher);
        // These static fields are set before onReceive: the context to start from, and the package
        // whose launcher activity is expected to open.
        QKNotification.appContext = app;
        QKNotification.scheme = "com.example.game";

        // The intent carries only FLAG_ACTIVITY_NEW_TASK, so the target has to come from the
        // static scheme and not from the intent.
        new QKNotification.NotificationClickReceiver().onReceive(app, new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        assertEquals(gameMain, shadowOf(app).getNextStartedActivity().getComponent());
    }
}
