/*
 * Gates user actions behind ads. onCreate builds a list of ad controllers, except for VIP users or
 * when the ad SDK is not initialized. runWithAd counts down a stored counter; at zero it shows the
 * first loaded ad and parks the action in pendingListener. The close listener shared by every
 * controller then calls runPendingAction, which fires and clears that action. onDestroy releases
 * each controller.
 */
package com.jalsario.word.games.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.jalsario.word.games.App;
import com.jalsario.word.games.LevelManager;
import com.jalsario.word.games.g.AdClosedListener;
import com.jalsario.word.games.g.AdController;
import com.jalsario.word.games.g.AdsInitializer;
import com.jalsario.word.games.g.AdManager;
import com.jalsario.word.games.util.Analytics;

import java.util.ArrayList;
import java.util.List;

public abstract class AdsActivity extends ShopBaseActivity {

    /**
     * Stays null for VIP users or when ads are not initialized, which is why runWithAd and
     * onDestroy both check it.
     */
    private List<AdController> adUnits;
    protected View.OnClickListener pendingListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdUnits();
    }

    @Override
    protected void onDestroy() {
        if (adUnits != null && adUnits.size() > 0) {
            for (AdController adUnit : adUnits) {
                adUnit.onDestroy();
            }
        }
        super.onDestroy();
    }

    private void initAdUnits() {
        if (LevelManager.getInstance().getUser().isVip()) {
            return;
        }

        if (!AdsInitializer.getInstance().isInitialized()) {
            return;
        }

        // All controllers share this one listener, so closing any ad runs whatever action is
        // pending.
        AdClosedListener listener = this::runPendingAction;

        adUnits = new ArrayList<>();

        adUnits.add(new AdManager(this,
            "YOUR_AD_UNIT_ID_1", "Scenario BJ1 Admob", listener));
        adUnits.add(new AdManager(this,
            "YOUR_AD_UNIT_ID_2", "Scenario BJ2 Admob", listener));
        adUnits.add(new AdManager(this,
            "YOUR_AD_UNIT_ID_3", "Scenario BJ3 Admob", listener));
        adUnits.add(new AdManager(this,
            "YOUR_AD_UNIT_ID_4", "Scenario REALTIME Admob", listener));
    }

    protected void runWithAd(View.OnClickListener listener) {
        if (LevelManager.getInstance().getUser().isVip()) {
            listener.onClick(null);
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        // Number of actions left before an ad, defaulting to 5. Example: a stored 3 becomes 2, the
        // action runs at once, and 2 is saved; a stored 1 becomes 0 and an ad is attempted.
        int count = preferences.getInt("count_before_ads", 5);
        count--;

        if (count <= 0 && App.getInstance().isAdsAvailable() && adUnits != null) {
            boolean adDisplayed = false;
            for (AdController adUnit : adUnits) {
                if (adUnit.isLoaded()) {
                    preferences.edit().putInt("last_ads_number", 5).apply();
                    // After an ad is shown the counter restarts at 5, so the fifth call after this
                    // one is the next to try an ad.
                    count = 5;
                    // The action waits for the ad to close.
                    pendingListener = listener;
                    adUnit.show();
                    adDisplayed = true;
                    break;
                }
            }
            // No controller had an ad loaded, so the action runs at once. The count stays at or
            // below zero, so the next call tries again.
            if (!adDisplayed) {
                Analytics.logEvent(Analytics.AnalyticsEvent.AdsNotAvailable);
                listener.onClick(null);
            }
        } else {
            listener.onClick(null);
        }

        // Saved on every non-VIP path, including after an ad was shown.
        preferences.edit().putInt("count_before_ads", count).apply();
    }

    protected void runPendingAction() {
        // Clearing after the call means a second close callback finds nothing to run.
        if (pendingListener != null) {
            pendingListener.onClick(null);
        }
        pendingListener = null;
    }
}
