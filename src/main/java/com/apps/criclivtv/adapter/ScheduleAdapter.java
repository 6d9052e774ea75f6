/*
 * Binds a list of ScheduleData match entries to row_schedule rows in a RecyclerView, showing
 * series, teams, scores, overs, result, venue, time and flag images under a blinking live label. A
 * tap on a row whose match_type is "0" or "1" goes to showInterstitial, which counts taps in the
 * static Constants.cnt_click and, on the counts given by Constants.first_view and last_view, loads
 * a full-screen ad from the provider named in Constants.ad_type_full before navigating. Each ad
 * path calls clickEvents once its ad is closed, and the StartApp path also calls it when the ad
 * fails, while AppLovin and Wortise failures hand the tap to another provider. clickEvents picks
 * the destination from the row's click_url and view_type: an in-app screen or an ACTION_VIEW
 * intent.
 */
package com.apps.criclivtv.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.apps.criclivtv.R;
import com.apps.criclivtv.activity.ChannelListActivity;
import com.apps.criclivtv.activity.LiveScoreActivity;
import com.apps.criclivtv.activity.PlayerActivity2;
import com.apps.criclivtv.activity.PlayerActivity3;
import com.apps.criclivtv.comman.Constants;
import com.apps.criclivtv.dataModel.ScheduleData;
import com.bumptech.glide.Glide;
import com.safedk.android.utils.Logger;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.wortise.ads.AdError;
import com.wortise.ads.interstitial.InterstitialAd;

import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ViewHolder> {
    /**
     * Host activity; it is the inflater context, the Glide scope, the owner of the progress dialog
     * and ad objects, and the source of every navigation intent.
     */
    Activity activity;
    /**
     * Held by reference and read on every bind and tap, so a caller that changes this list must
     * notify the adapter.
     */
    List<ScheduleData> dataList;

    public ScheduleAdapter(Activity activity, List<ScheduleData> dataList) {
        this.dataList = dataList;
        this.activity = activity;
    }

    /**
     * Looks up every row view once per holder, so binding sets values without searching the view
     * tree.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lytSchedule;
        LinearLayout lytRowData;
        FrameLayout lytLive;
        TextView txtLive;
        TextView txtLiveBlink;
        TextView txtSeriesName;
        ImageView imgTeamA;
        TextView txtTeamA;
        TextView txtTeamAScore;
        TextView txtTeamAOver;
        TextView txtTeamBScore;
        TextView txtTeamBOver;
        ImageView imgTeamB;
        TextView txtTeamB;
        TextView txtResult;
        TextView txtVenueName;
        TextView txtTime;


        public ViewHolder(View view) {
            super(view);
            lytSchedule = view.findViewById(R.id.lyt_schedule);
            lytRowData = view.findViewById(R.id.lyt_row_data);
            lytLive = view.findViewById(R.id.lyt_live);
            txtLive = view.findViewById(R.id.txt_live);
            txtLiveBlink = view.findViewById(R.id.txt_live_blink);
            txtSeriesName = view.findViewById(R.id.txt_series_name);
            imgTeamA = view.findViewById(R.id.img_team_a);
            txtTeamA = view.findViewById(R.id.txt_team_a);
            txtTeamAScore = view.findViewById(R.id.txt_team_a_score);
            txtTeamAOver = view.findViewById(R.id.txt_team_a_over);
            txtTeamBScore = view.findViewById(R.id.txt_team_b_score);
            txtTeamBOver = view.findViewById(R.id.txt_team_b_over);
            imgTeamB = view.findViewById(R.id.img_team_b);
            txtTeamB = view.findViewById(R.id.txt_team_b);
            txtResult = view.findViewById(R.id.txt_result);
            txtVenueName = view.findViewById(R.id.txt_venue_name);
            txtTime = view.findViewById(R.id.txt_time);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, and RecyclerView pools holders by type, so a
        // holder built for one position is never rebound to a different position;
        // onCreateViewHolder ignores the type.
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.row_schedule, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.lytRowData.setVisibility(View.VISIBLE);

        //live blink
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // The label fades from invisible to opaque over 500 ms and REVERSE mode fades it back, so
        // one full blink takes 1000 ms and repeats without end.
        alphaAnimation.setDuration(500L);
        alphaAnimation.setStartOffset(50L);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        // Started on every bind; startAnimation replaces any animation already running on the
        // label.
        holder.txtLiveBlink.startAnimation(alphaAnimation);


        // The lambda captures the position passed to this bind, and that index is used for the ad
        // and navigation on tap.
        holder.lytSchedule.setOnClickListener(view -> {
            // Only match_type "0" or "1" reacts; a null, empty or other value makes the tap do
            // nothing.
            if (dataList.get(position).getMatch_type() != null && !dataList.get(position).getMatch_type().isEmpty()) {
                if (dataList.get(position).getMatch_type().equals("0") ||
                        dataList.get(position).getMatch_type().equals("1")) {
                    showInterstitial(position);
                }
            }
        });

        holder.txtSeriesName.setText(dataList.get(position).getSeries_name());
        holder.txtTeamA.setText(dataList.get(position).getTeam_a());

        // Score, overs and result are optional: when null or empty their views are set to GONE so
        // they take no space, and a later bind with a value shows them again.
        if (dataList.get(position).getTeam_a_score() != null && !dataList.get(position).getTeam_a_score().isEmpty()) {
            holder.txtTeamAScore.setVisibility(View.VISIBLE);
            holder.txtTeamAScore.setText(dataList.get(position).getTeam_a_score());
        } else {
            holder.txtTeamAScore.setVisibility(View.GONE);
        }


        if (dataList.get(position).getTeam_a_over() != null && !dataList.get(position).getTeam_a_over().isEmpty()) {
            holder.txtTeamAOver.setVisibility(View.VISIBLE);
            holder.txtTeamAOver.setText(dataList.get(position).getTeam_a_over());
        } else {
            holder.txtTeamAOver.setVisibility(View.GONE);
        }


        if (dataList.get(position).getTeam_b_score() != null && !dataList.get(position).getTeam_b_score().isEmpty()) {
            holder.txtTeamBScore.setVisibility(View.VISIBLE);
            holder.txtTeamBScore.setText(dataList.get(position).getTeam_b_score());
        } else {
            holder.txtTeamBScore.setVisibility(View.GONE);
        }


        if (dataList.get(position).getTeam_b_over() != null && !dataList.get(position).getTeam_b_over().isEmpty()) {
            holder.txtTeamBOver.setVisibility(View.VISIBLE);
            holder.txtTeamBOver.setText(dataList.get(position).getTeam_b_over());
        } else {
            holder.txtTeamBOver.setVisibility(View.GONE);
        }


        holder.txtTeamB.setText(dataList.get(position).getTeam_b());
        if (dataList.get(position).getResult() != null && !dataList.get(position).getResult().isEmpty()) {
            holder.txtResult.setVisibility(View.VISIBLE);
            holder.txtResult.setText(dataList.get(position).getResult());
        } else {
            holder.txtResult.setVisibility(View.GONE);
        }

        holder.txtVenueName.setText(dataList.get(position).getVenues());
        holder.txtTime.setText(dataList.get(position).getDate_time());

        // Flags load only for a non-empty URL; a failed load shows app_logo, and with no URL the
        // ImageView keeps whatever it already holds.
        if (dataList.get(position).getTeam_a_flag() != null && !dataList.get(position).getTeam_a_flag().isEmpty()) {
            Glide.with(activity).load(dataList.get(position).getTeam_a_flag()).error(R.drawable.app_logo).into(holder.imgTeamA);
        }

        if (dataList.get(position).getTeam_b_flag() != null && !dataList.get(position).getTeam_b_flag().isEmpty()) {
            Glide.with(activity).load(dataList.get(position).getTeam_b_flag()).error(R.drawable.app_logo).into(holder.imgTeamB);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Decides per tap whether an ad precedes navigation; every branch ends in clickEvents either
     * directly or from an ad callback.
     */
    private void showInterstitial(int position) {
        // The counter is a static field in Constants, so taps add up across rows and adapter
        // instances.
        Constants.cnt_click++;
        // For example, with first_view 2 and last_view 5, taps 1, 3 and 4 navigate directly, tap 5
        // shows an ad and resets the count to 2, so later ads come on counts 5, 8, 11 and so on,
        // once every three taps.
        if (Constants.cnt_click == Constants.first_view || Constants.cnt_click == Constants.last_view) {
            // Provider names are matched exactly and case-sensitively: "AppLovin", "wortise" or
            // "Both"; a null, empty or other value falls through to StartApp.
            if (Constants.ad_type_full != null && !Constants.ad_type_full.isEmpty() && Constants.ad_type_full.equals("AppLovin")) {
                viewAppLovinAds(position);
            } else if (Constants.ad_type_full != null && !Constants.ad_type_full.isEmpty() && Constants.ad_type_full.equals("wortise")) {
                viewWortiseAds(position);
            } else if (Constants.ad_type_full != null && !Constants.ad_type_full.isEmpty() && Constants.ad_type_full.equals("Both")) {
                // In "Both" mode the provider alternates on each ad tap, tracked by
                // is_applovin_turn in Constants.
                if (Constants.is_applovin_turn) {
                    viewAppLovinAds(position);
                } else {
                    viewWortiseAds(position);
                }
                Constants.is_applovin_turn = !Constants.is_applovin_turn;
            } else {
                viewStartAppAds(position);
            }
            // Reset to first_view rather than zero, so after the first cycle an ad comes every
            // last_view minus first_view taps.
            if (Constants.cnt_click == Constants.last_view) {
                Constants.cnt_click = Constants.first_view;
            }
        } else {
            // Counts that are neither first_view nor last_view skip the ad and navigate at once.
            clickEvents(position);
        }
    }

    /**
     * With a click URL, view_type "1", "2" and "3" open in-app screens, "4" hands the URL to a
     * video player, and any other value, null or empty included, opens the URL with a plain
     * ACTION_VIEW; the in-app screens receive the series name under "channel_name" and the URL
     * under "youtube_id".
     */
    private void clickEvents(int position) {
        if (dataList.get(position).getClick_url() != null && !dataList.get(position).getClick_url().isEmpty()) {
            if (dataList.get(position).getView_type() != null && !dataList.get(position).getView_type().isEmpty()
                    && dataList.get(position).getView_type().equals("1")) {
                Intent i = new Intent(activity, ChannelListActivity.class);
                i.putExtra("channel_name", dataList.get(position).getSeries_name());
                i.putExtra("youtube_id", dataList.get(position).getClick_url());
                startActivity(activity, i);
            } else if (dataList.get(position).getView_type() != null &&
                    !dataList.get(position).getView_type().isEmpty() &&
                    dataList.get(position).getView_type().equals("2")) {

                Intent i = new Intent(activity, PlayerActivity2.class);
                i.putExtra("channel_name", dataList.get(position).getSeries_name());
                i.putExtra("youtube_id", dataList.get(position).getClick_url());
                startActivity(activity, i);
            } else if (dataList.get(position).getView_type() != null &&
                    !dataList.get(position).getView_type().isEmpty() &&
                    dataList.get(position).getView_type().equals("3")) {
                Intent i = new Intent(activity, PlayerActivity3.class);
                i.putExtra("channel_name", dataList.get(position).getSeries_name());
                i.putExtra("youtube_id", dataList.get(position).getClick_url());
                startActivity(activity, i);
            } else if (dataList.get(position).getView_type() != null &&
                    !dataList.get(position).getView_type().isEmpty() &&
                    dataList.get(position).getView_type().equals("4")) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The "video/mp4" MIME type makes the system offer apps that handle MP4 video
                // rather than a browser.
                i.setDataAndType(Uri.parse(dataList.get(position).getClick_url()), "video/mp4");
                try {
                    // Only the two ACTION_VIEW branches catch ActivityNotFoundException, since
                    // they depend on another app; the explicit in-app intents above are not
                    // wrapped.
                    startActivity(activity, i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "Unable to find market app", Toast.LENGTH_SHORT).show();
                }
            } else {
                Uri uri = Uri.parse(dataList.get(position).getClick_url());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(activity, intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "Unable to find market app", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Without a click URL only view_type "1" navigates, to the live score screen; any
            // other view_type makes the tap do nothing.
            if (dataList.get(position).getView_type() != null && !dataList.get(position).getView_type().isEmpty()
                    && dataList.get(position).getView_type().equals("1")) {
                Intent i = new Intent(activity, LiveScoreActivity.class);
                i.putExtra("channel_name", dataList.get(position).getSeries_name());
                i.putExtra("youtube_id", dataList.get(position).getClick_url());
                // Passes a heading built from both team names, for example "A vs B" for teams A
                // and B; "youtube_id" here carries the null or empty URL.
                i.putExtra("action_view", dataList.get(position).getTeam_a() + " vs " + dataList.get(position).getTeam_b());
                startActivity(activity, i);
            }
        }
    }

    /**
     * Shows a progress dialog, loads an AppLovin interstitial and shows it as soon as it loads;
     * navigation happens only after the ad is closed, and a load or display failure passes the tap
     * to Wortise or StartApp.
     */
    void viewAppLovinAds(int position) {
        try {
            ProgressDialog progress = new ProgressDialog(activity);
            progress.setMessage("Ad Loading...");
            // Cancelable, so the user can dismiss the dialog with back while the ad keeps loading.
            progress.setCancelable(true);
            try {
                // Showing a dialog on a finishing activity can fail, so it is skipped there and
                // BadTokenException is caught for a window that is already gone.
                if (!activity.isFinishing()) {
                    progress.show();
                }
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
            // A new ad object is built on each call, so no loaded ad is kept between taps.
            final MaxInterstitialAd interstitialAd = new MaxInterstitialAd(Constants.max_interstitial, activity);
            interstitialAd.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(MaxAd ad) {
                    // Every callback dismisses the dialog if it is still up, so whichever event
                    // comes first removes it.
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    // The ad is shown straight from the load callback, so there is no preloading
                    // and the user waits for it behind the dialog.
                    interstitialAd.showAd();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    // Navigation runs only once the user closes the ad.
                    clickEvents(position);
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    // Fallback provider comes from ad_type_full_option: "wortise" tries Wortise,
                    // anything else, null included, goes to StartApp; display failure below uses
                    // the same rule.
                    if (Constants.ad_type_full_option != null && !Constants.ad_type_full_option.isEmpty()
                            && Constants.ad_type_full_option.equals("wortise")) {
                        viewWortiseAds(position);
                    } else {
                        viewStartAppAds(position);
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    if (Constants.ad_type_full_option != null && !Constants.ad_type_full_option.isEmpty()
                            && Constants.ad_type_full_option.equals("wortise")) {
                        viewWortiseAds(position);
                    } else {
                        viewStartAppAds(position);
                    }
                }
            });
            interstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a Wortise interstitial and shows it when ready; dismissing it navigates, and a failure
     * passes the tap to AppLovin or StartApp.
     */
    private void viewWortiseAds(int position) {
        InterstitialAd mInterstitial = new InterstitialAd(activity, Constants.wortise_interstitial);
        mInterstitial.loadAd();
        mInterstitial.setListener(new InterstitialAd.Listener() {
            @Override
            public void onInterstitialLoaded(InterstitialAd interstitialAd) {
                // showAd is called only while the ad reports itself available.
                if (mInterstitial.isAvailable()) {
                    mInterstitial.showAd();
                }
            }

            @Override
            public void onInterstitialShown(InterstitialAd interstitialAd) {

            }

            @Override
            public void onInterstitialClicked(InterstitialAd interstitialAd) {

            }

            @Override
            public void onInterstitialDismissed(InterstitialAd interstitialAd) {
                clickEvents(position);
            }

            @Override
            public void onInterstitialFailed(InterstitialAd interstitialAd, AdError adError) {
                // "AppLovin" as the fallback option retries with AppLovin; any other value goes to
                // StartApp.
                if (Constants.ad_type_full_option.equals("AppLovin")) {
                    viewAppLovinAds(position);
                } else {
                    viewStartAppAds(position);
                }
            }
        });
    }

    /**
     * Loads a StartApp ad and shows it from the load callback; every outcome handled here, whether
     * hidden, not displayed or not received, ends in clickEvents, so this path never hands the tap
     * to another provider.
     */
    private void viewStartAppAds(int position) {
        StartAppAd startAppAd = new StartAppAd(activity);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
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
                        // An ad that loaded but could not be shown still lets the tap navigate.
                        clickEvents(position);
                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                clickEvents(position);
            }

        });
    }

    // Logs the call through SafeDK, then starts the activity unless the intent is null
    public static void startActivity(Activity activity, Intent intent) {
        // The log line is written before the null check, so it appears even when nothing is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // Throws ActivityNotFoundException when no app handles the intent, which the ACTION_VIEW
        // callers catch.
        activity.startActivity(intent);
    }
}
