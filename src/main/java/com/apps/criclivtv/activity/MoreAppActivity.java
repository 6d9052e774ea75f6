/*
 * Lists other apps from the "appData" array of the stored reply, mapping each item onto AppData's
 * public fields and showing the rows through AppDataAdapter.
 */
package com.apps.criclivtv.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.criclivtv.adapter.AppDataAdapter;
import com.apps.criclivtv.dataModel.AppData;

import org.json.JSONArray;

/**
 * The more apps list, drawn from the "appData" array of Constants.response.
 */
public class MoreAppActivity extends DataListActivity {

    @Override
    String arrayName() {
        return "appData";
    }

    @Override
    RecyclerView.Adapter<?> adapter(JSONArray array) throws Exception {
        return new AppDataAdapter(this, rows(array, AppData.class));
    }
}
