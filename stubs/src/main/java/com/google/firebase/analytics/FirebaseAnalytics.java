/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry here
 * serves. It has only the members the app calls. Events never leave the device: each one is
 * written to the Android log, and nothing is sent anywhere.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Single instance that writes each logged event with its parameters to logcat.
 */
public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {

    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Logs any name; the real SDK drops invalid names.
     */
    public void logEvent(String name, Bundle params) {
        // A bundle filled with put calls prints its keys and values.
        Log.d(TAG, name + " " + params);
    }
}
