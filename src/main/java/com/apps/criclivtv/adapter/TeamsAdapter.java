/*
 * Binds a list of TeamData entries to row_teams rows in a RecyclerView, showing each team's flag
 * and name plus captain and coach lines when they are present. Rows alternate between two
 * background colours by position, and nothing reacts to taps.
 */
package com.apps.criclivtv.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.criclivtv.R;
import com.apps.criclivtv.dataModel.TeamData;
import com.bumptech.glide.Glide;

import java.util.List;

public class TeamsAdapter extends RecyclerView.Adapter<TeamsAdapter.ViewHolder> {
    Activity activity;
    List<TeamData> dataList;

    /**
     * Stores the list by reference, so a caller that changes it must notify the adapter.
     */
    public TeamsAdapter(Activity activity, List<TeamData> dataList) {
        this.dataList = dataList;
        this.activity = activity;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lytTeams;
        ImageView imgTeamFlag;
        TextView txtTeamName;
        LinearLayout lytCaptain;
        TextView txtCaptain;
        LinearLayout lytCoach;
        TextView txtCoach;


        public ViewHolder(View view) {
            super(view);
            lytTeams = view.findViewById(R.id.lyt_teams);
            imgTeamFlag = view.findViewById(R.id.img_team_flag);
            txtTeamName = view.findViewById(R.id.txt_team_name);
            lytCaptain = view.findViewById(R.id.lyt_captain);
            txtCaptain = view.findViewById(R.id.txt_captain);
            lytCoach = view.findViewById(R.id.lyt_coach);
            txtCoach = view.findViewById(R.id.txt_coach);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // One view type per position means a holder is never rebound to another position;
        // onCreateViewHolder ignores the type.
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_teams, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Even positions use white_bg and odd ones white_bg_light, so rows 0, 2, 4 share one
        // colour and rows 1, 3, 5 the other.
        if (position % 2 == 0) {
            holder.lytTeams.setBackgroundColor(activity.getResources().getColor(R.color.white_bg));
        } else {
            holder.lytTeams.setBackgroundColor(activity.getResources().getColor(R.color.white_bg_light));
        }

        // A flag loads only for a non-empty URL and falls back to app_logo on error; otherwise the
        // ImageView keeps its current image.
        if (dataList.get(position).getFlag() != null && !dataList.get(position).getFlag().isEmpty()) {
            Glide.with(activity).load(dataList.get(position).getFlag()).error(R.drawable.app_logo).into(holder.imgTeamFlag);
        }

        holder.txtTeamName.setText(dataList.get(position).getTeam_name());

        // A null or empty captain or coach hides the whole labelled layout with GONE, not just its
        // text.
        if (dataList.get(position).getCaptain() != null && !dataList.get(position).getCaptain().isEmpty()) {
            holder.lytCaptain.setVisibility(View.VISIBLE);
            holder.txtCaptain.setText(dataList.get(position).getCaptain());
        } else {
            holder.lytCaptain.setVisibility(View.GONE);
        }

        if (dataList.get(position).getCoach() != null && !dataList.get(position).getCoach().isEmpty()) {
            holder.lytCoach.setVisibility(View.VISIBLE);
            holder.txtCoach.setText(dataList.get(position).getCoach());
        } else {
            holder.lytCoach.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

}
