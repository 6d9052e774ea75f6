/*
 * Downloads a JSON channel list from the URL in the "youtube_id" extra and copies each channel's
 * url, name and type into three parallel lists. It hands those lists, with the parsed rows, to
 * ChannelAdapter on a multi-column grid. The search field's watcher calls the adapter's filter
 * after every edit, but only once the reply has built the adapter. A failed request, a reply that
 * is not JSON or lacks its keys, or a non-numeric column count all end in the server error dialog.
 * A reply whose code is not "1" shows its own msg instead.
 */
package com.apps.criclivtv.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.apps.criclivtv.R;
import com.apps.criclivtv.adapter.ChannelAdapter;
import com.apps.criclivtv.comman.AppController;
import com.apps.criclivtv.comman.Constants;
import com.apps.criclivtv.dataModel.ChannelData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Fetches the channel list at the URL of the "youtube_id" extra and shows it as a grid of
 * Constants.no_of_columns columns, narrowed by the search field.
 */
public class ChannelListActivity extends AppCompatActivity {

    /**
     * Passed to every error dialog call in this screen.
     */
    CoordinatorLayout coordinatorLayout;
    RecyclerView recyclerView;
    ChannelAdapter adapter;
    /**
     * Parallel to the parsed rows: index i of dataVideoUrl, dataVideoName and dataVideoType holds
     * the url, name and type of row i. They are only appended to, once per reply, and each
     * activity instance sends one request.
     */
    ArrayList<String> dataVideoUrl = new ArrayList<>();
    ArrayList<String> dataVideoName = new ArrayList<>();
    ArrayList<String> dataVideoType = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);

        // requireNonNull makes a theme without an action bar fail here, so the two calls below can
        // use the bar directly.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));
        getSupportActionBar().setTitle(getIntent().getStringExtra("channel_name"));

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        recyclerView = findViewById(R.id.my_recycler_view);
        EditText edtSearch = findViewById(R.id.edt_search);
        // Each edit passes the whole field text to the adapter's filter. Until the reply arrives,
        // adapter is null, so text typed before then takes effect only at the next edit.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (adapter != null) {
                    adapter.filter(s.toString());
                }
            }
        });

        // Queued on the shared application queue under the tag "channel_list". viewResponse runs
        // on success, and any network or HTTP error shows the server error dialog instead.
        StringRequest request = new StringRequest(Request.Method.GET, getIntent().getStringExtra("youtube_id"),
                this::viewResponse, error -> Constants.alert_dialogServerError(this, coordinatorLayout));
        AppController.getInstance().addToRequestQueue(request, "channel_list");
    }

    private void viewResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // msg is read before code is checked, so a reply with code "1" but no msg key still
            // throws here and ends in the server error branch.
            String msg = jsonObject.getString("msg");
            if (jsonObject.getString("code").equals("1")) {
                // Builds one ChannelData per array item by matching JSON keys to field names. A
                // missing "channelData" array throws into the catch below.
                List<ChannelData> dataList = DataListActivity.rows(jsonObject.getJSONArray("channelData"), ChannelData.class);
                for (ChannelData data : dataList) {
                    dataVideoUrl.add(data.url);
                    dataVideoName.add(data.name);
                    dataVideoType.add(data.type);
                }
                // The layout manager is set only on success. Constants.no_of_columns is a string:
                // "3" gives three columns, while a non-number throws NumberFormatException, which
                // is caught below.
                recyclerView.setLayoutManager(new GridLayoutManager(this, Integer.parseInt(Constants.no_of_columns)));
                adapter = new ChannelAdapter(this, dataList, dataVideoUrl, dataVideoName, dataVideoType);
                recyclerView.setAdapter(adapter);
            } else {
                Constants.alert_dialogError(this, coordinatorLayout, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Constants.alert_dialogServerError(this, coordinatorLayout);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
