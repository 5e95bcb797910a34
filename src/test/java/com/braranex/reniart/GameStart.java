/*
 * Runs the whole start against a local game-server stub without asserting anything. It registers
 * the stub's address as the app's manifest setting, launches the activity and lets the main looper
 * run for five seconds. It then prints a crash summary, the view tree and the number of requests
 * the stub received.
 */
package com.braranex.reniart;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.xxx.zzz.network.HttpRequester;
import com.xxx.zzz.stub.GameServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start, the host's part: starts the game-server stand-in, points the SDK at it (the manifest setting
 * {@link HttpRequester#HOST_META_DATA}), launches TheGameActivity as the launcher does and prints the logs and
 * callbacks as they come, then what the screen shows. Not part of the test run; start it with
 * {@code mvn -B -q test -Dtest=GameStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        GameServerStub server = GameServerStub.start();
        Context app = RuntimeEnvironment.getApplication();
        Bundle settings = new Bundle();
        settings.putString(HttpRequester.HOST_META_DATA, server.baseUrl());
        // Written into the package info before launch, because HttpRequester reads this setting on
        // every request.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = settings;
        // Sends every Log call to standard output as it happens.
        ShadowLog.stream = System.out;

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<TheGameActivity> game = Robolectric.buildActivity(TheGameActivity.class, launch);
        try {
            // setup drives create, start and resume; idleFor then advances the main looper's clock
            // by five seconds, running delayed tasks that fall due in that span.
            game.setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        } catch (Throwable crash) {
            System.out.println("TheGameActivity stopped: " + crash);
            for (Throwable cause = crash.getCause(); cause != null; cause = cause.getCause()) {
                // For each cause in the chain, prints the first frame from a class whose name
                // starts with com., or else the top frame.
                StackTraceElement where = cause.getStackTrace()[0];
                for (StackTraceElement frame : cause.getStackTrace()) {
                    if (frame.getClassName().startsWith("com.")) {
                        where = frame;
                        break;
                    }
                }
                System.out.println("  caused by " + cause + " at " + where);
            }
        }
        System.out.println("The screen:");
        print(game.get().getWindow().getDecorView(), "  ");
        System.out.println("Requests the game server got: " + server.requests().size());
        server.stop();
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        // INVISIBLE and GONE both print as hidden.
        String state = view.getVisibility() == View.VISIBLE ? "visible" : "hidden";
        if (view instanceof ProgressBar) {
            state += ", progress " + ((ProgressBar) view).getProgress();
        }
        if (view instanceof WebView) {
            state += ", page " + shadowOf((WebView) view).getLastLoadedUrl();
        }
        // Prints depth-first, two more spaces per level; for example, a visible ProgressBar with
        // no id at 40 prints ProgressBar (visible, progress 40).
        System.out.println(indent + view.getClass().getSimpleName() + id + " (" + state + ")");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
