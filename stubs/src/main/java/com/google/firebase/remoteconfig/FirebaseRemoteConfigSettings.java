/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config 17.x-19.x), which no
 * registry here serves. It has only the members the app calls: the settings are built and kept,
 * and FirebaseRemoteConfig.fetch() reports them; no server is ever contacted.
 */
package com.google.firebase.remoteconfig;

/**
 * Fetch settings: developer mode and the minimum time between two fetches.
 */
public class FirebaseRemoteConfigSettings {

    final boolean developerModeEnabled;
    final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        this.developerModeEnabled = builder.developerModeEnabled;
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public static class Builder {

        private boolean developerModeEnabled;
        /**
         * Starts at zero here; the real builder defaults to 43200 seconds, twelve hours.
         */
        private long minimumFetchIntervalInSeconds;

        public Builder setDeveloperModeEnabled(boolean enabled) {
            this.developerModeEnabled = enabled;
            return this;
        }

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            this.minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
