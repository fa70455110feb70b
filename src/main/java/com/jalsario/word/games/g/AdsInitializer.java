/*
 * Initialises the Mobile Ads SDK through one shared instance, either directly through the
 * package-private initAds or later for a shop activity. A flag set after the SDK call makes repeat
 * calls return early.
 */
package com.jalsario.word.games.g;

import com.google.android.gms.ads.MobileAds;
import com.jalsario.word.games.App;
import com.jalsario.word.games.activity.ShopBaseActivity;

public class AdsInitializer {

    private static AdsInitializer INSTANCE = new AdsInitializer();

    private boolean initialized = false;

    public static AdsInitializer getInstance() {
        return INSTANCE;
    }

    private AdsInitializer() {

    }

    void initAds() {
        if (initialized) {
            return;
        }

        MobileAds.initialize(App.getContext(), "ca-app-pub-0000000000000000~0000000000");
        initialized = true;
    }

    public void initAdsDelayed(ShopBaseActivity activity) {
        if (initialized) {
            return;
        }

        // The task runs on the content view's message queue after 2000 ms and skips initialisation
        // if the activity is finishing by then. Since initialized is set only when initAds runs,
        // several calls made before the delay ends each post their own task, and the flag stops
        // all but the first from initialising.
        activity.findViewById(android.R.id.content).postDelayed(() -> {
            if (!activity.isFinishing()) {
                initAds();
            }
        }, 2000);
    }


    public boolean isInitialized() {
        return initialized;
    }

}
