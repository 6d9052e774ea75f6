/*
 * Fills a standings table in which each PointTableData entry becomes one row from row_pointable,
 * showing its team name, matches, won, loss, nr, points and nrr values. Rows are bound straight
 * from the list, with alternating background shades and no filtering or tap handling.
 */
package com.apps.criclivtv.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.criclivtv.R;
import com.apps.criclivtv.dataModel.PointTableData;

import java.util.List;

public class PointTableAdapter extends RecyclerView.Adapter<PointTableAdapter.ViewHolder> {
    Activity activity;
    List<PointTableData> dataList;

    public PointTableAdapter(Activity activity, List<PointTableData> dataList) {
        this.dataList = dataList;
        this.activity = activity;
    }


    @Override
    public PointTableAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.row_pointable, parent, false);
        return new PointTableAdapter.ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ViewHolder h, final int i) {
        // Even positions get white_bg and odd positions white_bg_light, so rows 0, 1 and 2 are
        // white_bg, light and white_bg again. The color is set on every bind because it depends
        // only on position.
        if (i % 2 == 0){
            h.lytPointTable.setBackgroundColor(activity.getResources().getColor(R.color.white_bg));
        }else{
            h.lytPointTable.setBackgroundColor(activity.getResources().getColor(R.color.white_bg_light));
        }
        // lytRowData is forced visible on every bind.
        h.lytRowData.setVisibility(View.VISIBLE);
        h.txtTeamName.setText(dataList.get(i).getTeam_name());
        h.txtMatches.setText(dataList.get(i).getMatches());
        h.txtWon.setText(dataList.get(i).getWon());
        h.txtLoss.setText(dataList.get(i).getLoss());
        h.txtNr.setText(dataList.get(i).getNr());
        h.txtPoints.setText(dataList.get(i).getPoints());
        h.txtNrr.setText(dataList.get(i).getNrr());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up every cell of the row once per inflated view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lytPointTable, lytRowData;
        TextView  txtTeamName,txtMatches,txtWon,txtLoss,txtTied,txtNr,txtPoints,txtNrr;

        public ViewHolder(View itemView) {
            super(itemView);
            lytPointTable = itemView.findViewById(R.id.lyt_point_table);
            lytRowData = itemView.findViewById(R.id.lyt_row_data);
            txtTeamName = itemView.findViewById(R.id.txt_team_name);
            txtMatches = itemView.findViewById(R.id.txt_matches);
            txtWon = itemView.findViewById(R.id.txt_won);
            txtLoss = itemView.findViewById(R.id.txt_loss);
            txtTied = itemView.findViewById(R.id.txt_tied);
            txtNr = itemView.findViewById(R.id.txt_nr);
            txtPoints = itemView.findViewById(R.id.txt_points);
            txtNrr = itemView.findViewById(R.id.txt_nrr);

        }
    }
    /**
     * Using the position as the view type gives each row its own type, so a holder is only ever
     * reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return  position;
    }

}
