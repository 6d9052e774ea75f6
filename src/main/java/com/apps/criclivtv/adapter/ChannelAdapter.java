/*
 * Binds channel records to list rows and turns a row tap into opening that channel, sometimes only
 * after a full-screen interstitial ad. Each row shows either a logo image or a text title, and
 * tapping either one calls showInterstitial. That method counts taps in shared static fields on
 * Constants and, on the configured counts, loads an ad from one of three SDKs; clickEvents runs
 * once the ad closes or fails. clickEvents routes by the channel's view type to a YouTube intent,
 * one of the in-app player screens (passing the URL, name and type playlists), or an external
 * viewer. filter narrows the shown rows against a full copy taken at construction.
 */
package com.apps.criclivtv.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.apps.criclivtv.R;
import com.apps.criclivtv.activity.LiveScoreActivity;
import com.apps.criclivtv.activity.PlayerActivity2;
import com.apps.criclivtv.activity.PlayerActivity3;
import com.apps.criclivtv.activity.PlayerActivity4;
import com.apps.criclivtv.comman.Constants;
import com.apps.criclivtv.dataModel.ChannelData;
import com.bumptech.glide.Glide;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.wortise.ads.AdError;
import com.wortise.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {
    /**
     * Used as the context for inflating rows, loading logos with Glide, creating the ad objects
     * and starting activities.
     */
    Activity activity;
    /**
     * Rows currently shown. This is the caller's list object itself, so filter clears and refills
     * that same list.
     */
    List<ChannelData> dataList;
    /**
     * Unfiltered snapshot of dataList, copied once in the constructor. filter always rebuilds from
     * it, so channels added to the caller's list afterwards are never found by a search.
     */
    ArrayList<ChannelData> allChannels;
    /**
     * These three lists are passed whole to the player screens, along with a position found by
     * looking up the channel's name in dataVideoName.
     */
    ArrayList<String> dataVideoUrl;
    ArrayList<String> dataVideoName;
    ArrayList<String> dataVideoType;

    public ChannelAdapter(Activity activity, List<ChannelData> dataList, ArrayList<String> dataVideoUrl, ArrayList<String> dataVideoName, ArrayList<String> dataVideoType) {
        this.dataList = dataList;
        this.activity = activity;

        this.dataVideoUrl = dataVideoUrl;
        this.dataVideoName = dataVideoName;
        this.dataVideoType = dataVideoType;

        // The copy gives filter a fixed search base that survives the dataList.clear() calls
        // filter makes.
        allChannels = new ArrayList<>();
        allChannels.addAll(dataList);

    }


    @Override
    public ChannelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.row, parent, false);
        return new ChannelAdapter.ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ViewHolder h, @SuppressLint("RecyclerView") final int i) {
        h.txtTitle.setText(dataList.get(i).getChannel_name());
        h.txtImgTitle.setText(dataList.get(i).getChannel_name());
        // The overlay title on the image row is hidden when the name is null or empty.
        if (dataList.get(i).getChannel_name() != null &&
                !dataList.get(i).getChannel_name().isEmpty()) {
            h.txtImgTitle.setVisibility(View.VISIBLE);
        } else {
            h.txtImgTitle.setVisibility(View.GONE);
        }
        // A non-empty logo URL picks the image layout; otherwise the text layout shows the name.
        // Both branches set both visibilities so that a rebound holder never shows a stale layout.
        if (dataList.get(i).getChannel_logo() != null && !dataList.get(i).getChannel_logo().isEmpty()) {
            h.lytImage.setVisibility(View.VISIBLE);
            h.lytText.setVisibility(View.GONE);
            // Glide loads asynchronously and puts the app_logo drawable in place if the load
            // fails.
            Glide.with(activity)
                    .load(dataList.get(i).getChannel_logo())
                    .error(R.drawable.app_logo)
                    .into(h.imgLogo);

            // Only the four exact strings CENTER, CENTER_INSIDE, CENTER_CROP and FIT_XY change the
            // scale type. Any other value leaves whatever scale type the ImageView already had
            // from the layout or an earlier bind.
            if (!dataList.get(i).getLogo_scale_type().isEmpty() && dataList.get(i).getLogo_scale_type().equals("CENTER")) {
                h.imgLogo.setScaleType(ImageView.ScaleType.CENTER);
            } else if (!dataList.get(i).getLogo_scale_type().isEmpty() && dataList.get(i).getLogo_scale_type().equals("CENTER_INSIDE")) {
                h.imgLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if (!dataList.get(i).getLogo_scale_type().isEmpty() && dataList.get(i).getLogo_scale_type().equals("CENTER_CROP")) {
                h.imgLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (!dataList.get(i).getLogo_scale_type().isEmpty() && dataList.get(i).getLogo_scale_type().equals("FIT_XY")) {
                h.imgLogo.setScaleType(ImageView.ScaleType.FIT_XY);
            }

        } else {
            h.lytImage.setVisibility(View.GONE);
            h.lytText.setVisibility(View.VISIBLE);
        }


        // Both layouts share one tap handler. The position i is captured at bind time, so it
        // indexes dataList as it stood when this row was bound.
        h.lytText.setOnClickListener(v -> {
            showInterstitial(i);
        });

        h.lytImage.setOnClickListener(v -> {
            showInterstitial(i);
        });


    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Case-insensitive substring search in the default locale. For example, the query "star"
     * matches "Star Sports 1" because both sides are lowercased before contains. An empty query
     * restores every channel, and channels with a null name never match a non-empty query.
     * notifyDataSetChanged redraws every row because positions shift.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        dataList.clear();
        if (charText.length() == 0) {
            dataList.addAll(allChannels);
        } else {
            for (ChannelData channel : allChannels) {
                if (channel.getChannel_name() != null && channel.getChannel_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                    dataList.add(channel);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Every tap increments the shared counter. On a count equal to first_view or last_view an ad
     * is requested, and navigation waits for the ad callbacks; on any other count clickEvents runs
     * at once. With first_view 2 and last_view 4, taps 2 and 4 show ads. After tap 4 the counter
     * resets to 2, so the next tap makes it 3 (no ad) and the one after makes it 4 (ad), giving an
     * ad every second tap from then on.
     */
    private void showInterstitial(int i) {
        Constants.cnt_click++;
        if (Constants.cnt_click == Constants.first_view || Constants.cnt_click == Constants.last_view) {

            // ad_type_full picks the SDK by exact match on "AppLovin", "wortise" or "Both". A
            // null, empty or other value falls to the StartAppAd path.
            if (Constants.ad_type_full != null && !Constants.ad_type_full.isEmpty() && Constants.ad_type_full.equals("AppLovin")) {
                viewAppLovinAds(i);
            } else if (Constants.ad_type_full != null && !Constants.ad_type_full.isEmpty() && Constants.ad_type_full.equals("wortise")) {
                viewWortiseAds(i);
            } else if (Constants.ad_type_full != null && !Constants.ad_type_full.isEmpty() && Constants.ad_type_full.equals("Both")) {
                // "Both" alternates providers on each ad turn, flipping is_applovin_turn after
                // every pick.
                if (Constants.is_applovin_turn) {
                    viewAppLovinAds(i);
                } else {
                    viewWortiseAds(i);
                }
                Constants.is_applovin_turn = !Constants.is_applovin_turn;
            } else {
                viewStartAppAds(i);
            }


            // The reset happens right after the ad request starts, not when it finishes; the ad
            // callbacks run later and independently.
            if (Constants.cnt_click == Constants.last_view) {
                Constants.cnt_click = Constants.first_view;
            }
        } else {
            clickEvents(i);
        }


    }


    /**
     * Opens the tapped channel according to its view_type string. "0" goes to YouTube, "1" to
     * LiveScoreActivity, "2" to PlayerActivity2, "3" to PlayerActivity3, "4" to an external video
     * viewer and "10" to PlayerActivity4. Anything else, including null, fires a generic VIEW
     * intent on channel_youtube_id as a URI. It is reached directly from showInterstitial, or from
     * an ad callback after the ad ends or fails.
     */
    private void clickEvents(int i) {

        Intent intent;
        // The lookup is by name, so the first playlist entry with an equal name wins. A name
        // missing from the list gives -1, which is passed on as the string "-1".
        int playlistPosition = dataVideoName.indexOf(dataList.get(i).getChannel_name());
        if (dataList.get(i).getView_type() != null && dataList.get(i).getView_type().equals("0")) { //youtube
            // Tries the YouTube app URI scheme first and falls back to the web watch URL when no
            // activity handles the app intent.
            Intent intent_app = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + dataList.get(i).getChannel_youtube_id()));
            Intent intent_web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + dataList.get(i).getChannel_youtube_id()));
            try {
                activity.startActivity(intent_app);
            } catch (ActivityNotFoundException ex) {
                activity.startActivity(intent_web);
            }
        } else if (dataList.get(i).getView_type() != null && dataList.get(i).getView_type().equals("1")) {
            intent = new Intent(activity, LiveScoreActivity.class);
            intent.putExtra("channel_name", dataList.get(i).getChannel_name());
            intent.putExtra("youtube_id", dataList.get(i).getChannel_youtube_id());

            // Position is sent as a String, not an int, so the receiving screen has to read it
            // with getStringExtra.
            intent.putExtra("position", String.valueOf(playlistPosition));

            // The three playlists travel in one Bundle that is merged into the intent's extras
            // alongside channel_name, youtube_id and position.
            Bundle extra = new Bundle();
            extra.putStringArrayList("video_url", dataVideoUrl);
            extra.putStringArrayList("video_name", dataVideoName);
            extra.putStringArrayList("video_type", dataVideoType);

            intent.putExtras(extra);


            activity.startActivity(intent);
        } else if (dataList.get(i).getView_type() != null && dataList.get(i).getView_type().equals("2")) {
            intent = new Intent(activity, PlayerActivity2.class);
            intent.putExtra("channel_name", dataList.get(i).getChannel_name());
            intent.putExtra("youtube_id", dataList.get(i).getChannel_youtube_id());

            intent.putExtra("position", String.valueOf(playlistPosition));

            Bundle extra = new Bundle();
            extra.putStringArrayList("video_url", dataVideoUrl);
            extra.putStringArrayList("video_name", dataVideoName);
            extra.putStringArrayList("video_type", dataVideoType);

            intent.putExtras(extra);

            activity.startActivity(intent);
        } else if (dataList.get(i).getView_type() != null && dataList.get(i).getView_type().equals("3")) {
            // PlayerActivity3 receives only the name and id, with no playlists or position.
            intent = new Intent(activity, PlayerActivity3.class);
            intent.putExtra("channel_name", dataList.get(i).getChannel_name());
            intent.putExtra("youtube_id", dataList.get(i).getChannel_youtube_id());

            activity.startActivity(intent);
        } else if (dataList.get(i).getView_type() != null && dataList.get(i).getView_type().equals("4")) {//external player
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(dataList.get(i).getChannel_youtube_id()), "video/*");
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(activity,
                        "Unable to find market app", Toast.LENGTH_SHORT).show();
            }
        } else if (dataList.get(i).getView_type() != null && dataList.get(i).getView_type().equals("10")) {
            intent = new Intent(activity, PlayerActivity4.class);
            intent.putExtra("channel_name", dataList.get(i).getChannel_name());
            intent.putExtra("youtube_id", dataList.get(i).getChannel_youtube_id());
            intent.putExtra("position", String.valueOf(playlistPosition));
            Bundle extra = new Bundle();
            extra.putStringArrayList("video_url", dataVideoUrl);
            extra.putStringArrayList("video_name", dataVideoName);
            extra.putStringArrayList("video_type", dataVideoType);
            intent.putExtras(extra);
            activity.startActivity(intent);
        } else { //other app
            // Any app able to view this URI may take it. With no handler the user sees a toast
            // instead of the activity failing.
            Uri uri = Uri.parse(dataList.get(i).getChannel_youtube_id());
            intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(activity,
                        "Unable to find market app", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Looks up each row's views once per inflated row so binds avoid repeated findViewById calls.
     * onBindViewHolder shows either lytText or lytImage.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lytText, lytImage;
        TextView txtTitle, txtImgTitle;
        ImageView imgLogo;

        public ViewHolder(View itemView) {
            super(itemView);
            lytText = itemView.findViewById(R.id.lyt_text);
            txtTitle = itemView.findViewById(R.id.txt_title);
            imgLogo = itemView.findViewById(R.id.img_logo);
            lytImage = itemView.findViewById(R.id.lyt_image);
            txtImgTitle = itemView.findViewById(R.id.txt_img_title);

        }
    }

    /**
     * Returning the position makes every row its own view type. RecyclerView then reuses a holder
     * only for the same position, and onCreateViewHolder runs for each distinct position shown.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Shows a MaxInterstitialAd with a cancelable progress dialog while it loads. Navigation
     * happens only in onAdHidden. A load or display failure instead passes the same position to
     * the backup path named by ad_type_full_option ("wortise", otherwise StartAppAd), which then
     * navigates through its own callbacks.
     */
    void viewAppLovinAds(int position) {

        try {
            ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Ad Loading...");
            progressDialog.setCancelable(true);

            try {
                // The dialog is shown only while the activity is not finishing. A
                // BadTokenException from a detached window is caught so that the ad request still
                // goes ahead.
                if (!activity.isFinishing()) {
                    progressDialog.show();
                }

            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }

            MaxInterstitialAd interstitialAd = new MaxInterstitialAd(Constants.max_interstitial, activity);

            // Each callback dismisses the dialog if it is still showing, so it closes at whichever
            // event arrives first.
            interstitialAd.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(MaxAd ad) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // The ad is shown as soon as it loads.
                    interstitialAd.showAd();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    clickEvents(position);
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                }


                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (Constants.ad_type_full_option != null && !Constants.ad_type_full_option.isEmpty() && Constants.ad_type_full_option.equals("wortise")) {
                        viewWortiseAds(position);
                    } else {
                        viewStartAppAds(position);
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (Constants.ad_type_full_option != null && !Constants.ad_type_full_option.isEmpty() && Constants.ad_type_full_option.equals("wortise")) {
                        viewWortiseAds(position);
                    } else {
                        viewStartAppAds(position);
                    }
                }
            });

            // Starts the request; results arrive through the listener above. If setup throws, the
            // outer catch only logs it, and the tap then does not open the channel.
            interstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a Wortise InterstitialAd and shows it once it is loaded and available; navigation runs
     * when it is dismissed. On failure it falls back to AppLovin when ad_type_full_option is
     * exactly "AppLovin", and to StartAppAd otherwise.
     */
    private void viewWortiseAds(final int position) {
        final InterstitialAd mInterstitial = new InterstitialAd(activity, Constants.wortise_interstitial);
        mInterstitial.loadAd();
        mInterstitial.setListener(new InterstitialAd.Listener() {
            @Override
            public void onInterstitialDismissed(@NonNull InterstitialAd interstitialAd) {
                clickEvents(position);
            }

            @Override
            public void onInterstitialFailed(@NonNull InterstitialAd interstitialAd, @NonNull AdError adError) {
                if (Constants.ad_type_full_option.equals("AppLovin")) {
                    viewAppLovinAds(position);
                } else {
                    viewStartAppAds(position);
                }
            }

            @Override
            public void onInterstitialClicked(@NonNull InterstitialAd interstitialAd) {

            }

            @Override
            public void onInterstitialLoaded(@NonNull InterstitialAd interstitialAd) {
                // The ad is shown only if isAvailable reports it ready.
                if (mInterstitial.isAvailable()) {
                    mInterstitial.showAd();
                }
            }

            @Override
            public void onInterstitialShown(@NonNull InterstitialAd interstitialAd) {

            }
        });
    }


    /**
     * StartAppAd navigates after the ad is hidden, when it could not be displayed, or when no ad
     * was received. Each of these outcomes therefore still opens the channel.
     */
    private void viewStartAppAds(int position) {
        StartAppAd startAppAd = new StartAppAd(activity);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(@NonNull Ad ad) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        clickEvents(position);
                    }

                    @Override
                    public void adDisplayed(Ad ad) {

                    }

                    @Override
                    public void adClicked(Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        clickEvents(position);
                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(@NonNull Ad ad) {
                clickEvents(position);
            }
        });
    }
}
