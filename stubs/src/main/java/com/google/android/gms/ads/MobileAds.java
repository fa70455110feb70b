/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads up to 19.x), which no
 * registry here serves. It has only the members the app calls. No ad is ever requested or loaded:
 * nothing contacts a network, an interstitial never becomes ready and showing one does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Entry point of the ads SDK; initializing sets nothing up because no ad is ever served.
 */
public class MobileAds {

    private MobileAds() {

    }

    /**
     * Does nothing here; the real call initializes the SDK.
     */
    public static void initialize(Context context, String applicationCode) {
        // Nothing to set up: there is no ad server to reach.
    }
}
