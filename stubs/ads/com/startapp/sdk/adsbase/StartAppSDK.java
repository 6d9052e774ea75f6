package com.startapp.sdk.adsbase;

import android.content.Context;

/** Stand-in for the ad SDK, which is an ad service and not served here: only the members the app calls.
 * Every ad load answers "no fill" through its failure callback, posted to the main looper later. Init calls do nothing. */
public class StartAppSDK {
    public static void init(Context context, String appId, SDKAdPreferences preferences) {
    }
}
