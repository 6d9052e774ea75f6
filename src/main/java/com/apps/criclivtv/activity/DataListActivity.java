/*
 * Base for the single-column list screens that show a reply already stored in Constants.response
 * instead of requesting it themselves. onCreate sets up the shared layout and title, then
 * InternetConnection either shows a retrying snackbar or loads ads and, when the stored reply
 * holds a success code, calls viewResponse. viewResponse takes the array a subclass names through
 * arrayName, asks the subclass for an adapter over it, and switches between the list and the
 * not-found text by the item count. rows turns a JSON array into data-model objects by reflection,
 * and ChannelListActivity reuses it.
 */
package com.apps.criclivtv.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.criclivtv.R;
import com.apps.criclivtv.comman.Constants;
import com.google.android.material.snackbar.Snackbar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A list screen drawn from Constants.response the way PointTableActivity draws its table: the
 * reply's array named by arrayName(), each item keyed by its data model's field names.
 */
public abstract class DataListActivity extends AppCompatActivity {

    CoordinatorLayout coordinatorLayout;
    RecyclerView recyclerView;
    TextView txtDataNotFound;
    /**
     * The three banner containers handed to Constants.viewBannerAds, which decides which of them
     * is shown.
     */
    LinearLayout lytBannerAdView1, lytBannerAdView2, lytBannerAdView3;

    /**
     * Key of the JSON array in Constants.response that this screen lists, for example
     * "scheduleData".
     */
    abstract String arrayName();

    /**
     * The adapter for the reply's array, and so the rows it shows.
     */
    abstract RecyclerView.Adapter<?> adapter(JSONArray array) throws Exception;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass uses the points-table layout, so that layout must hold all the view ids
        // looked up below.
        setContentView(R.layout.activity_point_table);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));
        // StartActivity passes the tapped button's label here; without the extra the action bar
        // keeps its default title.
        String title = getIntent().getStringExtra("action_view");
        if (title != null) {
            getSupportActionBar().setTitle(title);
        }

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        recyclerView = findViewById(R.id.my_recycler_view);
        txtDataNotFound = findViewById(R.id.txt_data_not_found);
        lytBannerAdView1 = findViewById(R.id.lyt_banner_ad_view_1);
        lytBannerAdView2 = findViewById(R.id.lyt_banner_ad_view_2);
        lytBannerAdView3 = findViewById(R.id.lyt_banner_ad_view_3);
        // Always hidden on these list screens.
        findViewById(R.id.txt_more_apps).setVisibility(View.GONE);

        InternetConnection();
    }

    /**
     * Called from onCreate and again from the snackbar's RETRY action. Each retry reruns the whole
     * check and, in the other branch, requests the ads again.
     */
    void InternetConnection() {
        if (Constants.isNetworkConnected(this)) {
            // LENGTH_INDEFINITE keeps the bar up until RETRY is tapped or the bar is replaced.
            Snackbar snackbar = Snackbar.make(coordinatorLayout, getResources().getString(R.string.no_internet_connection),
                    Snackbar.LENGTH_INDEFINITE).setAction("RETRY", view -> InternetConnection());
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.snack_light_red));
            snackbar.show();
            snackbar.setActionTextColor(Color.YELLOW);
            // The Material snackbar's message view, recoloured white against the red background.
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
        } else {
            Constants.viewBannerAds(this, lytBannerAdView1, lytBannerAdView2, lytBannerAdView3);
            Constants.viewInterstitialAds(this);
            // The test is on the raw text. A reply written with spaces around the colon, or with a
            // numeric 1, never reaches viewResponse, and neither the list nor the not-found text
            // is touched.
            if (Constants.response != null && !Constants.response.isEmpty() && Constants.response.contains("\"code\":\"1\"")) {
                viewResponse();
            }
        }
    }

    private void viewResponse() {
        try {
            // Parses the reply StartActivity stored; this screen never requests data itself.
            JSONObject jsonObject = new JSONObject(Constants.response);
            String code = jsonObject.getString("code");
            String msg = jsonObject.getString("msg");
            if (code.equals("1")) {
                // A missing array key, or a failure while a subclass builds its rows, throws into
                // the catch and shows the server error dialog.
                RecyclerView.Adapter<?> adapter = adapter(jsonObject.getJSONArray(arrayName()));
                recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
                recyclerView.setAdapter(adapter);
                // An empty array, such as "teamsData": [], hides the list and shows the not-found
                // text instead.
                boolean found = adapter.getItemCount() > 0;
                recyclerView.setVisibility(found ? View.VISIBLE : View.GONE);
                txtDataNotFound.setVisibility(found ? View.GONE : View.VISIBLE);
            } else {
                Constants.alert_dialogError(this, coordinatorLayout, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Constants.alert_dialogServerError(this, coordinatorLayout);
        }
    }

    /**
     * Builds one row per array item, each public String field set from the item's key of the same
     * name ("" when absent).
     */
    static <T> List<T> rows(JSONArray array, Class<T> type) throws Exception {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // Needs a no-argument constructor on type; a reflection or JSON failure propagates to
            // the caller.
            T row = type.getDeclaredConstructor().newInstance();
            // getFields gives only public fields, inherited ones included. Fields that are not
            // Strings, such as PointTableData.is_ads, stay at their defaults.
            for (Field field : type.getFields()) {
                if (field.getType() == String.class) {
                    // optString turns a non-string value into text, so {"points": 4} sets the
                    // field to "4".
                    field.set(row, item.optString(field.getName()));
                }
            }
            list.add(row);
        }
        return list;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
