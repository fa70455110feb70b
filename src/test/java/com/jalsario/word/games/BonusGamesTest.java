package com.jalsario.word.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.jalsario.word.games.activity.MenuActivity;
import com.jalsario.word.games.dialog.DialogFact;
import com.jalsario.word.games.dialog.DialogQuiz;
import com.jalsario.word.games.dialog.DialogShop;
import com.jalsario.word.games.dialog.DialogWin;
import com.jalsario.word.games.model.cookie_words.CookieWordGameCell;
import com.jalsario.word.games.model.cookie_words.JsonCookieWord;
import com.jalsario.word.games.model.cookie_words.JsonCookieWordsLevel;
import com.jalsario.word.games.model.fill_words.FillWord;
import com.jalsario.word.games.model.fill_words.FillWordGameCell;
import com.jalsario.word.games.model.fill_words.FillWordGameCellJson;
import com.jalsario.word.games.model.fill_words.FillWordJson;
import com.jalsario.word.games.model.fill_words.FillWordsLevelJson;
import com.jalsario.word.games.model.oposite_words.JsonOppositeLevel;
import com.jalsario.word.games.model.oposite_words.OppositeGameCell;
import com.jalsario.word.games.model.search_fill_words.SearchFillWordsLevel;
import com.jalsario.word.games.util.AppPreferences;
import com.jalsario.word.games.util.FillWordsGenerator;
import com.jalsario.word.games.view.CookieWordsGameView;
import com.jalsario.word.games.view.OppositeWordsGameView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Games 1 (search-fill), 3 (cookie) and 4 (fill words) played from the map as a player does, and
 * the rules they rest on. The shell (BonusBaseGameActivity) is followed through once, in game 4.
 */
@RunWith(RobolectricTestRunner.class)
public class BonusGamesTest {

    /**
     * Read in setUp after Host.newProcess, so each test uses the instance of that process.
     */
    private LevelManager levels;
    private ActivityController<? extends Activity> screen;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        levels = LevelManager.getInstance();
        AppPreferences.markFirstGameStarted();
    }

    @Test
    public void searchFillLevelPlaysToItsEndWithHintAndTutorial() throws Exception {
        // Enough owned hints that no hint click here costs coins or opens the shop.
        levels.addHints(10);
        // Map level 2 holds search-fill level 1, as the closing check for game 1 on map level 2
        // shows.
        Activity game = start(2);
        View board = game.findViewById(R.id.gameView);
        List<FillWord> words = placedWords(board);
        Set<String> placed = new HashSet<>();
        for (FillWord word : words) {
            placed.add(word.getWord());
        }
        assertEquals(new HashSet<>(levels.getSearchFillWordsLevel(1).getWords()), placed);
        assertHandShown(game);
        assertEquals(View.GONE, game.findViewById(R.id.shuffleBtn).getVisibility());

        // The hint reveals the hint word a cell a click; its last cell finds the word.
        click(game, R.id.hintBtn);
        FillWord hinted = getField(board, "hintWord");
        assertEquals(3, hinted.getCells().get(0).getState());
        assertEquals(1, hinted.getCells().get(1).getState());
        // Starts at 1 because the first click already revealed cell 0; the size-1 clicks left
        // reveal the rest.
        for (int i = 1; i < hinted.getCells().size(); i++) {
            click(game, R.id.hintBtn);
        }
        assertFalse(words.contains(hinted));

        // A word dragged backwards is no level word.
        FillWord first = words.get(0);
        List<RectF> back = rects(first.getCells());
        Collections.reverse(back);
        drag(board, back);
        assertTrue(words.contains(first));
        // A copy, because each word found is taken out of words while the loop runs.
        for (FillWord word : new ArrayList<>(words)) {
            drag(board, rects(word.getCells()));
            assertFalse(words.contains(word));
        }
        Host.idle(1000);
        Set<String> listed = getField(game.findViewById(R.id.wordsListView), "foundWords");
        assertEquals(placed, listed);
        assertLevelEnded(game, 1, 2);
    }

    @Test
    public void searchFillLevelEndPulsesTheLettersOfTheFoundWords() throws Exception {
        Activity game = start(2);
        View board = game.findViewById(R.id.gameView);
        List<FillWord> words = placedWords(board);
        FillWord first = words.get(0);
        for (FillWord word : new ArrayList<>(words)) {
            drag(board, rects(word.getCells()));
        }
        // The first word's letters grow to 1.5 times their size from 500 to 1000 ms after the end.
        Map<FillWordGameCell, Paint> paints = getField(board, "cellPaints");
        Paint letters = getField(board, "letterPaint");
        // The last drag already idled 300 ms, so this reads at about 750 ms, inside the growth
        // from 500 to 1000 ms. That is why the check is above 1.2 and not 1.5.
        Host.idle(450);
        assertTrue(paints.get(first.getCells().get(0)).getTextSize() > letters.getTextSize() * 1.2f);
    }

    @Test
    public void searchFillHintAfterATracedHintWordDrawsOnlyTheNextWordsPath() throws Exception {
        levels.addHints(10);
        Activity game = start(2);
        View board = game.findViewById(R.id.gameView);
        List<FillWord> words = placedWords(board);
        // The player traces the word whose first cell the hint showed; the next hint word is then
        // revealed to its end and gets a path of its own cells only.
        click(game, R.id.hintBtn);
        FillWord traced = getField(board, "hintWord");
        drag(board, rects(traced.getCells()));
        FillWord next = getField(board, "hintWord");
        // Once the traced word is found, the hint moves on to another word.
        assertTrue(next != null && next != traced);
        // This takes size clicks, one more than in the first test: no cell of the new hint word
        // was revealed before.
        for (int i = 0; i < next.getCells().size(); i++) {
            click(game, R.id.hintBtn);
        }
        assertFalse(words.contains(next));

        // A zero-size rect at the first centre, grown over every centre. A straight path through
        // those centres has exactly these bounds.
        RectF line = new RectF(next.getCells().get(0).getRect().centerX(), next.getCells().get(0).getRect().centerY(),
                next.getCells().get(0).getRect().centerX(), next.getCells().get(0).getRect().centerY());
        for (FillWordGameCell cell : next.getCells()) {
            line.union(cell.getRect().centerX(), cell.getRect().centerY());
        }
        // RectF compares by its coordinates, so equal bounds match in the set.
        Set<RectF> drawn = new HashSet<>();
        Map<Path, Integer> paths = getField(board, "pathColors");
        for (Path path : paths.keySet()) {
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            drawn.add(bounds);
        }
        assertTrue(drawn.contains(line));
    }

    @Test
    public void searchFillBoardIsDrawnAgainAfterAResizeAndAReattach() throws Exception {
        Activity game = start(2);
        View board = game.findViewById(R.id.gameView);
        placedWords(board);
        View screen = game.getWindow().getDecorView();
        Host.draw(screen);

        // A smaller board: the grid is laid out again and its cached tiles are drawn at the new size.
        board.getLayoutParams().height = board.getHeight() / 2;
        board.requestLayout();
        Host.idle(100);
        Host.draw(screen);
        // The new layout is built in the background; the draw after it ends has to use the new
        // cache.
        Host.waitFor(() -> !(Boolean) getField(board, "isLoading"));
        Host.draw(screen);
        assertEquals(board.getHeight(), ((Bitmap) getField(board, "gridCache")).getHeight());

        // Taken off the screen and put back, the board draws again.
        ViewGroup parent = (ViewGroup) board.getParent();
        int index = parent.indexOfChild(board);
        parent.removeView(board);
        // Put back at the same index, so the board keeps its place in the layout.
        parent.addView(board, index);
        Host.idle(100);
        Host.draw(screen);
        assertFalse(((Bitmap) getField(board, "gridBackground")).isRecycled());
    }

    @Test
    public void cookieLevelPlaysToItsEndWithFreeShuffleAndHint() throws Exception {
        Activity game = start(3);
        View board = game.findViewById(R.id.gameView);
        CookieWordGameCell[][] grid = getField(board, "grid");
        for (JsonCookieWord word : levels.getCookieWordsLevel(1).getWords()) {
            for (CookieWordGameCell cell : word.getCells()) {
                // The grid is indexed [x][y].
                assertEquals(cell.getLetter(), grid[cell.getX()][cell.getY()].getLetter());
            }
        }
        assertHandShown(game);

        // Shuffle is free (no price shown): every tile moves to another tile's slot.
        assertEquals(View.VISIBLE, game.findViewById(R.id.shuffleBtn).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.shufflePrice).getVisibility());
        List<CookieWordGameCell> wheel = getField(board, "wheelCells");
        List<String> before = new ArrayList<>();
        for (CookieWordGameCell cell : wheel) {
            // Centres are rounded to whole px, so float noise after the animation does not break
            // the match.
            before.add(Math.round(cell.getRect().centerX()) + "," + Math.round(cell.getRect().centerY()));
        }
        click(game, R.id.shuffleBtn);
        Host.idle(500);
        for (int i = 0; i < wheel.size(); i++) {
            String slot = Math.round(wheel.get(i).getRect().centerX()) + "," + Math.round(wheel.get(i).getRect().centerY());
            // Each tile sits on some old slot but not its own: no tile stays where it was.
            assertTrue(before.contains(slot) && !before.get(i).equals(slot));
        }
        // The start balance of 200 is unchanged, since the shuffle is free.
        assertEquals(200, levels.getUser().getCoins());

        click(game, R.id.hintBtn);
        assertEquals(1, count(grid, CookieWordGameCell.STATE_HINT));
        // These words are level 1's words. Their 10 letters cover the 8 finished cells, so the
        // words share two cells.
        for (String word : new String[]{"STAR", "SAT", "RAT"}) {
            List<RectF> path = new ArrayList<>();
            for (char letter : word.toCharArray()) {
                for (CookieWordGameCell cell : wheel) {
                    // Every wheel tile with the letter is added, so this relies on each letter
                    // appearing once on the wheel.
                    if (cell.getLetter().equals(String.valueOf(letter))) {
                        path.add(cell.getRect());
                    }
                }
            }
            drag(board, path);
        }
        Host.idle(500);
        assertEquals(8, count(grid, CookieWordGameCell.STATE_FINISH));
        assertLevelEnded(game, 3, 3);

        // The screen is destroyed (as by the system) while the win dialog is open.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.factOkBtn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.quizAnswer1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.quizOkBtn));
        Dialog win = ShadowDialog.getLatestDialog();
        assertTrue(win instanceof DialogWin);
        screen.destroy();
        Host.idle(100);
        assertFalse(win.isShowing());
    }

    /**
     * The cookie board laid out again at another size, as on a rotation, keeps the words found
     * and the letters hinted; a found word is not to be found again.
     */
    @Test
    public void cookieBoardKeepsFoundWordsAndHintsWhenResized() throws Exception {
        // One owned hint, so the hint click spends it and neither costs coins nor opens the shop.
        levels.addHints(1);
        Activity game = start(3);
        View board = game.findViewById(R.id.gameView);
        List<CookieWordGameCell> wheel = getField(board, "wheelCells");
        List<RectF> path = new ArrayList<>();
        for (char letter : "STAR".toCharArray()) {
            for (CookieWordGameCell cell : wheel) {
                if (cell.getLetter().equals(String.valueOf(letter))) {
                    path.add(cell.getRect());
                }
            }
        }
        drag(board, path);
        Host.idle(500);
        click(game, R.id.hintBtn);
        CookieWordGameCell[][] shown = getField(board, "grid");
        assertEquals(1, count(shown, CookieWordGameCell.STATE_HINT));
        List<List<CookieWordGameCell>> words = getField(board, "wordCells");
        // The count must be the same after the resize; rebuilding every word would make STAR
        // findable again.
        assertEquals(2, words.size());

        shrink(board);
        CookieWordGameCell[][] grid = getField(board, "grid");
        // Four finished cells: STAR's letters.
        assertEquals(4, count(grid, CookieWordGameCell.STATE_FINISH));
        assertEquals(1, count(grid, CookieWordGameCell.STATE_HINT));
        words = getField(board, "wordCells");
        assertEquals(2, words.size());
    }

    /**
     * A cookie board made in code, as an app may, takes a level, draws and takes a touch; a second
     * level is trimmed of its own blank edges.
     */
    @Test
    public void cookieViewMadeInCodeTakesLevelsAndTouches() {
        // A bare Activity with no game shell; the found-word callback does nothing.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CookieWordsGameView view = new CookieWordsGameView(activity);
        view.setLevel(levels.getCookieWordsLevel(1), false, null, (word, rect) -> {});
        layOut(view, 1080, 1700);
        List<CookieWordGameCell> wheel = getField(view, "wheelCells");
        RectF tile = wheel.get(0).getRect();
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, tile.centerX(), tile.centerY(), 0);
        view.dispatchTouchEvent(down);
        down.recycle();
        // A DOWN alone already selects the tile under it.
        assertEquals(1, ((List<?>) getField(view, "selectedCells")).size());

        // CAT in the middle row of a 5 x 3 level: a blank column each side, a blank row above and below.
        List<CookieWordGameCell> cells = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            CookieWordGameCell cell = new CookieWordGameCell(1 + i, 1, null);
            cell.setLetter(String.valueOf("CAT".charAt(i)));
            cells.add(cell);
        }
        // Five columns by three rows. Trimming leaves 3 by 1, so (1,1) becomes (0,0) and (3,1)
        // becomes (2,0).
        view.setLevel(new JsonCookieWordsLevel("CAT", 2, 5, 3, List.of(new JsonCookieWord(cells))), false, null, (word, rect) -> {});
        assertEquals(3, (int) getField(view, "columns"));
        assertEquals(1, (int) getField(view, "rows"));
        CookieWordGameCell[][] grid = getField(view, "grid");
        assertEquals("C", grid[0][0].getLetter());
        assertEquals("T", grid[2][0].getLetter());
    }

    /**
     * The opposite-words board, made in code as no activity hosts it yet: its level shows as word
     * cells that take a touch, a resize places each word once, and a detach and attach again at
     * the same size draws.
     */
    @Test
    public void oppositeWordsViewShowsItsLevelAndSurvivesResizeAndReattach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OppositeWordsGameView view = new OppositeWordsGameView(activity);
        view.setLevel(new JsonOppositeLevel("Warm", 1, List.of("hot", "warm"), List.of("cold")), false, null);
        layOut(view, 1080, 1700);
        List<OppositeGameCell> cells = getField(view, "allCells");
        assertEquals(3, cells.size());
        Host.idle(2500);
        android.graphics.Rect rect = cells.get(0).getRect();
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0);
        // True means the touch was taken.
        assertTrue(view.dispatchTouchEvent(down));
        down.recycle();

        layOut(view, 1000, 1600);
        cells = getField(view, "allCells");
        assertEquals(3, cells.size());
        // The goal of 2 matches the first list's two words and must survive the resize.
        assertEquals(2, (int) view.getGoal());

        ViewGroup parent = activity.findViewById(android.R.id.content);
        // Added to a parent the first time here, so the remove and add after it really detach and
        // attach the view.
        parent.addView(view, new ViewGroup.LayoutParams(1000, 1600));
        layOut(view, 1000, 1600);
        parent.removeView(view);
        parent.addView(view, new ViewGroup.LayoutParams(1000, 1600));
        layOut(view, 1000, 1600);
        assertFalse(((Bitmap) getField(view, "backgroundBitmap")).isRecycled());
        assertEquals(3, ((List<?>) getField(view, "allCells")).size());
    }

    /**
     * Game 4, and with it the shell's end of a level: the win is recorded and paid, the fact and
     * quiz dialogs come before DialogWin, and leaving it starts the next map level. A replay of the
     * game shows no tutorial hand.
     */
    @Test
    public void fillWordsLevelPlaysToItsEndThroughTheWinDialogToTheNextLevel() throws Exception {
        // Map level 6 holds game 4, as assertLevelEnded(game, 4, 6) below shows.
        Activity game = start(6);
        View board = game.findViewById(R.id.gameView);
        FillWordGameCell[][] cells = getField(board, "cells");
        List<FillWordJson> words = levels.getFillWordsLevel(1).getWords();
        for (FillWordJson word : words) {
            for (FillWordGameCellJson cell : word.getCells()) {
                assertEquals(cell.getLetter(), cells[cell.getX()][cell.getY()].getLetter());
            }
        }
        assertHandShown(game);

        // The hint marks one cell of a word; a drag does not turn to a diagonal neighbour.
        click(game, R.id.hintBtn);
        FillWord hinted = getField(board, "hintWord");
        assertEquals(FillWordGameCell.STATE_HINT, hinted.getCells().get(0).getState());
        // From [3][1] to [2][2] is one step in both x and y, a diagonal.
        drag(board, List.of(cells[3][1].getRect(), cells[2][2].getRect()));
        assertEquals(1, cells[2][2].getState());

        for (FillWordJson word : words) {
            List<RectF> path = new ArrayList<>();
            for (FillWordGameCellJson cell : word.getCells()) {
                path.add(cells[cell.getX()][cell.getY()].getRect());
            }
            drag(board, path);
            assertEquals(FillWordGameCell.STATE_DONE, cells[word.getCells().get(0).getX()][word.getCells().get(0).getY()].getState());
        }
        Host.idle(1000);
        assertEquals(3, ((Set<?>) getField(game.findViewById(R.id.wordsListView), "foundWords")).size());
        assertLevelEnded(game, 4, 6);
        // A start of 200, less 50 for the hint (no owned hints here), plus 5 paid for the win.
        assertEquals(200 - 50 + 5, levels.getUser().getCoins());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogFact);
        click(dialog.findViewById(R.id.factOkBtn));
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogQuiz);
        click(dialog.findViewById(R.id.quizAnswer1));
        click(dialog.findViewById(R.id.quizOkBtn));
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogWin);
        click(dialog.findViewById(R.id.winNextBtn));
        Intent next = shadowOf(game).getNextStartedActivity();
        // The next map level, 6 + 1.
        assertEquals(7, next.getIntExtra("level_number_extra", 0));
        assertTrue(game.isFinishing());

        Activity replay = start(6);
        // assertLevelEnded confirmed the tutorial flag for game 4, so the replay shows no hand.
        assertEquals(View.GONE, replay.findViewById(R.id.tutorial_hand_container).getVisibility());
    }

    /**
     * The fill-words board laid out again at another size keeps the word found, the hint word and
     * its hinted cell, and draws its background at the new size; taken off the screen and put back,
     * it draws again.
     */
    @Test
    public void fillWordsBoardKeepsItsProgressWhenResizedAndDrawsAfterADetach() throws Exception {
        Activity game = start(6);
        View board = game.findViewById(R.id.gameView);
        FillWordGameCell[][] cells = getField(board, "cells");
        FillWordJson found = ((FillWordsLevelJson) getField(board, "levelJson")).getWords().get(0);
        List<RectF> path = new ArrayList<>();
        for (FillWordGameCellJson cell : found.getCells()) {
            path.add(cells[cell.getX()][cell.getY()].getRect());
        }
        drag(board, path);
        // No owned hints here, so this hint is paid with coins.
        click(game, R.id.hintBtn);
        FillWord hinted = getField(board, "hintWord");

        shrink(board);
        cells = getField(board, "cells");
        for (FillWordGameCellJson cell : found.getCells()) {
            assertEquals(FillWordGameCell.STATE_DONE, cells[cell.getX()][cell.getY()].getState());
        }
        FillWordGameCell hintCell = hinted.getCells().get(0);
        // The same object, not only the same state: the resize keeps the cell instances.
        assertTrue(cells[hintCell.getGridX()][hintCell.getGridY()] == hintCell);
        assertEquals(FillWordGameCell.STATE_HINT, hintCell.getState());
        // Three words, less the one found.
        assertEquals(2, ((List<?>) getField(board, "wordsToFind")).size());
        assertEquals(board.getWidth(), ((Bitmap) getField(board, "cachedBackground")).getWidth());

        ViewGroup parent = (ViewGroup) board.getParent();
        ViewGroup.LayoutParams params = board.getLayoutParams();
        int index = parent.indexOfChild(board);
        parent.removeView(board);
        // Put back with its own params and index, as it was.
        parent.addView(board, index, params);
        Host.draw(board);
        assertFalse(((Bitmap) getField(board, "cachedBackground")).isRecycled());
    }

    /**
     * The shell's hint: an owned hint goes first, then 50 coins; short of both the shop opens and
     * nothing is revealed.
     */
    @Test
    public void hintUsesAnOwnedHintThen50CoinsElseOpensTheShop() throws Exception {
        levels.addHints(1);
        Activity game = start(6);
        click(game, R.id.hintBtn);
        assertEquals(0, levels.getUser().getHints());
        assertEquals(200, levels.getUser().getCoins());
        click(game, R.id.hintBtn);
        assertEquals(150, levels.getUser().getCoins());
        assertEquals("150", ((TextView) game.findViewById(R.id.coinsCountText)).getText().toString());
        // 150 - 101 leaves 49, one short of the 50 a hint costs.
        levels.addCoins(-101);
        click(game, R.id.hintBtn);
        assertEquals(49, levels.getUser().getCoins());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogShop);
        FillWord hinted = getField(game.findViewById(R.id.gameView), "hintWord");
        // The two earlier hints revealed cells 0 and 1; cell 2 keeps state 1 because the click
        // that opened the shop revealed nothing.
        assertEquals(1, hinted.getCells().get(2).getState());
    }

    /**
     * The shipped search-fill levels, and words longer than the level's grid: every word is placed
     * on a straight line of neighbouring cells that spell it, and no cell is left blank.
     */
    @Test
    public void fillWordsGeneratorPlacesEveryWordOnAStraightLine() {
        List<SearchFillWordsLevel> cases = new ArrayList<>();
        for (int n = 1; n <= 3; n++) {
            cases.add(levels.getSearchFillWordsLevel(n));
        }
        // HOUSE has five letters and cannot fit a 3 by 3 grid, so the grid has to grow.
        cases.add(new SearchFillWordsLevel(9, "t", 3, 3, List.of("HOUSE", "SHOE", "HUE")));
        for (SearchFillWordsLevel level : cases) {
            FillWordsGenerator generator = new FillWordsGenerator(level, true);
            FillWordGameCell[][] grid = generator.getGrid();
            // The grid may grow beyond the level's size but never shrink below it.
            assertTrue(generator.getColumns() >= level.getColumns() && generator.getRows() >= level.getRows());
            Set<String> placed = new HashSet<>();
            for (FillWord word : generator.getPlacedWords()) {
                List<FillWordGameCell> cells = word.getCells();
                // The direction is taken from the first two cells; every word here has at least
                // two letters, so get(1) exists.
                int dx = cells.get(1).getGridX() - cells.get(0).getGridX();
                int dy = cells.get(1).getGridY() - cells.get(0).getGridY();
                assertTrue(Math.abs(dx) <= 1 && Math.abs(dy) <= 1);
                for (int i = 0; i < cells.size(); i++) {
                    // Letter i lies at the start plus i steps in that direction.
                    FillWordGameCell cell = grid[cells.get(0).getGridX() + i * dx][cells.get(0).getGridY() + i * dy];
                    assertEquals(String.valueOf(word.getWord().charAt(i)), cell.getLetter());
                }
                placed.add(word.getWord());
            }
            assertEquals(new HashSet<>(level.getWords()), placed);
            for (FillWordGameCell[] column : grid) {
                for (FillWordGameCell cell : column) {
                    // Exactly one letter per cell: no cell is blank.
                    assertEquals(1, cell.getLetter().length());
                }
            }
        }
    }

    /**
     * A word listed twice is placed once, and a shuffle's new grid (flag false) for words that
     * cannot all fit the level's size gets a larger one, as the first load does; both ran forever.
     */
    @Test
    public void fillWordsGeneratorEndsOnARepeatedWordAndOnWordsTooManyForTheGrid() throws Exception {
        FillWordsGenerator repeated = generate(new SearchFillWordsLevel(9, "t", 5, 5, List.of("HOUSE", "SHOE", "HOUSE")), true);
        // HOUSE twice is placed once: two words.
        assertEquals(2, repeated.getPlacedWords().size());
        // Twelve different letters do not fit nine cells.
        FillWordsGenerator shuffled = generate(new SearchFillWordsLevel(9, "t", 3, 3, List.of("SUN", "CAT", "DOG", "PIE")), false);
        assertTrue(shuffled.getColumns() > 3);
        assertEquals(4, shuffled.getPlacedWords().size());
    }

    private FillWordsGenerator generate(SearchFillWordsLevel level, boolean firstLoad) throws Exception {
        // Off the main thread, as the game builds it, so a generator that never ends fails the case.
        levels.getAlphabet();
        FutureTask<FillWordsGenerator> task = new FutureTask<>(() -> new FillWordsGenerator(level, firstLoad));
        Thread thread = new Thread(task);
        // A daemon thread, so a generator that never ends does not keep the JVM alive after the
        // timeout.
        thread.setDaemon(true);
        thread.start();
        // Throws TimeoutException after 20 s, which fails the case.
        return task.get(20, TimeUnit.SECONDS);
    }

    private Activity start(int mapLevel) throws Exception {
        MenuActivity menu = Host.openMenu();
        GameLauncher.launchLevel(menu, levels.getMapLevel(mapLevel), true);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(type, intent).setup();
        Activity game = screen.get();
        // Nothing in the game can be checked before contentReady is set.
        Host.waitFor(() -> getField(game, "contentReady"));
        // Android draws all the time; the boards lay themselves out on their first draw.
        Host.idle(100);
        View decor = game.getWindow().getDecorView();
        Host.draw(decor);
        Host.idle(300);
        return game;
    }

    /** The search-fill board's words, once the board has placed them in the background. */
    private static List<FillWord> placedWords(View board) throws InterruptedException {
        // The board's own list, filled in the background. The callers keep this reference and
        // watch words leave it as they are found.
        List<FillWord> words = getField(board, "words");
        Host.waitFor(() -> !words.isEmpty());
        return words;
    }

    /** Lays the board out a quarter smaller each way, as a resize does, and draws it. */
    private static void shrink(View board) {
        // E.g. 1080 px wide becomes 1080 - 270 = 810.
        board.layout(board.getLeft(), board.getTop(), board.getRight() - board.getWidth() / 4, board.getBottom() - board.getHeight() / 4);
        Host.draw(board);
    }

    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Host.draw(view);
    }

    private static void assertHandShown(Activity game) throws InterruptedException {
        // The hand is set moving in a task posted to it once it shows.
        Host.waitFor(() -> getField(game, "tutorialAnimator") != null);
        assertEquals(View.VISIBLE, game.findViewById(R.id.tutorial_hand_container).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.tutorialHand).getVisibility());
        assertNotNull(getField(game, "tutorialAnimator"));
    }

    private void assertLevelEnded(Activity game, int gameId, int mapLevel) {
        // Lets the end-of-level sequence run before the saved game and tutorial state are read.
        Host.idle(2500);
        assertTrue(levels.isGameSaved(gameId, mapLevel));
        assertEquals(View.GONE, game.findViewById(R.id.tutorialHand).getVisibility());
        assertNull(getField(game, "tutorialAnimator"));
        // The flag is kept for each game id, which is why a replay of the game shows no hand.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(game).getBoolean("tutorial_shown_" + gameId, false));
    }

    private static int count(CookieWordGameCell[][] grid, int state) {
        int count = 0;
        for (CookieWordGameCell[] column : grid) {
            for (CookieWordGameCell cell : column) {
                // Cells with an empty letter are blank and not counted.
                count += cell.getState() == state && !cell.getLetter().isEmpty() ? 1 : 0;
            }
        }
        return count;
    }

    private static void click(Activity game, int id) {
        click(game.findViewById(id));
    }

    private static void click(View button) {
        button.performClick();
        // Lets what the click posted run before the caller checks.
        Host.idle(100);
    }

    private static void drag(View view, List<RectF> path) {
        long time = SystemClock.uptimeMillis();
        // path.size() + 1 events: DOWN on the first rect, MOVE on the rest, UP on the last again,
        // e.g. 3 rects give DOWN, MOVE, MOVE, UP. An empty path throws at get(-1).
        for (int i = 0; i <= path.size(); i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.size() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            RectF rect = path.get(Math.min(i, path.size() - 1));
            // All events share one down time and come 20 ms apart.
            MotionEvent event = MotionEvent.obtain(time, time + i * 20, action, rect.centerX(), rect.centerY(), 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // Lets the handling of the finished drag run before the caller checks.
        Host.idle(300);
    }

    private static List<RectF> rects(List<FillWordGameCell> cells) {
        List<RectF> rects = new ArrayList<>();
        for (FillWordGameCell cell : cells) {
            rects.add(cell.getRect());
        }
        return rects;
    }
}
