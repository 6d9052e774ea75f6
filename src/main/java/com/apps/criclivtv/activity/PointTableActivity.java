/*
 * Shows a team standings table (matches, won, loss, nr, points, nrr) parsed from the JSON string
 * already held in the shared Constants.response field. onCreate binds the views, then
 * InternetConnection runs a connectivity check that either shows an indefinite snackbar whose
 * RETRY repeats the check, or loads banner and interstitial ads and hands off to viewResponse when
 * the stored response contains a "code":"1" marker. viewResponse turns the response into
 * PointTableData rows, attaches them to a one-column RecyclerView through PointTableAdapter, and
 * switches between the list and a not-found message.
 */
package com.apps.criclivtv.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.criclivtv.R;
import com.apps.criclivtv.adapter.PointTableAdapter;
import com.apps.criclivtv.comman.Constants;
import com.apps.criclivtv.dataModel.PointTableData;
import com.google.android.material.snackbar.Snackbar;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointTableActivity extends AppCompatActivity {

    TextView txtMoreApps, txtNewsHeadline, txtDataNotFound;
    LinearLayout lytBannerAdView1,lytBannerAdView2,lytBannerAdView3, lytTitle;
    CoordinatorLayout coordinatorLayout;

    RecyclerView recyclerView;
    PointTableAdapter recyclerViewAdapter;
    /**
     * Built anew on each successful parse and handed to the adapter; stays null until viewResponse
     * reaches a code of 1.
     */
    List<PointTableData> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_table);

        // requireNonNull throws at startup if the theme gives no action bar, which is what lets
        // the next line call getSupportActionBar without a check.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));

        // Views must be bound before InternetConnection runs, because it needs coordinatorLayout
        // for the snackbar and the list views for the results.
        findViews();

        lytTitle.setVisibility(View.VISIBLE);

        InternetConnection();
    }

    private void findViews(){

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        lytTitle = findViewById(R.id.lyt_title);
        recyclerView = findViewById(R.id.my_recycler_view);
        txtDataNotFound = findViewById(R.id.txt_data_not_found);
        lytBannerAdView1 = findViewById(R.id.lyt_banner_ad_view_1);
        lytBannerAdView2 = findViewById(R.id.lyt_banner_ad_view_2);
        lytBannerAdView3 = findViewById(R.id.lyt_banner_ad_view_3);
        txtNewsHeadline = findViewById(R.id.txt_news_headline);
        txtMoreApps = findViewById(R.id.txt_more_apps);

        // Goes through the static startActivity helper at the end of this class, which ignores a
        // null intent.
        txtMoreApps.setOnClickListener(view -> {
            Intent intent = new Intent(PointTableActivity.this, MoreAppActivity.class);
            startActivity(PointTableActivity.this, intent);
        });
    }

    /**
     * Picks one of two branches from Constants.isNetworkConnected: a retry snackbar, or ads plus
     * the table; the RETRY action calls this method again, so the check repeats until the second
     * branch is taken.
     */
    void InternetConnection() {
        if (Constants.isNetworkConnected(this)) {
            Snackbar snackbar = Snackbar.make(
                    coordinatorLayout,
                    getResources().getString(R.string.no_internet_connection),
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", view -> InternetConnection());
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.snack_light_red));
            snackbar.show();
            snackbar.setActionTextColor(Color.YELLOW);
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            // Recolours the snackbar's own message view so the text shows white on the red
            // background set above.
            textView.setTextColor(Color.WHITE);

        } else {

            Constants.viewBannerAds(this, lytBannerAdView1, lytBannerAdView2, lytBannerAdView3);
            Constants.viewInterstitialAds(this);

            // A plain string test filters before any JSON parsing; a null, empty or non-matching
            // response leaves the list and the not-found message at their layout defaults.
            if(Constants.response != null && !Constants.response.isEmpty() && Constants.response.contains("\"code\":\"1\"")){
                viewResponse();
            }
        }
    }

    private void viewResponse(){

        try {
            JSONObject jsonObject = new JSONObject(Constants.response);

            // getString throws if "code" or "msg" is missing, which lands in the catch below and
            // shows the server-error dialog.
            String code = jsonObject.getString("code");
            String msg = jsonObject.getString("msg");
            if (code.equals("1")) {


                String team_name, matches, won, loss, nr, points, nrr;

                dataList = new ArrayList<>();

                // For an array of three entries where one has an empty team_name, two rows are
                // added and the list is shown; a missing key in any entry throws and aborts the
                // whole table.
                JSONArray jsonArray = jsonObject.getJSONArray("pointTableData");
                for (int i = 0; i < jsonArray.length(); i++) {

                    team_name = jsonArray.getJSONObject(i).getString("team_name");
                    matches = jsonArray.getJSONObject(i).getString("matches");
                    won = jsonArray.getJSONObject(i).getString("won");
                    loss = jsonArray.getJSONObject(i).getString("loss");
                    nr = jsonArray.getJSONObject(i).getString("nr");
                    points = jsonArray.getJSONObject(i).getString("points");
                    nrr = jsonArray.getJSONObject(i).getString("nrr");

                    // Entries with a blank team name are dropped rather than shown as empty rows.
                    if(!team_name.isEmpty()){

                        PointTableData data = new PointTableData();

                        data.setTeam_name(team_name);
                        data.setMatches(matches);
                        data.setWon(won);
                        data.setLoss(loss);
                        data.setNr(nr);
                        data.setPoints(points);
                        data.setNrr(nrr);
                        data.setIs_ads(false);

                        dataList.add(data);
                    }

                }

                // A span count of 1 makes the grid a single column, one team per row.
                recyclerView.setLayoutManager(new GridLayoutManager(PointTableActivity.this, 1));
                recyclerViewAdapter =  new PointTableAdapter(PointTableActivity.this,dataList);
                recyclerView.setAdapter(recyclerViewAdapter);
                recyclerView.setHasFixedSize(true);

                // An empty array, or one where every team name is blank, ends here with the
                // not-found message instead of an empty list.
                if (dataList != null && dataList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    txtDataNotFound.setVisibility(View.GONE);

                } else {
                    recyclerView.setVisibility(View.GONE);
                    txtDataNotFound.setVisibility(View.VISIBLE);
                }

            } else {
                // Any code other than "1" shows the response's own msg text.
                Constants.alert_dialogError(PointTableActivity.this, coordinatorLayout, msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Constants.alert_dialogServerError(PointTableActivity.this, coordinatorLayout);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The Up arrow enabled in onCreate arrives as android.R.id.home, and finishing returns
            // to the previous screen.
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes a fixed line through Logger, then starts the intent on the given activity; a null
     * intent is skipped without error.
     */
    public static void startActivity(PointTableActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/apps/criclivtv/activity/PointTableActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        activity.startActivity(intent);
    }

}
