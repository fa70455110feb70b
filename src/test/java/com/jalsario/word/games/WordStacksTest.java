/*
 * Robolectric tests that open the word-stack games from the menu and drive their board with
 * synthetic touches. They read the board's private state by reflection, and they check the
 * generator's grids directly. The open method launches a map level through GameLauncher, builds
 * the activity from the intent the menu started, and stores the board in the board field. The
 * playWord, playToWin and hintAndShuffle methods then act on that board. Since Robolectric does
 * not draw frames, frames and settle draw the window repeatedly through Host.waitFor until a
 * condition holds. The game and board fields are shared by every helper, so one of them must be
 * set first, by open or directly by the drag test.
 */
package com.jalsario.word.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.preference.PreferenceManager;

import com.jalsario.word.games.activity.FillWordsGameActivity;
import com.jalsario.word.games.activity.MenuActivity;
import com.jalsario.word.games.activity.PictureWordStacksGameActivity;
import com.jalsario.word.games.activity.WordStacksGameActivity;
import com.jalsario.word.games.dialog.DialogShop;
import com.jalsario.word.games.dialog.DialogWin;
import com.jalsario.word.games.listener.GameListener;
import com.jalsario.word.games.model.word_stacks.Cell;
import com.jalsario.word.games.util.AppPreferences;
import com.jalsario.word.games.util.WordStackGenerator;
import com.jalsario.word.games.view.WordStackView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Games 2 (picture word stacks) and 5 (word stacks) played from the map with drags and taps, and
 * the rules their board rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class WordStacksTest {

    /**
     * The activity under test, set by open or built bare by the drag test; frames draws its window
     * and click's callers look views up in it.
     */
    private Activity game;
    /**
     * The board view whose private fields grid(), words() and settle read; drag dispatches its
     * touch events here.
     */
    private WordStackView board;

    @Before
    public void setUp() throws Exception {
        // Host resets the process state before the first-game flag is written, so each test starts
        // from the same preferences and singletons.
        Host.newProcess();
        AppPreferences.markFirstGameStarted();
    }

    @Test
    public void wordStacksLevelPlaysToTheNextLevelWithTheTutorialHandOnFirstPlay() throws Exception {
        // Map level 5 opens WordStacksGameActivity, whose board is held in its wordStackView
        // field.
        open(5, WordStacksGameActivity.class, "wordStackView");
        View hand = game.findViewById(R.id.tutorialHand);
        assertEquals(View.VISIBLE, game.findViewById(R.id.tutorial_hand_container).getVisibility());
        assertNotNull(field(game, "tutorialAnimator"));

        String word = playWord();
        // The board is random: when no word left can be formed, it is rebuilt and the hand goes.
        boolean rebuilt = (Boolean) field(board, "pendingRegenerate");
        // An accepted word first becomes a flying animation; it reaches the word list only when
        // that animation finishes.
        assertFalse(((List<?>) field(game.findViewById(R.id.animateWordView), "animations")).isEmpty());
        Set<?> found = (Set<?>) field(game.findViewById(R.id.wordsListView), "foundWords");
        // Frames are drawn until the animation delivers the word to the found set.
        frames(() -> found.contains(word));
        assertEquals(rebuilt ? View.GONE : View.VISIBLE, hand.getVisibility());

        playToWin();
        assertEquals(View.GONE, hand.getVisibility());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(game).getBoolean("tutorial_shown_5", false));
        assertTrue(LevelManager.getInstance().isGameSaved(5, 5));
        // 205 is the fresh user's 200 coins plus 5 for the win.
        assertEquals(205, LevelManager.getInstance().getUser().getCoins());
        assertEquals(FillWordsGameActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pictureStacksShowsItsPictureZoomsItOnTapBackOnDimAndPlaysToTheWin() throws Exception {
        // Map level 4 opens the picture game, whose board field is named gameBoard.
        open(4, PictureWordStacksGameActivity.class, "gameBoard");
        ImageView image = game.findViewById(R.id.image);
        View dim = game.findViewById(R.id.dim);
        View hand = game.findViewById(R.id.tutorialHand);
        // The picture loads asynchronously, so the test waits for a drawable before tapping it.
        Host.waitFor(() -> image.getDrawable() != null);

        image.performClick();
        // The image stops being clickable while it is zoomed, so this marks the end of the
        // zoom-in.
        Host.waitFor(() -> !image.isClickable());
        assertEquals(2.8f, image.getScaleX(), 0.001f);
        assertEquals(1f, dim.getAlpha(), 0.001f);
        assertEquals(View.INVISIBLE, game.findViewById(R.id.zoomIcon).getVisibility());
        assertEquals(View.INVISIBLE, hand.getVisibility());
        dim.performClick();
        // Clickable again means the zoom-out has finished.
        Host.waitFor(image::isClickable);
        assertEquals(1f, image.getScaleX(), 0.001f);
        assertEquals(View.INVISIBLE, dim.getVisibility());
        assertEquals(View.VISIBLE, hand.getVisibility());

        playToWin();
        // Map level 4 is saved as game 2, level 4, just as map level 5 is saved as game 5, level
        // 5.
        assertTrue(LevelManager.getInstance().isGameSaved(2, 4));
        assertEquals(WordStacksGameActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wordStacksHintAndShuffle() throws Exception {
        hintAndShuffle(5, WordStacksGameActivity.class, "wordStackView");
    }

    @Test
    public void pictureStacksHintAndShuffle() throws Exception {
        hintAndShuffle(4, PictureWordStacksGameActivity.class, "gameBoard");
    }

    /**
     * A hint lights the next letter of the last word that lies on a line and takes the word with
     * its last letter; shuffle rebuilds the board from the words left for 50 coins, and without
     * coins opens the shop.
     */
    private void hintAndShuffle(int mapLevel, Class<? extends Activity> cls, String boardField) throws Exception {
        LevelManager manager = LevelManager.getInstance();
        // Five hints cover every letter of the chosen word: with a three-letter word, the hint
        // assertion below expects 5 - 3 = 2 left.
        manager.addHints(5);
        open(mapLevel, cls, boardField);
        String word = null;
        // Each match overwrites word, so the last listed word that lies on a straight line is the
        // one used.
        for (String w : words()) {
            word = line(grid(), w) != null ? w : word;
        }
        Cell first = line(grid(), word)[0];
        // One hint tap per letter; only the first tap is checked, for lighting the word's first
        // cell, and the last tap takes the word.
        for (int n = 1; n <= word.length(); n++) {
            click(game.findViewById(R.id.hintBtn));
            if (n == 1) {
                assertTrue(first.isHint());
            }
        }
        assertFalse(words().contains(word));
        // The single word hinted to completion counts as a score of 1.
        assertEquals(1f, (Float) field(game, "score"), 0);
        assertEquals(5 - word.length(), manager.getUser().getHints());
        settle();

        // Copied, because words() returns the board's own list, which the shuffle rebuilds.
        List<String> left = new ArrayList<>(words());
        View shuffle = game.findViewById(R.id.shuffleBtn);
        click(shuffle);
        // The shuffle costs 50 coins: 200 - 50 = 150.
        assertEquals(150, manager.getUser().getCoins());
        settle();
        // The words are compared as sets, since the rebuild may reorder them.
        assertEquals(new HashSet<>(left), new HashSet<>(words()));
        assertStacked(left, grid());

        // This brings the coins to 0, so the next shuffle cannot be paid for.
        manager.addCoins(-150);
        click(shuffle);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogShop);
        assertEquals(0, manager.getUser().getCoins());
        // An unpaid shuffle opens the shop and queues no rebuild.
        assertFalse((Boolean) field(board, "pendingRegenerate"));
    }

    /** The board of a level, and a rebuild of the words left at its size, hold every letter. */
    @Test
    public void generatorStacksEveryLetterOfTheWordsWithAWordToStartOnAndRebuildsAtTheBoardsSize() {
        // Each of levels 1 to 3 of both stack games gets 30 random boards. On each, k % 4 drops
        // the first 0 to 3 words (k = 6 drops two) for a rebuild at the same column and row
        // counts.
        LevelManager manager = LevelManager.getInstance();
        for (int n = 1; n <= 3; n++) {
            for (List<String> words : Arrays.asList(manager.getWordStacksLevel(n).getWords(), manager.getPictureWordStacksLevel(n).getWords())) {
                for (int k = 0; k < 30; k++) {
                    // The generator's Pair holds the grid in second, indexed by column and then by
                    // row, as line() reads it.
                    List<List<Cell>> grid = WordStackGenerator.generate(words).second;
                    assertStacked(words, grid);
                    List<String> rest = words.subList(k % 4, words.size());
                    List<List<Cell>> sized = WordStackGenerator.generateSized(rest, grid.size(), grid.get(0).size()).second;
                    assertEquals(grid.size(), sized.size());
                    assertEquals(grid.get(0).size(), sized.get(0).size());
                    assertStacked(rest, sized);
                }
            }
        }
    }

    /** A word is taken when dragged in a straight line from its first letter, whichever way it lies. */
    @Test
    public void aDragTakesAWordAlongARowOrColumnFromItsFirstLetterEitherWay() throws Exception {
        // A bare activity with a FrameLayout hosts a board built by hand, so the grid is known
        // instead of random.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(game);
        game.setContentView(container);
        List<List<Cell>> grid = new ArrayList<>();
        // NUS along the bottom row, and Y, A, D down the last column: both words lie reversed.
        for (int col = 0; col < 4; col++) {
            grid.add(Arrays.asList(new Cell(), new Cell(), new Cell()));
            // Columns 0 to 2 of row 2 get SUN's letters 2, 1 and 0, giving N U S left to right;
            // column 3 of row 2 gets D.
            grid.get(col).get(2).setWordLetter(col < 3 ? "SUN" : "DAY", col < 3 ? 2 - col : 0);
        }
        // Column 3 reads Y, A, D from row 0 down, so DAY starts at the bottom.
        grid.get(3).get(1).setWordLetter("DAY", 1);
        grid.get(3).get(0).setWordLetter("DAY", 2);
        List<String> calls = new ArrayList<>();
        // A single proxy implements both listeners and records each call as its method name plus
        // its first argument, for example onWordAcceptedDAY.
        Object listener = Proxy.newProxyInstance(GameListener.class.getClassLoader(), new Class<?>[]{GameListener.class,
                WordStackView.WordStackListener.class}, (proxy, method, args) -> calls.add(method.getName() + (args == null ? "" : args[0])));
        board = WordStackView.create(container, Pair.create(Arrays.asList("SUN", "DAY"), grid), R.drawable.blue_square,
                R.drawable.accented_square, R.dimen.word_stack_game_padding_top, (GameListener) listener,
                (WordStackView.WordStackListener) listener, false);
        settle();

        // N to S and Y to D both start on a word's last letter, so neither drag may take a word.
        drag(grid.get(0).get(2), grid.get(2).get(2));
        drag(grid.get(3).get(0), grid.get(3).get(2));
        assertFalse(calls.toString().contains("onWordAccepted"));
        // D up to Y and then S left to N start on the first letters; the settle between them lets
        // the first take finish.
        drag(grid.get(3).get(2), grid.get(3).get(0));
        settle();
        drag(grid.get(2).get(2), grid.get(0).get(2));
        assertTrue(calls.containsAll(Arrays.asList("onWordAcceptedDAY", "onWordAcceptedSUN", "onLevelComplete")));
    }

    private void open(int mapLevel, Class<? extends Activity> cls, String boardField) throws Exception {
        // The level is launched from a real menu, and the game activity is built from the intent
        // the menu started.
        MenuActivity menu = Host.openMenu();
        GameLauncher.launchLevel(menu, LevelManager.getInstance().getMapLevel(mapLevel), true);
        game = Robolectric.buildActivity(cls, shadowOf(menu).getNextStartedActivity()).setup().get();
        // The board field is filled asynchronously, so the test waits for it before reading it.
        Host.waitFor(() -> field(game, boardField) != null);
        board = (WordStackView) field(game, boardField);
        settle();
    }

    /** Drags the first word found on a line, as a player would. */
    private String playWord() throws InterruptedException {
        for (String word : new ArrayList<>(words())) {
            Cell[] line = line(grid(), word);
            if (line != null) {
                // A drag from a word's first cell to its last takes the word, as line() returns
                // those two ends.
                drag(line[0], line[1]);
                return word;
            }
        }
        return null;
    }

    /** Plays the remaining words, leaves the fact and quiz, and taps Next on DialogWin. */
    private void playToWin() throws InterruptedException {
        while (!words().isEmpty()) {
            // Each round must offer a word on a line, or the loop could never empty the list.
            assertNotNull(playWord());
            settle();
        }
        // Every showing dialog other than DialogWin, such as the fact or the quiz, is dismissed on
        // each frame until the win dialog is up.
        frames(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && !(dialog instanceof DialogWin)) {
                dialog.dismiss();
            }
            return dialog instanceof DialogWin && dialog.isShowing();
        });
        click(ShadowDialog.getLatestDialog().findViewById(R.id.winNextBtn));
    }

    private static void click(View view) {
        view.performClick();
        // A frame lets the looper past the layout barrier to ButterKnife's re-enable.
        Host.idle(20);
    }

    private void drag(Cell from, Cell to) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            Cell at = action == MotionEvent.ACTION_DOWN ? from : to;
            // DOWN lands on from's centre, and MOVE and UP land on to's centre, in the board's own
            // coordinates.
            MotionEvent event = MotionEvent.obtain(0, 0, action, at.getRect().centerX(), at.getRect().centerY(), 0);
            board.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Android draws the screen every frame; Robolectric does not, so each view is drawn here. */
    private static void draw(View view, Canvas canvas) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                draw(((ViewGroup) view).getChildAt(i), canvas);
            }
        } else if (view.getWidth() > 0) {
            view.draw(canvas);
        }
    }

    private void frames(java.util.function.BooleanSupplier until) throws InterruptedException {
        // A 1×1 bitmap is enough, because drawing only runs the views' onDraw code and the pixels
        // are thrown away.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        Host.waitFor(() -> {
            draw(game.getWindow().getDecorView(), canvas);
            return until.getAsBoolean();
        });
    }

    /** Draws frames until nothing on the board moves, fades, pulses or waits to be rebuilt. */
    private void settle() throws InterruptedException {
        frames(() -> {
            // Each of these maps holds running effects; a non-empty one means the board is still
            // animating.
            for (String effect : new String[]{"moveAnimations", "fadeOutTimes", "hintTimes", "selectedTimes"}) {
                if (!((Map<?, ?>) field(board, effect)).isEmpty()) {
                    return false;
                }
            }
            return (Boolean) field(board, "gridShown") && !(Boolean) field(board, "regenerating")
                    && !(Boolean) field(board, "pendingRegenerate");
        });
    }

    /** Each word's letters, from first to last, are on the grid once. */
    private static void assertStacked(List<String> words, List<List<Cell>> grid) {
        // Each letter is encoded as its word plus its index, such as SUN0, SUN1 and SUN2. The two
        // sorted lists then match only if each letter appears once, with none missing or extra.
        List<String> expected = new ArrayList<>();
        List<String> placed = new ArrayList<>();
        boolean startable = false;
        for (String word : words) {
            for (int i = 0; i < word.length(); i++) {
                expected.add(word + i);
            }
            // At least one word must lie on a straight line, so that play can start.
            startable |= line(grid, word) != null;
        }
        for (List<Cell> column : grid) {
            for (Cell cell : column) {
                if (cell.getWord() != null) {
                    placed.add(cell.getWord() + cell.getPosition());
                }
            }
        }
        Collections.sort(expected);
        Collections.sort(placed);
        assertEquals(expected, placed);
        assertTrue(startable);
    }

    /** First and last cell of a row or column run spelling the word, read either way. */
    private static Cell[] line(List<List<Cell>> grid, String word) {
        // Every cell is tried as a start in four directions, walking while the letters match. For
        // example, SUN lying reversed in row 2 starts at column 2 with step (-1, 0), matches at
        // columns 2, 1 and 0, and stops at -1.
        for (int col = 0; col < grid.size(); col++) {
            for (int row = 0; row < grid.get(col).size(); row++) {
                for (int[] step : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                    int n = 0;
                    int c = col;
                    int r = row;
                    for (; n < word.length() && c >= 0 && r >= 0 && c < grid.size() && r < grid.get(c).size()
                            && String.valueOf(word.charAt(n)).equals(grid.get(c).get(r).getLetter()); n++) {
                        c += step[0];
                        r += step[1];
                    }
                    if (n == word.length()) {
                        // The walk has stepped one past the last match, so subtracting the step
                        // gives the end cell: column 0 in the SUN example.
                        return new Cell[]{grid.get(col).get(row), grid.get(c - step[0]).get(r - step[1])};
                    }
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private List<List<Cell>> grid() {
        return (List<List<Cell>>) field(board, "grid");
    }

    @SuppressWarnings("unchecked")
    private List<String> words() {
        return (List<String>) field(board, "words");
    }

    private static Object field(Object owner, String name) {
        // The name is looked up on each class from the runtime class upward, so fields declared in
        // a superclass are found too.
        for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (ReflectiveOperationException e) {
                // declared further up
            }
        }
    }
}
