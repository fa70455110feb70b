/*
 * Sends named analytics events to Firebase Analytics: each event is logged under its enum
 * constant's name, with optional key/value pairs copied into a Bundle.
 */
package com.jalsario.word.games.util;

import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalsario.word.games.App;

public class Analytics {

    /**
     * Each constant's name() is the event name that gets sent, so renaming a constant changes what
     * is recorded.
     */
    public enum AnalyticsEvent {
        RateScreenShown,
        RatingGiven,
        PurchasesSuccess,
        PurchasesInit,
        AppLaunched,
        LevelStarted,
        LevelFinished,
        ShopOpened,
        PackUnlocked,
        SettingsOpened,
        GameUnlockedByDiamonds,
        AdsShowed,
        TotalAdsShowed,
        AdsClosed,
        TotalAdsClosed,
        AdsNotAvailable,

        RewardedAdsShowed,
        RewardedAdsWatched,
        RewardedAdsNotAvailable,
        TotalRewardedAdsShowed,

        UseHint,
        UseShuffle,
        NoHints,
        NoShuffle,
        GemsConsumed,

        ReturnNotificationShown,

        FillWordsGameStarted,
        SearchFillWordsGameStarted,
        WordStacksGameStarted,
        PictureWordStacksGameStarted,
        OppositeWordsGameStarted,
        KnowledgeWordsGameStarted,
        CookieWordsGameStarted,
        CookieUseShuffle,
        QuizUserAnswers;
    }

    @SafeVarargs
    public static void logEvent(AnalyticsEvent event, Pair<String, Object>... parameters) {
        Bundle params = new Bundle();
        // Only String and Integer values are copied; null values and values of any other type are
        // skipped without notice, and a repeated key keeps the last value.
        for (final Pair<String, Object> param : parameters) {
            String key = param.first;
            Object value = param.second;
            if (value instanceof String) {
                params.putString(key, (String) value);
            } else if (value instanceof Integer) {
                params.putInt(key, (Integer) value);
            }
        }
        // The Firebase instance is fetched from the application context on every call instead of
        // being held in a field.
        FirebaseAnalytics.getInstance(App.getContext()).logEvent(event.name(), params);
    }

}
