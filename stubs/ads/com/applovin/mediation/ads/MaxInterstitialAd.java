/*
 * The ad unit id is kept only so it can be echoed back in the failure callback.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

/**
 * Stand-in for the ad SDK, which is an ad service and not served here: only the members the app calls.
 * Every ad load answers "no fill" through its failure callback, posted to the main looper later.
 */
public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * The failure is posted rather than called directly, so it arrives after loadAd returns;
     * setListener must come first.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoadFailed(adUnitId, new MaxError() {
        }));
    }

    /**
     * Shows nothing, whereas the real SDK displays a loaded ad.
     */
    public void showAd() {
    }
}
