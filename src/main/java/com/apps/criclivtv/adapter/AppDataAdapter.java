/*
 * Binds a list of AppData entries to row_more_app rows showing a name and an icon, and opens an
 * entry's URL when its row is tapped. onBindViewHolder fills the views and attaches a listener
 * that calls clickEvents with the row position; clickEvents builds an ACTION_VIEW intent from the
 * stored URL and launches it through the static startActivity helper, showing a toast when no app
 * can handle it.
 */
package com.apps.criclivtv.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.criclivtv.R;
import com.apps.criclivtv.dataModel.AppData;
import com.bumptech.glide.Glide;
import com.safedk.android.utils.Logger;

import java.util.List;

public class AppDataAdapter extends RecyclerView.Adapter<AppDataAdapter.ViewHolder> {

    List<AppData> dataList;
    Activity activity;

    public AppDataAdapter(Activity activity, List<AppData> dataList) {
        this.dataList = dataList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public AppDataAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View mView = LayoutInflater.from(activity).inflate(R.layout.row_more_app, viewGroup, false);
        return new ViewHolder(mView);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final AppDataAdapter.ViewHolder holder, final int position) {

        // getApp_name must not be null here or isEmpty throws; an empty name hides the text view
        // but the text is still set.
        if(dataList.get(position).getApp_name().isEmpty()){
            holder.txtAppName.setVisibility(View.GONE);
        } else {
            holder.txtAppName.setVisibility(View.VISIBLE);
        }
        holder.txtAppName.setText(dataList.get(position).getApp_name());

        // An icon is loaded only for a non-empty URL, and a failed load shows app_logo; with no
        // URL the image view keeps what it already shows.
        if(dataList.get(position).getApp_icon() != null && !dataList.get(position).getApp_icon().isEmpty()) {
            Glide.with(activity).load(dataList.get(position).getApp_icon()).error(R.drawable.app_logo).into(holder.imgAppIcon);
        }

        // The position captured at bind time is what clickEvents later uses to look up the URL.
        holder.lytAppList.setOnClickListener(view -> clickEvents(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lytAppList;
        TextView txtAppName;
        ImageView imgAppIcon;

        public ViewHolder(View view) {
            super(view);
            lytAppList = view.findViewById(R.id.lyt_app_list);
            txtAppName = view.findViewById(R.id.txt_app_name);
            imgAppIcon = view.findViewById(R.id.img_app_icon);
        }
    }

    private void clickEvents(int i){
        // If no installed app handles the parsed URI, startActivity throws
        // ActivityNotFoundException and the catch shows a short toast instead of crashing.
        Uri uri = Uri.parse(dataList.get(i).getApp_url());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try
        {
            startActivity(activity, intent);
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(activity, "Unable to find market app", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs a fixed line through Logger, then starts the intent on the given activity, skipping a
     * null intent.
     */
    public static void startActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        activity.startActivity(intent);
    }
}
