/*
 * Robolectric tests for the splash screen. On success it fetches settings from the test server,
 * copies them into Constants statics, and starts StartActivity about two seconds after launch.
 * Each failure (a package token mismatch, a non-JSON reply, no server, or no network) shows a
 * snackbar instead. assertStaysOnSplash then waits three seconds of uptime to prove that nothing
 * was started.
 */
package com.apps.criclivtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.widget.TextView;

import com.apps.criclivtv.activity.SplashActivity;
import com.apps.criclivtv.activity.StartActivity;
import com.apps.criclivtv.comman.Constants;
import com.apps.criclivtv.stubs.BackendServer;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SplashTest extends AppTestBase {

    @Test
    public void settingsFromTheServerThenTheStartScreenTwoSecondsLater() throws Exception {
        // The uptime is read before splash() so that the two-second delay is measured from launch.
        long launched = SystemClock.uptimeMillis();
        SplashActivity splash = splash();
        runUntil(() -> started(splash) != null);

        assertEquals(StartActivity.class.getName(), started(splash).getComponent().getClassName());
        // The 200 ms tolerance accepts a start anywhere from 1800 to 2200 ms after launch.
        assertEquals(2000, SystemClock.uptimeMillis() - launched, 200);
        assertEquals(server.base + "/point_table.json", Constants.point_table_url);
        assertEquals("PersonalAds", Constants.ad_type_banner);
        assertEquals("3", Constants.no_of_columns);
    }

    @Test
    public void tokensThatDoNotMatchThePackageGetTheServersMessage() throws Exception {
        server.close();
        // The replacement server is created for another package, so its tokens do not match this
        // app's package.
        server = new BackendServer(data, "com.other.app");
        // The splash must query the new server instead of the closed one, so Constants.link is set
        // to its base.
        Constants.link = server.base;
        SplashActivity splash = splash();

        // The snackbar text is the message from the server's reply, not a string resource.
        assertEquals("This app is not registered with the server", snackbar(splash));
        assertStaysOnSplash(splash);
    }

    @Test
    public void aReplyThatIsNotJsonShowsTheServerError() throws Exception {
        // Replacing the settings fixture with HTML makes the JSON parsing fail.
        Files.writeString(data.resolve("settings.json"), "<html>Service unavailable</html>");
        SplashActivity splash = splash();

        assertEquals(splash.getString(R.string.server_error_msg), snackbar(splash));
        assertStaysOnSplash(splash);
    }

    @Test
    public void noServerShowsTheServerError() throws Exception {
        server.close();
        SplashActivity splash = splash();

        assertEquals(splash.getString(R.string.server_error_msg), snackbar(splash));
        assertStaysOnSplash(splash);
    }

    @Test
    public void noNetworkOffersRetryWhichProceedsOnceTheNetworkIsBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The original network info is kept so it can be restored later; a null active network
        // makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = splash();

        assertEquals(splash.getString(R.string.no_internet_connection), snackbar(splash));
        // snackbar_action is the action button of the Material snackbar.
        TextView retry = splash.findViewById(R.id.snackbar_action);
        assertEquals("RETRY", retry.getText().toString());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Retry repeats the settings fetch; it succeeds only because the network was restored
        // first.
        retry.performClick();
        runUntil(() -> started(splash) != null);
        assertEquals(StartActivity.class.getName(), started(splash).getComponent().getClassName());
    }

    /**
     * The three-second wait is longer than the two-second delay of the success path, so a late
     * start would still be caught.
     */
    private static void assertStaysOnSplash(SplashActivity splash) throws InterruptedException {
        long until = SystemClock.uptimeMillis() + 3000;
        runUntil(() -> SystemClock.uptimeMillis() > until);
        assertNull(started(splash));
    }
}
