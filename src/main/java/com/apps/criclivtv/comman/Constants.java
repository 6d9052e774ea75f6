/*
 * Holds app-wide mutable settings as static fields (feature toggles, remote URLs, ad unit IDs and
 * per-slot ad network names), together with the helpers that act on them. Screen helpers show red
 * error snackbars or a no-internet dialog, and open share, rate, email and web pages through one
 * startActivity wrapper; getVersion builds a hex fingerprint of the signing certificate. Banner
 * and interstitial helpers read ad_type_banner and ad_type_full to pick a network and, when a load
 * fails, fall back to the network named by the matching *_option field or to StartApp. Fields such
 * as cnt_click, is_applovin_turn, is_banner_change and current_activity are shared by every caller
 * and change on each call, so the order of calls across screens decides which ad appears next.
 */
package com.apps.criclivtv.comman;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.apps.criclivtv.R;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.safedk.android.utils.Logger;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.wortise.ads.AdError;
import com.wortise.ads.AdSize;
import com.wortise.ads.banner.BannerAd;
import com.wortise.ads.interstitial.InterstitialAd;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class Constants {

    public static int timeout = 120;

    /**
     * Delay in milliseconds that bannerAnimation waits before each flip of the image banner.
     */
    public static int banner_animation_time = 1000;
    public static boolean is_main_screen_2 = true;
    public static boolean is_live_matches = true;
    public static boolean is_recent_matches = true;
    public static boolean is_upcoming_matches = true;
    public static boolean is_point_table = true;
    public static boolean is_teams = true;
    public static boolean is_series = false;
    public static boolean is_venues = false;
    public static boolean is_stats = false;

    /**
     * Read by personalBannerAds to decide whether to start the flip loop; while the loop runs with
     * a second image URL set, it also toggles after every flip to pick which of the two banner
     * images loads next.
     */
    public static boolean is_banner_change = true;
    /**
     * Used only when ad_type_full is "Both": true sends the next interstitial to AppLovin, false
     * to Wortise, and it flips after each such call.
     */
    public static boolean is_applovin_turn = true;
    public static boolean is_native_fb = true;

    /**
     * Counts calls to viewInterstitialAds. An ad is shown when it equals first_view or last_view,
     * and it resets to first_view on reaching last_view; with 1 and 5, calls 1 and 5 show ads,
     * then every fourth call after that.
     */
    public static int cnt_click = 0;
    public static int first_view = 1;
    public static int last_view = 5;

    public static String privacy_policy;
    public static String disclaimer_url;
    public static String is_search = "false";
    public static String more_app_url;
    public static String share_app_url;
    public static String btn_name;
    public static String link = "https://myapp";
    public static String direct_update;
    public static String no_of_columns = "4";
    public static String which_btn = "share_rate";

    public static String screen_view = "LANDSCAPE";

    public static String is_view_main = "false";
    public static String is_view_schedule = "false";
    public static String is_view_point_table = "false";
    public static String is_view_ads_btn = "false";
    public static String is_view_ads_player_oncreate = "false";
    public static String is_view_more_apps = "false";

    public static String click_url;
    public static String img_url_native;
    public static String img_url_banner;
    public static String img_url_banner_2;
    public static String visibility;
    public static String img_url_banner_click;
    public static String img_url_native_click;
    public static String response;
    /**
     * Class name of the activity that last set up the personal banner; bannerAnimation keeps
     * looping only while this still contains the running activity's local class name.
     */
    public static String current_activity;
    public static String auto_ads_type = "StartApp";
    public static String auto_ads_time;
    public static String notice_msg;

    public static String live_match_url;
    public static String up_coming_url;
    public static String live_score_url;
    public static String point_table_url;
    public static String teams_url;
    public static String series_url;
    public static String venues_url;
    public static String stats_url;

    public static boolean is_live_score = true;

    public static String max_native = "YOUR_MAX_NATIVE_AD_UNIT_ID";
    public static String max_interstitial = "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID";

    public static String wortise_app_id = "YOUR_WORTISE_APP_ID";
    public static String wortise_banner = "YOUR_WORTISE_BANNER_AD_UNIT_ID";
    public static String wortise_interstitial = "YOUR_WORTISE_INTERSTITIAL_AD_UNIT_ID";
    public static String wortise_native = "YOUR_WORTISE_NATIVE_AD_UNIT_ID";

    /**
     * Only the value 90 selects the 90-high Wortise banner size; any other value, the default 50
     * included, selects the 50-high size.
     */
    public static int wortise_banner_height = 50;

    public static String start_native = "AppLovin";
    public static String main_native_1 = "AppLovin";
    public static String main_native_2 = "AppLovin";
    public static String main_native_3 = "AppLovin";
    public static String main_native_4 = "AppLovin";
    public static String main_native_5 = "AppLovin";

    public static String list_native_top = "AppLovin";
    public static String list_native_bottom = "AppLovin";

    public static String teams_native_top = "AppLovin";
    public static String teams_native_bottom = "AppLovin";

    public static String venues_native_top = "AppLovin";
    public static String venues_native_bottom = "AppLovin";

    public static String menu_native = "AppLovin";

    public static String player_native = "AppLovin";

    /**
     * viewBannerAds recognises "NO", "wortise" and "PersonalAds"; any other value shows the
     * StartApp container.
     */
    public static String ad_type_banner = "StartApp";
    /**
     * viewInterstitialAds recognises "AppLovin", "wortise" and "Both"; any other value goes
     * straight to StartApp.
     */
    public static String ad_type_full = "AppLovin";
    /**
     * Fallback after a failed interstitial: AppLovin failures go to Wortise only on "wortise",
     * Wortise failures go to AppLovin only on "AppLovin", and any other value goes to StartApp.
     */
    public static String ad_type_full_option = "StartApp";
    /**
     * Fallback after a failed Wortise banner: "PersonalAds" tries the image banner, any other
     * value shows the StartApp container.
     */
    public static String ad_type_banner_option = "StartApp";
    public static String ad_type_native_option = "StartApp";

    // Returns true when there is no active connection.
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means there is no default network, and it counts as disconnected the same
        // as an inactive one.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo == null || !networkInfo.isConnected();
    }

    public static void alert_dialogServerError(Activity activity, CoordinatorLayout cl)
    {
        // LENGTH_INDEFINITE keeps the server error on screen until it is dismissed or replaced,
        // unlike the timed message in alert_dialogError.
        Snackbar customSnackbar = Snackbar.make(cl, activity.getResources().getString(R.string.server_error_msg), Snackbar.LENGTH_INDEFINITE);
        customSnackbar.getView().setBackgroundColor(activity.getResources().getColor(R.color.snack_light_red));
        customSnackbar.show();
        customSnackbar.setActionTextColor(Color.YELLOW);
        // Looks up the snackbar's message view so its text can be forced to white over the red
        // background.
        TextView tv = customSnackbar.getView().findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.WHITE);
    }

    public static void alert_dialogError(Activity activity, CoordinatorLayout cl, String error)
    {
        // Shows the caller's message for the long duration, with the same red background and white
        // text as the server error snackbar.
        Snackbar customSnackbar = Snackbar.make(cl, error, Snackbar.LENGTH_LONG);
        customSnackbar.getView().setBackgroundColor(activity.getResources().getColor(R.color.snack_light_red));
        customSnackbar.show();
        customSnackbar.setActionTextColor(Color.YELLOW);
        TextView tv = customSnackbar.getView().findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.WHITE);
    }

    public static void alertdialogInternet(Activity activity){

        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(activity);

        // The dialog is cancelable and its OK button only dismisses it; nothing is retried here.
        dlgAlert.setCancelable(true);
        dlgAlert.setTitle("No Internet connection.");
        dlgAlert.setMessage("You have no internet connection");
        dlgAlert.setInverseBackgroundForced(true);


        dlgAlert.setPositiveButton("OK",
                (dialog, which) -> dialog.dismiss());
        dlgAlert.create().show();
    }


    /**
     * Reads the app's own package with GET_SIGNATURES, parses the first signature as an X.509
     * certificate, takes the SHA-1 digest of its encoding and formats it with byte2HexFormatted.
     * Caught exceptions are only printed; if the digest step fails, null is returned.
     */
    public static String getVersion(Activity activity){

        PackageManager pm = activity.getPackageManager();
        String packageName = activity.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName,flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Signature[] signatures = packageInfo.signatures;
        byte[] cert = signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        String hexString = null;
        try {
            // SHA-1 yields 20 bytes, so a successful result is 20 uppercase hex pairs joined by 19
            // colons, 59 characters long.
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(c.getEncoded());
            hexString = byte2HexFormatted(publicKey);
        } catch (NoSuchAlgorithmException | CertificateEncodingException e1) {
            e1.printStackTrace();
        }
        return hexString;
    }

    /**
     * Formats each byte as two uppercase hex digits, joined by colons with no trailing colon; an
     * empty array gives an empty string.
     */
    public static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            // The byte is widened to a signed int first, so -1 becomes "ffffffff" and is cut to
            // its last two digits "ff", while 10 becomes "a" and is padded to "0a"; {10, -1}
            // formats as "0A:FF".
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }

    public static void ContactUs(Activity activity){

        // Builds a send intent with one fixed recipient and an empty subject and body, shown
        // through a chooser.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "" );
        emailIntent.putExtra(Intent.EXTRA_TEXT, "" );

        // This second setType replaces "text/plain", so the chooser offers apps that accept the
        // message/rfc822 type.
        emailIntent.setType("message/rfc822");

        try {
            startActivity(activity, Intent.createChooser(emailIntent, "Send email using..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(activity, "No email clients installed.", Toast.LENGTH_SHORT).show();
        }

    }

    public static void ShareApp(Activity activity){
        try {
            // The shared text is the share_desc string, a blank line, then a store link built from
            // this package name, unless share_app_url overrides the link.
            String de = activity.getResources().getString(R.string.share_desc) + "\n\n" +
                    "https://play.google.com/store/apps/details?id=" + activity.getPackageName();

            if (share_app_url != null && !share_app_url.isEmpty())
                de = activity.getResources().getString(R.string.share_desc) + "\n\n" + share_app_url;

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, de);

            startActivity(activity, Intent.createChooser(share, "Share via"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void RateUs(Activity activity)
    {
        // Opens share_app_url when it is set and non-empty, otherwise the store page built from
        // the package name, matching the link ShareApp sends.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());

        if (share_app_url != null && !share_app_url.isEmpty())
            uri = Uri.parse(share_app_url);

        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(activity, goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Unable to find market app", Toast.LENGTH_SHORT).show();
        }
    }

    public static void MoreApp(Activity activity)
    {
        // A remote more_app_url, when set and non-empty, replaces this built-in page.
        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer");

        if (more_app_url != null && !more_app_url.isEmpty())
            uri = Uri.parse(more_app_url);

        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(activity, goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    public static void PrivacyPolicy(Activity activity){
        // A remote privacy_policy URL, when set and non-empty, replaces this built-in page.
        Uri uri = Uri.parse("https://studio.example/privacy-policy.html");

        if (privacy_policy != null && !privacy_policy.isEmpty())
            uri = Uri.parse(privacy_policy);

        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(activity, goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    public static void Disclaimer(Activity activity){
        // A remote disclaimer_url, when set and non-empty, replaces this built-in page.
        Uri uri = Uri.parse("https://devstudio.example/disclaimer-information.html");

        if(disclaimer_url != null && !disclaimer_url.isEmpty())
            uri = Uri.parse(disclaimer_url);

        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(activity, goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Unable to find market app", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Chooses a banner source from ad_type_banner: viewWortiseBanner shows llMax,
     * viewStartAppBanner shows llBanner and personalBannerAds shows llPersonal, each hiding the
     * other two containers.
     */
    public static void viewBannerAds(Activity activity, LinearLayout llMax, LinearLayout llBanner, LinearLayout llPersonal){

        switch (ad_type_banner) {
            // "NO" hides llMax and llBanner but leaves llPersonal's visibility as it was.
            case "NO":
                llMax.setVisibility(View.GONE);
                llBanner.setVisibility(View.GONE);
                break;
            case "wortise":
                viewWortiseBanner(activity, llMax, llBanner, llPersonal);
                break;
            case "PersonalAds":
                personalBannerAds(activity, llMax, llBanner, llPersonal);
                break;
            // Any other value, including the default "StartApp", shows the llBanner container.
            default:
                viewStartAppBanner(llMax, llBanner, llPersonal);
                break;
        }
    }

    /**
     * Shows llMax, then sizes and loads the Wortise banner view found by id in the activity
     * layout.
     */
    public static void viewWortiseBanner(Activity activity, LinearLayout llMax, LinearLayout llBanner, LinearLayout llPersonal)
    {
        llMax.setVisibility(View.VISIBLE);
        llBanner.setVisibility(View.GONE);
        llPersonal.setVisibility(View.GONE);

        BannerAd mAd = activity.findViewById(R.id.wortise_banner);
        if(wortise_banner_height == 90)
            mAd.setAdSize(AdSize.HEIGHT_90);
        else
            mAd.setAdSize(AdSize.HEIGHT_50);

        mAd.setAdUnitId(wortise_banner);
        mAd.loadAd();

        mAd.setListener(new BannerAd.Listener() {
            @Override
            public void onBannerLoaded(@NonNull BannerAd ad) {
            }

            @Override
            public void onBannerFailed(@NonNull BannerAd ad, @NonNull AdError error) {
                // On failure the banner falls back to the image banner when ad_type_banner_option
                // is "PersonalAds", otherwise to the StartApp container; the image banner itself
                // falls back to StartApp when no image URL is set.
                if(ad_type_banner_option.equals("PersonalAds")) {
                    personalBannerAds(activity, llMax, llBanner, llPersonal);
                }
                else {
                    viewStartAppBanner(llMax, llBanner, llPersonal);
                }
            }

            @Override
            public void onBannerClicked(@NonNull BannerAd ad) {
            }
        });
    }

    /**
     * Only switches visibility so that llBanner is the one visible container; nothing is loaded
     * here.
     */
    public static void viewStartAppBanner(LinearLayout llMax, LinearLayout llBanner, LinearLayout llPersonal)
    {
        llMax.setVisibility(View.GONE);
        llBanner.setVisibility(View.VISIBLE);
        llPersonal.setVisibility(View.GONE);
    }

    public static void personalBannerAds(Activity activity, LinearLayout llMax, LinearLayout llBanner, LinearLayout llPersonal)
    {
        ImageView img_banner = activity.findViewById(R.id.img_banner);

        PackageManager pm = activity.getPackageManager();
        ActivityInfo info = null;
        try {
            // Records the current activity's class name so that bannerAnimation can stop looping
            // once a different activity sets up the banner. On NameNotFoundException the previous
            // value is kept.
            info = pm.getActivityInfo(activity.getComponentName(), 0);
            current_activity = info.name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Without a banner image URL the StartApp container is shown instead.
        if(img_url_banner != null && !img_url_banner.isEmpty()) {
            llMax.setVisibility(View.GONE);
            llBanner.setVisibility(View.GONE);
            llPersonal.setVisibility(View.VISIBLE);
            Glide.with(activity).load(img_url_banner).into(img_banner);

            img_banner.setOnClickListener(v -> {
                // A tap does nothing unless a click URL is set; otherwise the URL opens in a
                // viewer, with a toast if no app can handle it.
                if(img_url_banner_click != null && !img_url_banner_click.isEmpty()) {
                    Uri uri = Uri.parse(img_url_banner_click);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(activity, goToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, "Unable to find image", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The loop starts only if the flag is true at this moment. A running loop toggles the
            // flag whenever a second image exists, so whether a later screen starts its own loop
            // depends on how many flips have happened.
            if(is_banner_change)
                bannerAnimation(activity, img_banner);
        }
        else
        {
            viewStartAppBanner(llMax, llBanner, llPersonal);
        }
    }

    // Flips the banner image, swaps to the other banner and repeats while the same activity is shown.
    private static void bannerAnimation(Activity activity, ImageView img_banner){

        // The Handler is bound to the calling thread's looper. The first half-flip starts after
        // banner_animation_time milliseconds, 1000 by default.
        new Handler().postDelayed(() -> {
            // Turns the image edge-on over 300 ms, and swaps the picture in the end callback while
            // it cannot be seen.
            img_banner.animate().rotationX(90.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        // Alternates only when a second URL exists: with the flag true it loads
                        // img_url_banner_2 and sets the flag false, so the next flip loads
                        // img_url_banner again. Without a second URL the image and the flag stay
                        // as they are.
                        if(img_url_banner_2 != null && !img_url_banner_2.isEmpty()) {
                            if(is_banner_change)
                                Glide.with(activity).load(img_url_banner_2).into(img_banner);
                            else
                                Glide.with(activity).load(img_url_banner).into(img_banner);

                            is_banner_change = !is_banner_change;
                        }

                        img_banner.setVisibility(View.GONE);
                        // Jumping to -90 and animating back to 0 finishes the flip from the other
                        // side. Clearing the listener stops this second half from running the swap
                        // callback again, because animate() reuses the same animator.
                        img_banner.setRotationX(-90.0f);
                        img_banner.setVisibility(View.VISIBLE);
                        img_banner.animate().rotationX(0).setDuration(300).setListener(null);

                        // Recursing schedules the next flip; the loop ends once current_activity
                        // no longer names this activity.
                        if(current_activity.contains(activity.getLocalClassName()))
                            bannerAnimation(activity, img_banner);

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            });
        }, banner_animation_time);
    }

    public static void viewInterstitialAds(Activity activity){
        // Counts the call before testing it, so with first_view 1 the very first call already
        // shows an ad.
        cnt_click++;
        if(cnt_click == first_view || cnt_click == last_view) {

            if(ad_type_full != null && !ad_type_full.isEmpty() && ad_type_full.equals("AppLovin"))
            {
                viewAppLovinAds(activity);
            }
            else if(ad_type_full != null && !ad_type_full.isEmpty() && ad_type_full.equals("wortise"))
            {
                viewWortiseAds(activity);
            }
            else if(ad_type_full != null && !ad_type_full.isEmpty() && ad_type_full.equals("Both"))
            {
                // "Both" alternates between the two networks, starting with AppLovin because
                // is_applovin_turn starts true.
                if (is_applovin_turn)
                    viewAppLovinAds(activity);
                else
                    viewWortiseAds(activity);

                is_applovin_turn = !is_applovin_turn;
            }
            else
                viewStartAppAds(activity);

            // Resetting to first_view rather than 0 means the next ad comes after last_view -
            // first_view further calls, 4 with the defaults.
            if (cnt_click == last_view) {
                cnt_click = first_view;
            }
        }
    }

    /**
     * Shows a cancelable "Ad Loading..." dialog, loads an AppLovin MAX interstitial and shows it
     * as soon as it loads. Failures fall back to Wortise or StartApp according to
     * ad_type_full_option.
     */
    public static void viewAppLovinAds(Activity activity){

        try
        {
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage("Ad Loading...");
            dialog.setCancelable(true);

            try {
                // The dialog is skipped for a finishing activity, and BadTokenException is caught
                // when the window can no longer take a dialog; the ad load goes ahead either way.
                if(!activity.isFinishing())
                    dialog.show();
            }
            catch (WindowManager.BadTokenException e)
            {
                e.printStackTrace();
            }

            MaxInterstitialAd interstitialAd = new MaxInterstitialAd(max_interstitial, activity);
            // Each callback closes the progress dialog if it is still showing, so it disappears on
            // whichever event comes first.
            interstitialAd.setListener(new MaxAdViewAdListener()
            {
                @Override
                public void onAdExpanded(MaxAd ad) {
                    if(dialog.isShowing())
                        dialog.dismiss();
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                    if(dialog.isShowing())
                        dialog.dismiss();
                }

                @Override
                public void onAdLoaded(final MaxAd maxAd)
                {
                    if(dialog.isShowing())
                        dialog.dismiss();

                    // The ad is shown as soon as it loads, with no delay and no check on the
                    // activity's state.
                    interstitialAd.showAd();
                }

                @Override
                public void onAdDisplayed(final MaxAd maxAd) {
                    if(dialog.isShowing())
                        dialog.dismiss();
                }

                @Override
                public void onAdHidden(final MaxAd maxAd) {
                    if(dialog.isShowing())
                        dialog.dismiss();
                }

                @Override
                public void onAdClicked(final MaxAd maxAd) {
                    if(dialog.isShowing())
                        dialog.dismiss();
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                    if(dialog.isShowing())
                        dialog.dismiss();

                    // Wortise falls back to AppLovin only when this option is "AppLovin", so the
                    // two networks can never keep calling each other in a loop.
                    if(ad_type_full_option.equals("wortise"))
                        viewWortiseAds(activity);
                    else
                        viewStartAppAds(activity);
                }

                @Override
                public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
                    if(dialog.isShowing())
                        dialog.dismiss();

                    if(ad_type_full_option.equals("wortise"))
                        viewWortiseAds(activity);
                    else
                        viewStartAppAds(activity);
                }
            });


            interstitialAd.loadAd();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Loads a Wortise interstitial and shows it from the loaded callback once isAvailable confirms
     * it can be displayed. Failures go to AppLovin or StartApp according to ad_type_full_option.
     */
    public static void viewWortiseAds(Activity activity) {
        InterstitialAd mInterstitial = new InterstitialAd(activity, wortise_interstitial);
        mInterstitial.loadAd();

        mInterstitial.setListener(new InterstitialAd.Listener() {
            @Override
            public void onInterstitialClicked(@NonNull InterstitialAd ad) {

            }

            @Override
            public void onInterstitialDismissed(@NonNull InterstitialAd ad) {

            }

            @Override
            public void onInterstitialFailed(@NonNull InterstitialAd ad, @NonNull AdError error) {
                // "AppLovin" retries with MAX, any other value with StartApp.
                if (ad_type_full_option.equals("AppLovin"))
                    viewAppLovinAds(activity);
                else
                    viewStartAppAds(activity);
            }

            @Override
            public void onInterstitialLoaded(@NonNull InterstitialAd ad) {
                if (mInterstitial.isAvailable())
                    mInterstitial.showAd();
            }

            @Override
            public void onInterstitialShown(@NonNull InterstitialAd ad) {

            }
        });


    }

    /**
     * Loads a StartApp ad and shows it as soon as it is received. Load and display failures are
     * ignored, which makes StartApp the end of every fallback chain.
     */
    public static void viewStartAppAds(Activity activity){
        StartAppAd startAppAd = new StartAppAd(activity);

        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(@NonNull Ad ad) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                    }

                    @Override
                    public void adClicked(Ad ad) {
                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

            }
        });

    }

    // Logs the call and starts the activity, skipping a null intent.
    public static void startActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns without launching. ActivityNotFoundException is not caught here,
        // so callers' own catch blocks still see it.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
