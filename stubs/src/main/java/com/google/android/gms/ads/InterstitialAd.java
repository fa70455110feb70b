/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads up to 19.x), which no
 * registry here serves. It has only the members the app calls. No ad is ever requested or loaded:
 * nothing contacts a network, an interstitial never becomes ready and showing one does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Full-screen ad that never loads: isLoaded() is always false and show() only logs.
 */
public final class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {

    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * Requests nothing; the app's listener has no failed-load callback, so nothing is reported.
     */
    public void loadAd(AdRequest request) {
        Log.d(TAG, "no ad loaded for " + adUnitId);
    }

    /**
     * Always false in this stub; the real SDK returns true once loadAd has loaded an ad.
     */
    public boolean isLoaded() {
        return false;
    }

    /**
     * There is never a loaded ad, so the listener is not called.
     */
    public void show() {
        Log.d(TAG, "no ad to show for " + adUnitId);
    }
}
