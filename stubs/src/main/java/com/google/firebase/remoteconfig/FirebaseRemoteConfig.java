/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config 17.x-19.x), which no
 * registry here serves. It has only the members the app calls. Settings and the id of the XML
 * defaults are kept; fetch() never reaches a server and only logs that it was skipped. The real
 * fetch() returns a Task, which the app ignores, so here it returns nothing.
 */
package com.google.firebase.remoteconfig;

import android.util.Log;

/**
 * Single instance holding the fetch settings and the defaults resource.
 */
public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";

    private static FirebaseRemoteConfig instance;

    /**
     * Built from this stub's builder defaults, so fetch() logs an interval of 0 unless one is set.
     */
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private int defaultsResId;

    private FirebaseRemoteConfig() {

    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /**
     * Keeps the id of the XML defaults; nothing reads config values, so the file is not parsed.
     */
    public void setDefaults(int xmlResId) {
        this.defaultsResId = xmlResId;
    }

    public void fetch() {
        Log.d(TAG, "fetch skipped, no server: developerMode=" + settings.developerModeEnabled
                + " minimumFetchInterval=" + settings.minimumFetchIntervalInSeconds + "s"
                + " defaults=0x" + Integer.toHexString(defaultsResId));
    }
}
