/*
 * Checks which banner container each banner ad type ends up showing, the personal banner's click
 * and image flip, and the pattern of calls that ask for a full-screen ad. It also checks that a
 * tap still reaches its target when every full-screen ad fails. A full-screen request shows up as
 * a new dialog in ShadowDialog's list, and the tests wait for it to close before going on. Each
 * test sets its Constants ad settings on top of the resets AppTestBase makes.
 */
package com.apps.criclivtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.apps.criclivtv.activity.ChannelListActivity;
import com.apps.criclivtv.activity.PointTableActivity;
import com.apps.criclivtv.activity.ScheduleActivity;
import com.apps.criclivtv.comman.Constants;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Banner and full-screen ads, all answered "no fill" by the stand-in SDKs. */
public class AdsTest extends AppTestBase {

    @Test
    public void theBannerFollowsAdTypeBannerAndWortiseFallsBackOnNoFill() throws Exception {
        // All cases run in one test and share these statics: the second image stays null
        // throughout, and the first image URL changes only for the last case.
        Constants.img_url_banner = server.base + "/banner_1.png";
        Constants.img_url_banner_2 = null;
        // With PersonalAds and an image URL, the personal banner fills container 3; NO shows none,
        // and StartApp uses container 2. Wortise answers no fill, so its option decides: 3 for
        // PersonalAds, 2 for StartApp.
        assertEquals("3", visibleBanner("PersonalAds", "StartApp"));
        assertEquals("", visibleBanner("NO", "StartApp"));
        assertEquals("2", visibleBanner("StartApp", "StartApp"));
        assertEquals("3", visibleBanner("wortise", "PersonalAds"));
        assertEquals("2", visibleBanner("wortise", "StartApp"));
        Constants.img_url_banner = "";
        // With an empty image URL, the PersonalAds type yields container 2, the same as its
        // StartApp option.
        assertEquals("2", visibleBanner("PersonalAds", "StartApp"));
    }

    @Test
    public void thePersonalBannerOpensItsLinkAndFlipsToTheSecondImage() throws Exception {
        Constants.ad_type_banner = "PersonalAds";
        Constants.img_url_banner = server.base + "/banner_1.png";
        Constants.img_url_banner_2 = server.base + "/banner_2.png";
        Constants.img_url_banner_click = server.base + "/offer";
        // A 1000 ms interval lets the switch to the second image happen well within the wait
        // limit.
        Constants.banner_animation_time = 1000;
        PointTableActivity screen = Robolectric.buildActivity(PointTableActivity.class).setup().get();
        ImageView banner = screen.findViewById(R.id.img_banner);
        // Waits for the first image to load before tapping it.
        runUntil(() -> banner.getDrawable() != null);

        banner.performClick();
        // The tap launches an intent whose data is the click URL.
        assertEquals(server.base + "/offer", shadowOf(screen).getNextStartedActivity().getDataString());
        // is_banner_change starts true in AppTestBase; the test sees the flip to the second image
        // when it turns false.
        runUntil(() -> !Constants.is_banner_change);
    }

    @Test
    public void fullScreenAdsAreAskedForOnTheFirstAndEveryFourthCallAfter() throws Exception {
        Constants.ad_type_full = "AppLovin";
        Constants.first_view = 1;
        Constants.last_view = 5;
        Activity activity = Robolectric.buildActivity(ChannelListActivity.class).setup().get();
        List<Integer> asked = new ArrayList<>();
        // With first_view 1 and last_view 5, ten calls ask for an ad on calls 1, 5 and 9: the
        // first call, then every fourth.
        for (int call = 1; call <= 10; call++) {
            int shown = ShadowDialog.getShownDialogs().size();
            Constants.viewInterstitialAds(activity);
            if (ShadowDialog.getShownDialogs().size() > shown) {
                asked.add(call);
                // Waits for the dialog to close, so each ad request has finished before the next
                // call.
                runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            }
        }
        assertEquals(Arrays.asList(1, 5, 9), asked);
    }

    @Test
    public void bothAlternatesAppLovinAndWortise() throws Exception {
        Constants.ad_type_full = "Both";
        Constants.first_view = 1;
        Constants.last_view = 2;
        Activity activity = Robolectric.buildActivity(ChannelListActivity.class).setup().get();
        int shown = ShadowDialog.getShownDialogs().size();
        Constants.viewInterstitialAds(activity);
        // With last_view 2, the first call shows a dialog, the second none and the third another.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        Constants.viewInterstitialAds(activity);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        Constants.viewInterstitialAds(activity);
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aTapWhoseAdsAllFailStillOpensItsTarget() throws Exception {
        Constants.ad_type_full = "wortise";
        Constants.ad_type_full_option = "AppLovin";
        Constants.first_view = 1;
        Constants.last_view = 5;
        // The schedule reads its data from Constants.response, so the file is loaded directly,
        // with {{base}} replaced by the local server's address.
        Constants.response = new String(Files.readAllBytes(data.resolve("live_matches.json"))).replace("{{base}}", server.base);
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        // Reset after setup so the count starts at zero for the tap.
        Constants.cnt_click = 0;
        int shown = ShadowDialog.getShownDialogs().size();

        row(schedule.findViewById(R.id.my_recycler_view), 0).performClick();
        runUntil(() -> started(schedule) != null);
        // Exactly one dialog appeared for the tap and it has closed, yet the channel list was
        // still started.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ChannelListActivity.class.getName(), started(schedule).getComponent().getClassName());
    }

    /** Which of the banner containers 1 to 3 a screen shows, once the stand-in SDK has answered. */
    private String visibleBanner(String type, String option) throws Exception {
        Constants.ad_type_banner = type;
        Constants.ad_type_banner_option = option;
        PointTableActivity screen = Robolectric.buildActivity(PointTableActivity.class).setup().get();
        // Waits a fixed 500 ms of uptime so the ad calls have answered before visibility is read.
        long until = SystemClock.uptimeMillis() + 500;
        runUntil(() -> SystemClock.uptimeMillis() > until);
        String visible = "";
        int[] ids = {R.id.lyt_banner_ad_view_1, R.id.lyt_banner_ad_view_2, R.id.lyt_banner_ad_view_3};
        for (int i = 0; i < ids.length; i++) {
            if (screen.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
                // Joins the 1-based numbers of the visible containers, giving "3", or "" when none
                // is visible.
                visible += (i + 1);
            }
        }
        return visible;
    }
}
