/*
 * Lists matches from the "scheduleData" array of the stored reply. StartActivity opens it for both
 * live and upcoming matches, so which matches appear depends only on which URL filled
 * Constants.response.
 */
package com.apps.criclivtv.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.criclivtv.adapter.ScheduleAdapter;
import com.apps.criclivtv.dataModel.ScheduleData;

import org.json.JSONArray;

/**
 * The match schedule (live or upcoming matches), drawn from the "scheduleData" array of Constants.response.
 */
public class ScheduleActivity extends DataListActivity {

    @Override
    String arrayName() {
        return "scheduleData";
    }

    @Override
    RecyclerView.Adapter<?> adapter(JSONArray array) throws Exception {
        return new ScheduleAdapter(this, rows(array, ScheduleData.class));
    }
}
