/*
 * Base for the app's Robolectric tests. Before each test it copies the backend's JSON files from
 * stubs/data into a fresh temporary folder, starts a local backend on that copy through Launcher,
 * and resets the Constants statics the app keeps between screens. After each test it closes the
 * server. Tests edit the copy with put and putInRow, drive the app from the splash screen with
 * startScreen and section, and read views back with row, text and snackbar.
 */
package com.apps.criclivtv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.criclivtv.activity.SplashActivity;
import com.apps.criclivtv.activity.StartActivity;
import com.apps.criclivtv.comman.Constants;
import com.apps.criclivtv.stubs.BackendServer;
import com.apps.criclivtv.stubs.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test gets its own copy of the stand-in backend's data folder, served on 127.0.0.1, and the
 * app signed and pointed at it as the launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected Path data;
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // A copy per test lets put and putInRow change files without touching stubs/data or other
        // tests.
        data = folder.newFolder("data").toPath();
        // The path is relative, so it resolves against the working directory the tests run in.
        try (Stream<Path> files = Files.list(Paths.get("stubs/data"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(file.getFileName()));
            }
        }
        server = Launcher.startBackend(data);
        // These statics outlive a single screen, so they are set to known starting values before
        // each test.
        Constants.response = null;
        Constants.cnt_click = 0;
        Constants.is_applovin_turn = true;
        Constants.is_banner_change = true;
    }

    @After
    public void stopBackend() {
        server.close();
    }

    /** Changes one key of a JSON file the backend serves. */
    protected void put(String file, String key, Object value) throws Exception {
        Path path = data.resolve(file);
        // Parses, changes and rewrites the whole file; the original whitespace is not kept.
        Files.writeString(path, new JSONObject(Files.readString(path)).put(key, value).toString());
    }

    /** Changes one key of an array item in a JSON file the backend serves. */
    protected void putInRow(String file, String array, int index, String key, Object value) throws Exception {
        Path path = data.resolve(file);
        JSONObject json = new JSONObject(Files.readString(path));
        // index is 0-based, so 0 edits the first item of the named array.
        json.getJSONArray(array).getJSONObject(index).put(key, value);
        Files.writeString(path, json.toString());
    }

    protected SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Runs the app from the splash screen until its start screen is open. */
    protected StartActivity startScreen() throws Exception {
        SplashActivity splash = splash();
        // The splash has finished once it has asked to start the next activity.
        runUntil(() -> started(splash) != null);
        return Launcher.open(splash, StartActivity.class);
    }

    /** Taps a start-screen section and opens the screen it asks for once its data has come back. */
    protected <T extends Activity> T section(StartActivity start, int button, Class<T> type) throws Exception {
        start.findViewById(button).performClick();
        // The start screen starts the section's screen only after the fetch returns, so waiting
        // for that intent also waits for the data.
        runUntil(() -> started(start) != null);
        return Launcher.open(start, type);
    }

    protected static Intent started(Activity activity) {
        // peek leaves the intent in place so it can be read again; tests that need the intent of a
        // later tap take it off with getNextStartedActivity.
        return shadowOf(activity).peekNextStartedActivity();
    }

    protected static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // Passes a 20000 ms limit to Launcher.runUntil.
        Launcher.runUntil(condition, 20000);
    }

    /** The view of a list's row, once the list has been laid out. */
    protected static View row(RecyclerView list, int position) {
        // Measures and lays out the list at 1080 by 4000 pixels so its view holders exist. A row
        // beyond that height has no holder, and findViewHolderForAdapterPosition gives null for
        // it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits for the activity's snackbar and gives its text. */
    protected static String snackbar(Activity activity) throws InterruptedException {
        // The snackbar can appear after a network reply, so its text view is read only once it
        // exists.
        runUntil(() -> activity.findViewById(R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString();
    }
}
