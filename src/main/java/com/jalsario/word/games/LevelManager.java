/*
 * A lazily created singleton holds every game's level data, parsed from raw resources, and the
 * persisted user, coins and progress kept through AppDatabase. Each load method fills one
 * SparseArray or list once, mostly keyed by 1-based position in its file, and returns early if it
 * already has entries. loadAllLevels runs them all with the map last, and LoadLevelsTask runs it
 * off the main thread. The level getters load on demand only while their field is still null.
 * Reward and inventory methods each read the single user row, change one field and write it back,
 * so consecutive calls see each other's changes.
 */
package com.jalsario.word.games;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsario.word.games.database.AppDatabase;
import com.jalsario.word.games.database.model.QuizAnswer;
import com.jalsario.word.games.database.model.SavedGame;
import com.jalsario.word.games.database.model.User;
import com.jalsario.word.games.model.GameResult;
import com.jalsario.word.games.model.JsonWordTripLevel;
import com.jalsario.word.games.model.MapLevel;
import com.jalsario.word.games.model.MapLevelIcon;
import com.jalsario.word.games.model.Quiz;
import com.jalsario.word.games.model.UserLevel;
import com.jalsario.word.games.model.cookie_words.JsonCookieWordsLevel;
import com.jalsario.word.games.model.fill_words.FillWordsLevelJson;
import com.jalsario.word.games.model.picture_word_stacks.PictureWordStacksLevel;
import com.jalsario.word.games.model.search_fill_words.SearchFillWordsLevel;
import com.jalsario.word.games.model.word_stacks.WordsLevel;
import com.jalsario.word.games.util.Analytics;
import com.jalsario.word.games.util.ContentRepository;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class LevelManager {

    /**
     * Created on the first getInstance call; creating it also reaches the database through
     * ensureUser on the calling thread.
     */
    private static LevelManager instance;

    /**
     * Map levels in file order; element i holds map level number i + 1, which getMapLevel relies
     * on.
     */
    private List<MapLevel> mapLevels;
    private SparseArray<PictureWordStacksLevel> pictureWordStacksLevels;
    private SparseArray<WordsLevel> wordStacksLevels;
    private SparseArray<JsonCookieWordsLevel> cookieWordsLevels;
    private SparseArray<FillWordsLevelJson> fillWordsLevels;
    private SparseArray<JsonWordTripLevel> wordTripLevels;
    private SparseArray<SearchFillWordsLevel> searchFillWordsLevels;
    /**
     * Cached text of the alphabet resource, filled on the first getAlphabet call.
     */
    private String alphabet;

    private LevelManager() {
        // User level thresholds; the list is built but not kept
        new ArrayList<UserLevel>() {{
            add(new UserLevel(1, 0, 19));
            add(new UserLevel(2, 20, 49));
            add(new UserLevel(3, 50, 99));
            add(new UserLevel(4, 100, 165));
            add(new UserLevel(5, 166, 270));
            add(new UserLevel(6, 271, 422));
            add(new UserLevel(7, 423, 652));
            add(new UserLevel(8, 653, 900));
            add(new UserLevel(9, 901, 1300));
            add(new UserLevel(10, 1301, 1800));
            add(new UserLevel(11, 1801, 2400));
            add(new UserLevel(12, 2401, 3100));
            add(new UserLevel(13, 3101, 3800));
            add(new UserLevel(14, 3801, 4700));
            add(new UserLevel(15, 4701, Integer.MAX_VALUE));
        }};
        ensureUser();
    }

    /**
     * synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized LevelManager getInstance() {
        if (instance == null) {
            instance = new LevelManager();
        }

        return instance;
    }

    /**
     * Runs loadAllLevels on a background thread and reports completion on the main thread through
     * onPostExecute.
     */
    public static class LoadLevelsTask extends AsyncTask<Void, Void, Void> {

        private LoadListener listener;

        public LoadLevelsTask(LoadListener listener) {
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            LevelManager.getInstance().loadAllLevels();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (listener != null) {
                listener.onLoaded();
            }
            // Cleared after the callback so the finished task no longer holds the listener.
            listener = null;
        }

        public interface LoadListener {
            void onLoaded();
        }
    }

    /**
     * Creates the single user row with 200 starting coins only when none exists yet; the insert is
     * handed to runInTransaction rather than run inline.
     */
    private void ensureUser() {
        if (AppDatabase.getInstance().userDao().getUser() == null) {
            AppDatabase.getInstance().runInTransaction(() -> {
                User user = new User();
                user.setCoins(200);
                AppDatabase.getInstance().userDao().insert(user);
            });
        }
    }

    /**
     * Game level sets load before the map. Each loader skips its work when its data is already
     * present, so repeated calls do little.
     */
    private void loadAllLevels() {
        loadFillWordsLevels();
        loadCookieWordsLevels();
        loadWordStacksLevels();
        loadPictureWordStacksLevels();
        loadSearchFillWordsLevels();
        loadWordTripLevels();
        loadMapLevels();
    }

    private void loadMapLevels() {
        // Returns early only when data exists; an empty file leaves an empty list, and a later
        // call reads it again.
        if (mapLevels != null && mapLevels.size() > 0) {
            return;
        }

        mapLevels = new ArrayList<>();
        try {
            InputStream inputStream = App.getContext().getResources().openRawResource(R.raw.levels_map);

            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = in.readLine()) != null) {
                if (TextUtils.isEmpty(line)) {
                    continue;
                }

                // Each line is country, game id, then level number within that game, and fields
                // beyond the third are ignored. A non-numeric field throws NumberFormatException
                // out of this method, because only IOException is caught. Example: "2, 5, 14"
                // becomes game 5 level 14 in country 2.
                String[] data = line.split(",");
                if (data.length < 3) {
                    throw new RuntimeException("Wrong data in line \"" + line + "\"");
                }

                int country = Integer.parseInt(data[0].trim());
                String gameId = data[1].trim();
                String levelNumber = data[2].trim();

                // The map number is the line's 1-based position among non-empty lines, not a value
                // read from the file.
                MapLevel level = new MapLevel(
                        Integer.parseInt(gameId),
                        mapLevels.size() + 1,
                        Integer.parseInt(levelNumber),
                        country);
                mapLevels.add(level);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loadWordTripLevels() {
        if (wordTripLevels != null && wordTripLevels.size() > 0) {
            return;
        }

        wordTripLevels = new SparseArray<>();
        try {
            InputStream inputStream = App.getContext().getResources().openRawResource(R.raw.word_trip_levels);

            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = in.readLine()) != null) {
                if (TextUtils.isEmpty(line)) {
                    continue;
                }

                // String.split drops trailing empty fields, so a line such as "ABC," has one field
                // and throws here.
                String[] data = line.split(",");
                if (data.length < 2) {
                    throw new RuntimeException("Wrong data in line \"" + line + "\"");
                }

                String letters = data[0].trim();
                // Every field after the letters is a stage and is kept untrimmed. For example,
                // "ABC,CAB,BAC" gives letters ABC and stages CAB and BAC for the next level
                // number.
                List<String> stages = new ArrayList<>(Arrays.asList(data).subList(1, data.length));
                JsonWordTripLevel level = new JsonWordTripLevel(
                        wordTripLevels.size() + 1,
                        letters,
                        stages);
                // Keys grow by one per line, so append, which suits ascending keys, keeps the
                // array in order.
                wordTripLevels.append(level.getLevelNumber(), level);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Levels are keyed by their position in the JSON array, starting at 1, and ignore any number
     * inside the objects. The stream is closed after reading, and a parse failure still propagates
     * to the caller.
     */
    private void loadFillWordsLevels() {
        if (fillWordsLevels != null && fillWordsLevels.size() > 0) {
            return;
        }

        fillWordsLevels = new SparseArray<>();

        try (InputStream inputStream = App.getContext().getResources().openRawResource(R.raw.fill_words)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // FillWordsLevelJson objects rather than untyped maps.
            Type listType = new TypeToken<List<FillWordsLevelJson>>() {
            }.getType();
            List<FillWordsLevelJson> list = gson.fromJson(new BufferedReader(new InputStreamReader(inputStream)), listType);
            for (FillWordsLevelJson child : list) {
                fillWordsLevels.put(fillWordsLevels.size() + 1, child);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadCookieWordsLevels() {
        if (cookieWordsLevels != null && cookieWordsLevels.size() > 0) {
            return;
        }

        cookieWordsLevels = new SparseArray<>();

        try (InputStream inputStream = App.getContext().getResources().openRawResource(R.raw.cookie_words)) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<JsonCookieWordsLevel>>() {
            }.getType();
            List<JsonCookieWordsLevel> list = gson.fromJson(new BufferedReader(new InputStreamReader(inputStream)), listType);
            for (JsonCookieWordsLevel child : list) {
                // Unlike fill words, keys come from each object's own level number. A repeated
                // number replaces the earlier entry, so the array can hold fewer levels than the
                // JSON list.
                cookieWordsLevels.put(child.getLevelNumber(), child);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadPictureWordStacksLevels() {
        if (pictureWordStacksLevels != null && pictureWordStacksLevels.size() > 0) {
            return;
        }

        pictureWordStacksLevels = new SparseArray<>();
        try {
            InputStream inputStream = App.getContext().getResources().openRawResource(R.raw.picture_word_stacks);

            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = in.readLine()) != null) {
                if (TextUtils.isEmpty(line)) {
                    continue;
                }

                String[] data = line.split(",");
                if (data.length < 2) {
                    throw new RuntimeException("Wrong data in line \"" + line + "\"");
                }

                // The first field is required by the length check but never read. The level number
                // and both string arguments come from the line's position, so the third level gets
                // 3 and "3".
                String number = String.valueOf(pictureWordStacksLevels.size() + 1);
                List<String> words = new ArrayList<>();
                // Blank fields, such as those from doubled commas, are skipped and the rest are
                // upper-cased, so "x,cat,,dog" yields CAT and DOG.
                for (int i = 1; i < data.length; i++) {
                    if (!TextUtils.isEmpty(data[i].trim())) {
                        words.add(data[i].trim().toUpperCase());
                    }
                }
                PictureWordStacksLevel level = new PictureWordStacksLevel(
                        pictureWordStacksLevels.size() + 1,
                        number,
                        words,
                        number);
                pictureWordStacksLevels.append(level.getLevelNumber(), level);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadSearchFillWordsLevels() {
        if (searchFillWordsLevels != null && searchFillWordsLevels.size() > 0) {
            return;
        }

        searchFillWordsLevels = new SparseArray<>();
        try {
            InputStream inputStream = App.getContext().getResources().openRawResource(R.raw.search_fill_words);

            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = in.readLine()) != null) {
                if (TextUtils.isEmpty(line)) {
                    continue;
                }

                // The line format is rows, cols, task, then words. For example,
                // "5,6,ANIMALS,cat,dog" gives a 5 by 6 level with task ANIMALS and words CAT and
                // DOG. Fewer than four fields throws, and so does an empty task such as in
                // "5,6,,cat".
                String[] data = line.split(",");
                if (data.length < 4) {
                    throw new RuntimeException("Wrong data in line \"" + line + "\"");
                }

                int rows = Integer.parseInt(data[0].trim());
                int cols = Integer.parseInt(data[1].trim());
                String task = data[2].trim();
                if (TextUtils.isEmpty(task)) {
                    throw new RuntimeException("Empty task in line \"" + line + "\"");
                }

                List<String> words = new ArrayList<>();
                for (int i = 3; i < data.length; i++) {
                    if (!TextUtils.isEmpty(data[i].trim())) {
                        words.add(data[i].trim().toUpperCase());
                    }
                }

                SearchFillWordsLevel level = new SearchFillWordsLevel(
                        searchFillWordsLevels.size() + 1,
                        task,
                        rows,
                        cols,
                        words);
                searchFillWordsLevels.append(level.getLevelNumber(), level);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadWordStacksLevels() {
        if (wordStacksLevels != null && wordStacksLevels.size() > 0) {
            return;
        }

        wordStacksLevels = new SparseArray<>();
        try {
            InputStream inputStream = App.getContext().getResources().openRawResource(R.raw.word_stacks);

            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = in.readLine()) != null) {
                if (TextUtils.isEmpty(line)) {
                    continue;
                }

                // The first field is the task and the rest are words, handled as in the search
                // lines: blanks dropped, words upper-cased, level numbers taken from position.
                String[] data = line.split(",");
                if (data.length < 2) {
                    throw new RuntimeException("Wrong data in line \"" + line + "\"");
                }

                String task = data[0].trim();
                if (TextUtils.isEmpty(task)) {
                    throw new RuntimeException("Empty task in line \"" + line + "\"");
                }

                List<String> words = new ArrayList<>();
                for (int i = 1; i < data.length; i++) {
                    if (!TextUtils.isEmpty(data[i].trim())) {
                        words.add(data[i].trim().toUpperCase());
                    }
                }
                WordsLevel level = new WordsLevel(
                        wordStacksLevels.size() + 1,
                        task,
                        words);
                wordStacksLevels.append(level.getLevelNumber(), level);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewards only the first finish of a given game/level pair. The user then gets points + 5 coins
     * and 5 points, e.g. points = 10 gives 15 coins. A repeat finish saves nothing and reports 0
     * earned points.
     */
    public GameResult finishGame(int gameId, int levelNumber, int points) {
        // An existing row for the game and level pair marks the level as already finished;
        // isGameSaved reports the same lookup.
        SavedGame savedGame = AppDatabase.getInstance().savedGameDao().findByGameAndLevel(gameId, levelNumber);
        int earnedPoints = 0;
        if (savedGame == null) {
            savedGame = new SavedGame(levelNumber);
            savedGame.setGameId(gameId);
            earnedPoints += 5;
            // addCoins and addPoints each reload the user row before writing, so the second update
            // keeps the coins written by the first.
            addCoins(points + 5);
            addPoints(5);
            AppDatabase.getInstance().savedGameDao().insert(savedGame);
        }

        return new GameResult(earnedPoints);
    }

    private void addPoints(int earnedPoints) {
        User user = getUser();
        user.setPoints(user.getPoints() + earnedPoints);
        AppDatabase.getInstance().userDao().update(user);
    }

    /**
     * The getter loads only while the field is null. Once a load has run, a missing key returns
     * null from SparseArray.get and the load is not retried.
     */
    public JsonCookieWordsLevel getCookieWordsLevel(int id) {
        if (cookieWordsLevels == null) {
            loadCookieWordsLevels();
        }

        return cookieWordsLevels.get(id);
    }

    public JsonWordTripLevel getWordTripLevel(int levelNumber) {
        if (wordTripLevels == null) {
            loadWordTripLevels();
        }

        return wordTripLevels.get(levelNumber);
    }

    public FillWordsLevelJson getFillWordsLevel(int id) {
        if (fillWordsLevels == null) {
            loadFillWordsLevels();
        }

        return fillWordsLevels.get(id);
    }

    public WordsLevel getWordStacksLevel(int levelNumber) {
        if (wordStacksLevels == null) {
            loadWordStacksLevels();
        }

        return wordStacksLevels.get(levelNumber);
    }

    public PictureWordStacksLevel getPictureWordStacksLevel(int levelNumber) {
        if (pictureWordStacksLevels == null) {
            loadPictureWordStacksLevels();
        }

        return pictureWordStacksLevels.get(levelNumber);
    }

    public SearchFillWordsLevel getSearchFillWordsLevel(int levelNumber) {
        if (searchFillWordsLevels == null) {
            loadSearchFillWordsLevels();
        }

        return searchFillWordsLevels.get(levelNumber);
    }

    public List<MapLevel> getMapLevels() {
        if (mapLevels == null) {
            // A null list means nothing has been loaded yet, so the levels of every game are
            // loaded as well as the map.
            loadAllLevels();
        }

        return mapLevels;
    }

    /**
     * Builds a display list in which a MapLevelIcon of type 1 comes before each run of levels from
     * one country, and numbers those runs as blocks. The MapLevel objects are the same ones held
     * in mapLevels, so their block numbers change in place. Trace with A and B in country 1, then
     * C in country 2: A keeps block 0 and gets a block-0 icon before it. B stays at block 0. C
     * moves to block 1 with a block-1 icon before it, giving icon, A, B, icon, C.
     */
    public List<MapLevel> getMapLevelsWithIcons() {
        List<MapLevel> levels = new ArrayList<>(getInstance().getMapLevels());
        int lastCountry = -1;
        int blockNumber = 0;
        // Iterating a copy lets icons be inserted into levels without disturbing the loop. indexOf
        // reads the growing list, so each insert lands just before the current level.
        for (MapLevel level : new LinkedList<>(levels)) {
            level.setBlockNumber(blockNumber);
            if (level.getCountry() != lastCountry) {
                // Only the first level has index 0, so the first country's block stays 0 and each
                // later change of country moves to the next block.
                if (levels.indexOf(level) > 0) {
                    blockNumber++;
                    level.setBlockNumber(blockNumber);
                }
                lastCountry = level.getCountry();
                MapLevel icon = new MapLevelIcon(lastCountry);
                icon.setType(1);
                icon.setBlockNumber(blockNumber);
                levels.add(levels.indexOf(level), icon);
            }
        }
        return levels;
    }

    public MapLevel getMapLevel(int levelNumber) {
        if (mapLevels == null) {
            loadAllLevels();
        }

        // Map numbers are 1-based, and a number past the end returns null. A number below 1 gives
        // a negative index, and get throws for it.
        int index = levelNumber - 1;
        if (index < mapLevels.size()) {
            return mapLevels.get(index);
        }

        return null;
    }

    public User getUser() {
        return AppDatabase.getInstance().userDao().getUser();
    }

    public void addFreezes(int freeze) {
        // Read-modify-write on the single user row; the delta is added as given, so a negative
        // value subtracts.
        User user = getUser();
        user.setFreezes(user.getFreezes() + freeze);
        AppDatabase.getInstance().userDao().update(user);
    }

    public void addHints(int hint) {
        User user = getUser();
        user.setHints(user.getHints() + hint);
        AppDatabase.getInstance().userDao().update(user);
    }

    public void addBombs(int bomb) {
        User user = getUser();
        user.setBombs(user.getBombs() + bomb);
        AppDatabase.getInstance().userDao().update(user);
    }

    public void addTargets(int target) {
        User user = getUser();
        user.setTargets(user.getTargets() + target);
        AppDatabase.getInstance().userDao().update(user);
    }

    public void addUniqueWord() {
        User user = getUser();
        user.setUniqueWords(user.getUniqueWords() + 1);
        AppDatabase.getInstance().userDao().update(user);
    }

    public void setVip(boolean vip) {
        User user = getUser();
        user.setVip(vip);
        AppDatabase.getInstance().userDao().update(user);
    }

    public String getAlphabet() {
        if (alphabet == null) {
            // The whole resource is gathered as bytes and decoded once, so a UTF-8 character split
            // across two 100-byte reads still decodes correctly. An IOException caches the Latin A
            // to Z fallback instead, and neither result is read again.
            try (InputStream is = App.getContext().getResources().openRawResource(R.raw.alphabet)) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[100];
                int bytesRead = 0;
                while ((bytesRead = is.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                }

                alphabet = byteArrayOutputStream.toString("UTF-8");
            } catch (IOException e) {
                alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                e.printStackTrace();
            }
        }

        return alphabet;
    }

    public List<QuizAnswer> getQuizAnswers() {
        return AppDatabase.getInstance().quizAnswerDao().getAll();
    }

    public List<QuizAnswer> getQuizAnswers(Quiz quiz) {
        return AppDatabase.getInstance().quizAnswerDao().getByCountry(quiz.getCountry());
    }

    public void saveQuizAnswer(Quiz quiz, boolean isCorrect) {
        QuizAnswer quizAnswer = new QuizAnswer();
        quizAnswer.setCorrectAnswer(isCorrect);
        quizAnswer.setCountry(quiz.getCountry());
        quizAnswer.setLevelNumber(quiz.getLevelNumber());
        AppDatabase.getInstance().quizAnswerDao().insert(quizAnswer);

        List<Quiz> quizzes = ContentRepository.getQuizzes();
        // The analytics value is the quiz's 1-based position in the repository list, then 1 for
        // correct or 0 otherwise. A correct answer to the third quiz logs "3_1", and a quiz not
        // found in the list logs position 0.
        String value = String.format(Locale.getDefault(), "%s_%d", (quizzes.indexOf(quiz) + 1), isCorrect ? 1 : 0);
        Analytics.logEvent(Analytics.AnalyticsEvent.QuizUserAnswers, new Pair<>("value", value));
    }

    public void addCoins(int coins) {
        User user = getUser();
        user.setCoins(user.getCoins() + coins);
        AppDatabase.getInstance().userDao().update(user);
    }

    public String getImageUrl(PictureWordStacksLevel level) {
        // Points into the images folder of the app's assets, appending the .webp extension to the
        // level's image file name.
        return "file:///android_asset/images/" + level.getImageFileName() + ".webp";
    }

    public void saveUser(User user) {
        AppDatabase.getInstance().userDao().update(user);
    }

    public boolean isGameSaved(int gameId, int levelNumber) {
        return AppDatabase.getInstance().savedGameDao().findByGameAndLevel(gameId, levelNumber) != null;
    }

    public int getSavedGameCount() {
        return AppDatabase.getInstance().savedGameDao().count();
    }

}
