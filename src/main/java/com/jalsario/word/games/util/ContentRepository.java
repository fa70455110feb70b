/*
 * Loads facts and quizzes from tab-separated raw resources, caches them in static fields, and maps
 * each entry onto a level of the game map; it also builds the shop item list. Facts and quizzes
 * come in blocks of six per country. While walking LevelManager's map levels, reaching the first
 * level of a new country closes the previous block: six of that block's levels are sampled
 * backwards in even steps, and each entry is keyed by its sampled level's map number minus one.
 * The getters load data on their first call and reuse the cache after that, but facts also refresh
 * their unlocked flags from the saved game count on every call. All state is static, so every
 * caller shares the same objects.
 */
package com.jalsario.word.games.util;

import android.text.TextUtils;
import android.util.SparseArray;

import com.jalsario.word.games.App;
import com.jalsario.word.games.LevelManager;
import com.jalsario.word.games.R;
import com.jalsario.word.games.activity.ShopBaseActivity;
import com.jalsario.word.games.database.AppDatabase;
import com.jalsario.word.games.database.model.User;
import com.jalsario.word.games.model.CountryFact;
import com.jalsario.word.games.model.MapLevel;
import com.jalsario.word.games.model.Quiz;
import com.jalsario.word.games.model.ShopItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContentRepository {

    /**
     * Facts in file order. The list is rebuilt only when it, or the level index, is null or empty.
     */
    private static List<CountryFact> facts;
    private static List<Quiz> quizzes;
    /**
     * Maps a map level number minus one to its quiz; filled by loadQuizzes.
     */
    private static SparseArray<Quiz> quizzesByLevel;
    /**
     * Maps a map level number minus one to its fact; filled by loadFacts.
     */
    private static SparseArray<CountryFact> factsByLevel;
    /**
     * A fact's line index modulo the array length picks its locked image, so locked images repeat
     * every six facts, in step with the backgrounds.
     */
    private static int[] factLockedImageResIds = {
            2131231204, 2131231203,
            2131231206, 2131231205,
            2131231202, 2131231207
    };
    /**
     * Facts and quizzes share these backgrounds: the entry on line index i gets background i % 6,
     * so the first fact and the first quiz are both orange.
     */
    private static int[] backgroundResIds = {
            R.drawable.fact_gradient_orange, R.drawable.fact_gradient_green,
            R.drawable.fact_gradient_violet, R.drawable.fact_gradient_pink,
            R.drawable.fact_gradient_blue, R.drawable.fact_gradient_violet_pink
    };
    /**
     * Picked by a quiz's line index modulo the array length, in the same way as the fact locked
     * images.
     */
    private static int[] quizLockedImageResIds = {
            2131231066, 2131231065,
            2131231068, 2131231067,
            2131231064, 2131231069
    };

    /**
     * Returns null when no fact was mapped to that level, for example a level that falls between
     * the sampled positions of a block.
     */
    public static CountryFact getFact(int levelNumber) {
        loadFacts();
        return factsByLevel.get(levelNumber);
    }

    /**
     * Returns the facts in file order up to and including the first locked one, so the caller gets
     * every opened fact plus the next one to open. For example, flags true, true, false, false
     * give the first three facts. The list is new on each call but holds the cached fact objects.
     */
    public static List<CountryFact> getFacts() {
        loadFacts();
        List<CountryFact> loadedFacts = new ArrayList<>();
        for (int i=0; i<facts.size(); i++) {
            if (!facts.get(i).isUnlocked()) {
                loadedFacts.add(facts.get(i));
                break;
            } else {
                loadedFacts.add(facts.get(i));
            }
        }

        return loadedFacts;
    }

    /**
     * A country counts as finished only when exactly six answers are stored for it, one for each
     * quiz in its block; any other count gives false.
     */
    public static boolean isCountryFinished(Quiz quiz) {
        return AppDatabase.getInstance().quizAnswerDao().getByCountry(quiz.getCountry()).size() == 6;
    }

    public static Quiz getQuiz(int levelNumber) {
        loadQuizzes();
        return quizzesByLevel.get(levelNumber);
    }

    public static List<Quiz> getQuizzes() {
        loadQuizzes();
        // Returns the cached list itself, so all callers share it.
        return quizzes;
    }

    /**
     * Builds a new list on each call, in display order: four packs, the remove-ads item only for
     * users who are not VIP, then five coin bundles. Prices come from
     * ShopBaseActivity.getSkuDetails, keyed by SKU.
     */
    public static List<ShopItem> getShopItems() {
        User user = LevelManager.getInstance().getUser();

        List<ShopItem> shopItemList = new ArrayList<>();
        // Packs
        shopItemList.add(new ShopItem(ShopItem.TYPE_PACK, 2131231132, "pack1", ShopBaseActivity.getSkuDetails("pack1"), 1000, 2, 2, 2, 2, ""));
        shopItemList.add(new ShopItem(ShopItem.TYPE_PACK, 2131231133, "pack2", ShopBaseActivity.getSkuDetails("pack2"), 3000, 5, 5, 5, 5, ""));
        shopItemList.add(new ShopItem(ShopItem.TYPE_PACK, 2131231134, "pack3", ShopBaseActivity.getSkuDetails("pack3"), 7000, 10, 10, 10, 10, ""));
        shopItemList.add(new ShopItem(ShopItem.TYPE_PACK, 2131231134, "pack4", ShopBaseActivity.getSkuDetails("pack4"), 15000, 25, 25, 25, 25, ""));
        // Remove Ads
        if (!user.isVip()) {
            shopItemList.add(new ShopItem(ShopItem.TYPE_REMOVE_ADS, 2131231115, "removeads", ShopBaseActivity.getSkuDetails("removeads"), 0, 0, 0, 0, 0, App.getContext().getString(R.string.remove_ads)));
        }
        // Coins
        shopItemList.add(new ShopItem(ShopItem.TYPE_COINS, 0, "250coins", ShopBaseActivity.getSkuDetails("250coins"), 250, 0, 0, 0, 0, ""));
        shopItemList.add(new ShopItem(ShopItem.TYPE_COINS, 0, "750coins", ShopBaseActivity.getSkuDetails("750coins"), 750, 0, 0, 0, 0, ""));
        shopItemList.add(new ShopItem(ShopItem.TYPE_COINS, 0, "1500coins", ShopBaseActivity.getSkuDetails("1500coins"), 1500, 0, 0, 0, 0, App.getContext().getString(R.string.discount)));
        shopItemList.add(new ShopItem(ShopItem.TYPE_COINS, 0, "3500coins", ShopBaseActivity.getSkuDetails("3500coins"), 3500, 0, 0, 0, 0, App.getContext().getString(R.string.popular)));
        shopItemList.add(new ShopItem(ShopItem.TYPE_COINS, 0, "10000coins", ShopBaseActivity.getSkuDetails("10000coins"), 10000, 0, 0, 0, 0, App.getContext().getString(R.string.best_price)));

        return shopItemList;
    }

    private static void loadFacts() {
        // Read before the cache check because the unlock refresh at the end needs it even when the
        // cache is reused.
        final int maxFactLevel = LevelManager.getInstance().getSavedGameCount();
        // Parses and maps only when the list or the level index is missing or empty; otherwise
        // only the unlock flags below are refreshed.
        if (!(facts != null && facts.size() > 0 && factsByLevel != null && factsByLevel.size() > 0)) {
            facts = new ArrayList<>();
            factsByLevel = new SparseArray<>();

            InputStream inputStream = App.getContext().getResources().openRawResource(R.raw.facts_map);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            try {
                // Counts lines that are not blank; this count, not the number written in the file,
                // picks the locked image and the background.
                int factNumber = 0;
                String line = reader.readLine();
                while (line != null) {
                    // Blank lines are skipped and do not advance factNumber.
                    if (TextUtils.isEmpty(line)) {
                        line = reader.readLine();
                        continue;
                    }
                    String[] parts = line.split("\t");
                    // A line needs at least a number, a title and a text separated by tabs. Extra
                    // columns are ignored, and a shorter line throws a RuntimeException out of
                    // this method.
                    if (parts.length >= 3) {
                        int number = Integer.parseInt(parts[0].trim());
                        String title = parts[1].trim();
                        String text = parts[2].trim();
                        // The image is looked up by the name fact_<number> in the raw resources,
                        // where getIdentifier gives 0 if no such resource exists. The unlocked
                        // flag set here uses the file number and is overwritten after mapping.
                        CountryFact fact = new CountryFact(number,
                                App.getContext().getResources().getIdentifier("fact_" + number, "raw", App.getContext().getPackageName()),
                                factLockedImageResIds[factNumber % factLockedImageResIds.length],
                                backgroundResIds[factNumber % backgroundResIds.length],
                                title, text, maxFactLevel >= number);
                        facts.add(fact);
                    } else {
                        throw new RuntimeException("Wrong data in line \"" + line + "\"");
                    }

                    line = reader.readLine();
                    factNumber++;
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            int countryId;
            final List<MapLevel> mapLevels = LevelManager.getInstance().getMapLevels();
            // The walk starts from the country of the first map level, so at least one map level
            // must exist.
            countryId = mapLevels.get(0).getCountry();
            int levelCount = 0;
            int factCount = 0;
            for (MapLevel mapLevel : mapLevels) {
                // A change of country closes the previous block of levelCount levels. mapCoeff is
                // the step between sampled levels, and mapIndex starts at the last level of that
                // block. For example, a new country at index 18 after 18 levels gives a step of 3
                // and samples indexes 17, 14, 11, 8, 5 and 2.
                if (countryId != mapLevel.getCountry()) {
                    int mapCoeff = levelCount / 6;
                    int mapIndex = mapLevels.indexOf(mapLevel) - 1;
                    for (int i = 1; i <= 6; i++) {
                        MapLevel curMapLevel = mapLevels.get(mapIndex);
                        if (factCount >= facts.size()) {
                            // Stops mapping this block once facts run out; unlock flags below are
                            // still refreshed.
                            break;
                        }
                        // Facts are taken in reverse: i = 1 puts the block's sixth fact on the
                        // latest sampled level and i = 6 puts its first fact on the earliest, so
                        // the facts follow map order.
                        CountryFact fact = facts.get(factCount + 6 - i);
                        // A map level numbered 18 stores its fact under key 17.
                        fact.setLevelNumber(curMapLevel.getMapLevelNumber() - 1);
                        mapIndex = mapIndex - mapCoeff;
                        factsByLevel.put(fact.getLevelNumber(), fact);
                    }
                    factCount += 6;
                    countryId = mapLevel.getCountry();
                    levelCount = 0;
                }
                levelCount++;
            }
        }
        // Set unlocked status
        for (CountryFact fact : facts) {
            fact.setUnlocked(maxFactLevel >= fact.getLevelNumber());
        }
    }

    private static void loadQuizzes() {
        // Only quizzesByLevel is checked for the cache; quizzes is rebuilt together with it.
        if (!(quizzesByLevel != null && quizzesByLevel.size() > 0)) {
            // Indexes quizzes by their order in the file (0, 1, 2 and so on) for the block lookup
            // below.
            SparseArray<Quiz> newQuizzes = new SparseArray<>();
            quizzes = new ArrayList<>();

            InputStream inputStream = App.getContext().getResources().openRawResource(R.raw.quizzes_map);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            try {
                // Counts lines that are not blank; it picks the raw image quiz_<n+1>, the locked
                // image and the background.
                int questionNumber = 0;
                String line = reader.readLine();
                while (line != null) {
                    if (TextUtils.isEmpty(line)) {
                        line = reader.readLine();
                        continue;
                    }
                    String[] parts = line.split("\t");
                    // Columns are country, text, image flag, then answers. With exactly eight
                    // columns, indexes 3 to 6 are answers and index 7 is the average; with six or
                    // seven columns, every column from index 3 on is an answer and the average is
                    // 0.
                    if (parts.length >= 6) {
                        String country = parts[0].trim();
                        String text = parts[1].trim();
                        // An empty third column means the image is not locked; otherwise it is
                        // locked only when the column parses to 0.
                        boolean imageLocked = parts[2].isEmpty() ? false : Integer.parseInt(parts[2].trim()) == 0;
                        int average = parts.length >= 8 ? Integer.parseInt(parts[7]) : 0;
                        List<String> answers = new ArrayList<>(Arrays.asList(parts)
                                .subList(3, parts.length >= 8 ? parts.length - 1 : parts.length));
                        // The level number starts at 0 and the country also serves as the title;
                        // the real level is set during mapping.
                        Quiz quiz = new Quiz(country,
                                0,
                                App.getContext().getResources().getIdentifier("quiz_" + (questionNumber + 1), "raw", App.getContext().getPackageName()),
                                quizLockedImageResIds[questionNumber % quizLockedImageResIds.length],
                                backgroundResIds[questionNumber % backgroundResIds.length],
                                country,
                                text, answers,
                                imageLocked,
                                average);
                        // Keyed by the array's current size, which gives consecutive keys starting
                        // at 0.
                        newQuizzes.put(newQuizzes.size(), quiz);
                        quizzes.add(quiz);
                    } else {
                        throw new RuntimeException("Wrong data in line \"" + line + "\"");
                    }

                    line = reader.readLine();
                    questionNumber++;
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            quizzesByLevel = new SparseArray<>();
            int countryId;
            final List<MapLevel> mapLevels = LevelManager.getInstance().getMapLevels();
            countryId = mapLevels.get(0).getCountry();
            int levelCount = 0;
            int quizCount = 0;
            for (MapLevel mapLevel : mapLevels) {
                // Uses the same block walk as facts, but mapIndex starts at the new country's
                // first level instead of the previous block's last. For example, a new country at
                // index 18 after 18 levels samples indexes 18, 15, 12, 9, 6 and 3.
                if (countryId != mapLevel.getCountry()) {
                    int mapCoeff = levelCount / 6;
                    int mapIndex = mapLevels.indexOf(mapLevel) - 0;
                    for (int i = 0; i < 6; i++) {
                        MapLevel curMapLevel = mapLevels.get(mapIndex);
                        // When the quizzes run out, the method returns and no later block is
                        // mapped.
                        if (quizCount >= quizzes.size()) {
                            return;
                        }
                        // Takes index quizCount + 5 - i: i = 0 takes the block's sixth quiz for
                        // the latest sampled level, and i = 5 takes its first.
                        Quiz quiz = newQuizzes.get(quizCount + 6 - i - 1);
                        quiz.setLevelNumber(curMapLevel.getMapLevelNumber() - 1);
                        mapIndex = mapIndex - mapCoeff;
                        quizzesByLevel.put(quiz.getLevelNumber(), quiz);
                    }
                    quizCount += 6;
                    countryId = mapLevel.getCountry();
                    levelCount = 0;
                }
                levelCount++;
            }
        }
    }

}
