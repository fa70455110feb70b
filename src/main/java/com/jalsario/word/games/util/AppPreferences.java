/*
 * Reads and writes the app's small persistent flags and per-level progress in the default
 * SharedPreferences. Per-level values use keys built from the base key, an underscore and the
 * level number. Found word lists are stored as one comma-joined string and split back on read.
 * Writes go through apply, so they reach memory at once and disk in the background.
 */
package com.jalsario.word.games.util;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.jalsario.word.games.App;
import com.jalsario.word.games.model.CountryFact;
import com.jalsario.word.games.model.Quiz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AppPreferences {

    private static final String KEY_SAVED_BONUS_LEVEL_WORDS = "saved_bonus_level_words";
    private static final String KEY_SAVED_LEVEL_WORDS = "saved_level_words";
    private static final String KEY_TUTORIAL_SHOWN = "tutorial_shown";
    private static final String KEY_SHOWN_FACT_ID = "shown_fact_id";
    private static final String KEY_SHOWN_QUIZ_ID = "shown_quiz_id";
    private static final String KEY_FIRST_GAME_START = "first_game_start";
    private static final String KEY_LAST_TAB_INDEX = "last_tab_index";

    /**
     * Fetched anew on each call; every accessor here goes through this same default preferences
     * file.
     */
    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext());
    }

    /**
     * A missing key reads as empty text, which split turns into a single empty element; that case
     * and a zero-length result both return an empty list. A word containing a comma would come
     * back split in two.
     */
    public static List<String> getSavedBonusLevelWords(int levelNumber) {
        String savedWords = getPreferences()
                .getString(KEY_SAVED_BONUS_LEVEL_WORDS + "_" + levelNumber, "");
        String[] savedWordsArray = savedWords.split(",");
        List<String> result = new ArrayList<>();
        if (savedWordsArray.length == 0) return result;
        if (savedWordsArray[0].equals("")) return result;
        result.addAll(Arrays.asList(savedWordsArray));
        return result;
    }

    public static void saveBonusLevelWords(int levelNumber, List<String> foundWords) {
        // Duplicates are removed through a HashSet before joining, so the stored order need not
        // match the order in which words were found; e.g. [ant, bee, ant] stores two words.
        Set<String> uniqueWords = new HashSet<>(foundWords);
        StringBuilder wordsBuilder = new StringBuilder();
        Iterator<String> wordIterator = uniqueWords.iterator();
        while (wordIterator.hasNext()) {
            String word = wordIterator.next();
            wordsBuilder.append(word);
            if (wordIterator.hasNext()) {
                wordsBuilder.append(",");
            }
        }
        getPreferences().edit().putString(KEY_SAVED_BONUS_LEVEL_WORDS + "_" + levelNumber, wordsBuilder.toString()).apply();
    }

    public static void setTutorialShown(boolean value) {
        getPreferences().edit().putBoolean(KEY_TUTORIAL_SHOWN, value).apply();
    }

    public static boolean isFactShown(CountryFact fact) {
        // Keyed by level number only, so two facts sharing a level share one shown flag; an unset
        // flag reads as false.
        return getPreferences().getBoolean(KEY_SHOWN_FACT_ID + "_" + fact.getLevelNumber(), false);

    }

    public static boolean isQuizShown(Quiz quiz) {
        return getPreferences().getBoolean(KEY_SHOWN_QUIZ_ID + "_" + quiz.getLevelNumber(), false);
    }

    /**
     * Same parsing as the bonus list: empty or missing storage gives an empty list.
     */
    public static List<String> getSavedLevelWords(int levelNumber) {
        String savedWords = getPreferences()
                .getString(KEY_SAVED_LEVEL_WORDS + "_" + levelNumber, "");
        String[] savedWordsArray = savedWords.split(",");
        List<String> result = new ArrayList<>();
        if (savedWordsArray.length == 0) return result;
        if (savedWordsArray[0].equals("")) return result;
        result.addAll(Arrays.asList(savedWordsArray));
        return result;
    }

    /**
     * Unlike the bonus save, this keeps duplicates and the list's order; an empty list stores
     * empty text, which reads back as an empty list.
     */
    public static void saveLevelWords(int levelNumber, List<String> foundWords) {
        StringBuilder wordsBuilder = new StringBuilder();
        Iterator<String> wordIterator = foundWords.iterator();
        while (wordIterator.hasNext()) {
            String word = wordIterator.next();
            wordsBuilder.append(word);
            if (wordIterator.hasNext()) {
                wordsBuilder.append(",");
            }
        }
        getPreferences().edit().putString(KEY_SAVED_LEVEL_WORDS + "_" + levelNumber,
                wordsBuilder.toString()).apply();
    }

    public static void markFactShown(CountryFact fact) {
        getPreferences().edit().putBoolean(KEY_SHOWN_FACT_ID + "_" + fact.getLevelNumber(), true).apply();
    }

    public static void markQuizShown(Quiz quiz) {
        getPreferences().edit().putBoolean(KEY_SHOWN_QUIZ_ID + "_" + quiz.getLevelNumber(), true).apply();
    }

    public static boolean isFirstGameStart() {
        // Defaults to true until markFirstGameStarted stores false.
        return getPreferences().getBoolean(KEY_FIRST_GAME_START, true);
    }

    public static void setLastTabIndex(int index) {
        getPreferences().edit().putInt(KEY_LAST_TAB_INDEX, index).apply();
    }

    public static boolean isTutorialShown() {
        return getPreferences().getBoolean(KEY_TUTORIAL_SHOWN, false);
    }

    public static void markFirstGameStarted() {
        getPreferences().edit().putBoolean(KEY_FIRST_GAME_START, false).apply();
    }
}
