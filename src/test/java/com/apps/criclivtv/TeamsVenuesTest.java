/*
 * Robolectric tests for the teams and venues lists. Like the other screen tests, they reach each
 * list through the start screen's buttons to check the rows built from fixture data. They then
 * write replies into Constants.response and build the activity directly to cover an empty array
 * and a missing one.
 */
package com.apps.criclivtv;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.criclivtv.activity.TeamsActivity;
import com.apps.criclivtv.activity.VenuesActivity;
import com.apps.criclivtv.comman.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TeamsVenuesTest extends AppTestBase {

    @Test
    public void teamsListShowsEachTeamShadedAlternatelyAndHidesEmptyCaptainOrCoach() throws Exception {
        // The teams fixture holds three teams; row 1 has no captain and row 2 has no coach.
        TeamsActivity teams = section(startScreen(), R.id.btn_teams, TeamsActivity.class);
        RecyclerView list = teams.findViewById(R.id.my_recycler_view);

        assertEquals("Teams", teams.getSupportActionBar().getTitle());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Lions", text(row(list, 0), R.id.txt_team_name));
        assertEquals("A. Rahman", text(row(list, 0), R.id.txt_captain));
        assertEquals("P. Novak", text(row(list, 0), R.id.txt_coach));
        // Rows alternate white_bg and white_bg_light by index, starting with white_bg at row 0.
        assertEquals(teams.getColor(R.color.white_bg), ((ColorDrawable) row(list, 0).getBackground()).getColor());
        assertEquals(teams.getColor(R.color.white_bg_light), ((ColorDrawable) row(list, 1).getBackground()).getColor());
        // An empty captain hides the whole captain block while the coach block stays; row 2 shows
        // the same for an empty coach.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.lyt_captain).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.lyt_coach).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.lyt_coach).getVisibility());
    }

    @Test
    public void venuesListShowsNameAndAddress() throws Exception {
        VenuesActivity venues = section(startScreen(), R.id.btn_venues, VenuesActivity.class);
        RecyclerView list = venues.findViewById(R.id.my_recycler_view);

        assertEquals(2, list.getAdapter().getItemCount());
        // Index 1 is the second venue in fixture order.
        assertEquals("Harbour Oval", text(row(list, 1), R.id.txt_venues_name));
        assertEquals("Pier Street, Bayport", text(row(list, 1), R.id.txt_address));
    }

    @Test
    public void anEmptyListShowsDataNotFoundAndAMissingArrayTheServerError() throws Exception {
        // An empty venuesData array shows the not-found text and hides the list.
        Constants.response = "{\"code\":\"1\",\"msg\":\"\",\"venuesData\":[]}";
        VenuesActivity venues = Robolectric.buildActivity(VenuesActivity.class).setup().get();
        assertEquals(View.VISIBLE, venues.findViewById(R.id.txt_data_not_found).getVisibility());
        assertEquals(View.GONE, venues.findViewById(R.id.my_recycler_view).getVisibility());

        // A reply with no teams array at all is treated as a server error, unlike an empty array.
        Constants.response = "{\"code\":\"1\",\"msg\":\"\"}";
        TeamsActivity teams = Robolectric.buildActivity(TeamsActivity.class).setup().get();
        assertEquals(teams.getString(R.string.server_error_msg), snackbar(teams));
    }
}
