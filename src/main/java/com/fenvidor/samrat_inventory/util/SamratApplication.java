/*
 * Application subclass that exposes itself through a static instance set in onCreate, so code
 * without a Context can reach it. It reports connectivity from the active network and creates one
 * Volley RequestQueue on first use, which every later addToRequestQueue call reuses.
 */
package com.fenvidor.samrat_inventory.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application: tells whether the phone is online and holds the one Volley queue that
 * every request goes through.
 */
public class SamratApplication extends Application {
    private static SamratApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance returns null.
        instance = this;
    }

    public static SamratApplication getInstance() {
        return instance;
    }

    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            // Built with the application context, so the queue holds no Activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}
