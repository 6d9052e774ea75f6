package com.apps.criclivtv.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.criclivtv.activity.SplashActivity;
import com.apps.criclivtv.activity.StartActivity;
import com.apps.criclivtv.comman.Constants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of the start, under Robolectric: starts the stand-in backend, points
 * Constants.link at it, gives the package a signing certificate, launches SplashActivity, runs the
 * main looper until the app asks for StartActivity, opens it and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        try (BackendServer server = startBackend(Paths.get("stubs/data"))) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            long launched = SystemClock.uptimeMillis();
            runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 30000);
            System.out.println("settings applied: point_table_url=" + Constants.point_table_url);
            StartActivity start = open(splash, StartActivity.class);
            System.out.println("StartActivity opened " + (SystemClock.uptimeMillis() - launched) + " ms after the splash; it shows:");
            print(start.getWindow().getDecorView());
        }
    }

    /** Starts the backend on the data folder, and makes the app a signed package pointing at it. */
    public static BackendServer startBackend(Path data) throws Exception {
        String name = RuntimeEnvironment.getApplication().getPackageName();
        BackendServer server = new BackendServer(data, name);
        Constants.link = server.base;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(name).signatures =
                new Signature[]{new Signature(Files.readAllBytes(Paths.get("stubs/test-signing.der")))};
        return server;
    }

    /** Runs the main looper, 100 ms of its clock at a time, until the condition holds. */
    public static void runUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Does what the system does with the activity's next start request: opens that screen. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        // Unlike the system, this applies none of the intent's flags and does not pause, stop or
        // finish the starting activity; it only builds and sets up a new instance of the named
        // class from the intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
