/*
 * Drives the schedule, channel list and player screens against the local backend and its JSON
 * files. The schedule tests reach ScheduleActivity through the splash and start screens. The
 * channel list tests build ChannelListActivity with the extras a schedule row sends and wait for
 * its adapter. Each tap is followed by waiting for a started intent or a toast. Where several taps
 * follow one another, intents are taken with getNextStartedActivity so each wait sees a fresh one.
 */
package com.apps.criclivtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.criclivtv.activity.ChannelListActivity;
import com.apps.criclivtv.activity.LiveScoreActivity;
import com.apps.criclivtv.activity.PlayerActivity2;
import com.apps.criclivtv.activity.PlayerActivity3;
import com.apps.criclivtv.activity.PlayerActivity4;
import com.apps.criclivtv.activity.ScheduleActivity;
import com.apps.criclivtv.stubs.Launcher;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The match schedule, the channel list and the players. */
public class ScheduleChannelsTest extends AppTestBase {

    @Test
    public void scheduleRowsShowTheMatchAndATapOpensItsChannelsAfterTheAd() throws Exception {
        ScheduleActivity schedule = section(startScreen(), R.id.btn_live_matches, ScheduleActivity.class);
        RecyclerView list = schedule.findViewById(R.id.my_recycler_view);
        // The title is the tapped button's label, passed as "action_view".
        assertEquals("Live Matches", schedule.getSupportActionBar().getTitle());
        // live_matches.json holds three matches.
        assertEquals(3, list.getAdapter().getItemCount());

        View first = row(list, 0);
        assertEquals("Summer T20 Cup", text(first, R.id.txt_series_name));
        assertEquals("Lions", text(first, R.id.txt_team_a));
        assertEquals("152/4", text(first, R.id.txt_team_a_score));
        assertEquals("Eagles", text(first, R.id.txt_team_b));
        // The first match has no team B score and no result yet, so both views are hidden.
        assertEquals(View.GONE, first.findViewById(R.id.txt_team_b_score).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.txt_result).getVisibility());
        assertEquals("Riverside Ground", text(first, R.id.txt_venue_name));
        assertEquals("15 Dec, 14:00", text(first, R.id.txt_time));
        // The second match has a result, so its text is shown.
        assertEquals("Sharks need 104 runs", text(row(list, 1), R.id.txt_result));

        first.performClick();
        // Keeps the dialog shown for the tap, to check afterwards that it closed before the
        // channel list opened.
        Dialog progress = ShadowDialog.getLatestDialog();
        runUntil(() -> started(schedule) != null);
        assertFalse(progress.isShowing());
        Intent channels = started(schedule);
        assertEquals(ChannelListActivity.class.getName(), channels.getComponent().getClassName());
        // The row passes its channel-list URL in the "youtube_id" extra.
        assertEquals(server.base + "/channels.json", channels.getStringExtra("youtube_id"));
    }

    @Test
    public void aVideoRowWithNoPlayerAppShowsAToastInsteadOfCrashing() throws Exception {
        // Turns the first row into a video row.
        putInRow("live_matches.json", "scheduleData", 0, "view_type", "4");
        ScheduleActivity schedule = section(startScreen(), R.id.btn_live_matches, ScheduleActivity.class);
        // With checkActivities on, starting an intent that no activity handles throws, as on a
        // device without a player app.
        shadowOf(schedule.getApplication()).checkActivities(true);

        row(schedule.findViewById(R.id.my_recycler_view), 0).performClick();
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The app catches that failure and shows this toast instead.
        assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowOfAnotherMatchTypeIgnoresTheTapAndOneWithoutLinkOpensTheScore() throws Exception {
        ScheduleActivity schedule = section(startScreen(), R.id.btn_live_matches, ScheduleActivity.class);
        RecyclerView list = schedule.findViewById(R.id.my_recycler_view);

        // The third row is of another match type, and three seconds of uptime pass with no started
        // intent.
        row(list, 2).performClick();
        long until = SystemClock.uptimeMillis() + 3000;
        runUntil(() -> SystemClock.uptimeMillis() > until);
        assertNull(started(schedule));

        // The second row has no link, so it opens the live score, titled with the match's teams.
        row(list, 1).performClick();
        runUntil(() -> started(schedule) != null);
        Intent score = started(schedule);
        assertEquals(LiveScoreActivity.class.getName(), score.getComponent().getClassName());
        assertEquals("Tigers vs Sharks", score.getStringExtra("action_view"));
    }

    @Test
    public void channelListShowsTilesInColumnsAndATileOpensItsPlayer() throws Exception {
        ChannelListActivity channels = channelList(server.base + "/channels.json");
        RecyclerView grid = channels.findViewById(R.id.my_recycler_view);

        // The title comes from the "channel_name" extra and the span count from the column
        // setting, 3 here.
        assertEquals("Summer T20 Cup", channels.getSupportActionBar().getTitle());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Tile 0 uses its image layout, tile 1 its text layout.
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.lyt_image).getVisibility());
        assertEquals(View.GONE, row(grid, 0).findViewById(R.id.lyt_text).getVisibility());
        assertEquals(View.VISIBLE, row(grid, 1).findViewById(R.id.lyt_text).getVisibility());
        assertEquals("Sports Two", text(row(grid, 1), R.id.txt_title));

        row(grid, 0).findViewById(R.id.lyt_image).performClick();
        runUntil(() -> started(channels) != null);
        // getNextStartedActivity removes the intent, so the next wait sees only the next tap's
        // intent.
        Intent player = shadowOf(channels).getNextStartedActivity();
        assertEquals(PlayerActivity2.class.getName(), player.getComponent().getClassName());
        assertEquals(server.base + "/streams/sports-one.m3u8", player.getStringExtra("youtube_id"));
        // The player gets the tile's position as a string and every tile's name in list order.
        assertEquals("0", player.getStringExtra("position"));
        assertEquals(Arrays.asList("Sports One", "Sports Two", "Match Highlights", "Cricket Radio", "Score Centre"),
                player.getStringArrayListExtra("video_name"));

        // Tiles 1 to 4 open PlayerActivity3, a vnd.youtube link as intent data, PlayerActivity4
        // and the live score. An intent with a component is compared by class name, one without by
        // its data.
        String[] opens = {PlayerActivity3.class.getName(), "vnd.youtube://highlights01", PlayerActivity4.class.getName(),
                LiveScoreActivity.class.getName()};
        for (int i = 1; i <= 4; i++) {
            row(grid, i).findViewById(R.id.lyt_text).performClick();
            runUntil(() -> started(channels) != null);
            Intent next = shadowOf(channels).getNextStartedActivity();
            assertEquals(opens[i - 1], next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString());
        }
    }

    @Test
    public void aVideoTileWithNoPlayerAppShowsAToastInsteadOfCrashing() throws Exception {
        // Makes tile 1 type "4", a video link that no installed app handles.
        putInRow("channels.json", "channelData", 1, "type", "4");
        ChannelListActivity channels = channelList(server.base + "/channels.json");
        shadowOf(channels.getApplication()).checkActivities(true);

        row(channels.findViewById(R.id.my_recycler_view), 1).findViewById(R.id.lyt_text).performClick();
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchNarrowsTheTilesByNameAndClearingRestoresThem() throws Exception {
        ChannelListActivity channels = channelList(server.base + "/channels.json");
        RecyclerView grid = channels.findViewById(R.id.my_recycler_view);
        EditText search = channels.findViewById(R.id.edt_search);

        // setText fires the watcher at once, and "SPORTS" matches two names regardless of case.
        search.setText("SPORTS");
        assertEquals(2, grid.getAdapter().getItemCount());
        // The filtered tiles keep list order, so "Sports Two" is at position 1.
        assertEquals("Sports Two", text(row(grid, 1), R.id.txt_title));
        search.setText("");
        // Clearing the field brings all five tiles back.
        assertEquals(5, grid.getAdapter().getItemCount());
    }

    @Test
    public void channelListWhoseFetchFailsShowsTheServerError() throws Exception {
        // Built directly, without the splash, and pointed at a file the backend does not have, so
        // the request fails.
        ChannelListActivity channels = Robolectric.buildActivity(ChannelListActivity.class,
                new Intent().putExtra("youtube_id", server.base + "/missing.json")).setup().get();
        // The failure shows as a snackbar with the server error text.
        assertEquals(channels.getString(R.string.server_error_msg), snackbar(channels));
    }

    @Test
    public void thePlayersPlayTheGivenStream() {
        // PlayerActivity3 and PlayerActivity4 inherit PlayerActivity2, so the same checks apply to
        // all three.
        for (Class<? extends PlayerActivity2> type : Arrays.asList(PlayerActivity2.class, PlayerActivity3.class, PlayerActivity4.class)) {
            PlayerActivity2 player = Robolectric.buildActivity(type, new Intent()
                    .putExtra("channel_name", "Sports One").putExtra("youtube_id", server.base + "/streams/one.m3u8")).setup().get();
            ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
            assertEquals(server.base + "/streams/one.m3u8", video.getVideoURIString());
            // Playback was started when the activity was created.
            assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
            assertEquals("Sports One", player.getTitle());
        }
    }

    /** Opens the channel list as a schedule row does, and waits for its tiles. */
    private ChannelListActivity channelList(String url) throws Exception {
        // Runs through the splash first so whatever it sets on Constants is in place before the
        // list is built.
        startScreen();
        ChannelListActivity channels = Robolectric.buildActivity(ChannelListActivity.class, new Intent()
                .putExtra("channel_name", "Summer T20 Cup").putExtra("youtube_id", url)).setup().get();
        RecyclerView grid = channels.findViewById(R.id.my_recycler_view);
        // The adapter is set only once the reply has been parsed, so a non-null adapter means the
        // tiles are ready.
        runUntil(() -> grid.getAdapter() != null);
        return channels;
    }
}
