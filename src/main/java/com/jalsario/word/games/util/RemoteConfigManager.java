/*
 * Holds a single Firebase Remote Config wrapper that is built on the first init() call. Building
 * it applies a 3600-second (one hour) minimum fetch interval and the bundled XML defaults, then
 * starts a fetch.
 */
package com.jalsario.word.games.util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.jalsario.word.games.R;

public class RemoteConfigManager {

    private static RemoteConfigManager instance;

    private FirebaseRemoteConfig remoteConfig;

    private RemoteConfigManager() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        configSettings.setDeveloperModeEnabled(false);
        configSettings.setMinimumFetchIntervalInSeconds(3600);
        remoteConfig.setConfigSettings(configSettings.build());
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
        fetch();
    }

    private void fetch() {
        remoteConfig.fetch();
    }

    public static void init() {
        // Only the first call constructs the instance, so the settings and the fetch run once.
        // Later calls do nothing.
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
    }
}
