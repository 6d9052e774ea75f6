/*
 * Messages are logged at debug level under the fixed tag SafeDK.
 */
package com.safedk.android.utils;

import android.util.Log;

/** Stand-in for SafeDK's logger, an ad-SDK service not served here: it writes to the Android log. */
public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
