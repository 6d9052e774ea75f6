/*
 * Binds a list of VenuesData entries to row_venues rows in a RecyclerView, showing each venue's
 * image, name and address on a background that alternates between two colours by position. Nothing
 * reacts to taps.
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
import com.apps.criclivtv.dataModel.VenuesData;
import com.bumptech.glide.Glide;

import java.util.List;

public class VenuesAdapter extends RecyclerView.Adapter<VenuesAdapter.ViewHolder> {
    Activity activity;
    List<VenuesData> dataList;

    public VenuesAdapter(Activity activity, List<VenuesData> dataList) {
        this.dataList = dataList;
        this.activity = activity;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the row's root layout, found under the lyt_teams id, and is used only for the
         * alternating background.
         */
        LinearLayout lytTeams;
        ImageView imgVenuesImage;
        TextView txtVenusName;
        TextView txtAddress;


        public ViewHolder(View view) {
            super(view);
            lytTeams = view.findViewById(R.id.lyt_teams);
            imgVenuesImage = view.findViewById(R.id.img_venues_image);
            txtVenusName = view.findViewById(R.id.txt_venues_name);
            txtAddress = view.findViewById(R.id.txt_address);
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
        View view = LayoutInflater.from(activity).inflate(R.layout.row_venues, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Even positions use white_bg and odd ones white_bg_light, so rows 0 and 2 match while row
        // 1 differs.
        if (position % 2 == 0) {
            holder.lytTeams.setBackgroundColor(activity.getResources().getColor(R.color.white_bg));
        } else {
            holder.lytTeams.setBackgroundColor(activity.getResources().getColor(R.color.white_bg_light));
        }

        // The image loads only for a non-empty URL and falls back to app_logo on error; otherwise
        // the ImageView keeps its current image.
        if (dataList.get(position).getImage() != null && !dataList.get(position).getImage().isEmpty()) {
            Glide.with(activity).load(dataList.get(position).getImage()).error(R.drawable.app_logo).into(holder.imgVenuesImage);
        }


        // Name and address are set on every bind, with no empty check, unlike the image.
        holder.txtVenusName.setText(dataList.get(position).getName());
        holder.txtAddress.setText(dataList.get(position).getAddress());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

}
