/*
 * Shows a cricket live-score screen filled from the JSON string held in the shared static
 * Constants.response; this class sends no request itself. onCreate binds every view in findViews,
 * sets the action bar title from the launching intent, then calls InternetConnection.
 * InternetConnection either shows a retry snackbar or loads the banner and interstitial ads and,
 * when the stored response passes a text check, hands off to viewResponse. viewResponse parses the
 * JSON, writes each value into its TextView and hides the rows whose key text is empty. A non-"1"
 * code and parse failures are reported through Constants dialog helpers anchored on the
 * coordinator layout.
 */
package com.apps.criclivtv.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.apps.criclivtv.R;
import com.apps.criclivtv.comman.Constants;
import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;

import org.json.JSONObject;

public class LiveScoreActivity extends AppCompatActivity {

    /**
     * Root used as the anchor for the snackbar and the error dialogs, so it must be bound before
     * InternetConnection or viewResponse run.
     */
    CoordinatorLayout coordinatorLayout;

    /**
     * Summary views for the innings; txt_rrr is the label shown or hidden together with
     * txt_rrr_val.
     */
    TextView txt_bating_team_name;
    TextView txt_second_inn;
    TextView txt_rrr;
    TextView txt_rrr_val;
    TextView txt_live_score;
    TextView txt_crr;
    TextView txt_toss_val;
    TextView txt_p_ship_score;

    /**
     * Row for the first batter; the whole row is hidden when the response has an empty bat_name_1.
     */
    LinearLayout lyt_batsman_1;
    TextView txt_bat_name_1;
    TextView txt_bat_run_1;
    TextView txt_bat_ball_1;
    TextView txt_bat_4s_1;
    TextView txt_bat_6s_1;
    TextView txt_bat_sr_1;

    /**
     * Row for the second batter, shown or hidden by bat_name_2 in the same way as the first row.
     */
    LinearLayout lyt_batsman_2;
    TextView txt_bat_name_2;
    TextView txt_bat_run_2;
    TextView txt_bat_ball_2;
    TextView txt_bat_4s_2;
    TextView txt_bat_6s_2;
    TextView txt_bat_sr_2;

    /**
     * Row for the first bowler, shown or hidden by bowl_name_1.
     */
    LinearLayout lyt_bowler_1;
    TextView txt_bowl_name_1;
    TextView txt_bowl_over_1;
    TextView txt_bowl_medan_1;
    TextView txt_bowl_run_1;
    TextView txt_bowl_wicket_1;
    TextView txt_bowl_eco_1;

    /**
     * Row for the second bowler, shown or hidden by bowl_name_2.
     */
    LinearLayout lyt_bowler_2;
    TextView txt_bowl_name_2;
    TextView txt_bowl_over_2;
    TextView txt_bowl_medan_2;
    TextView txt_bowl_run_2;
    TextView txt_bowl_wicket_2;
    TextView txt_bowl_eco_2;

    //banner ads layout
    LinearLayout lytBannerAdView1, lytBannerAdView2, lytBannerAdView3;

    /**
     * Bound in findViews but not otherwise read in this class.
     */
    ImageView imgBanner;

    /**
     * Action bar title; the default is replaced by the intent's action_view extra in onCreate.
     */
    String action_view = "Live Score";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_score);

        // Views must be looked up before InternetConnection, which uses coordinatorLayout and the
        // banner layouts.
        findViews();

        // requireNonNull throws right away if the activity's theme supplies no action bar, instead
        // of failing later at setTitle.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));
        Intent intent = getIntent();
        if (intent != null) {
            // The title text comes from the screen that started this activity.
            action_view = intent.getStringExtra("action_view");
        }
        getSupportActionBar().setTitle(action_view);
        InternetConnection();
    }


    /**
     * Looks up every view once so that viewResponse can write to fields without further lookups;
     * the ids come from activity_live_score.
     */
    private void findViews() {

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        txt_bating_team_name = findViewById(R.id.txt_bating_team_name);
        txt_second_inn = findViewById(R.id.txt_second_inn);
        txt_rrr = findViewById(R.id.txt_rrr);
        txt_rrr_val = findViewById(R.id.txt_rrr_val);
        txt_live_score = findViewById(R.id.txt_live_score);
        txt_crr = findViewById(R.id.txt_crr);
        txt_toss_val = findViewById(R.id.txt_toss_val);
        txt_p_ship_score = findViewById(R.id.txt_p_ship_score);
        lyt_batsman_1 = findViewById(R.id.lyt_batsman_1);
        txt_bat_name_1 = findViewById(R.id.txt_bat_name_1);
        txt_bat_run_1 = findViewById(R.id.txt_bat_run_1);
        txt_bat_ball_1 = findViewById(R.id.txt_bat_ball_1);
        txt_bat_4s_1 = findViewById(R.id.txt_bat_4s_1);
        txt_bat_6s_1 = findViewById(R.id.txt_bat_6s_1);
        txt_bat_sr_1 = findViewById(R.id.txt_bat_sr_1);
        lyt_batsman_2 = findViewById(R.id.lyt_batsman_2);
        txt_bat_name_2 = findViewById(R.id.txt_bat_name_2);
        txt_bat_run_2 = findViewById(R.id.txt_bat_run_2);
        txt_bat_ball_2 = findViewById(R.id.txt_bat_ball_2);
        txt_bat_4s_2 = findViewById(R.id.txt_bat_4s_2);
        txt_bat_6s_2 = findViewById(R.id.txt_bat_6s_2);
        txt_bat_sr_2 = findViewById(R.id.txt_bat_sr_2);

        lyt_bowler_1 = findViewById(R.id.lyt_bowler_1);
        txt_bowl_name_1 = findViewById(R.id.txt_bowl_name_1);
        txt_bowl_over_1 = findViewById(R.id.txt_bowl_over_1);
        txt_bowl_medan_1 = findViewById(R.id.txt_bowl_medan_1);
        txt_bowl_run_1 = findViewById(R.id.txt_bowl_run_1);
        txt_bowl_wicket_1 = findViewById(R.id.txt_bowl_wicket_1);
        txt_bowl_eco_1 = findViewById(R.id.txt_bowl_eco_1);

        lyt_bowler_2 = findViewById(R.id.lyt_bowler_2);
        txt_bowl_name_2 = findViewById(R.id.txt_bowl_name_2);
        txt_bowl_over_2 = findViewById(R.id.txt_bowl_over_2);
        txt_bowl_medan_2 = findViewById(R.id.txt_bowl_medan_2);
        txt_bowl_run_2 = findViewById(R.id.txt_bowl_run_2);
        txt_bowl_wicket_2 = findViewById(R.id.txt_bowl_wicket_2);
        txt_bowl_eco_2 = findViewById(R.id.txt_bowl_eco_2);

        //Banner Ads
        lytBannerAdView1 = findViewById(R.id.lyt_banner_ad_view_1);
        // The three banner containers are passed together to Constants.viewBannerAds.
        lytBannerAdView2 = findViewById(R.id.lyt_banner_ad_view_2);
        lytBannerAdView3 = findViewById(R.id.lyt_banner_ad_view_3);
        imgBanner = findViewById(R.id.img_banner);
    }

    /**
     * Called from onCreate and again from the snackbar's RETRY action, so it may run several times
     * on the same activity.
     */
    void InternetConnection() {
        // When Constants.isNetworkConnected returns true, an indefinite snackbar with the
        // no_internet_connection text is shown and no data is drawn; otherwise ads load and the
        // stored response is shown.
        if (Constants.isNetworkConnected(LiveScoreActivity.this)) {
            final Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", view -> InternetConnection());
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(getResources().getColor(R.color.snack_light_red));
            snackbar.show();
            // Yellow action text and, below, white message text keep both readable on the light
            // red background.
            snackbar.setActionTextColor(Color.YELLOW);
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
        } else {
            Constants.viewBannerAds(LiveScoreActivity.this, lytBannerAdView1, lytBannerAdView2, lytBannerAdView3);
            Constants.viewInterstitialAds(LiveScoreActivity.this);
            // A plain substring test: the response must contain exactly "code":"1" with no spaces,
            // so text like "code": "1" or a numeric "code":1 skips viewResponse and the screen
            // keeps its layout defaults.
            if (Constants.response != null && !Constants.response.isEmpty()
                    && Constants.response.contains("\"code\":\"1\"")) {
                viewResponse();
            }
        }
    }


    /**
     * Parses Constants.response and copies each value into its view; the field names in the JSON
     * match the view names one to one.
     */
    private void viewResponse() {
        try {
            JSONObject jsonObject = new JSONObject(Constants.response);
            String code = "", msg = "", bating_team_name, second_inn, live_score,
                    crr, rrr_val, toss_val, p_ship_score,
                    bat_name_1, bat_run_1, bat_ball_1, bat_4s_1, bat_6s_1, bat_sr_1,
                    bat_name_2, bat_run_2, bat_ball_2, bat_4s_2, bat_6s_2, bat_sr_2,
                    bowl_name_1, bowl_over_1, bowl_medan_1, bowl_run_1, bowl_wicket_1, bowl_eco_1,
                    bowl_name_2, bowl_over_2, bowl_medan_2, bowl_run_2, bowl_wicket_2, bowl_eco_2;
            // getString throws if "code" or "msg" is missing, which goes to the catch block and
            // the server-error dialog.
            code = jsonObject.getString("code");
            msg = jsonObject.getString("msg");
            if (code.equals("1")) {

                // optString returns an empty string for a missing key, so an absent field shows as
                // blank text instead of throwing.
                bating_team_name = jsonObject.optString("bating_team_name");
                second_inn = jsonObject.optString("second_inn");
                live_score = jsonObject.optString("live_score");
                crr = jsonObject.optString("crr");
                rrr_val = jsonObject.optString("rrr_val");
                toss_val = jsonObject.optString("toss_val");
                p_ship_score = jsonObject.optString("p_ship_score");
                bat_name_1 = jsonObject.optString("bat_name_1");
                bat_run_1 = jsonObject.optString("bat_run_1");
                bat_ball_1 = jsonObject.optString("bat_ball_1");
                bat_4s_1 = jsonObject.optString("bat_4s_1");
                bat_6s_1 = jsonObject.optString("bat_6s_1");
                bat_sr_1 = jsonObject.optString("bat_sr_1");
                bat_name_2 = jsonObject.optString("bat_name_2");
                bat_run_2 = jsonObject.optString("bat_run_2");
                bat_ball_2 = jsonObject.optString("bat_ball_2");
                bat_4s_2 = jsonObject.optString("bat_4s_2");
                bat_6s_2 = jsonObject.optString("bat_6s_2");
                bat_sr_2 = jsonObject.optString("bat_sr_2");
                bowl_name_1 = jsonObject.optString("bowl_name_1");
                bowl_over_1 = jsonObject.optString("bowl_over_1");
                bowl_medan_1 = jsonObject.optString("bowl_medan_1");
                bowl_run_1 = jsonObject.optString("bowl_run_1");
                bowl_wicket_1 = jsonObject.optString("bowl_wicket_1");
                bowl_eco_1 = jsonObject.optString("bowl_eco_1");
                bowl_name_2 = jsonObject.optString("bowl_name_2");
                bowl_over_2 = jsonObject.optString("bowl_over_2");
                bowl_medan_2 = jsonObject.optString("bowl_medan_2");
                bowl_run_2 = jsonObject.optString("bowl_run_2");
                bowl_wicket_2 = jsonObject.optString("bowl_wicket_2");
                bowl_eco_2 = jsonObject.optString("bowl_eco_2");

                txt_bating_team_name.setText(bating_team_name);
                txt_second_inn.setText(second_inn);
                txt_live_score.setText(live_score);
                txt_crr.setText(crr);
                // The required-rate label and value are both shown only when rrr_val is non-empty;
                // for example "" hides both, while "7.25" shows both.
                if (!rrr_val.isEmpty()) {
                    txt_rrr.setVisibility(View.VISIBLE);
                    txt_rrr_val.setVisibility(View.VISIBLE);
                    txt_rrr_val.setText(rrr_val);
                } else {
                    txt_rrr.setVisibility(View.GONE);
                    txt_rrr_val.setVisibility(View.GONE);
                }
                txt_toss_val.setText(toss_val);
                txt_p_ship_score.setText(p_ship_score);

                // Visibility depends only on the name: a row with an empty name is hidden even if
                // its run or ball values are filled, but its texts are still set.
                if (!bat_name_1.isEmpty()) {
                    lyt_batsman_1.setVisibility(View.VISIBLE);
                } else {
                    lyt_batsman_1.setVisibility(View.GONE);
                }
                txt_bat_name_1.setText(bat_name_1);
                txt_bat_run_1.setText(bat_run_1);
                txt_bat_ball_1.setText(bat_ball_1);
                txt_bat_4s_1.setText(bat_4s_1);
                txt_bat_6s_1.setText(bat_6s_1);
                txt_bat_sr_1.setText(bat_sr_1);

                if (!bat_name_2.isEmpty()) {
                    lyt_batsman_2.setVisibility(View.VISIBLE);
                } else {
                    lyt_batsman_2.setVisibility(View.GONE);
                }
                txt_bat_name_2.setText(bat_name_2);
                txt_bat_run_2.setText(bat_run_2);
                txt_bat_ball_2.setText(bat_ball_2);
                txt_bat_4s_2.setText(bat_4s_2);
                txt_bat_6s_2.setText(bat_6s_2);
                txt_bat_sr_2.setText(bat_sr_2);

                if (!bowl_name_1.isEmpty()) {
                    lyt_bowler_1.setVisibility(View.VISIBLE);
                } else {
                    lyt_bowler_1.setVisibility(View.GONE);
                }
                txt_bowl_name_1.setText(bowl_name_1);
                txt_bowl_over_1.setText(bowl_over_1);
                txt_bowl_medan_1.setText(bowl_medan_1);
                txt_bowl_run_1.setText(bowl_run_1);
                txt_bowl_wicket_1.setText(bowl_wicket_1);
                txt_bowl_eco_1.setText(bowl_eco_1);

                if (!bowl_name_2.isEmpty()) {
                    lyt_bowler_2.setVisibility(View.VISIBLE);
                } else {
                    lyt_bowler_2.setVisibility(View.GONE);
                }
                txt_bowl_name_2.setText(bowl_name_2);
                txt_bowl_over_2.setText(bowl_over_2);
                txt_bowl_medan_2.setText(bowl_medan_2);
                txt_bowl_run_2.setText(bowl_run_2);
                txt_bowl_wicket_2.setText(bowl_wicket_2);
                txt_bowl_eco_2.setText(bowl_eco_2);
            } else {
                // The else branch runs only when the parsed code is not "1", even though the
                // substring test passed.
                Constants.alert_dialogError(LiveScoreActivity.this, coordinatorLayout, msg);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Constants.alert_dialogServerError(LiveScoreActivity.this, coordinatorLayout);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow turned on in onCreate sends android.R.id.home, which closes this screen;
        // other items go to the superclass.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
