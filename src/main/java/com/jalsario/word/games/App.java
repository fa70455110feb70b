package com.jalsario.word.games;

import android.app.Application;
import android.content.Context;

import com.jalsario.word.games.billing.PurchaseFilter;
import com.jalsario.word.games.g.AdsInitializer;
import com.jalsario.word.games.util.RemoteConfigManager;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.PurchaseVerifier;

/**
 * The application: the process-wide instance that the static accessors hand out, the billing
 * connection and the start-up work that no screen starts.
 */
public class App extends Application {

    /**
     * Placeholder for the store's licence key. It is no valid RSA key, so no signed purchase
     * verifies against it; only the reserved test ids pass the filter.
     */
    private static final String PUBLIC_KEY = "PLACEHOLDER_BASE64_PUBLIC_KEY";

    /**
     * Null until onCreate runs, so calling getContext before then throws a NullPointerException.
     */
    private static App instance;

    /**
     * Built when the App object is constructed, which is before onCreate and before instance is
     * set.
     */
    private final Billing billing = new Billing(this, new Billing.DefaultConfiguration() {
        @Override
        public String getPublicKey() {
            return PUBLIC_KEY;
        }

        // Every purchase goes through PurchaseFilter, so unsigned ones are dropped.
        @Override
        public PurchaseVerifier getPurchaseVerifier() {
            return new PurchaseFilter(PUBLIC_KEY);
        }
    });

    /**
     * Set in onCreate, before any activity class loads: static initialisers read it.
     */
    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before RemoteConfigManager.init, so anything that init reaches can already use
        // getInstance and getContext.
        instance = this;
        RemoteConfigManager.init();
    }

    public Billing getBilling() {
        return billing;
    }

    /**
     * Ads can be shown once the ad SDK has been initialised.
     */
    public boolean isAdsAvailable() {
        return AdsInitializer.getInstance().isInitialized();
    }
}
