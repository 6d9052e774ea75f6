/*
 * An Application subclass that keeps a static reference to itself and creates one Volley
 * RequestQueue on first use. Activities queue requests through AppController.getInstance() instead
 * of each building a queue of their own, and every request is tagged before it is queued.
 */
package com.apps.criclivtv.comman;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Locale;

/**
 * The Application: holds the one Volley queue that every screen's requests go through.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    /**
     * A piece of the config request path that SplashActivity joins.
     */
    public static String tags = "/";

    /**
     * Set in onCreate, so getInstance returns null before the Application has been created.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built on first use with the application context, so the queue is not tied to any
            // activity's lifetime.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, the class's simple name.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * The package name as the config server expects it in the splash request's tokens.
     */
    public static String formatted(String packageName) {
        // Locale.ROOT keeps the lower-casing the same under every device locale; "
        // Com.Apps.CricLivTV " becomes "com.apps.criclivtv".
        return packageName.trim().toLowerCase(Locale.ROOT);
    }
}
