package com.wortise.ads;

/** Stand-in for the ad SDK, which is an ad service and not served here: only the members the app calls.
 * Every ad load answers "no fill" through its failure callback, posted to the main looper later. */
public enum AdError {
    /**
     * Only NO_FILL exists here, while the SDK's enum has more error kinds.
     */
    NO_FILL
}
