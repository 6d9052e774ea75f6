/*
 * Hands DataListActivity the key of the array to show and a VenuesAdapter over that array's rows,
 * built as VenuesData.
 */
package com.apps.criclivtv.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.criclivtv.adapter.VenuesAdapter;
import com.apps.criclivtv.dataModel.VenuesData;

import org.json.JSONArray;

/**
 * The venues list, drawn from the "venuesData" array of Constants.response.
 */
public class VenuesActivity extends DataListActivity {

    @Override
    String arrayName() {
        return "venuesData";
    }

    @Override
    RecyclerView.Adapter<?> adapter(JSONArray array) throws Exception {
        // Nothing is caught here, so a failure in rows leaves through this method's throws clause.
        return new VenuesAdapter(this, rows(array, VenuesData.class));
    }
}
