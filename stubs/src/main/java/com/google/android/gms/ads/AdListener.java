/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads up to 19.x), which no
 * registry here serves. It has only the members the app calls. No ad is ever requested or loaded:
 * nothing contacts a network, an interstitial never becomes ready and showing one does nothing.
 */
package com.google.android.gms.ads;

/**
 * Callbacks of an interstitial; subclasses override the ones they need. Because no ad ever
 * opens, none of them is called.
 */
public abstract class AdListener {

    public AdListener() {

    }

    public void onAdClosed() {

    }

    public void onAdOpened() {

    }
}
