/*
 * Hands DataListActivity the key of the array to show and a TeamsAdapter over that array's rows,
 * built as TeamData.
 */
package com.apps.criclivtv.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.criclivtv.adapter.TeamsAdapter;
import com.apps.criclivtv.dataModel.TeamData;

import org.json.JSONArray;

/**
 * The teams list, drawn from the "teamsData" array of Constants.response.
 */
public class TeamsActivity extends DataListActivity {

    @Override
    String arrayName() {
        return "teamsData";
    }

    @Override
    RecyclerView.Adapter<?> adapter(JSONArray array) throws Exception {
        // Nothing is caught here, so a failure in rows leaves through this method's throws clause.
        return new TeamsAdapter(this, rows(array, TeamData.class));
    }
}
