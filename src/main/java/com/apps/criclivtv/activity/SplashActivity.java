/*
 * Shows a full-screen splash, starts three ad SDKs, then posts a form request whose URL and token
 * fields are built from instance strings, and copies the JSON reply into static fields of
 * Constants for the screens that follow. Control runs onCreate, InternetConnection, getData, then
 * the Volley callback viewResponse, which ends in startApp or an error dialog. A reply whose
 * app_version is above the installed version code sets is_alert, which stops the delayed
 * navigation in startApp and leaves the user on a non-cancelable update dialog. That dialog either
 * opens a link or, for a direct .apk link, downloads it through UpdateApp once storage permissions
 * are granted, keeps it only if its signing certificates equal this app's, and starts the package
 * installer.
 */
package com.apps.criclivtv.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.apps.criclivtv.R;
import com.apps.criclivtv.comman.AppController;
import com.apps.criclivtv.comman.Constants;
import com.google.android.material.snackbar.Snackbar;
import com.startapp.sdk.adsbase.SDKAdPreferences;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.wortise.ads.WortiseSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    LinearLayout lytProgressBar;
    CoordinatorLayout coordinatorLayout;

    /**
     * Delay in milliseconds between a successful reply and opening StartActivity; 2000 gives two
     * seconds.
     */
    int SPLASH_TIME_OUT = 2000;

    /**
     * Base of the request URL; getData appends resource strings and the instance fields below to
     * it.
     */
    String url = "" + Constants.link;
    /**
     * Tag under which getData queues its request through AppController.
     */
    String tag_string_req = "string_req";
    /**
     * These three start values never reach the request: getData overwrites str_1 and str_3, and
     * InternetConnection overwrites str_2 before it calls getData, which is the only caller.
     */
    String str_1 = "CRIC LIV API1";
    String str_2 = "CRICLIV API2";
    String str_3 = "CRIC LIVAPI3";

    /**
     * Set to true once the update dialog is shown; startApp reads it when its delay ends, not when
     * the delay is posted.
     */
    boolean is_alert = false;

    /**
     * Empty until InternetConnection sets it; it is then concatenated into the request URL.
     */
    String str_val = "";

    /**
     * Installed versionCode, kept at 1 if the package lookup fails; sent as v_code and compared
     * against the reply's app_version.
     */
    int current_version_code = 1;
    /**
     * Version string from Constants.getVersion; getData copies it into str_1 for the tokens.
     */
    String my_version_code = "1";

    /**
     * InternetConnection reassigns these four before getData concatenates them into the URL path,
     * so their start values matter only where they are read before being overwritten.
     */
    String str_ad_id = "IND_api";
    String str_ads_id = "api_IND_news";
    String my_id = "php";
    String str_banners = "IND_news";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Initialize WortiseSDK
        WortiseSdk.initialize(this, Constants.wortise_app_id);
        // The mediation provider is set before initializeSdk so it is already in place when the
        // SDK starts.
        AppLovinSdk.getInstance(this).setMediationProvider( "max" );
        // The callback is empty, so nothing later in this activity waits for AppLovin to finish
        // starting.
        AppLovinSdk.initializeSdk(this,
                (AppLovinSdkConfiguration configuration) -> {
                    // Nothing to do once the SDK is initialized
                });

        // The StartApp id comes from a string resource, and fixed ad targeting (age 35, male) is
        // passed with it.
        StartAppSDK.init(this, getResources().getString(R.string.start_app_ads_id), new SDKAdPreferences()
                .setAge(35)
                .setGender(SDKAdPreferences.Gender.MALE));

        // Disable StartApp's default splash ad
        StartAppAd.disableSplash();

        // Must run before InternetConnection, because the snackbar and the error dialogs are
        // anchored on coordinatorLayout.
        findViews();

        // Hides the status bar; the action bar is hidden only when the theme provides one.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // If the own-package lookup throws, the line that reads Constants.getVersion is skipped as
        // well, so both version fields keep their defaults of 1 and "1".
        try {
            current_version_code = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            my_version_code = Constants.getVersion(SplashActivity.this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Starts the chain that ends either in navigation or in a dialog.
        InternetConnection();
    }

    private void findViews() {
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        lytProgressBar = findViewById(R.id.lyt_progress_bar);
    }

    /**
     * A true result from Constants.isNetworkConnected shows an indefinite snackbar; a false result
     * sets up the URL fields and sends the request.
     */
    void InternetConnection() {
        if (Constants.isNetworkConnected(SplashActivity.this)) {
            // RETRY calls this method again, so the check repeats on every tap, and the snackbar
            // stays up until then.
            Snackbar snackbar = Snackbar.make(coordinatorLayout, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE).setAction("RETRY", v -> InternetConnection());
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.snack_light_red));
            snackbar.show();
            snackbar.setActionTextColor(Color.WHITE);
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);

        } else {

            // Order matters because later lines overwrite earlier ones: str_ad_id ends as
            // AppController.tags (the value from str_banners is discarded), str_banners ends as
            // "data", and str_ads_id ends as "offlinecrictv.".
            str_ad_id = str_banners;
            str_ads_id = "offline";
            str_banners = AppController.tags;
            str_val = "ion";
            str_ad_id = AppController.tags;
            str_banners = "data";
            str_2 = "INDNEWSAPI";
            str_ads_id = str_ads_id + "crictv.";

            getData();
        }
    }

    /**
     * Fills str_1 and str_3 first, because getParams and getHeaders read them when Volley builds
     * the request, not when it is created.
     */
    void getData() {
        str_1 = my_version_code;
        str_3 = AppController.formatted(getPackageName());
        // The URL is url, the fb_test_id resource, str_val, str_ad_id, the banner_ads resource,
        // str_banners, "/", str_ads_id and my_id, in that order; a network or HTTP error goes to
        // Constants.alert_dialogServerError instead of viewResponse.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url + getResources().getString(R.string.fb_test_id) + str_val + str_ad_id + getResources().getString(R.string.banner_ads) + str_banners + "/" + str_ads_id + my_id,
                response -> {
                    // The body is stored in Constants.response before parsing, and viewResponse
                    // reads it from there rather than from a parameter.
                    Constants.response = response;
                    viewResponse();
                }, error -> Constants.alert_dialogServerError(SplashActivity.this, coordinatorLayout)
        ) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // The token is binary(str_3), then str_1 as plain text (validateBinary returns it
                // unchanged), then binary(str_1); with str_1 = "1" (byte 49) the last part is
                // "110001".
                params.put("token", encodeToBinary(str_3) + validateBinary(str_1) + encodeToBinary(str_1));
                params.put("token1", encodeToBinary(str_1));
                params.put("token2", encodeToBinary(str_2));
                params.put("token3", encodeToBinary(str_3));
                // Sent as a plain decimal number, unlike the token fields.
                params.put("v_code", String.valueOf(current_version_code));

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Same three parts as the token parameter but in a different order: binary(str_1),
                // binary(str_3), then str_1 as plain text.
                headers.put("token", encodeToBinary(str_1) + encodeToBinary(str_3) + validateBinary(str_1));
                return headers;
            }
        };
        // Constants.timeout is taken as seconds; 10 becomes 10000 ms.
        int socketTimeout = Constants.timeout * 1000;
        // Allows 3 retries after the first attempt; Volley's DefaultRetryPolicy grows the timeout
        // on each retry by timeout times the backoff multiplier, so a default multiplier of 1
        // makes it 10000, 20000, 40000 and 80000 ms.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);

        // Volley delivers the response on the main thread, so viewResponse can touch views and
        // show dialogs directly.
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    private void viewResponse() {

        try {
            // code and msg are read with getString, which throws when either is missing, and the
            // catch below then shows the server error dialog.
            JSONObject jObj = new JSONObject(Constants.response);
            String code = jObj.getString("code");
            String msg = jObj.getString("msg");

            // optString gives "" for a missing key, so this first group always overwrites
            // Constants and a missing key becomes an empty string.
            Constants.notice_msg = jObj.optString("notice_msg");
            Constants.btn_name = jObj.optString("btn_name");
            Constants.direct_update = jObj.optString("direct_update");
            Constants.click_url = jObj.optString("click_url");

            Constants.visibility = jObj.optString("visibility");

            Constants.share_app_url = jObj.optString("share_app_url");
            Constants.more_app_url = jObj.optString("more_app_url");

            Constants.is_view_main = jObj.optString("is_view_main");
            Constants.is_view_point_table = jObj.optString("is_view_point_table");
            Constants.is_view_schedule = jObj.optString("is_view_schedule");

            Constants.auto_ads_time = jObj.optString("auto_ads_time");
            Constants.auto_ads_type = jObj.optString("auto_ads_type");

            Constants.screen_view = jObj.optString("screen_view");

            // From here on each value is copied only when non-empty, so an absent key keeps
            // whatever default Constants already holds.
            String adTypeFull = jObj.optString("ad_type_full");
            if (!adTypeFull.isEmpty()) {
                Constants.ad_type_full = adTypeFull;
            }

            String adTypeBanner = jObj.optString("ad_type_banner");
            if (!adTypeBanner.isEmpty()) {
                Constants.ad_type_banner = adTypeBanner;
            }

            String adTypeFullOption = jObj.optString("ad_type_full_option");
            if (!adTypeFullOption.isEmpty()) {
                Constants.ad_type_full_option = adTypeFullOption;
            }

            String adTypeBannerOption = jObj.optString("ad_type_banner_option");
            if (!adTypeBannerOption.isEmpty()) {
                Constants.ad_type_banner_option = adTypeBannerOption;
            }

            String adTypeNativeOption = jObj.optString("ad_type_native_option");
            if (!adTypeNativeOption.isEmpty()) {
                Constants.ad_type_native_option = adTypeNativeOption;
            }

            String firstView = jObj.optString("first_view");
            if (!firstView.isEmpty()) {
                // A non-numeric value throws NumberFormatException, which the outer catch handles:
                // parsing stops there, fields already assigned keep their new values, and the
                // server error dialog appears.
                Constants.first_view = Integer.parseInt(firstView);
            }

            String lastView = jObj.optString("last_view");
            if (!lastView.isEmpty()) {
                Constants.last_view = Integer.parseInt(lastView);
            }

            String startNative = jObj.optString("start_native");
            if (!startNative.isEmpty()) {
                Constants.start_native = startNative;
            }

            String mainNative1 = jObj.optString("main_native_1");
            if (!mainNative1.isEmpty()) {
                Constants.main_native_1 = mainNative1;
            }

            String mainNative2 = jObj.optString("main_native_2");
            if (!mainNative2.isEmpty()) {
                Constants.main_native_2 = mainNative2;
            }

            String mainNative3 = jObj.optString("main_native_3");
            if (!mainNative3.isEmpty()) {
                Constants.main_native_3 = mainNative3;
            }

            String mainNative4 = jObj.optString("main_native_4");
            if (!mainNative4.isEmpty()) {
                Constants.main_native_4 = mainNative4;
            }

            String mainNative5 = jObj.optString("main_native_5");
            if (!mainNative5.isEmpty()) {
                Constants.main_native_5 = mainNative5;
            }

            String listNativeTop = jObj.optString("list_native_top");
            if (!listNativeTop.isEmpty()) {
                Constants.list_native_top = listNativeTop;
            }

            String listNativeBottom = jObj.optString("list_native_bottom");
            if (!listNativeBottom.isEmpty()) {
                Constants.list_native_bottom = listNativeBottom;
            }

            String venuesNativeTop = jObj.optString("venues_native_top");
            if (!venuesNativeTop.isEmpty()) {
                Constants.venues_native_top = venuesNativeTop;
            }

            String venuesNativeBottom = jObj.optString("venues_native_bottom");
            if (!venuesNativeBottom.isEmpty()) {
                Constants.venues_native_bottom = venuesNativeBottom;
            }

            String teamsNativeTop = jObj.optString("teams_native_top");
            if (!teamsNativeTop.isEmpty()) {
                Constants.teams_native_top = teamsNativeTop;
            }

            String teamsNativeBottom = jObj.optString("teams_native_bottom");
            if (!teamsNativeBottom.isEmpty()) {
                Constants.teams_native_bottom = teamsNativeBottom;
            }

            String playerNative = jObj.optString("player_native");
            if (!playerNative.isEmpty()) {
                Constants.player_native = playerNative;
            }

            String menuNative = jObj.optString("menu_native");
            if (!menuNative.isEmpty()) {
                Constants.menu_native = menuNative;
            }

            String whichBtn = jObj.optString("which_btn");
            if (!whichBtn.isEmpty()) {
                Constants.which_btn = whichBtn;
            }

            String isMainScreen2 = jObj.optString("is_main_screen_2");
            if (!isMainScreen2.isEmpty()) {
                // Boolean.parseBoolean gives true only for "true" in any letter case; any other
                // non-empty value, such as "1" or "yes", sets false.
                Constants.is_main_screen_2 = Boolean.parseBoolean(isMainScreen2);
            }

            String isLiveMatches = jObj.optString("is_live_matches");
            if (!isLiveMatches.isEmpty()) {
                Constants.is_live_matches = Boolean.parseBoolean(isLiveMatches);
            }

            String isLiveScore = jObj.optString("is_live_score");
            if (!isLiveScore.isEmpty()) {
                Constants.is_live_score = Boolean.parseBoolean(isLiveScore);
            }

            String isRecentMatches = jObj.optString("is_recent_matches");
            if (!isRecentMatches.isEmpty()) {
                Constants.is_recent_matches = Boolean.parseBoolean(isRecentMatches);
            }

            String isUpcomingMatches = jObj.optString("is_upcoming_matches");
            if (!isUpcomingMatches.isEmpty()) {
                Constants.is_upcoming_matches = Boolean.parseBoolean(isUpcomingMatches);
            }

            String isPointTable = jObj.optString("is_point_table");
            if (!isPointTable.isEmpty()) {
                Constants.is_point_table = Boolean.parseBoolean(isPointTable);
            }

            String isStats = jObj.optString("is_stats");
            if (!isStats.isEmpty()) {
                Constants.is_stats = Boolean.parseBoolean(isStats);
            }

            String isTeams = jObj.optString("is_teams");
            if (!isTeams.isEmpty()) {
                Constants.is_teams = Boolean.parseBoolean(isTeams);
            }

            String isVenues = jObj.optString("is_venues");
            if (!isVenues.isEmpty()) {
                Constants.is_venues = Boolean.parseBoolean(isVenues);
            }

            String isSeries = jObj.optString("is_series");
            if (!isSeries.isEmpty()) {
                Constants.is_series = Boolean.parseBoolean(isSeries);
            }

            String liveMatchUrl = jObj.optString("live_match_url");
            if (!liveMatchUrl.isEmpty()) {
                Constants.live_match_url = liveMatchUrl;
            }

            String liveScoreUrl = jObj.optString("live_score_url");
            if (!liveScoreUrl.isEmpty()) {
                Constants.live_score_url = liveScoreUrl;
            }

            String upComingUrl = jObj.optString("up_coming_url");
            if (!upComingUrl.isEmpty()) {
                Constants.up_coming_url = upComingUrl;
            }

            String pointTableUrl = jObj.optString("point_table_url");
            if (!pointTableUrl.isEmpty()) {
                Constants.point_table_url = pointTableUrl;
            }

            String statsUrl = jObj.optString("stats_url");
            if (!statsUrl.isEmpty()) {
                Constants.stats_url = statsUrl;
            }

            String teamsUrl = jObj.optString("teams_url");
            if (!teamsUrl.isEmpty()) {
                Constants.teams_url = teamsUrl;
            }

            String venuesUrl = jObj.optString("venues_url");
            if (!venuesUrl.isEmpty()) {
                Constants.venues_url = venuesUrl;
            }

            String seriesUrl = jObj.optString("series_url");
            if (!seriesUrl.isEmpty()) {
                Constants.series_url = seriesUrl;
            }

            String imgUrlNative = jObj.optString("img_url_native");
            if (!imgUrlNative.isEmpty()) {
                Constants.img_url_native = imgUrlNative;
            }

            String imgUrlBanner = jObj.optString("img_url_banner");
            if (!imgUrlBanner.isEmpty()) {
                Constants.img_url_banner = imgUrlBanner;
            }

            String imgUrlBanner2 = jObj.optString("img_url_banner_2");
            if (!imgUrlBanner2.isEmpty()) {
                Constants.img_url_banner_2 = imgUrlBanner2;
            }

            String isBannerChange = jObj.optString("is_banner_change");
            if (!isBannerChange.isEmpty()) {
                Constants.is_banner_change = Boolean.parseBoolean(isBannerChange);
            }

            String imgUrlNativeClick = jObj.optString("img_url_native_click");
            if (!imgUrlNativeClick.isEmpty()) {
                Constants.img_url_native_click = imgUrlNativeClick;
            }

            String imgUrlBannerClick = jObj.optString("img_url_banner_click");
            if (!imgUrlBannerClick.isEmpty()) {
                Constants.img_url_banner_click = imgUrlBannerClick;
            }

            String maxInterstitial = jObj.optString("max_interstitial");
            if (!maxInterstitial.isEmpty()) {
                Constants.max_interstitial = maxInterstitial;
            }

            String maxNative = jObj.optString("max_native");
            if (!maxNative.isEmpty()) {
                Constants.max_native = maxNative;
            }

            String wortiseBanner = jObj.optString("wortise_banner");
            if (!wortiseBanner.isEmpty()) {
                Constants.wortise_banner = wortiseBanner;
            }

            String wortiseInterstitial = jObj.optString("wortise_interstitial");
            if (!wortiseInterstitial.isEmpty()) {
                Constants.wortise_interstitial = wortiseInterstitial;
            }

            String wortiseNative = jObj.optString("wortise_native");
            if (!wortiseNative.isEmpty()) {
                Constants.wortise_native = wortiseNative;
            }

            String wortiseBannerHeight = jObj.optString("wortise_banner_height");
            if (!wortiseBannerHeight.isEmpty()) {
                // Parsed the same way as first_view, so a non-numeric height also aborts the rest
                // of the parsing.
                Constants.wortise_banner_height = Integer.parseInt(wortiseBannerHeight);
            }

            String bannerAnimationTime = jObj.optString("banner_animation_time");
            if (!bannerAnimationTime.isEmpty()) {
                Constants.banner_animation_time = Integer.parseInt(bannerAnimationTime);
            }

            // Has its own catch, so a bad app_version is only logged and parsing goes on. Example:
            // app_version "5" with installed versionCode 3 sets is_alert and shows the update
            // dialog.
            String appVersion = jObj.optString("app_version");
            if (!appVersion.isEmpty()) {
                try {
                    if (Integer.parseInt(appVersion) > current_version_code) {
                        is_alert = true;
                        alertDialogUpdate();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // When an update is needed, is_alert is already true here, so startApp still posts its
            // task but that task does not navigate.
            if (code.equals("1")) {
                startApp();
            } else {
                Constants.alert_dialogError(SplashActivity.this, coordinatorLayout, msg);
            }

            // These fields are set after startApp is called but in the same main-thread pass, so
            // they are in place before the two-second delay ends.
            Constants.privacy_policy = jObj.optString("privacy_policy");
            Constants.disclaimer_url = jObj.optString("disclaimer_url");
            Constants.is_view_more_apps = jObj.optString("is_view_more_apps");
            Constants.is_view_main = jObj.optString("is_view_main");
            Constants.no_of_columns = jObj.optString("no_of_columns");

            String isViewAdsPlayerOncreate = jObj.optString("is_view_ads_player_oncreate");
            if (!isViewAdsPlayerOncreate.isEmpty()) {
                Constants.is_view_ads_player_oncreate = isViewAdsPlayerOncreate;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Constants.alert_dialogServerError(SplashActivity.this, coordinatorLayout);
        }
    }

    /**
     * Reads the Constants fields set by viewResponse, so it has to be called after they are
     * filled.
     */
    private void alertDialogUpdate() {
        String msg;

        Log.e("direct_update======> ", Constants.direct_update);
        Log.e("share_app_url======> ", Constants.share_app_url);

        // A non-empty notice_msg always wins. Otherwise a share_app_url that does not contain this
        // package name gets the install-new-app text, and everything else gets the update text.
        if (Constants.notice_msg != null && !Constants.notice_msg.isEmpty()) {
            msg = Constants.notice_msg;
        } else {
            if (Constants.share_app_url != null && !Constants.share_app_url.isEmpty() &&
                    !Constants.share_app_url.contains(getPackageName())) {
                msg = "Please Install the new App because this app can't available on PLAY STORE<br><br>So, press <b> OK </b> button then after download the new app and enjoying with new App<br>";
            } else {
                msg = "Please Update this App & get the new & more features<br><br>then press <b> OK </b> button after update the New App and enjoying with new APP";
            }
        }

        // The dialog is 80 percent of the screen width; a 1080 px wide screen gives 864 px.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);
        final Dialog dialog = new Dialog(SplashActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert);
        Objects.requireNonNull(dialog.getWindow()).setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, and since is_alert also blocks startApp, the only ways out are the
        // buttons.
        dialog.setCancelable(false);

        TextView txtDesc = dialog.findViewById(R.id.txt_desc);

        // Both branches render the <br> and <b> tags in msg; the compact flag form exists only
        // from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtDesc.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT));
        } else {
            txtDesc.setText(Html.fromHtml(msg));
        }

        TextView txtOk = dialog.findViewById(R.id.txt_ok);
        TextView txtGoToApp = dialog.findViewById(R.id.txt_go_now);

        // Only direct_update equal to "yes" together with a share_app_url containing ".apk" swaps
        // the buttons so the download button shows and OK is hidden; in every other case the
        // visibility from the layout is kept.
        if (Constants.direct_update != null && !Constants.direct_update.isEmpty() &&
                Constants.direct_update.equals("yes")) {
            if (Constants.share_app_url != null && !Constants.share_app_url.isEmpty()
                    && Constants.share_app_url.contains(".apk")) {
                txtGoToApp.setVisibility(View.VISIBLE);
                txtOk.setVisibility(View.GONE);

                // Falls back to the update_now string when btn_name is empty.
                if (Constants.btn_name != null && !Constants.btn_name.isEmpty()) {
                    txtGoToApp.setText(Constants.btn_name);
                } else {
                    txtGoToApp.setText(getResources().getString(R.string.update_now));
                }
            }
        }

        // Opens share_app_url when set, otherwise this package's Play Store page.
        txtOk.setOnClickListener(v -> {
            String storeUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
            Uri uri;

            if (Constants.share_app_url != null && !Constants.share_app_url.isEmpty()) {
                uri = Uri.parse(Constants.share_app_url);
            } else {
                uri = Uri.parse(storeUrl);
            }

            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Snackbar snackbar = Snackbar.make(coordinatorLayout, "Unable to find market app", Snackbar.LENGTH_INDEFINITE);
                snackbar.getView().setBackgroundColor(getResources().getColor(R.color.snack_light_red));
                snackbar.show();
                snackbar.setActionTextColor(Color.YELLOW);
                TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
            }
        });

        // With both storage permissions granted the download starts at once; otherwise the system
        // prompt is shown and onRequestPermissionsResult starts the download after a grant.
        txtGoToApp.setOnClickListener(v -> {
            if (checkPermission()) {
                UpdateApp atualizaApp = new UpdateApp();
                atualizaApp.setContext(SplashActivity.this);
                atualizaApp.execute(Constants.share_app_url);
            } else {
                requestPermission();
            }
        });
        dialog.show();
    }

    /**
     * new Handler() binds to the calling thread's looper, which is the main thread here. After the
     * delay it opens StartActivity and finishes the splash so Back does not return to it.
     */
    void startApp() {
        new Handler().postDelayed(() -> {
            if (!is_alert) {
                startActivity(new Intent(SplashActivity.this, StartActivity.class));
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Uses the platform default charset. Bytes are not padded, so 'A' (65) gives the 7 digits
     * "1000001"; a negative byte from a non-ASCII character is sign-extended to 32 digits.
     */
    private String encodeToBinary(String text) {
        byte[] bytes = text.getBytes();
        StringBuilder buffer = new StringBuilder();
        for (byte b : bytes) {
            buffer.append(Integer.toBinaryString(b));
        }
        return buffer.toString();
    }

    // Returns the input unchanged; the binary conversions are discarded
    public static String validateBinary(String input) {
        byte[] bytes = input.getBytes();
        for (byte b : bytes) {
            Integer.toBinaryString(b);
        }
        // Because the input comes back as is, the token fields in getData carry str_1 in plain
        // text between the binary parts.
        return input;
    }


    /**
     * Ties the prompt from requestPermission to the branch in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    // Indices follow the order of the array passed in requestPermission: write
                    // access at 0, read access at 1.
                    boolean writeAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean readAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    // Starts the same download steps as the dialog button; if either permission is
                    // denied nothing happens and the dialog stays up for another tap.
                    if (writeAccepted && readAccepted) {
                        UpdateApp atualizaApp = new UpdateApp();
                        atualizaApp.setContext(SplashActivity.this);
                        atualizaApp.execute(Constants.share_app_url);
                    }
                }
                break;
        }
    }

    /**
     * Both storage permissions must be granted for a true result.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return (result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED);
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(SplashActivity.this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Inner class, so installApk can call the activity's startActivity. setContext must be called
     * before execute, because it stores the context that doInBackground and isSignedLikeThisApp
     * use and creates the progress dialog.
     */
    public class UpdateApp extends AsyncTask<String, Integer, String> {
        private Context context;
        private ProgressDialog mPDialog; // dialog loading

        void setContext(Activity contextf) {
            context = contextf;
            // runOnUiThread runs the block at once when called from the main thread, as both call
            // sites do, so mPDialog exists before execute calls onPreExecute.
            contextf.runOnUiThread(() -> {
                mPDialog = new ProgressDialog(context);
                mPDialog.setMessage("Please wait...");
                mPDialog.setIndeterminate(true);
                mPDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mPDialog.setCancelable(false);
                mPDialog.show();
            });
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // arg0[0] is Constants.share_app_url, passed in by both callers.
                URL url = new URL(arg0[0]);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.setDoOutput(true);
                c.connect();
                // getContentLength returns -1 when the server sends no length, and then no
                // progress is published.
                int lenghtOfFile = c.getContentLength();
                // Uses the app-specific external files directory; requireNonNull throws if it is
                // unavailable, and the catch below returns the message as the error.
                String PATH = Objects.requireNonNull(context.getExternalFilesDir(null)).getAbsolutePath();
                File file = new File(PATH);
                file.mkdirs();
                // Fixed file name that installApk rebuilds on its own, so the two paths must stay
                // in step.
                File outputFile = new File(file, "my_apk.apk");

                // Removes the previous download first so no old bytes remain in the file.
                if (outputFile.exists()) {
                    outputFile.delete();
                }

                // try-with-resources closes the file and the stream, and finally disconnects even
                // when the copy fails.
                try (FileOutputStream fos = new FileOutputStream(outputFile);
                     InputStream is = c.getInputStream()) {
                    byte[] data = new byte[1024];
                    int len1;
                    long total = 0;

                    while ((len1 = is.read(data)) != -1) {
                        total += len1;
                        fos.write(data, 0, len1);
                        if (lenghtOfFile > 0) {
                            // total is a long, so total * 100 cannot overflow; 512000 of 1024000
                            // bytes gives 50.
                            publishProgress((int) (total * 100 / lenghtOfFile));
                        }
                    }
                } finally {
                    c.disconnect();
                }

                // Only a package signed with this app's own key is offered for install.
                if (!isSignedLikeThisApp(outputFile)) {
                    // The rejected file is deleted, and the returned text becomes the error toast
                    // in onPostExecute.
                    outputFile.delete();
                    return "the file is not signed with this app's key";
                }
                if (mPDialog != null) {
                    mPDialog.dismiss();
                }
                installApk();

            } catch (Exception e) {
                Log.e("UpdateAPP", "Update error! " + e.getMessage());
                return e.toString();
            }
            // A null result tells onPostExecute the download succeeded.
            return null;
        }

        /**
         * getPackageArchiveInfo parses the downloaded file and returns null if it is not a
         * readable package. Arrays.equals needs the same number of signatures, equal in order, so
         * a partial match fails. NameNotFoundException for the own package goes to
         * doInBackground's catch.
         */
        private boolean isSignedLikeThisApp(File apk) throws PackageManager.NameNotFoundException {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            Signature[] own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return archive != null && archive.signatures != null && Arrays.equals(own, archive.signatures);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the dialog again in case it was dismissed after setContext; calling show on a
            // dialog already showing leaves it on screen.
            if (mPDialog != null) {
                mPDialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            if (mPDialog != null) {
                // The first update turns the indeterminate spinner into a 0 to 100 bar.
                mPDialog.setIndeterminate(false);
                mPDialog.setMax(100);
                mPDialog.setProgress(progress[0]);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismisses here as well, since the error returns in doInBackground skip the dismiss
            // there.
            if (mPDialog != null) {
                mPDialog.dismiss();
            }
            if (result != null) {
                Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "File Downloaded", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Rebuilds the path written by doInBackground and hands the file to the system installer.
         */
        private void installApk() {
            try {
                String PATH = Objects.requireNonNull(context.getExternalFilesDir(null)).getAbsolutePath();
                File file = new File(PATH + "/my_apk.apk");

                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From API 24 a content URI from FileProvider is used, and getUriForFile
                    // throws IllegalArgumentException when no provider is registered under the
                    // package name plus ".provider".
                    Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        context.grantUriPermission(context.getApplicationContext().getPackageName() + ".provider", apkUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    // setFlags replaces all earlier flags, so the read and write grant flags are
                    // set together here with NEW_TASK and CLEAR_TOP.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Below API 24 a plain file URI is used; EXTRA_NOT_UNKNOWN_SOURCE asks the
                    // installer to treat the package as coming from a known source.
                    intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Uses the outer activity's startActivity; any failure here is only printed, and
                // doInBackground still returns success.
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
