/*
 * Builds the home menu. A Constants flag shows or hides each section button; a tap fetches the
 * section's URL and then opens its list screen with the button's label as title. The fetched body
 * goes into the static Constants.response before the screen starts, and that is how
 * ScheduleActivity, TeamsActivity and the others get their data. The other buttons call Constants
 * helpers for sharing, rating, more apps, privacy policy, disclaimer and contact.
 */
package com.apps.criclivtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.apps.criclivtv.R;
import com.apps.criclivtv.comman.AppController;
import com.apps.criclivtv.comman.Constants;

/**
 * The main screen: one button per section the settings switch on, and the app's links. A section
 * is fetched into Constants.response before its screen opens.
 */
public class StartActivity extends AppCompatActivity {

    /**
     * Passed to the server error dialog when a section fetch fails.
     */
    CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        // Live and upcoming matches open the same ScheduleActivity; only the URL, and so the reply
        // it shows, differs.
        section(R.id.btn_live_matches, Constants.is_live_matches, Constants.live_match_url, ScheduleActivity.class);
        section(R.id.btn_upcoming_matches, Constants.is_upcoming_matches, Constants.up_coming_url, ScheduleActivity.class);
        section(R.id.btn_live_score, Constants.is_live_score, Constants.live_score_url, LiveScoreActivity.class);
        section(R.id.btn_point_table, Constants.is_point_table, Constants.point_table_url, PointTableActivity.class);
        section(R.id.btn_teams, Constants.is_teams, Constants.teams_url, TeamsActivity.class);
        section(R.id.btn_venues, Constants.is_venues, Constants.venues_url, VenuesActivity.class);

        findViewById(R.id.btn_share).setOnClickListener(v -> Constants.ShareApp(this));
        findViewById(R.id.btn_rate_us).setOnClickListener(v -> Constants.RateUs(this));
        findViewById(R.id.btn_more_apps).setOnClickListener(v -> Constants.MoreApp(this));
        findViewById(R.id.btn_privacy_policy).setOnClickListener(v -> Constants.PrivacyPolicy(this));
        findViewById(R.id.btn_disclaimer).setOnClickListener(v -> Constants.Disclaimer(this));
        findViewById(R.id.btn_contact_us).setOnClickListener(v -> Constants.ContactUs(this));
    }

    /**
     * Hidden buttons still get a listener, but a GONE view cannot be tapped, so the flag alone
     * decides whether a section can be reached.
     */
    private void section(int id, boolean shown, String url, Class<?> screen) {
        Button button = findViewById(id);
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        // The title is read from the button at tap time, such as "Live Matches", and becomes the
        // next screen's "action_view" extra.
        button.setOnClickListener(v -> openSection(url, screen, button.getText().toString()));
    }

    private void openSection(String url, Class<?> screen, String title) {
        if (Constants.isNetworkConnected(this)) {
            Constants.alertdialogInternet(this);
            return;
        }
        // Any successful HTTP body is stored and the screen opened without checking its code; the
        // opened screen does that check. The body must be stored before startActivity, because the
        // new screen reads Constants.response in its onCreate.
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            Constants.response = response;
            startActivity(new Intent(this, screen).putExtra("action_view", title));
        }, error -> Constants.alert_dialogServerError(this, coordinatorLayout));
        // Each tap queues a new request under the tag "section".
        AppController.getInstance().addToRequestQueue(request, "section");
    }
}
