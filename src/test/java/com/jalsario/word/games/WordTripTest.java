/*
 * Robolectric tests that play map level 1 of WordTripActivity, from the menu through to the next
 * activity. open idles the menu for a given time, launches the level and calls start, which builds
 * the activity and waits for the dictionary and the game view's layout. play turns each word into
 * one drag across the wheel cells, then lets time pass. tap presses views on the activity and
 * click presses views on the latest dialog. run advances the looper and draws a frame. The grid
 * and wheel cells are read from WordTripGameView by reflection; cells and rowsFound count cells by
 * their state codes.
 */
package com.jalsario.word.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsario.word.games.activity.MenuActivity;
import com.jalsario.word.games.activity.SearchFillWordsGameActivity;
import com.jalsario.word.games.activity.WordTripActivity;
import com.jalsario.word.games.database.model.User;
import com.jalsario.word.games.dialog.DialogBonusWords;
import com.jalsario.word.games.dialog.DialogFact;
import com.jalsario.word.games.dialog.DialogQuiz;
import com.jalsario.word.games.dialog.DialogRateUs;
import com.jalsario.word.games.dialog.DialogSettings;
import com.jalsario.word.games.dialog.DialogShop;
import com.jalsario.word.games.dialog.DialogWin;
import com.jalsario.word.games.model.WordTripGameCell;
import com.jalsario.word.games.util.AppPreferences;
import com.jalsario.word.games.util.ContentRepository;
import com.jalsario.word.games.util.SoundManager;
import com.jalsario.word.games.util.WordDictionary;
import com.jalsario.word.games.view.WordTripGameView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Game 6 (word trip) played from the map: drags on the letter wheel, boosters, the game screen's
 * dialogs and the end of a level. Map level 1 is STAR: art, rat, tar, arts, rats and the coin word
 * STAR (4 coins); "sat" is a dictionary word that is not on the grid.
 */
@RunWith(RobolectricTestRunner.class)
public class WordTripTest {

    /**
     * The words are lower case; play upper-cases them to match the wheel letters.
     */
    private static final String[] LEVEL_1 = {"star", "art", "rat", "tar", "arts", "rats"};

    private MenuActivity menu;
    private WordTripActivity game;
    /**
     * The game view, set by start; field() reads its private cells.
     */
    private WordTripGameView view;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        AppPreferences.markFirstGameStarted();
    }

    @Test
    public void playsALevelFromTheMapToItsEnd() throws Exception {
        open(1, 0);
        // Each row's letters are joined whether found or not, so the order of the grid's rows is
        // visible before any play.
        assertEquals("[ART, RAT, TAR, ARTS, RATS, STAR]", rows().toString());
        assertEquals(View.VISIBLE, game.findViewById(R.id.tutorialContainer).getVisibility());
        boolean praised = false;
        for (String word : LEVEL_1) {
            play(word);
            // The test only requires that the message view shows after at least one of the words.
            praised |= game.findViewById(R.id.messageView).getVisibility() == View.VISIBLE;
        }
        assertTrue(praised);
        // State 2 marks the cells of found words: 3 + 3 + 3 + 4 + 4 + 4 = 21.
        assertEquals(21, cells(2));
        assertTrue(AppPreferences.isTutorialShown());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogFact);
        assertTrue(LevelManager.getInstance().isGameSaved(6, 1));
        assertTrue(shadowOf((SoundPool) Host.get(SoundManager.class, "soundPool")).wasResourcePlayed(R.raw.coin));
    }

    @Test
    public void aWordListedTwiceFillsItsSecondCopyOnTheSecondDrag() throws Exception {
        // The level's list is changed before open, so the grid gains a second ART row.
        LevelManager.getInstance().getWordTripLevel(1).getLevelWords().add("art");
        open(1, 0);
        assertEquals("[ART, RAT, TAR, ART, ARTS, RATS, STAR]", rows().toString());
        play("art", "art");
        // Two drags of art fill both ART rows: 2 × 3 = 6 cells.
        assertEquals(6, cells(2));
    }

    @Test
    public void coinWordFillsTheCounterAndBonusWordsAreListedByTheStar() throws Exception {
        open(1, 0);
        // The second STAR adds nothing, so the counter shows only the coin word's 4; sat, a
        // dictionary word that is not on the grid, then adds 1.
        play("star", "star");
        assertEquals("+4", text(game, R.id.bonusWordCounter));
        play("sat");
        assertEquals("+5", text(game, R.id.bonusWordCounter));
        tap(R.id.starBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogBonusWords);
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        assertEquals("sat", text(list.getChildAt(1), R.id.text));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void foundAndBonusWordsComeBackOnReopening() throws Exception {
        open(1, 0);
        play("star", "art", "sat");
        // Leaving saves progress that the second open reads back.
        tap(R.id.backBtn);

        open(1, 0);
        // 7 = STAR's 4 cells plus ART's 3; sat fills no cells.
        assertEquals(7, cells(2));
        assertEquals("+5", text(game, R.id.bonusWordCounter));
        tap(R.id.starBtn);
        assertEquals(2, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void theTutorialGoesOnAfterTheWordsFoundBeforeReopening() throws Exception {
        open(1, 0);
        play("star", "art");
        tap(R.id.backBtn);

        // The view lays the level out twice (on setLevel and on its first draw); two words come
        // back, so the hint shows the third word and moves on to the fourth.
        open(1, 0);
        assertEquals(3, field("solvedCount"));
    }

    @Test
    public void boostersUseAnItemThenCoinsThenOpenTheShop() throws Exception {
        // One hint and one bomb are granted, so each booster's first tap uses the item before any
        // coins are spent.
        LevelManager.getInstance().addHints(1);
        LevelManager.getInstance().addBombs(1);
        open(1, 0);
        tap(R.id.hintBtn);
        // The first hint spends the item and marks one cell with state 3.
        assertEquals(0, user().getHints());
        assertEquals(1, cells(3));
        tap(R.id.hintBtn);
        // The second hint has no item left and costs 50 coins: 200 - 50 = 150.
        assertEquals(150, user().getCoins());
        assertEquals(2, cells(3));
        tap(R.id.targetHintBtn);
        // The target hint takes the remaining 150 coins and marks the first cell of every row.
        assertEquals(0, user().getCoins());
        for (List<WordTripGameCell> row : grid()) {
            assertEquals(3, row.get(0).getState());
        }
        tap(R.id.bombBtn);
        assertEquals(0, user().getBombs());
        // The bomb spends its item and completes three rows, counted by the state of each row's
        // last cell.
        assertEquals(3, rowsFound());

        for (int id : new int[]{R.id.hintBtn, R.id.targetHintBtn, R.id.bombBtn}) {
            // Resetting makes getLatestDialog see only the dialog opened by this tap.
            ShadowDialog.reset();
            tap(id);
            assertTrue(ShadowDialog.getLatestDialog() instanceof DialogShop);
        }
    }

    @Test
    public void shuffleTurnsTheWheel() throws Exception {
        open(1, 0);
        // The rects are copied so that the old positions survive even if the view moves the same
        // RectF objects.
        List<RectF> before = new ArrayList<>();
        for (WordTripGameCell cell : wheel()) {
            before.add(new RectF(cell.getRect()));
        }
        View shuffle = game.findViewById(R.id.shuffleBtn);
        shuffle.performClick();
        // The button stays disabled while the wheel turns, and is enabled again within 600 ms.
        assertFalse(shuffle.isEnabled());
        run(600);
        assertTrue(shuffle.isEnabled());
        // Every cell must move, and only into a slot some cell held before.
        for (int i = 0; i < before.size(); i++) {
            assertNotEquals(before.get(i), wheel().get(i).getRect());
            assertTrue(before.contains(wheel().get(i).getRect()));
        }
    }

    @Test
    public void levelEndsWithFactQuizWinThenTheNextLevel() throws Exception {
        open(1, 0);
        play(LEVEL_1);
        click(R.id.factOkBtn);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogQuiz);
        click(R.id.quizAnswer1);
        click(R.id.quizOkBtn);
        // The quiz answer is stored before the win dialog opens.
        assertEquals(1, LevelManager.getInstance().getQuizAnswers().size());
        Dialog win = ShadowDialog.getLatestDialog();
        assertTrue(win instanceof DialogWin);
        // 5 for the win and the coin word's 4 coins.
        assertEquals(App.getInstance().getString(R.string.dialog_win_coins, 9), text(win, R.id.winCoins));
        assertEquals(App.getInstance().getString(R.string.dialog_win_level, 1), text(win, R.id.winLevel));
        // 209 = the fresh 200 coins + 9 won.
        assertEquals(209, user().getCoins());
        click(R.id.winNextBtn);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(SearchFillWordsGameActivity.class.getName(), next.getComponent().getClassName());
        // The next map level, 2, opens the search fill-words game.
        assertEquals(2, next.getIntExtra("level_number_extra", 0));
    }

    @Test
    public void adsBetweenLevelsCountDownAndNoneLoadedLetsTheLevelGoOn() throws Exception {
        // The counter starts at 2 and counts down once per win. The 2.5 s wait lets the menu start
        // the ad SDK.
        AppPreferences.getPreferences().edit().putInt("count_before_ads", 2).apply();
        open(1, 2500);
        win();
        assertEquals(1, AppPreferences.getPreferences().getInt("count_before_ads", 0));
        // At 1, no ad is requested, so no missing-ad event is logged.
        assertFalse(logged("AdsNotAvailable"));
        assertTrue(shadowOf(game).getNextStartedActivity() != null);

        open(1, 2500);
        win();
        // When an ad is due but none has loaded, the event is logged and the next level still
        // starts.
        assertTrue(logged("AdsNotAvailable"));
        assertTrue(shadowOf(game).getNextStartedActivity() != null);

        open(1, 2500);
        play(LEVEL_1);
        // The store's inventory sets the flag on each screen's start; a purchase sets it later.
        LevelManager.getInstance().setVip(true);
        next();
        // Using 9 as the default makes a missing key fail, where a default of 0 would pass; the
        // VIP flag set before Next leaves the counter at 0.
        assertEquals(0, AppPreferences.getPreferences().getInt("count_before_ads", 9));
        assertTrue(shadowOf(game).getNextStartedActivity() != null);
    }

    @Test
    public void shopFromTheGameStaysUnpaid() throws Exception {
        open(1, 0);
        tap(R.id.shopBtn);
        Dialog shop = ShadowDialog.getLatestDialog();
        assertTrue(shop instanceof DialogShop);
        // A fresh user holds 200 coins.
        assertEquals("200", text(shop, R.id.shopDialogCoins));
        RecyclerView items = shop.findViewById(R.id.shopDialogRecyclerView);
        assertEquals(ContentRepository.getShopItems().size(), items.getAdapter().getItemCount());
        // Tapping the first item's price starts a purchase, but after 2 s nothing is credited.
        items.getChildAt(0).findViewById(R.id.shopItemPrice).performClick();
        run(2000);
        assertEquals(200, user().getCoins());
        assertEquals(0, user().getHints());
    }

    @Test
    public void settingsDialogSwitchesTheSound() throws Exception {
        open(1, 0);
        tap(R.id.settingsBtn);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogSettings);
        // Toggling the switch turns the sound off.
        click(R.id.settingsSoundSwitch);
        assertFalse(SoundManager.isSoundEnabled());
        click(R.id.settingsCloseBtn);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backReturnsToTheMenu() throws Exception {
        open(1, 0);
        tap(R.id.backBtn);
        assertEquals(MenuActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void boostersAreChargedOnlyWhenTheyRevealSomething() throws Exception {
        // 800 more coins give 1000. Two target hints leave 850, so only one 150 charge applies;
        // two bombs then cost 500 together, leaving 350.
        LevelManager.getInstance().addCoins(800);
        open(1, 0);
        tap(R.id.targetHintBtn);
        tap(R.id.targetHintBtn);
        assertEquals(850, user().getCoins());
        tap(R.id.bombBtn);
        tap(R.id.bombBtn);
        assertEquals(350, user().getCoins());
        tap(R.id.bombBtn);
        // The grid is full: the level's result is shown and the boosters do nothing more.
        int coins = user().getCoins();
        tap(R.id.hintBtn);
        tap(R.id.bombBtn);
        assertEquals(coins, user().getCoins());
    }

    @Test
    public void replayCountsNothingAndShowsOnlyTheWin() throws Exception {
        // The first full play saves the level; the second open is a replay.
        open(1, 0);
        win();
        open(1, 0);
        play("sat");
        play(LEVEL_1);
        // On replay, sat adds nothing and the bonus counter stays hidden.
        assertNotEquals(View.VISIBLE, game.findViewById(R.id.bonusWordCounter).getVisibility());
        Dialog win = ShadowDialog.getLatestDialog();
        assertTrue(win instanceof DialogWin);
        assertEquals(App.getInstance().getString(R.string.dialog_win_coins, 0), text(win, R.id.winCoins));
        // The coins stay at the first play's 209.
        assertEquals(209, user().getCoins());
    }

    @Test
    public void rateUsComesFirstAndAFinishedCountryShowsItsStats() throws Exception {
        // The counter is preset to 4, so this level's end shows the rate-us dialog before the fact
        // and quiz.
        App.getInstance().getSharedPreferences("app_rater", Context.MODE_PRIVATE).edit().putInt("game_counter", 4).apply();
        // Saved quiz answers for levels 2 to 6, together with level 1's, make the quiz dialog show
        // its stats view.
        for (int level = 2; level <= 6; level++) {
            LevelManager.getInstance().saveQuizAnswer(ContentRepository.getQuiz(level), true);
        }
        open(1, 0);
        play(LEVEL_1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogRateUs);
        click(R.id.rateUsBtn);
        click(R.id.factOkBtn);
        click(R.id.quizAnswer1);
        click(R.id.quizOkBtn);
        run(1000);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.quizStatsRoot).getVisibility());
        click(R.id.quizDismissBtn);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogWin);
    }

    @Test
    public void theLastLevelEndsInTheMenu() throws Exception {
        // Four bombs are enough to complete every row of the last level, with no words played.
        LevelManager.getInstance().addBombs(4);
        menu = Host.openMenu();
        // No shipped game-6 level is the map's last, so the last map level is opened in game 6.
        int last = LevelManager.getInstance().getMapLevels().size();
        // The intent is built by hand with game id 6 and the last map level's number.
        start(new Intent(menu, WordTripActivity.class).putExtra("game_id_extra", 6).putExtra("level_number_extra", last));
        for (int i = 0; i < 4; i++) {
            tap(R.id.bombBtn);
        }
        run(1000);
        click(R.id.winNextBtn);
        assertEquals(MenuActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    private void open(int mapLevel, long menuTime) throws Exception {
        menu = Host.openMenu();
        // The menu starts the ad SDK after 2 s.
        run(menuTime);
        GameLauncher.launchLevel(menu, LevelManager.getInstance().getMapLevel(mapLevel), true);
        start(shadowOf(menu).getNextStartedActivity());
    }

    private void start(Intent intent) throws Exception {
        // Clearing the dialogs keeps getLatestDialog from returning one left over from an earlier
        // game.
        ShadowDialog.reset();
        game = Robolectric.buildActivity(WordTripActivity.class, intent).setup().get();
        view = game.findViewById(R.id.gameView);
        // The test waits until WordDictionary holds its text and the view has a width, then draws
        // once so the cells have their positions.
        Host.waitFor(() -> Host.getQuietly(WordDictionary.class, "dictionaryText") != null && view.getWidth() > 0);
        frame();
    }

    /** Plays level 1 and closes its dialogs, the win dialog with Next. */
    private void win() {
        play(LEVEL_1);
        next();
    }

    private void next() {
        // Each dialog ahead of DialogWin is dismissed, with 300 ms for the next one to appear.
        for (Dialog d; !((d = ShadowDialog.getLatestDialog()) instanceof DialogWin); ) {
            d.dismiss();
            run(300);
        }
        click(R.id.winNextBtn);
    }

    /** Spells each word on the wheel with one drag, then lets 1.5 s of frames pass. */
    private void play(String... words) {
        for (String word : words) {
            List<WordTripGameCell> used = new ArrayList<>();
            // For each letter, the first unused wheel cell with that letter is taken, so a
            // repeated letter uses different cells.
            for (char c : word.toUpperCase().toCharArray()) {
                for (WordTripGameCell cell : wheel()) {
                    if (cell.getLetter().equals(String.valueOf(c)) && !used.contains(cell)) {
                        used.add(cell);
                        break;
                    }
                }
            }
            // This sends one event more than there are cells. For art, that is DOWN on A, MOVE on
            // R, MOVE on T and UP on T, because the index is capped at the last cell.
            for (int i = 0; i <= used.size(); i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i < used.size() ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
                RectF rect = used.get(Math.min(i, used.size() - 1)).getRect();
                long now = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, rect.centerX(), rect.centerY(), 0));
            }
            // The 1.5 s lets the word's animations and any messages finish before the next word.
            run(1500);
        }
    }

    /** Lets time pass frame by frame, drawing the screen as the device does. */
    private void run(long millis) {
        Host.idle(millis);
        // Before start there is no window to draw, so time only passes.
        if (game != null) {
            frame();
        }
    }

    private void frame() {
        View screen = game.getWindow().getDecorView();
        Host.draw(screen);
    }

    private void tap(int id) {
        game.findViewById(id).performClick();
        // Waits 600 ms, the same time the shuffle test needs for the button to come back.
        run(600);
    }

    private void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        run(600);
    }

    private int cells(int state) {
        int count = 0;
        for (List<WordTripGameCell> row : grid()) {
            for (WordTripGameCell cell : row) {
                count += cell.getState() == state ? 1 : 0;
            }
        }
        return count;
    }

    private int rowsFound() {
        int count = 0;
        for (List<WordTripGameCell> row : grid()) {
            // A row counts as found when its last cell has state 2.
            count += row.get(row.size() - 1).getState() == 2 ? 1 : 0;
        }
        return count;
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (List<WordTripGameCell> row : grid()) {
            StringBuilder word = new StringBuilder();
            for (WordTripGameCell cell : row) {
                word.append(cell.getLetter());
            }
            rows.add(word.toString());
        }
        return rows;
    }

    private static boolean logged(String event) {
        // Analytics events are read from the log under this tag; the trailing space keeps a longer
        // event name with the same prefix from matching.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith(event + " ")) {
                return true;
            }
        }
        return false;
    }

    private static User user() {
        return LevelManager.getInstance().getUser();
    }

    private static String text(Object root, int id) {
        // The root may be a Dialog, a View or an Activity; each has its own findViewById.
        View v = root instanceof Dialog ? ((Dialog) root).findViewById(id) : root instanceof View
                ? ((View) root).findViewById(id) : ((android.app.Activity) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private List<WordTripGameCell> wheel() {
        return (List<WordTripGameCell>) field("wheelCells");
    }

    @SuppressWarnings("unchecked")
    private List<List<WordTripGameCell>> grid() {
        return (List<List<WordTripGameCell>>) field("wordCells");
    }

    private Object field(String name) {
        try {
            // Only fields declared on WordTripGameView itself are found; any reflection failure is
            // rethrown unchecked.
            Field f = WordTripGameView.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
