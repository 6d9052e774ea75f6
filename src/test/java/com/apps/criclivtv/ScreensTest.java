/*
 * Robolectric tests for the live score, points table and more-apps screens, checking the text,
 * visibility and row colours they show. A screen is reached in one of two ways. One way is through
 * a button on the start screen, so the screen shows the test server's fixture data. The other is
 * to write a JSON string into the static Constants.response and build the activity directly, so
 * the screen renders that string during setup. Because Constants.response is shared static state,
 * each test sets it just before building the screen that reads it.
 */
package com.apps.criclivtv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.criclivtv.activity.LiveScoreActivity;
import com.apps.criclivtv.activity.MoreAppActivity;
import com.apps.criclivtv.activity.PointTableActivity;
import com.apps.criclivtv.comman.Constants;
import com.apps.criclivtv.stubs.Launcher;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The live score, points table and more apps screens. */
public class ScreensTest extends AppTestBase {

    @Test
    public void liveScoreShowsTheInningsAndHidesEmptyRows() throws Exception {
        // The fixture's live innings has one batsman row filled and one empty, and no required
        // rate, which the visibility checks below rely on.
        LiveScoreActivity score = section(startScreen(), R.id.btn_live_score, LiveScoreActivity.class);
        View screen = score.getWindow().getDecorView();

        assertEquals("Lions", text(screen, R.id.txt_bating_team_name));
        assertEquals("152/4 (18.2)", text(screen, R.id.txt_live_score));
        assertEquals("8.29", text(screen, R.id.txt_crr));
        assertEquals("Lions won the toss and chose to bat", text(screen, R.id.txt_toss_val));
        assertEquals("48 (27)", text(screen, R.id.txt_p_ship_score));
        // The required-rate label and value are hidden because the fixture reply carries no
        // rrr_val; the next test shows that setting it makes them visible.
        assertEquals(View.GONE, score.findViewById(R.id.txt_rrr).getVisibility());
        assertEquals(View.GONE, score.findViewById(R.id.txt_rrr_val).getVisibility());
        assertEquals(View.VISIBLE, score.findViewById(R.id.lyt_batsman_1).getVisibility());
        // The second batsman row is GONE because the fixture leaves that batsman empty, while the
        // filled first row and the second bowler row stay VISIBLE.
        assertEquals(View.GONE, score.findViewById(R.id.lyt_batsman_2).getVisibility());
        assertEquals(View.VISIBLE, score.findViewById(R.id.lyt_bowler_2).getVisibility());
    }

    @Test
    public void liveScoreShowsTheRequiredRateOnlyWhenSetAndNeedsAMessage() throws Exception {
        // This minimal reply has only code, msg and rrr_val, so it shows that the other fields may
        // be absent without the screen failing.
        Constants.response = "{\"code\":\"1\",\"msg\":\"ok\",\"rrr_val\":\"9.50\"}";
        // setup() drives the activity through create, start and resume, so by the time get()
        // returns, the screen has already read Constants.response.
        LiveScoreActivity score = Robolectric.buildActivity(LiveScoreActivity.class, new Intent()).setup().get();
        assertEquals(View.VISIBLE, score.findViewById(R.id.txt_rrr).getVisibility());
        assertEquals("9.50", text(score.getWindow().getDecorView(), R.id.txt_rrr_val));

        // The same code with no msg is treated as a failed reply, so the screen shows the server
        // error snackbar instead of data.
        Constants.response = "{\"code\":\"1\"}";
        score = Robolectric.buildActivity(LiveScoreActivity.class, new Intent()).setup().get();
        assertEquals(score.getString(R.string.server_error_msg), snackbar(score));
    }

    @Test
    public void pointsTableListsTheTeamsInOrderShadedAlternately() throws Exception {
        PointTableActivity table = section(startScreen(), R.id.btn_point_table, PointTableActivity.class);
        RecyclerView list = table.findViewById(R.id.my_recycler_view);

        assertEquals(3, list.getAdapter().getItemCount());
        // The rows are in fixture order, and each inner array lines up by index with the cells
        // array: name, matches, won, lost, no result, points and net run rate.
        String[][] expected = {{"Lions", "5", "4", "1", "0", "8", "+1.204"}, {"Tigers", "5", "3", "1", "1", "7", "+0.511"},
                {"Eagles", "5", "1", "4", "0", "2", "-1.730"}};
        int[] cells = {R.id.txt_team_name, R.id.txt_matches, R.id.txt_won, R.id.txt_loss, R.id.txt_nr, R.id.txt_points, R.id.txt_nrr};
        for (int i = 0; i < expected.length; i++) {
            for (int c = 0; c < cells.length; c++) {
                assertEquals(expected[i][c], text(row(list, i), cells[c]));
            }
            // Even rows get white_bg and odd rows white_bg_light, so Lions (0) and Eagles (2)
            // share one shade and Tigers (1) gets the other.
            int shade = i % 2 == 0 ? R.color.white_bg : R.color.white_bg_light;
            // The cast assumes each row's background is a plain colour drawable.
            assertEquals(table.getColor(shade), ((ColorDrawable) row(list, i).getBackground()).getColor());
        }
        assertEquals(View.VISIBLE, table.findViewById(R.id.lyt_title).getVisibility());
        assertEquals(View.GONE, table.findViewById(R.id.txt_data_not_found).getVisibility());
    }

    @Test
    public void pointsTableErrors() throws Exception {
        // An empty pointTableData array is a valid reply, so the screen shows the not-found text
        // and hides the list instead of reporting an error.
        Constants.response = "{\"code\":\"1\",\"msg\":\"\",\"pointTableData\":[]}";
        PointTableActivity table = Robolectric.buildActivity(PointTableActivity.class).setup().get();
        assertEquals(View.VISIBLE, table.findViewById(R.id.txt_data_not_found).getVisibility());
        assertEquals(View.GONE, table.findViewById(R.id.my_recycler_view).getVisibility());

        // A row with only team_name counts as a bad reply, not as blank cells, so the server error
        // snackbar appears.
        Constants.response = "{\"code\":\"1\",\"msg\":\"\",\"pointTableData\":[{\"team_name\":\"Lions\"}]}";
        table = Robolectric.buildActivity(PointTableActivity.class).setup().get();
        assertEquals(table.getString(R.string.server_error_msg), snackbar(table));
    }

    @Test
    public void moreAppsFromThePointsTableListsTheAppsAndOpensOne() throws Exception {
        PointTableActivity table = section(startScreen(), R.id.btn_point_table, PointTableActivity.class);
        table.findViewById(R.id.txt_more_apps).performClick();
        // Launcher.open yields the MoreAppActivity that the click on the points table started, so
        // the apps list can be inspected.
        MoreAppActivity apps = Launcher.open(table, MoreAppActivity.class);
        RecyclerView list = apps.findViewById(R.id.my_recycler_view);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Cricket Quiz", text(row(list, 0), R.id.txt_app_name));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.txt_app_name).getVisibility());
        // Only the first app row shows its name in these fixtures; the second row's name view is
        // GONE.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.txt_app_name).getVisibility());

        row(list, 0).performClick();
        Intent open = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Tapping an app row opens a VIEW intent on that app's link, which the fixture points at
        // update.apk on the test server.
        assertEquals(server.base + "/update.apk", open.getDataString());
    }
}
