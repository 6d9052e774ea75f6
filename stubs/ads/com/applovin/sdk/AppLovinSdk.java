/*
 * getInstance returns one shared object whatever the context.
 */
package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the ad SDK, which is an ad service and not served here: only the members the app calls.
 * Every ad load answers "no fill" through its failure callback, posted to the main looper later. Init calls do nothing.
 */
public class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public void setMediationProvider(String provider) {
    }

    /**
     * The listener is never called here, whereas the real SDK calls onSdkInitialized once setup
     * finishes.
     */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
    }
}
