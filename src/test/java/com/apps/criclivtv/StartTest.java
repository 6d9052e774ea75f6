/*
 * Robolectric tests for the start screen. A section button fetches that section's data first and
 * only then opens its screen. Settings flags hide sections, and a missing connection or a failed
 * fetch opens nothing. The link buttons fire intents, which are read one by one from the shadow's
 * queue of started activities; each click is followed by its own read, so the order of the checks
 * must match the order of the clicks.
 */
package com.apps.criclivtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.criclivtv.activity.LiveScoreActivity;
import com.apps.criclivtv.activity.PointTableActivity;
import com.apps.criclivtv.activity.StartActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestBase {

    @Test
    public void aSectionIsFetchedThenItsScreenOpensWithTheData() throws Exception {
        // One start screen serves both sections, which shows that a section can be opened again
        // after another has been opened.
        StartActivity start = startScreen();

        PointTableActivity table = section(start, R.id.btn_point_table, PointTableActivity.class);
        RecyclerView list = table.findViewById(R.id.my_recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());

        LiveScoreActivity score = section(start, R.id.btn_live_score, LiveScoreActivity.class);
        assertEquals("Live Score", score.getSupportActionBar().getTitle());
        assertEquals("Lions", ((TextView) score.findViewById(R.id.txt_bating_team_name)).getText().toString());
    }

    @Test
    public void onlyTheSectionsTheSettingsSwitchOnShow() throws Exception {
        // put edits one key of the settings fixture before the start screen is reached, so the
        // splash picks up the change.
        put("settings.json", "is_venues", "false");
        StartActivity start = startScreen();

        assertEquals(View.GONE, start.findViewById(R.id.btn_venues).getVisibility());
        // The other five sections keep their flags and remain visible.
        for (int id : new int[]{R.id.btn_live_matches, R.id.btn_upcoming_matches, R.id.btn_live_score,
                R.id.btn_point_table, R.id.btn_teams}) {
            assertEquals(View.VISIBLE, start.findViewById(id).getVisibility());
        }
    }

    @Test
    public void aSectionTapWithoutConnectionOrWhoseFetchFailsOpensNothing() throws Exception {
        // Pointing teams_url at a file the server lacks makes only the teams fetch fail.
        put("settings.json", "teams_url", "{{base}}/missing.json");
        StartActivity start = startScreen();
        ConnectivityManager cm = (ConnectivityManager) start.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();

        shadowOf(cm).setActiveNetworkInfo(null);
        start.findViewById(R.id.btn_point_table).performClick();
        // With no network, a section tap shows an alert dialog titled with the message, not a
        // snackbar as on the splash.
        assertEquals("No Internet connection.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        shadowOf(cm).setActiveNetworkInfo(network);
        start.findViewById(R.id.btn_teams).performClick();
        // With the network back, the failed teams fetch gives the server error snackbar, and
        // neither tap has started any screen.
        assertEquals(start.getString(R.string.server_error_msg), snackbar(start));
        assertEquals(null, started(start));
    }

    @Test
    public void theLinksOpenTheirTargets() throws Exception {
        put("settings.json", "privacy_policy", "{{base}}/privacy.html");
        StartActivity start = startScreen();
        // Store link for this app's package, expected from both share and rate us.
        String store = "https://play.google.com/store/apps/details?id=com.apps.criclivtv";

        start.findViewById(R.id.btn_share).performClick();
        // Share starts a chooser, so the real send intent is found in its EXTRA_INTENT.
        Intent share = shadowOf(start).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is share_desc, a blank line, then the store link.
        assertEquals(start.getString(R.string.share_desc) + "\n\n" + store, share.getStringExtra(Intent.EXTRA_TEXT));

        start.findViewById(R.id.btn_rate_us).performClick();
        assertEquals(store, shadowOf(start).getNextStartedActivity().getDataString());
        start.findViewById(R.id.btn_more_apps).performClick();
        // Only the prefix of the developer page is checked.
        assertTrue(shadowOf(start).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/developer"));
        start.findViewById(R.id.btn_privacy_policy).performClick();
        // The privacy link comes from the edited settings, resolved against the test server's
        // base.
        assertEquals(server.base + "/privacy.html", shadowOf(start).getNextStartedActivity().getDataString());
        start.findViewById(R.id.btn_disclaimer).performClick();
        assertEquals("https://devstudio.example/disclaimer-information.html", shadowOf(start).getNextStartedActivity().getDataString());

        start.findViewById(R.id.btn_contact_us).performClick();
        // Contact us is also wrapped in a chooser, and the inner intent is typed as an email
        // message.
        Intent email = shadowOf(start).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
    }
}
