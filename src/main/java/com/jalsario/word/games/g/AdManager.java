/*
 * Wraps one Google Mobile Ads interstitial, requesting an ad as soon as it is built and again
 * after each close. Opening the ad stops the game music. Closing it logs analytics, queues the
 * next ad, tells the listener and restarts the music. After onDestroy drops the ad and the
 * listener, isLoaded returns false and show and loadAd do nothing.
 */
package com.jalsario.word.games.g;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jalsario.word.games.util.Analytics;
import com.jalsario.word.games.util.SoundManager;

public class AdManager implements AdController {

    private InterstitialAd interstitialAd;
    private AdClosedListener listener;

    public AdManager(Activity activity, String adId, String testDeviceId, AdClosedListener listener) {
        this.listener = listener;
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Analytics.logEvent(Analytics.AnalyticsEvent.TotalAdsClosed);
                Analytics.logEvent(Analytics.AnalyticsEvent.AdsClosed);
                // Requesting here keeps an ad pending after each close without the caller having
                // to ask for one.
                loadAd();
                // Checked for null because onDestroy may already have cleared the listener by the
                // time the ad closes.
                if (AdManager.this.listener != null) {
                    AdManager.this.listener.onAdClosed();
                }
                SoundManager.startMusic();
            }

            @Override
            public void onAdOpened() {
                SoundManager.stopMusic();
            }
        });
        loadAd();
    }

    private void loadAd() {
        if (interstitialAd != null) {
            interstitialAd.loadAd(new AdRequest.Builder()
                    .build());
        }
    }

    @Override
    public boolean isLoaded() {
        // Returns false after onDestroy instead of failing on the cleared ad.
        return interstitialAd == null ? false : interstitialAd.isLoaded();
    }

    @Override
    public void show() {
        if (interstitialAd != null) {
            Analytics.logEvent(Analytics.AnalyticsEvent.TotalAdsShowed);
            Analytics.logEvent(Analytics.AnalyticsEvent.AdsShowed);
            interstitialAd.show();
        }
    }

    @Override
    public void onDestroy() {
        interstitialAd = null;
        listener = null;
    }
}
