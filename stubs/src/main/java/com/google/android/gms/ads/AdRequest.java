/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads up to 19.x), which no
 * registry here serves. It has only the members the app calls. No ad is ever requested or loaded:
 * nothing contacts a network, an interstitial never becomes ready and showing one does nothing.
 */
package com.google.android.gms.ads;

/**
 * An ad request without targeting; the app builds only plain ones.
 */
public class AdRequest {

    private AdRequest() {

    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
