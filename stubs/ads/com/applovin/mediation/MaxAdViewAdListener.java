/*
 * Of these callbacks, only onAdLoadFailed is ever invoked, from the interstitial stub's loadAd.
 */
package com.applovin.mediation;

/** Stand-in for the ad SDK, which is an ad service and not served here: only the members the app calls.
 * Every ad load answers "no fill" through its failure callback, posted to the main looper later. */
public interface MaxAdViewAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);

    void onAdLoaded(MaxAd ad);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayFailed(MaxAd ad, MaxError error);
}
