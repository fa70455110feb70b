package com.jalsario.word.games.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.word.games.R;
import com.jalsario.word.games.listener.GameListener;
import com.jalsario.word.games.util.SoundManager;
import com.jalsario.word.games.util.WordDictionary;
import com.jalsario.word.games.util.WordStackSizedLoadTask;
import com.jalsario.word.games.model.word_stacks.Cell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cells are addressed as grid.get(col).get(row), with row 0 at the top once onDraw has set their
 * rects; most loops read grid.get(0).size() as the height of every column, so the grid is expected
 * to be rectangular.
 */
public class WordStackView extends View {

    /**
     * Insertion order matters: iterating it spells the dragged letters from the touch-down cell
     * outward, and being a set, a cell hit by several sample points during one drag is counted
     * once.
     */
    private final Set<Cell> selectedCells = new LinkedHashSet<>();
    private final Paint textPaint;
    private final Paint.FontMetrics fontMetrics;
    /**
     * Space in pixels kept free below the grid when onDraw computes the largest tile size that
     * fits the view's height.
     */
    private final float bottomInset;
    /**
     * The caller's grid lists are kept, not copied, so cells cleared, copied or replaced here are
     * the same objects and lists the caller passed in.
     */
    private List<List<Cell>> grid;
    /**
     * Target words not yet found; entries leave as they are spelled or hinted to completion, and
     * the whole list is refilled on regeneration. It is a copy, so removals do not touch the
     * caller's list.
     */
    private List<String> words;
    /**
     * Word whose start-to-finish path was last sent to showTutorialHand; reset to null after a
     * word is accepted by touch.
     */
    private String highlightedWord;

    /**
     * Last laid-out size; onDraw compares it with getWidth and getHeight to decide whether the
     * cell rects must be recomputed.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Point of the touch-down, set only when it lands on a lettered cell; while it is null, moves
     * and releases are not evaluated.
     */
    private PointF touchStart;

    /**
     * Axis of the latest drag move, used on release to shake a wrong word either sideways or
     * vertically.
     */
    private boolean horizontalSwipe;

    /**
     * Base letter size, 0.7 of a tile, set during layout; the pulse and bonus effects scale it up
     * or down.
     */
    private float textSize;
    /**
     * Word the current hint letters belong to; when hinting moves on to another word, all hint
     * flags are cleared first.
     */
    private String lastHintWord;

    /**
     * Each effect map holds the start time in milliseconds of an animation for a cell; onDraw
     * derives the frame from the elapsed time and removes the entry once the effect's duration has
     * passed. Touches and hints are refused while moveAnimations or fadeOutTimes is non-empty.
     */
    private Map<Cell, Long> selectedTimes = new HashMap<>();
    private Map<Cell, Long> hintTimes = new HashMap<>();
    private Map<Cell, Long> wrongHorizontalTimes = new HashMap<>();
    private Map<Cell, Long> wrongVerticalTimes = new HashMap<>();
    private Map<Cell, Long> fadeOutTimes = new HashMap<>();
    private Map<Cell, Long> bonusTimes = new HashMap<>();
    /**
     * Keyed by the destination cell of a move; the animation's offsets lead back to where the tile
     * started.
     */
    private Map<Cell, CellAnimation> moveAnimations = new HashMap<>();
    private GameListener gameListener;
    /**
     * False until startEntranceAnimation runs, so nothing is drawn before the first layout has
     * placed the rects and the fly-in offsets exist.
     */
    private boolean gridShown;
    private WordStackListener wordListener;

    /**
     * When false, notifyHintPath returns at once and no tutorial hand is shown.
     */
    private boolean highlightEnabled;

    /**
     * Callbacks fired from touch handling and from hints; each PlacedText list holds every letter
     * with the text size and baseline position it was drawn at, so a listener can animate the
     * letters from the same spot.
     */
    public interface WordStackListener {

        void onSelectionChanged(String selectedWord);

        void onWordRejected(String word, List<AnimateWordView.PlacedText> texts);

        void onWordAccepted(String word, List<AnimateWordView.PlacedText> texts);
    }

    /**
     * Private so that views are built through create. Tile bitmaps are decoded once here and
     * scaled per frame into each cell's rect.
     */
    private WordStackView(Context context, Pair<List<String>, List<List<Cell>>> wordsAndGrid, int initialTileDrawable, int selectedTileDrawable, int bottomInsetRes, GameListener gameListener, WordStackListener wordListener, boolean highlightEnabled) {
        super(context);

        this.gameListener = gameListener;
        this.wordListener = wordListener;
        this.highlightEnabled = highlightEnabled;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        textPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.calibrib));
        textPaint.setColor(Color.WHITE);

        // This FontMetrics object is later refilled in place by getFontMetrics(fontMetrics)
        // whenever the text size changes, rather than allocating a new one on every draw.
        fontMetrics = textPaint.getFontMetrics();

        tileBitmap = BitmapFactory.decodeResource(getResources(), initialTileDrawable);
        selectedTileBitmap = BitmapFactory.decodeResource(getResources(), selectedTileDrawable);
        hintTileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.green_square);

        bottomInset = getResources().getDimension(bottomInsetRes);

        grid = wordsAndGrid.second;
        words = new ArrayList<>(wordsAndGrid.first);
    }

    /**
     * Returns the first cell, scanning columns left to right and each column top to bottom, whose
     * rect contains the point. Rects overlap their right and lower neighbour by a tenth of a tile,
     * so a point in an overlap resolves to the left or upper cell. A hit on a cell lacking a
     * letter or a word returns null at once instead of continuing the scan, which is how drags
     * stop at gaps.
     */
    private Cell cellAt(float x, float y) {

        for (int col = 0; col < grid.size(); col++) {
            for (int row = 0; row < grid.get(col).size(); row++) {
                Cell cell = grid.get(col).get(row);
                if (cell.getRect().contains(x, y)) {
                    if (cell.getLetter() == null || cell.getWord() == null) {
                        return null;
                    } else {
                        return cell;
                    }
                }
            }
        }

        return null;
    }

    private Cell cellAt(MotionEvent event) {
        return cellAt(event.getX(), event.getY());
    }

    /**
     * Replaces anything already in the container with a new view filling it, and returns that view
     * so the caller can drive showHint, requestRegenerate and refreshWhenIdle on it.
     */
    public static WordStackView create(FrameLayout containerLayout, Pair<List<String>, List<List<Cell>>> wordsAndGrid, int initialTileDrawable, int selectedTileDrawable, int bottomInsetRes, GameListener gameListener, WordStackListener wordListener, boolean highlightEnabled) {
        containerLayout.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );

        WordStackView view = new WordStackView(containerLayout.getContext(), wordsAndGrid, initialTileDrawable, selectedTileDrawable, bottomInsetRes, gameListener, wordListener, highlightEnabled);
        containerLayout.addView(view, params);

        return view;
    }


    /**
     * Used during regeneration while grid still holds the old cells: finds the first old cell, by
     * column then row, that still has a word and the same letter as the new cell. That old cell is
     * cleared so it cannot serve a second new cell, and a 600 ms move is registered for the new
     * cell starting from the old position. Example: new left 300, old left 100 gives offsetX 200,
     * so the tile is first drawn at 300 - 200 = 100 and slides right. Without a match no animation
     * is added.
     */
    private void animateMatchedLetter(Cell cell) {
        int width = grid.size();
        int height = grid.get(0).size();
        for (int col = 0; col < width; col++) {
            for (int row = 0; row < height; row++) {
                Cell otherCell = grid.get(col).get(row);
                if (otherCell.getWord() != null && otherCell.getLetter().equals(cell.getLetter())) {
                    otherCell.clearWordLetter();

                    CellAnimation anim = new CellAnimation();
                    anim.startTime = System.currentTimeMillis();
                    anim.duration = 600;
                    anim.offsetX = cell.getRect().left - otherCell.getRect().left;
                    anim.offsetY = cell.getRect().top - otherCell.getRect().top;

                    moveAnimations.put(cell, anim);

                    return;
                }
            }
        }
    }

    /**
     * Exact, case-sensitive comparison against the remaining targets; null or empty input is never
     * a word, so a release with nothing selected cannot match.
     */
    private boolean isWord(String word) {
        if (TextUtils.isEmpty(word)) {
            return false;
        }

        for (String correctWord : words) {
            if (word.equals(correctWord)) {
                return true;
            }

        }

        return false;
    }

    /**
     * The level counts as solved once no cell still belongs to a word, whatever letters remain on
     * the board.
     */
    private boolean isSolved() {

        for (int col = 0; col < grid.size(); col++) {
            for (int row = 0; row < grid.get(col).size(); row++) {
                if (grid.get(col).get(row).getWord() != null) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Drops the hint flag from every cell; pulses already recorded in hintTimes are left to expire
     * on their own.
     */
    private void clearHints() {
        for (int col = 0; col < grid.size(); col++) {
            for (int row = 0; row < grid.get(col).size(); row++) {
                grid.get(col).get(row).setHint(false);
            }
        }
    }

    /**
     * Switches to a software layer only when not already on one; refreshWhenIdle calls it once no
     * effect is running.
     */
    private void enableSoftwareLayer() {
        if (getLayerType() != LAYER_TYPE_SOFTWARE) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            invalidate();
        }
    }

    /**
     * Builds one string per column, read top to bottom, and one per row, read left to right, with
     * a space for every empty cell so a word cannot bridge a gap. A remaining word counts as
     * possible if it or its reverse occurs in any of these strings. Example: a column reading "
     * TAC" contains the reverse of "CAT". With no words left the result is false.
     */
    private boolean isWordStillPossible() {
        Set<String> rowsCols = new HashSet<>();
        for (int col = 0; col < grid.size(); col++) {
            StringBuilder sbCol = new StringBuilder();
            for (int row = 0; row < grid.get(col).size(); row++) {
                Cell cell = grid.get(col).get(row);
                if (cell.getLetter() == null) {
                    sbCol.append(" ");
                } else {
                    sbCol.append(cell.getLetter());
                }
            }
            rowsCols.add(sbCol.toString());
        }

        for (int row = 0; row < grid.get(0).size(); row++) {
            StringBuilder sbRow = new StringBuilder();
            for (int col = 0; col < grid.size(); col++) {
                Cell cell = grid.get(col).get(row);
                if (cell.getLetter() == null) {
                    sbRow.append(" ");
                } else {
                    sbRow.append(cell.getLetter());
                }
            }
            rowsCols.add(sbRow.toString());
        }

        for (String word : words) {
            String reverseWord = new StringBuilder(word).reverse().toString();
            for (String rowCol : rowsCols) {
                if (rowCol.contains(word) || rowCol.contains(reverseWord)) {
                    return true;
                }
            }
        }

        return false;
    }

    // Moves the next column into an emptied column once a filled column has been seen on the left
    private void slideLettersSideways() {
        // Only the bottom cell of a column is checked, which after dropLettersDown shows whether
        // the column holds any letter. The scan runs from column 1 to the second-last column, so
        // neither column 0 nor the last column ever receives letters, and columns left of the
        // first filled one stay as they are. Example: bottoms A, empty, B, C: at col 1 the B
        // column moves in, at col 2 the C column follows in the same pass, leaving A, B, C, empty.
        boolean changed = false;
        boolean filledColumn = false;

        for (int col = 1; col < grid.size() - 1; col++) {
            if (grid.get(col - 1).get(grid.get(col - 1).size() - 1).getLetter() != null) {
                filledColumn = true;
            }

            if (filledColumn) {
                if (grid.get(col).get(grid.get(col).size() - 1).getLetter() == null &&
                        grid.get(col + 1).get(grid.get(col).size() - 1).getLetter() != null) {
                    for (int row = 0; row < grid.get(col).size(); row++) {
                        if (grid.get(col + 1).get(row).getLetter() != null) {
                            // Only rows whose source cell has a letter are copied; the source cell
                            // is then cleared.
                            grid.get(col).get(row).copyCell(grid.get(col + 1).get(row));
                            grid.get(col + 1).get(row).clearWordLetter();

                            // An animation still running on the source, for example from
                            // dropLettersDown, is moved to the destination and extended, keeping
                            // its start time and duration, so a tile that falls and then slides
                            // shows one combined motion.
                            CellAnimation anim = moveAnimations.get(grid.get(col + 1).get(row));
                            if (anim == null) {
                                anim = new CellAnimation();
                                anim.startTime = System.currentTimeMillis();
                                anim.duration = 200;
                            } else {
                                moveAnimations.remove(grid.get(col + 1).get(row));
                            }

                            // Destination left minus source left is minus one tile; adding it
                            // makes the draw start from the source column.
                            anim.offsetX += grid.get(col).get(row).getRect().left - grid.get(col + 1).get(row).getRect().left;
                            moveAnimations.put(grid.get(col).get(row), anim);
                            // The destination takes the source's letter but not its effects; stale
                            // timers keyed by this cell would otherwise play on the arriving tile.
                            fadeOutTimes.remove(grid.get(col).get(row));
                            selectedTimes.remove(grid.get(col).get(row));
                            hintTimes.remove(grid.get(col).get(row));
                            wrongHorizontalTimes.remove(grid.get(col).get(row));
                            wrongVerticalTimes.remove(grid.get(col).get(row));
                            bonusTimes.remove(grid.get(col).get(row));

                            changed = true;
                        }
                    }
                }
            }
        }

        // One pass can open new gaps further right; recursion repeats passes until a pass moves
        // nothing.
        if (changed) {
            slideLettersSideways();
        }
    }

    /**
     * Gravity within each column: scanning from the bottom, a letter directly above an empty cell
     * moves down one row, and passes repeat until nothing moves. Example: a column reading A,
     * empty, empty from the top needs two passes, ending with A at the bottom and offsetY summed
     * to two rows. Running animations carry over and stale effect timers are dropped exactly as in
     * slideLettersSideways.
     */
    private void dropLettersDown() {
        boolean changed = false;
        for (int col = 0; col < grid.size(); col++) {
            for (int row = grid.get(col).size() - 1; row > 0; row--) {
                if (grid.get(col).get(row).getLetter() == null && grid.get(col).get(row - 1).getLetter() != null) {
                    grid.get(col).get(row).copyCell(grid.get(col).get(row - 1));
                    grid.get(col).get(row - 1).clearWordLetter();

                    CellAnimation anim = moveAnimations.get(grid.get(col).get(row - 1));
                    if (anim == null) {
                        anim = new CellAnimation();
                        anim.startTime = System.currentTimeMillis();
                        anim.duration = 200;
                    } else {
                        moveAnimations.remove(grid.get(col).get(row - 1));
                    }

                    // Destination top minus source top is one row; summed over passes it equals
                    // the whole fall distance.
                    anim.offsetY += grid.get(col).get(row).getRect().top - grid.get(col).get(row - 1).getRect().top;
                    moveAnimations.put(grid.get(col).get(row), anim);
                    fadeOutTimes.remove(grid.get(col).get(row));
                    selectedTimes.remove(grid.get(col).get(row));
                    hintTimes.remove(grid.get(col).get(row));
                    wrongHorizontalTimes.remove(grid.get(col).get(row));
                    wrongVerticalTimes.remove(grid.get(col).get(row));
                    bonusTimes.remove(grid.get(col).get(row));

                    changed = true;
                }
            }
        }

        if (changed) {
            dropLettersDown();
        }
    }

    /**
     * Returns to no layer when needed and always invalidates, so every caller also requests a
     * redraw; this is what keeps the effect animations moving frame after frame.
     */
    private void disableSoftwareLayer() {
        if (getLayerType() != LAYER_TYPE_NONE) {
            setLayerType(LAYER_TYPE_NONE, null);
        }

        invalidate();
    }

    /**
     * Gives every word cell a fall from one view height above its slot, then lets drawing start.
     * Durations grow by 20 ms per cell from the bottom of a column upward, and each column's base
     * is 10 ms later than the previous one, so bottom tiles land first. Example: column 0 gets
     * 520, 540, 560 ms bottom up; column 1 starts from 510, giving 530, 550, 570. onDraw posts it
     * after every size change.
     */
    private void startEntranceAnimation() {
        int width = grid.size();
        int height = grid.get(0).size();
        int duration = 500;
        for (int col = 0; col < width; col++) {
            // each column's durations start 10 ms above the previous column's
            int nextColumnDuration = duration + 10;
            for (int row = height - 1; row >= 0; row--) {
                Cell cell = grid.get(col).get(row);
                if (cell.getWord() != null) {
                    CellAnimation anim = new CellAnimation();
                    anim.startTime = System.currentTimeMillis();
                    duration += 20;
                    anim.duration = duration;
                    anim.offsetY = viewHeight;
                    moveAnimations.put(cell, anim);
                }
            }
            duration = nextColumnDuration;
        }

        gridShown = true;
        disableSoftwareLayer();
    }

    /**
     * Scans the remaining words from last to first and, for each, looks for its position-0 cell
     * and its highest-position cell. It stops at the first word after which both have been found
     * and sends a straight path between their centres to showTutorialHand. It needs laid-out
     * rects, which is why onDraw posts it after layout.
     */
    private void notifyHintPath() {
        if (!highlightEnabled) {
            return;
        }

        Cell start = null;
        Cell finish = null;

        for (int i = words.size() - 1; i >= 0; i--) {
            String currWord = words.get(i);

            for (int col = 0; col < grid.size(); col++) {
                for (int row = 0; row < grid.get(col).size(); row++) {
                    Cell cell = grid.get(col).get(row);

                    if (cell.getWord() != null && cell.getWord().equals(currWord)) {
                        if (cell.getPosition() == 0) {
                            start = cell;
                        } else {
                            if (finish == null || cell.getPosition() > finish.getPosition()) {
                                finish = cell;
                            }
                        }
                    }
                }
            }

            if (start != null && finish != null) {
                highlightedWord = currWord;
                break;
            }
        }

        if (highlightedWord != null && start != null && finish != null) {
            Path path = new Path();
            path.moveTo(start.getRect().centerX(), start.getRect().centerY());
            path.lineTo(finish.getRect().centerX(), finish.getRect().centerY());
            if (gameListener != null) {
                gameListener.showTutorialHand(path);
            }
        }
    }

    /**
     * Bitmaps for plain, selected and hinted tiles, drawn scaled into each cell's rect.
     */
    private Bitmap tileBitmap;
    private Bitmap selectedTileBitmap;
    private Bitmap hintTileBitmap;

    /**
     * regenerating blocks touches and hints while a new board is built; pendingRegenerate records
     * that a new board is wanted and is served by refreshWhenIdle once every effect has finished.
     */
    private boolean regenerating;
    private boolean pendingRegenerate;

    @SuppressLint("StaticFieldLeak")
    private void regenerateBoard() {
        pendingRegenerate = false;
        regenerating = true;
        int w = grid.size();
        int h = grid.get(0).size();

        WordStackSizedLoadTask task = new WordStackSizedLoadTask() {
            @Override
            protected void onPostExecute(Pair<List<String>, List<List<Cell>>> newWordsAndGrid) {
                List<List<Cell>> newGrid = newWordsAndGrid.second;
                // New cells have no layout yet, so they take the old rects; this has to happen
                // before animateMatchedLetter, which measures offsets between rects.
                for (int x = 0; x < w; x++) {
                    for (int y = 0; y < h; y++) {
                        grid.get(x).get(y).setHint(false);
                        newGrid.get(x).get(y).getRect().set(grid.get(x).get(y).getRect());
                    }
                }

                // Runs while grid still holds the old cells, so each new letter can fly in from an
                // old tile showing the same letter.
                for (int x = 0; x < w; x++) {
                    for (int y = 0; y < h; y++) {
                        Cell cell = newGrid.get(x).get(y);
                        if (cell.getWord() != null) {
                            animateMatchedLetter(cell);
                        }
                    }
                }

                // Cells are replaced inside the existing column lists rather than swapping the
                // grid, so anyone holding those lists sees the new board as well.
                for (int x = 0; x < w; x++) {
                    for (int y = 0; y < h; y++) {
                        grid.get(x).set(y, newGrid.get(x).get(y));
                    }
                }

                words.clear();
                words.addAll(newWordsAndGrid.first);

                // Redraws and aims the tutorial hand at the new board before touches are accepted
                // again.
                disableSoftwareLayer();
                notifyHintPath();
                regenerating = false;
            }
        };

        task.execute(words, w, h);
    }

    /**
     * Returns false when a regeneration is already queued or running. Otherwise it only queues
     * one; the board changes on a later refreshWhenIdle call once no effect is running.
     */
    public boolean requestRegenerate() {
        if (pendingRegenerate || regenerating) {
            return false;
        }

        pendingRegenerate = true;
        disableSoftwareLayer();
        return true;
    }

    /**
     * Idle means all seven effect maps are empty; a live selection alone does not count. Idle
     * calls switch to a software layer and run any queued regeneration, busy calls invalidate so
     * running effects get their next frame.
     */
    public void refreshWhenIdle() {
        if (selectedTimes.isEmpty() && hintTimes.isEmpty() && wrongHorizontalTimes.isEmpty()
                && wrongVerticalTimes.isEmpty() && bonusTimes.isEmpty() && moveAnimations.isEmpty()
                && fadeOutTimes.isEmpty()
        ) {
            enableSoftwareLayer();
            if (pendingRegenerate) {
                regenerateBoard();
            }
        } else {
            disableSoftwareLayer();
        }
    }

    public void showHint() {
        // Refused while tiles are moving or fading or a new board is loading, since cell contents
        // are then changing.
        if (!moveAnimations.isEmpty() || !fadeOutTimes.isEmpty() || regenerating) {
            return;
        }

        // Each column and row is added twice, forward and reversed, with a parallel list of cells
        // holding null for empty slots, so index j in rowsCols and rowsColsCells describes the
        // same line and a string index maps straight to a cell.
        List<String> rowsCols = new ArrayList<>();
        List<List<Cell>> rowsColsCells = new ArrayList<>();

        for (int col = 0; col < grid.size(); col++) {
            StringBuilder sbCol = new StringBuilder();
            List<Cell> colCells = new ArrayList<>();
            for (int row = 0; row < grid.get(col).size(); row++) {
                Cell cell = grid.get(col).get(row);
                if (cell.getLetter() == null) {
                    sbCol.append(" ");
                    colCells.add(null);
                } else {
                    sbCol.append(cell.getLetter());
                    colCells.add(cell);
                }
            }
            rowsCols.add(sbCol.toString());
            // reverse() changes sbCol in place, after the forward string has already been taken.
            rowsCols.add(sbCol.reverse().toString());
            rowsColsCells.add(new ArrayList<>(colCells));
            Collections.reverse(colCells);
            rowsColsCells.add(colCells);
        }

        for (int row = 0; row < grid.get(0).size(); row++) {
            StringBuilder sbRow = new StringBuilder();
            List<Cell> rowCells = new ArrayList<>();
            for (int col = 0; col < grid.size(); col++) {
                Cell cell = grid.get(col).get(row);
                if (cell.getLetter() == null) {
                    sbRow.append(" ");
                    rowCells.add(null);
                } else {
                    sbRow.append(cell.getLetter());
                    rowCells.add(cell);
                }
            }
            rowsCols.add(sbRow.toString());
            rowsCols.add(sbRow.reverse().toString());
            rowsColsCells.add(new ArrayList<>(rowCells));
            Collections.reverse(rowCells);
            rowsColsCells.add(rowCells);
        }

        // Words are tried from last to first, the same order notifyHintPath uses, and only the
        // first line containing the word, at its first occurrence, is used.
        for (int i = words.size() - 1; i >= 0; i--) {
            String word = words.get(i);

            for (int j = 0; j < rowsCols.size(); j++) {
                String currLine = rowsCols.get(j);
                List<Cell> currCells = rowsColsCells.get(j);

                if (currLine.contains(word)) {
                    int startIndex = currLine.indexOf(word);
                    for (int k = startIndex; k < startIndex + word.length(); k++) {
                        Cell cell = currCells.get(k);

                        // The first cell of the match not yet hinted becomes a hint and the method
                        // returns, so each call reveals one more letter. Example: for CAT, three
                        // calls hint C, then A, then T, and the third call completes the word.
                        if (!cell.isHint()) {
                            // Starting on a different word wipes the hint flags left from the
                            // previous one.
                            if (!TextUtils.isEmpty(lastHintWord) && !lastHintWord.equals(word)) {
                                clearHints();
                            }
                            lastHintWord = word;
                            cell.setHint(true);

                            // The last letter completes the word just as a correct release would:
                            // the letters go to the listener, are cleared, the board settles and
                            // the word leaves the list.
                            if (k == startIndex + word.length() - 1) {
                                SoundManager.play(SoundManager.SoundEffect.CORRECT_WORD);

                                textPaint.setTextSize(textSize);
                                textPaint.getFontMetrics(fontMetrics);
                                // The baseline sits half the ascent below the cell centre, the
                                // same as onDraw, so the handed-over letters line up with the
                                // drawn ones.
                                float textVerOffset = Math.abs(fontMetrics.ascent);

                                float boldOffset = grid.get(0).get(0).getRect().width() * 0.04f;
                                List<AnimateWordView.PlacedText> placedTexts = new ArrayList<>();

                                for (int n = startIndex; n <= k; n++) {
                                    Cell matchedCell = currCells.get(n);

                                    placedTexts.add(new AnimateWordView.PlacedText(
                                            matchedCell.getLetter(),
                                            textSize,
                                            matchedCell.getRect().centerX() - boldOffset,
                                            matchedCell.getRect().centerY() + textVerOffset / 2f
                                    ));

                                    matchedCell.clearWordLetter();
                                }

                                wordListener.onWordAccepted(word, placedTexts);

                                notifyHintPath();

                                // Falling comes before sliding, because sliding reads only bottom
                                // cells, which show whether a column is empty only after letters
                                // have dropped.
                                dropLettersDown();
                                slideLettersSideways();
                                // A matched cell still empty after settling gets a fade-out timer;
                                // one that received a falling letter keeps that letter.
                                for (int n = startIndex; n <= k; n++) {
                                    Cell matchedCell = currCells.get(n);
                                    if (matchedCell.getLetter() == null) {
                                        matchedCell.setWordLetter(null, 0);
                                        fadeOutTimes.put(matchedCell, System.currentTimeMillis());
                                    }
                                }
                                words.remove(word);

                                // A solved board ends the level; a board on which no remaining
                                // word fits queues a regeneration, which refreshWhenIdle carries
                                // out.
                                if (isSolved()) {
                                    gameListener.hideTutorial();
                                    gameListener.onLevelComplete();
                                } else if (!isWordStillPossible()) {
                                    gameListener.hideTutorial();
                                    pendingRegenerate = true;
                                }
                            } else {
                                // Letters short of the last one only get a pulse.
                                hintTimes.put(cell, System.currentTimeMillis());
                            }

                            disableSoftwareLayer();

                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Lays out on size changes, then draws every lettered cell. Nothing here schedules the next
     * frame; animations advance only when something invalidates the view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout runs on the first draw with a non-zero size and again whenever the size changes.
        if (getWidth() > 0 && getHeight() > 0 && (viewWidth != getWidth() || viewHeight != getHeight())) {
            viewWidth = getWidth();
            viewHeight = getHeight();

            float padding = getResources().getDimension(R.dimen.word_stack_game_padding);
            // Tile size is the largest that fits both the padded width and the height above
            // bottomInset, counting an extra tenth of a tile for the overhang. Example: width
            // 1080, padding 40 and 5 columns give 1000 / 5.1 ≈ 196 px when width is the limit, and
            // leftInset then comes out at 40.
            float tileSize = Math.min(
                    (viewWidth - padding * 2f) / (grid.size() + 0.1f),
                    (viewHeight - padding - bottomInset) / (grid.get(0).size() + 0.1f)
            );

            float leftInset = (viewWidth - tileSize * (grid.size() + 0.1f)) / 2f;
            // Anchors the grid to the bottom: its lower edge ends 2.5 paddings above the bottom of
            // the view.
            float topInset = viewHeight - padding * 2.5f - tileSize * (grid.get(0).size() + 0.1f);

            for (int col = 0; col < grid.size(); col++) {
                for (int row = 0; row < grid.get(col).size(); row++) {
                    RectF rect = grid.get(col).get(row).getRect();
                    // Each rect is a tile plus a tenth wide and high, so it overlaps its right and
                    // lower neighbour; n tiles span (n + 0.1) tile sizes.
                    rect.set(
                            col * tileSize + leftInset,
                            row * tileSize + topInset,
                            (col + 1) * tileSize + leftInset + tileSize * 0.1f,
                            (row + 1) * tileSize + topInset + tileSize * 0.1f
                    );
                }
            }

            textSize = tileSize * 0.7f;

            // Posted rather than called, so both run after this draw with the new rects;
            // startEntranceAnimation also sets gridShown, which lets later draws through.
            post(this::notifyHintPath);
            post(this::startEntranceAnimation);
        }

        if (!gridShown || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }

        // Letters are shifted left by 4% of a tile width both here and in every PlacedText
        // position, so drawn and handed-over letters agree.
        final float boldOffset = grid.get(0).get(0).getRect().width() * 0.04f;

        // Columns left to right, rows bottom to top: a column drawn later covers its left
        // neighbour's overhang, and each tile's lower overhang covers the top of the tile below
        // it.
        for (int col = 0; col < grid.size(); col++) {
            for (int row = grid.get(col).size() - 1; row >= 0; row--) {
                Cell cell = grid.get(col).get(row);
                if (TextUtils.isEmpty(cell.getLetter())) {
                    continue;
                }

                Bitmap tileToDraw;

                // Selected wins over hinted, which wins over the plain tile.
                if (selectedCells.contains(cell)) {
                    tileToDraw = selectedTileBitmap;
                } else if (cell.isHint()) {
                    tileToDraw = hintTileBitmap;
                } else {
                    tileToDraw = tileBitmap;
                }

                // Length in ms of the pulse, shake and fade effects; the bonus wobble lasts three
                // times as long.
                final float animDuration = 200;

                float animPercent = 0;
                // set while a selection or hint pulse is still running
                boolean pulsing = false;

                // At most one effect is examined per frame, in the order selected, bonus, hint,
                // wrong horizontal, wrong vertical, move, fade-out. An expired effect is removed
                // and the tile is drawn plain this frame, except fade-out, which draws nothing;
                // the next effect in the order is seen on a later frame.
                if (selectedTimes.containsKey(cell)) {
                    long timePassed = System.currentTimeMillis() - selectedTimes.get(cell);
                    if (timePassed > animDuration) {
                        selectedTimes.remove(cell);
                    } else {
                        // Triangle rising to 0.5 at half time and back to 0. Example: 100 ms gives
                        // 0.5, 150 ms gives 0.25.
                        animPercent = timePassed / animDuration;
                        animPercent = animPercent > 0.5f ? 1f - animPercent :  animPercent;
                        pulsing = true;
                    }
                } else if (bonusTimes.containsKey(cell)) {
                    final float animBonusDuration = animDuration * 3;
                    long timePassed = System.currentTimeMillis() - bonusTimes.get(cell);
                    if (timePassed > animBonusDuration) {
                        bonusTimes.remove(cell);
                    } else {
                        // Phase is shifted by 0.125 and wrapped into [0, 1); the fold turns it
                        // into a triangle between 0 and 0.25 with period 0.5, and centring and
                        // scaling give -0.05 to 0.05, a rotation of up to 18 degrees either way
                        // and text 0.95 to 1.05 times its size. Example: 75 ms gives phase 0.25,
                        // then 0.05, so 18 degrees; at 0 and 600 ms the rotation is 0.
                        animPercent = timePassed / animBonusDuration + 0.125f;
                        if (animPercent > 1f) {
                            animPercent -= 1f;
                        }
                        animPercent = animPercent > 0.75f ? 1f - animPercent :  animPercent > 0.5f ? animPercent - 0.5f : animPercent > 0.25f ? 0.5f - animPercent : animPercent;
                        animPercent = (animPercent - 0.125f) * 0.4f;

                        Matrix matrix = cell.getMatrix();
                        matrix.reset();

                        // Scales about the bitmap's centre, then translates so that centre lands
                        // on the cell's centre: left + (rectWidth - bitmapWidth) / 2 + bitmapWidth
                        // / 2 = left + rectWidth / 2. The other effects use the same pattern.
                        matrix.postScale(
                                cell.getRect().width() / tileToDraw.getWidth(),
                                cell.getRect().height() / tileToDraw.getHeight(),
                                tileToDraw.getWidth() / 2f,
                                tileToDraw.getHeight() / 2f
                        );

                        matrix.postRotate(animPercent * 360, tileToDraw.getWidth() / 2f, tileToDraw.getHeight() / 2f);
                        matrix.postTranslate(
                                cell.getRect().left + (cell.getRect().width() - tileToDraw.getWidth()) / 2f,
                                cell.getRect().top + (cell.getRect().height() - tileToDraw.getHeight()) / 2f
                        );

                        canvas.drawBitmap(tileToDraw, matrix, textPaint);

                        textPaint.setTextSize(textSize * (animPercent + 1f));
                        textPaint.getFontMetrics(fontMetrics);
                        float textVerOffset = Math.abs(fontMetrics.ascent);

                        canvas.save();
                        // The letter rotates with the tile about the point it is drawn at; save
                        // and restore keep the rotation from reaching later cells.
                        canvas.rotate(animPercent * 360, cell.getRect().centerX() - boldOffset, cell.getRect().centerY());
                        canvas.drawText(cell.getLetter(), cell.getRect().centerX() - boldOffset, cell.getRect().centerY() + textVerOffset / 2f, textPaint);
                        canvas.restore();

                        continue;
                    }
                } else if (hintTimes.containsKey(cell)) {
                    long timePassed = System.currentTimeMillis() - hintTimes.get(cell);
                    if (timePassed > animDuration) {
                        hintTimes.remove(cell);
                    } else {
                        animPercent = timePassed / animDuration;
                        animPercent = animPercent > 0.5f ? 1f - animPercent :  animPercent;
                        pulsing = true;
                    }
                } else if (wrongHorizontalTimes.containsKey(cell)) {
                    long timePassed = System.currentTimeMillis() - wrongHorizontalTimes.get(cell);
                    if (timePassed > animDuration) {
                        wrongHorizontalTimes.remove(cell);
                    } else {
                        animPercent = timePassed / animDuration;
                        // Same fold as the bonus wobble without the phase shift: 0 to 0.25 and
                        // back twice over 200 ms, shifting the tile right by at most an eighth of
                        // its width. Example: 50 ms gives 0.25 and a shift of 0.125 tile widths.
                        animPercent = animPercent > 0.75f ? 1f - animPercent :  animPercent > 0.5f ? animPercent - 0.5f : animPercent > 0.25f ? 0.5f - animPercent : animPercent;
                        float tileOffset = animPercent * 0.5f;

                        Matrix matrix = cell.getMatrix();
                        matrix.reset();

                        matrix.postScale(
                                cell.getRect().width() / tileToDraw.getWidth(),
                                cell.getRect().height() / tileToDraw.getHeight(),
                                tileToDraw.getWidth() / 2f,
                                tileToDraw.getHeight() / 2f
                        );

                        matrix.postTranslate(
                                cell.getRect().left + (cell.getRect().width() - tileToDraw.getWidth()) / 2f + cell.getRect().width() * tileOffset,
                                cell.getRect().top + (cell.getRect().height() - tileToDraw.getHeight()) / 2f
                        );

                        canvas.drawBitmap(tileToDraw, matrix, textPaint);

                        textPaint.setTextSize(textSize);
                        textPaint.getFontMetrics(fontMetrics);
                        float textVerOffset = Math.abs(fontMetrics.ascent);

                        canvas.drawText(cell.getLetter(), cell.getRect().centerX() - boldOffset + cell.getRect().width() * tileOffset, cell.getRect().centerY() + textVerOffset / 2f, textPaint);
                        continue;
                    }
                } else if (wrongVerticalTimes.containsKey(cell)) {
                    long timePassed = System.currentTimeMillis() - wrongVerticalTimes.get(cell);
                    if (timePassed > animDuration) {
                        wrongVerticalTimes.remove(cell);
                    } else {
                        animPercent = timePassed / animDuration;
                        animPercent = animPercent > 0.75f ? 1f - animPercent :  animPercent > 0.5f ? animPercent - 0.5f : animPercent > 0.25f ? 0.5f - animPercent : animPercent;
                        // Same shake as the horizontal one, moving the tile and letter up by at
                        // most an eighth of a tile height.
                        float tileOffset = animPercent * 0.5f;

                        Matrix matrix = cell.getMatrix();
                        matrix.reset();

                        matrix.postScale(
                                cell.getRect().width() / tileToDraw.getWidth(),
                                cell.getRect().height() / tileToDraw.getHeight(),
                                tileToDraw.getWidth() / 2f,
                                tileToDraw.getHeight() / 2f
                        );

                        matrix.postTranslate(
                                cell.getRect().left + (cell.getRect().width() - tileToDraw.getWidth()) / 2f,
                                cell.getRect().top + (cell.getRect().height() - tileToDraw.getHeight()) / 2f - cell.getRect().height() * tileOffset
                        );

                        canvas.drawBitmap(tileToDraw, matrix, textPaint);

                        textPaint.setTextSize(textSize);
                        textPaint.getFontMetrics(fontMetrics);
                        float textVerOffset = Math.abs(fontMetrics.ascent);

                        canvas.drawText(cell.getLetter(), cell.getRect().centerX() - boldOffset, cell.getRect().centerY() + textVerOffset / 2f - cell.getRect().height() * tileOffset, textPaint);
                        continue;
                    }
                } else if (moveAnimations.containsKey(cell)) {
                    CellAnimation anim = moveAnimations.get(cell);
                    long timePassed = System.currentTimeMillis() - anim.startTime;
                    if (timePassed > anim.duration) {
                        moveAnimations.remove(cell);
                    } else {
                        // Fraction of the offset still to travel, falling linearly from 1 to 0.
                        // Example: 50 ms into a 200 ms move gives 0.75, so the tile is drawn three
                        // quarters of the offset away from its cell.
                        float percent = 1 - (float) timePassed / anim.duration;
                        Matrix matrix = cell.getMatrix();
                        matrix.reset();

                        matrix.postScale(
                                cell.getRect().width() / tileToDraw.getWidth(),
                                cell.getRect().height() / tileToDraw.getHeight(),
                                tileToDraw.getWidth() / 2f,
                                tileToDraw.getHeight() / 2f
                        );

                        matrix.postTranslate(
                                cell.getRect().left + (cell.getRect().width() - tileToDraw.getWidth()) / 2f - anim.offsetX * percent,
                                cell.getRect().top + (cell.getRect().height() - tileToDraw.getHeight()) / 2f - anim.offsetY * percent
                        );

                        canvas.drawBitmap(tileToDraw, matrix, textPaint);

                        textPaint.setTextSize(textSize);
                        textPaint.getFontMetrics(fontMetrics);
                        float textVerOffset = Math.abs(fontMetrics.ascent);

                        canvas.drawText(
                                cell.getLetter(),
                                cell.getRect().centerX() - boldOffset  - anim.offsetX * percent,
                                cell.getRect().centerY() + textVerOffset / 2f  - anim.offsetY * percent,
                                textPaint
                        );
                        continue;
                    }
                } else if (fadeOutTimes.containsKey(cell)) {
                    // A finished fade clears the cell's word and letter and draws nothing; until
                    // then the tile shrinks about its centre toward zero and no letter is drawn.
                    long timePassed = System.currentTimeMillis() - fadeOutTimes.get(cell);
                    if (timePassed > animDuration) {
                        fadeOutTimes.remove(cell);
                        cell.clearWordLetter();
                        continue;
                    }

                    float percent = 1 - (float) timePassed / animDuration;
                    Matrix matrix = cell.getMatrix();
                    matrix.reset();

                    matrix.postScale(
                            cell.getRect().width() / tileToDraw.getWidth() * percent,
                            cell.getRect().height() / tileToDraw.getHeight() * percent,
                            tileToDraw.getWidth() / 2f,
                            tileToDraw.getHeight() / 2f
                    );

                    matrix.postTranslate(
                            cell.getRect().left + (cell.getRect().width() - tileToDraw.getWidth()) / 2f,
                            cell.getRect().top + (cell.getRect().height() - tileToDraw.getHeight()) / 2f
                    );

                    canvas.drawBitmap(tileToDraw, matrix, textPaint);
                    continue;
                }

                // Selection and hint pulse: scaleAdd, at most 0.25, is added to the bitmap's
                // fitting scale rather than multiplied, and the text grows by the same fraction.
                if (pulsing) {
                    float scaleAdd = animPercent * 0.5f;

                    Matrix matrix = cell.getMatrix();
                    matrix.reset();

                    matrix.postScale(
                            cell.getRect().width() / tileToDraw.getWidth() + scaleAdd,
                            cell.getRect().height() / tileToDraw.getHeight() + scaleAdd,
                            tileToDraw.getWidth() / 2f,
                            tileToDraw.getHeight() / 2f
                    );

                    matrix.postTranslate(
                            cell.getRect().left + (cell.getRect().width() - tileToDraw.getWidth()) / 2f,
                            cell.getRect().top + (cell.getRect().height() - tileToDraw.getHeight()) / 2f
                    );

                    canvas.drawBitmap(tileToDraw, matrix, textPaint);

                    textPaint.setTextSize(textSize * (scaleAdd + 1f));
                    textPaint.getFontMetrics(fontMetrics);
                    float textVerOffset = Math.abs(fontMetrics.ascent);

                    canvas.drawText(cell.getLetter(), cell.getRect().centerX() - boldOffset, cell.getRect().centerY() + textVerOffset / 2f, textPaint);
                    continue;
                }

                // tile without running animation
                textPaint.setTextSize(textSize);
                textPaint.getFontMetrics(fontMetrics);
                float textVerOffset = Math.abs(fontMetrics.ascent);

                // With no effect running, the bitmap is stretched straight into the rect.
                canvas.drawBitmap(tileToDraw, null, cell.getRect(), textPaint);
                canvas.drawText(cell.getLetter(), cell.getRect().centerX() - boldOffset, cell.getRect().centerY() + textVerOffset / 2f, textPaint);
            }
        }
    }

    /**
     * Every event is consumed. While tiles are moving, fading or being regenerated, input is
     * swallowed so the grid cannot change under a drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!moveAnimations.isEmpty() || !fadeOutTimes.isEmpty() || regenerating) {
            return true;
        }

        // A press clears the old selection and, only when it lands on a lettered cell, selects
        // that cell and records touchStart.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            selectedCells.clear();
            Cell cell = cellAt(event);
            if (cell != null) {
                selectedCells.add(cell);
                selectedTimes.put(cell, System.currentTimeMillis());
                touchStart = new PointF(event.getX(), event.getY());
                wordListener.onSelectionChanged(cell.getLetter());
            }
            disableSoftwareLayer();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The release evaluates only a drag that began on a cell.
            if (touchStart != null) {
                StringBuilder sb = new StringBuilder();
                for (Cell cell : selectedCells) {
                    sb.append(cell.getLetter());
                }

                String drawnWord = sb.toString();

                textPaint.setTextSize(textSize);
                textPaint.getFontMetrics(fontMetrics);
                float textVerOffset = Math.abs(fontMetrics.ascent);

                float boldOffset = grid.get(0).get(0).getRect().width() * 0.04f;
                List<AnimateWordView.PlacedText> placedTexts = new ArrayList<>();

                // Positions are captured before any cell is cleared, with the same offsets as
                // onDraw, so listeners can replay the letters where they stood.
                for (Cell cell : selectedCells) {
                    placedTexts.add(new AnimateWordView.PlacedText(
                            cell.getLetter(),
                            textSize,
                            cell.getRect().centerX() - boldOffset,
                            cell.getRect().centerY() + textVerOffset / 2f
                    ));
                }

                if (isWord(drawnWord)) {
                    SoundManager.play(SoundManager.SoundEffect.CORRECT_WORD);

                    for (Cell cell : selectedCells) {
                        cell.clearWordLetter();
                    }

                    wordListener.onWordAccepted(drawnWord, placedTexts);

                    // Removes only the first equal entry, so a word listed twice has to be found
                    // twice.
                    for (int i = 0; i < words.size(); i++) {
                        if (words.get(i).equals(drawnWord)) {
                            words.remove(i);
                            break;
                        }
                    }

                    // Settles in this order, then cells that stayed empty start a fade-out and
                    // lose their selection pulse.
                    dropLettersDown();
                    slideLettersSideways();
                    for (Cell cell : selectedCells) {
                        if (cell.getLetter() == null) {
                            cell.setWordLetter(null, 0);
                            fadeOutTimes.put(cell, System.currentTimeMillis());
                            selectedTimes.remove(cell);
                        }
                    }

                    // Same end-of-move check as in showHint: a finished board, or a queued
                    // regeneration when nothing can be found.
                    if (isSolved()) {
                        gameListener.hideTutorial();
                        gameListener.onLevelComplete();
                    } else if (!isWordStillPossible()) {
                        gameListener.hideTutorial();
                        pendingRegenerate = true;
                    }

                    highlightedWord = null;
                    disableSoftwareLayer();
                } else if (selectedCells.size() > 1) {
                    int wordType = WordDictionary.checkWord(drawnWord);

                    if (wordType == 1) {
                        wordListener.onWordRejected(drawnWord, placedTexts);
                    } else if (wordType == 2) {
                        for (Cell cell : selectedCells) {
                            bonusTimes.put(cell, System.currentTimeMillis());
                            selectedTimes.remove(cell);
                        }
                    } else if (wordType == 3) {
                        SoundManager.play(SoundManager.SoundEffect.WRONG_WORD);

                        for (Cell cell : selectedCells) {
                            if (horizontalSwipe) {
                                wrongHorizontalTimes.put(cell, System.currentTimeMillis());
                            } else {
                                wrongVerticalTimes.put(cell, System.currentTimeMillis());
                            }

                            selectedTimes.remove(cell);
                        }
                    }
                }

                // The selection always ends with the release, and the listener is told through a
                // null selection.
                selectedCells.clear();
                touchStart = null;
                wordListener.onSelectionChanged(null);
                disableSoftwareLayer();
            }

            // Re-aims the tutorial hand after every release, once the event has been handled.
            post(this::notifyHintPath);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && touchStart != null) {
            // The selection is rebuilt from scratch on each move: the vector from touchStart to
            // the finger, kept only on its larger axis, is split into 50 steps and sampled from
            // touchStart on. Sampling stops at the first point not on a lettered cell, so a
            // selection never jumps a gap. Example: a 300 px drag right samples every 6 px from 0
            // to 294 px. Equal |dX| and |dY| count as vertical.
            float dX = event.getX() - touchStart.x;
            float dY = event.getY() - touchStart.y;

            final int checkTouches = 50;
            int touchesCheckCount = 0;

            float addX = dX / checkTouches;
            float addY = dY / checkTouches;

            // selection follows only the dominant swipe direction
            if (Math.abs(dX) > Math.abs(dY)) {
                horizontalSwipe = true;
                addY = 0;
            } else {
                horizontalSwipe = false;
                addX = 0;
            }

            // The previous selection is kept so that only newly reached cells pulse and trigger
            // the select sound.
            Set<Cell> prevSelectedCells = new HashSet<>(selectedCells);
            selectedCells.clear();
            float x = touchStart.x;
            float y = touchStart.y;
            while (touchesCheckCount < checkTouches) {
                Cell cell = cellAt(x, y);
                if (cell == null) {
                    break;
                }

                touchesCheckCount++;
                selectedCells.add(cell);
                x += addX;
                y += addY;
            }

            StringBuilder sb = new StringBuilder();
            boolean soundEffect = false;
            for (Cell cell : selectedCells) {
                sb.append(cell.getLetter());
                if (!prevSelectedCells.contains(cell)) {
                    soundEffect = true;
                    selectedTimes.put(cell, System.currentTimeMillis());
                }
            }
            if (soundEffect) {
                SoundManager.play(SoundManager.SoundEffect.WORD_SELECT);
            }

            wordListener.onSelectionChanged(sb.toString());
            disableSoftwareLayer();
        }

        return true;
    }

    /**
     * Offsets are destination minus start position; onDraw draws the tile at its rect minus offset
     * times the remaining fraction, so offsets add up when a move continues an earlier one.
     */
    private static class CellAnimation {

        long startTime;
        long duration;
        float offsetX;
        float offsetY;
    }
}
