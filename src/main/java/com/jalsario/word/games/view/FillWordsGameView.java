/*
 * Draws and runs a fill-words puzzle grid: loadLevel only stores the level, and the first draw
 * with a real size builds the cells, places each word's letters and then blocks or fills the
 * unused cells according to the game mode. Touch events grow a path of side-by-side cells; on lift
 * or cancel the path's letters are checked against the words still to find, then against the level
 * and a dictionary for a bonus word. Hints reveal a random remaining word one cell at a time and
 * hand a path through its cells to the GameListener. Cell states, the shared colour index and the
 * animating flag tie the touch, hint and draw code together. Once every word is found, the letters
 * of each found word pulse in turn and the level is then reported complete.
 */
package com.jalsario.word.games.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.word.games.LevelManager;
import com.jalsario.word.games.R;
import com.jalsario.word.games.listener.GameListener;
import com.jalsario.word.games.util.SoundManager;
import com.jalsario.word.games.util.WordDictionary;
import com.jalsario.word.games.model.fill_words.FillWord;
import com.jalsario.word.games.model.fill_words.FillWordGameCell;
import com.jalsario.word.games.model.fill_words.FillWordGameCellJson;
import com.jalsario.word.games.model.fill_words.FillWordJson;
import com.jalsario.word.games.model.fill_words.FillWordsLevelJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FillWordsGameView extends View {

    /**
     * Null until loadLevel; onDraw draws nothing while it is null.
     */
    private FillWordsLevelJson levelJson;
    /**
     * In mode 0 the cells no word uses are blocked; in mode 1 they get random letters; any other
     * value leaves them in STATE_EMPTY.
     */
    private int gameMode;

    /**
     * Size seen by the last grid build; zero until the first draw, which is how onDraw tells a
     * first build from a resize.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * 4 x 4 only until createGrid takes the level's own column and row counts.
     */
    private int columns = 4;
    private int rows = 4;

    // LinkedList to track order of selection
    private LinkedList<FillWordGameCell> selectedCells = new LinkedList<>();
    // Cells revealed by hints for the current hint word
    private LinkedList<FillWordGameCell> hintCells = new LinkedList<>();
    // Words that are not found yet
    private List<FillWord> wordsToFind = new ArrayList<>();
    /**
     * Told about each solved word and each bonus word, with the grid bounds.
     */
    private WordListener wordListener;
    private GameListener boardListener;
    // Paints
    private Paint linePaint;
    private Paint tilePaint;
    private Paint letterPaint;

    private Bitmap blockedBitmap;
    private Bitmap backgroundBitmap;
    /**
     * Filled by onDraw with the background, its cache and the blocked tile; onDetachedFromWindow
     * recycles them.
     */
    private List<Bitmap> recycleBitmaps;
    private Bitmap strokeTopLeftCorner;
    private Bitmap strokeBottomLeftCorner;
    private Bitmap strokeTopRightCorner;
    private Bitmap strokeBottomRightCorner;
    private Bitmap strokeCenter;

    private Bitmap fillTopLeftCorner;
    private Bitmap fillBottomLeftCorner;
    private Bitmap fillTopRightCorner;
    private Bitmap fillBottomRightCorner;
    private Bitmap fillCenterTile;

    /**
     * Field initializers run after the View constructor, so getResources works here. Each array
     * holds the six colour variants in the same order, indexed by colorIndex; this one holds the
     * top-left corner tile.
     */
    private Bitmap[] cornerBitmaps1 = {
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_violet_corner_1),
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_orange_corner_1),
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_blue_corner_1),
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_pink_corner_1),
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_green_corner_1),
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_yellow_corner_1)
    };
    /**
     * Top-right corner variants: drawColoredCell uses them for gridX == columns - 1, gridY == 0.
     */
    private Bitmap[] cornerBitmaps2 = {
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_violet_corner_2),
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_orange_corner_2),
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_blue_corner_2),
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_pink_corner_2),
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_green_corner_2),
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_yellow_corner_2)
    };
    /**
     * Bottom-left corner variants, used for gridX == 0, gridY == rows - 1.
     */
    private Bitmap[] cornerBitmaps3 = {
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_violet_corner_3),
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_orange_corner_3),
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_blue_corner_3),
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_pink_corner_3),
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_green_corner_3),
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_yellow_corner_3)
    };
    /**
     * Bottom-right corner variants, used for the last column and last row.
     */
    private Bitmap[] cornerBitmaps4 = {
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_violet_corner_4),
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_orange_corner_4),
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_blue_corner_4),
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_pink_corner_4),
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_green_corner_4),
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_yellow_corner_4)
    };
    /**
     * Tiles for every cell that is not a grid corner; its length (6) is the bound at which
     * colorIndex wraps to 0.
     */
    private Bitmap[] mainBitmaps = {
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_violet_main),
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_orange_main),
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_blue_main),
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_pink_main),
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_green_main),
            BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_yellow_main)
    };

    /**
     * 95% of the shorter view side; onDraw sets it before calling setGridSize, since createGrid
     * divides it.
     */
    private int gridSize;
    private int cellSize;
    /**
     * Indexed [column][row], i.e. [gridX][gridY], matching the x and y of the level's cell data.
     */
    private FillWordGameCell[][] cells;
    /**
     * Outer rectangle of the grid, widened slightly after the cells are laid out; also passed to
     * WordListener.
     */
    private RectF gridBounds;
    private boolean showHints;
    /**
     * Set when any letter pulse starts and cleared by delayed posts; while true onDraw draws
     * letters with the per-cell paints and updateLayer drops the software layer.
     */
    private boolean animating;
    /**
     * Colour for the next found word; preview and hint tiles are also drawn in it, so the player
     * sees the colour the word will get.
     */
    private int colorIndex = 0;
    private Bitmap cachedBackground;
    /**
     * Colour fixed for each cell when its word is found; onDraw falls back to 0 for a finished
     * cell with no entry.
     */
    private Map<FillWordGameCell, Integer> cellColorIndexes = new HashMap<>();

    /**
     * Kept in the order words were found; animateFoundWords staggers its final pulses in this
     * order.
     */
    private List<FillWord> foundWords = new ArrayList<>();

    /**
     * One paint per cell so each letter can pulse at its own size; filled only when createGrid
     * runs with a non-zero size.
     */
    private Map<FillWordGameCell, Paint> cellPaints = new HashMap<>();

    /**
     * Word the hints are working on; null when none is chosen. revealHint, showHintPath and
     * checkSelection all read or reset it.
     */
    private FillWord hintWord;

    /**
     * Each constructor only sets up the paints and tile bitmaps; the grid waits for loadLevel and
     * the first draw with a size.
     */
    public FillWordsGameView(Context context) {
        super(context);
        initPaints();
    }

    public FillWordsGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public FillWordsGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Scans every cell rectangle in turn; returns null before the grid exists or for a point in
     * the widened border. RectF.contains excludes the right and bottom edges, so a point on a
     * shared edge belongs to one cell only.
     */
    private FillWordGameCell findCellAt(float x, float y) {
        if (cells == null) return null;

        for (int gridX = 0; gridX < columns; gridX++) {
            for (int gridY = 0; gridY < rows; gridY++) {
                if (cells[gridX][gridY].getRect().contains(x, y)) {
                    return cells[gridX][gridY];
                }
            }
        }
        return null;
    }

    /**
     * Picks the empty-tile art by position: the four grid corners get their own corner tile and
     * every other cell the centre tile. For a 4 x 4 grid, (3, 0) takes the top-right tile and (1,
     * 2) the centre tile. The checks run in order, so in a one-column grid cell (0, 0) takes the
     * top-left tile.
     */
    private void drawFillCell(Canvas canvas, FillWordGameCell cell) {
        Bitmap bitmap;
        if (cell.getGridX() == 0 && cell.getGridY() == 0) {
            bitmap = fillTopLeftCorner;
        } else if (cell.getGridX() == columns - 1 && cell.getGridY() == 0) {
            bitmap = fillTopRightCorner;
        } else if (cell.getGridX() == 0 && cell.getGridY() == rows - 1) {
            bitmap = fillBottomLeftCorner;
        } else if (cell.getGridX() == columns - 1 && cell.getGridY() == rows - 1) {
            bitmap = fillBottomRightCorner;
        } else {
            bitmap = fillCenterTile;
        }

        canvas.drawBitmap(bitmap, null, cell.getRect(), tilePaint);
    }

    /**
     * Same position rules as drawFillCell, but takes the tile from the colour arrays; colorIndex
     * must lie in 0..5.
     */
    private void drawColoredCell(Canvas canvas, FillWordGameCell cell, int colorIndex) {
        Bitmap bitmap;
        if (cell.getGridX() == 0 && cell.getGridY() == 0) {
            bitmap = cornerBitmaps1[colorIndex];
        } else if (cell.getGridX() == columns - 1 && cell.getGridY() == 0) {
            bitmap = cornerBitmaps2[colorIndex];
        } else if (cell.getGridX() == 0 && cell.getGridY() == rows - 1) {
            bitmap = cornerBitmaps3[colorIndex];
        } else if (cell.getGridX() == columns - 1 && cell.getGridY() == rows - 1) {
            bitmap = cornerBitmaps4[colorIndex];
        } else {
            bitmap = mainBitmaps[colorIndex];
        }

        canvas.drawBitmap(bitmap, null, cell.getRect(), tilePaint);
    }

    /**
     * The listener hears of the word before it is added to foundWords.
     */
    private void markWordFound(FillWord fillWord) {
        if (this.wordListener != null) this.wordListener.onWordSolved(fillWord.getWord(), gridBounds);
        foundWords.add(fillWord);
    }

    /**
     * Plays the select sound, adds the cell to the given list and pulses its letter from the base
     * size up to 1.5 times and back over 300 ms. With a 100 px cell the base is 60 px, so the
     * letter peaks at 90 px. There is no pulse for a cell without its own paint. The animating
     * flag is only set here; checkSelection's delayed post or animateFoundWords clears it.
     */
    private void selectCell(FillWordGameCell cell, LinkedList<FillWordGameCell> cellList) {
        SoundManager.play(SoundManager.SoundEffect.WORD_SELECT);
        cellList.add(cell);

        Paint cellPaint = cellPaints.get(cell);
        // Letter animation
        if (cellPaint != null) {
            ValueAnimator animator = ValueAnimator.ofFloat(letterPaint.getTextSize(), letterPaint.getTextSize() * 1.5f, letterPaint.getTextSize());
            animator.setDuration(300);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(valueAnimator -> {
                cellPaint.setTextSize((float) valueAnimator.getAnimatedValue());
                invalidate();
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animating = true;
                }
            });
            animator.start();
        }
    }

    /**
     * Level dimensions, when loaded, override the columns and rows given to setGridSize. cellSize
     * is gridSize divided by the larger dimension, by integer division: gridSize 950 with 5
     * columns and 4 rows gives cellSize 190. On a 1000 x 1600 view the grid is then 950 x 760, at
     * left 25 and top 420.
     */
    private void createGrid(int width, int height) {
        if (levelJson != null) {
            columns = levelJson.getColumns();
            rows = levelJson.getRows();
        }
        cellSize = gridSize / (columns < rows ? rows : columns);

        letterPaint.setTextSize(cellSize * 0.6f);

        gridBounds = new RectF(
                (width - cellSize * columns) / 2f,
                (height - cellSize * rows) / 2f,
                (width - cellSize * columns) / 2f + cellSize * columns,
                (height - cellSize * rows) / 2f + cellSize * rows
        );

        cells = new FillWordGameCell[columns][rows];

        for (int gridX = 0; gridX < columns; gridX++) {
            for (int gridY = 0; gridY < rows; gridY++) {
                RectF rect = new RectF(
                        gridBounds.left + cellSize * gridX,
                        gridBounds.top + cellSize * gridY,
                        gridBounds.left + cellSize * gridX + cellSize,
                        gridBounds.top + cellSize * gridY + cellSize
                );
                FillWordGameCell cell = new FillWordGameCell(gridX, gridY, rect);
                cells[gridX][gridY] = cell;
            }
        }

        // A negative inset widens the bounds by 0.5% of gridSize on each side (4.75 px for 950)
        // only after the cell rectangles are fixed, so cells keep their places.
        gridBounds.inset(-gridSize * 0.005f, -gridSize * 0.005f);

        // Init paints for all game cells
        if (width > 0 && height > 0) {
            for (int gridX = 0; gridX < columns; gridX++) {
                for (int gridY = 0; gridY < rows; gridY++) {
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(Color.WHITE);
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.calibrib));
                    paint.setTextSize(letterPaint.getTextSize());
                    cellPaints.put(cells[gridX][gridY], paint);
                }
            }
        }
    }

    /**
     * Rebuilds the cells at the view's current size; gridSize must already be set, and createGrid
     * still prefers the level's dimensions when a level is loaded.
     */
    public void setGridSize(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        createGrid(getWidth(), getHeight());
    }

    /**
     * Only stores its arguments and does not request a redraw. The grid is built on the next draw
     * whose size differs from viewWidth and viewHeight, so it is built on a fresh view's first
     * draw but not again on a view that keeps its size.
     */
    public void loadLevel(FillWordsLevelJson json, boolean showHints, int gameMode, GameListener boardListener, WordListener wordListener) {
        this.levelJson = json;
        this.showHints = showHints;
        this.gameMode = gameMode;
        this.boardListener = boardListener;
        this.wordListener = wordListener;
    }

    /**
     * Does nothing while hints are off. Otherwise it picks a random remaining word if none is
     * chosen, then runs a polyline through the centres of its cells in word order and passes it to
     * the board listener.
     */
    private void showHintPath() {
        if (!showHints) {
            return;
        }
        if (wordsToFind.size() > 0 && hintWord == null) {
            Random random = new Random(System.currentTimeMillis());
            hintWord = wordsToFind.get(random.nextInt(wordsToFind.size()));
        }

        if (hintWord == null) return;

        Path hintPath = new Path();
        for (FillWordGameCell cell : hintWord.getCells()) {
            if (hintWord.getCells().indexOf(cell) == 0) {
                hintPath.moveTo(cell.getRect().centerX(), cell.getRect().centerY());
            } else {
                hintPath.lineTo(cell.getRect().centerX(), cell.getRect().centerY());
            }
        }

        if (this.boardListener != null) {
            this.boardListener.showTutorialHand(hintPath);
        }
    }

    /**
     * Uses a software layer unless letters are animating.
     */
    public void updateLayer() {
        if (animating) {
            resetLayer();
        } else {
            useSoftwareLayer();
        }
    }

    /**
     * Reveals the next letter of the hint word
     */
    public void revealHint() {
        // Each call reveals the first cell of the hint word, in word order, that is not yet in
        // STATE_HINT; a four-letter word is finished by the fourth call. A new hint word, picked
        // at random from the remaining words, starts with an empty hintCells list.
        if (wordsToFind.size() > 0 && hintWord == null) {
            hintCells.clear();
            Random random = new Random(System.currentTimeMillis());
            hintWord = wordsToFind.get(random.nextInt(wordsToFind.size()));
        }

        if (hintWord == null) return;

        // Stays false only when every cell of the hint word was already a hint cell before this
        // call.
        boolean hintCellFound = false;

        for (FillWordGameCell cell : hintWord.getCells()) {
            if (cell.getState() != FillWordGameCell.STATE_HINT) {
                selectCell(cell, hintCells);
                cell.setState(FillWordGameCell.STATE_HINT);
                hintCellFound = true;
                break;
            }
        }


        // Counted after the reveal, so the call that reveals the last cell also finishes the word.
        int correctCount = 0;

        for (FillWordGameCell fillWordCell : hintWord.getCells()) {
            if (fillWordCell.getState() == FillWordGameCell.STATE_HINT) correctCount++;
        }

        if (correctCount == hintWord.getCells().size()) {
            for (FillWordGameCell fillWordCell : hintWord.getCells()) {
                // Finished hint cells skip STATE_PREVIEW; the last cell's pulse starts and the
                // cell is marked done in the same call.
                fillWordCell.setState(FillWordGameCell.STATE_DONE);
                // This loop sits inside the loop over the word's cells, so hintCells is cleared
                // after the first cell.
                for (FillWordGameCell hintCell : hintCells) {
                    cellColorIndexes.put(hintCell, colorIndex);
                }
                hintCells.clear();
            }
            // Cycles through the six tile colours, wrapping back to the first, once per hint word.
            if (++colorIndex >= mainBitmaps.length) colorIndex = 0;

            // The word is reported before it leaves wordsToFind, and showHintPath runs at once to
            // choose and show the next hint word.
            markWordFound(hintWord);
            wordsToFind.remove(hintWord);
            hintWord = null;
            showHintPath();
        }

        // Nothing revealed means every cell was already a hint, so the block above has finished
        // that word and cleared hintWord; the recursive call then starts a new word and reveals
        // its first cell, so a hint call is never spent without a reveal.
        if (!hintCellFound) {
            revealHint();
        }

        // Starts the level-end pulses when this hint finished the last word.
        animateFoundWords();

        resetLayer();
    }

    /**
     * Runs only once no words are left and a board listener is set. Word i (from 0) pulses its
     * letters together from 500 + 400 * i ms, for 500 ms each. With three words the pulses start
     * at 500, 900 and 1300 ms; the last ends at 1800 ms, the same moment as the completion post at
     * 500 + 3 * 400 + 100.
     */
    private void animateFoundWords() {
        if (!wordsToFind.isEmpty()) return;

        if (this.boardListener == null) return;

        this.boardListener.hideTutorial();

        int i = 0;
        for (FillWord fillWord : foundWords) {
            for (FillWordGameCell cell : fillWord.getCells()) {
                Paint cellPaint = cellPaints.get(cell);
                if (cellPaint == null) continue;
                // The paint is first put back to the base size, so a size left by an earlier pulse
                // does not carry into this one.
                cellPaint.setTextSize(letterPaint.getTextSize());
                ValueAnimator animator = ValueAnimator.ofFloat(letterPaint.getTextSize(), letterPaint.getTextSize() * 1.5f, letterPaint.getTextSize());
                animator.setDuration(500);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setStartDelay(500 + i * 400);
                animator.addUpdateListener(valueAnimator -> {
                    cellPaint.setTextSize((float) valueAnimator.getAnimatedValue());
                    invalidate();
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        animating = true;
                    }
                });
                animator.start();
            }
            i++;
        }

        postDelayed(() -> {
            // The flag is cleared before the listener runs, so later draws use the shared letter
            // paint.
            animating = false;
            if (this.boardListener != null) this.boardListener.onLevelComplete();
        }, 500 + i * 400 + 100);
    }

    /**
     * Invalidates only when the layer type actually changes.
     */
    private void useSoftwareLayer() {
        if (getLayerType() != LAYER_TYPE_SOFTWARE) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            invalidate();
        }
    }

    /**
     * Builds the selected text from the cells in selection order. Matching is by text alone: the
     * selected cells become STATE_DONE wherever they are, and the loop takes the first remaining
     * word with that text.
     */
    private void checkSelection() {
        StringBuilder selectedWordBuilder = new StringBuilder();
        for (FillWordGameCell cell : selectedCells) {
            selectedWordBuilder.append(cell.getLetter());
        }
        String selectedWord = selectedWordBuilder.toString();
        boolean correctWord = false;
        FillWord fillWord = null;

        for (FillWord word : wordsToFind) {
            if (word.getWord().equals(selectedWord)) {
                for (FillWordGameCell cell : selectedCells) {
                    cell.setState(FillWordGameCell.STATE_DONE);
                }
                correctWord = true;
                fillWord = word;
                break;
            }
        }

        // Found word is complete, otherwise hinted cells stay hinted and the rest is unchecked
        for (FillWordGameCell cell : selectedCells) {
            // Runs after the search loop, so a found word ends with every selected cell at
            // STATE_DONE. For a wrong word, hint cells keep STATE_HINT and player-selected cells
            // drop back from STATE_PREVIEW to STATE_FILLED.
            cell.setState(correctWord
                    ? FillWordGameCell.STATE_DONE
                    : cell.getState() == FillWordGameCell.STATE_HINT
                    ? FillWordGameCell.STATE_HINT
                    : FillWordGameCell.STATE_FILLED);
        }

        // If we haven't found the word in the list, we check if it is in the dictionary
        if (!correctWord) {
            // A miss plays the wrong sound when the text is one of the level's own words (for
            // example, one already found) or when WordDictionary.checkWord returns anything other
            // than 1; only a result of exactly 1 counts as a bonus word.
            boolean inDictionary = false;
            for (FillWordJson word : levelJson.getWords()) {
                if (word.getWord().equals(selectedWord)) {
                    inDictionary = true;
                    break;
                }
            }
            if (inDictionary || WordDictionary.checkWord(selectedWord) != 1) {
                SoundManager.play(SoundManager.SoundEffect.WRONG_WORD);
            } else {
                wordListener.onBonusWordFound(selectedWord, gridBounds);
            }
        } else {
            // When the hinted word is solved by hand, clearing hintWord lets the posted
            // showHintPath choose a new one.
            if (hintWord != null && fillWord.getWord().equals(hintWord.getWord())) {
                hintWord = null;
            }
            SoundManager.play(SoundManager.SoundEffect.CORRECT_WORD);
            markWordFound(fillWord);
            wordsToFind.remove(fillWord);
            for (FillWordGameCell cell : selectedCells) {
                // Each cell takes the current colour before the index moves on, so the next word
                // gets the next colour.
                cellColorIndexes.put(cell, colorIndex);
            }
            if (++colorIndex >= mainBitmaps.length) colorIndex = 0;
            // Posted, so the hint path is chosen and shown after this touch event has been
            // handled.
            post(() -> showHintPath());
            animateFoundWords();
        }
        // Clears the animating flag after about 300 ms per selected cell, matching the length of
        // the letter pulse that selectCell starts for each cell; after the last word the final
        // pulses keep it until the level is reported complete.
        if (!wordsToFind.isEmpty()) postDelayed(() -> animating = false, selectedCells.size() * 300);
        // Must come after the postDelayed above, whose delay uses the selection size.
        selectedCells.clear();
    }

    /**
     * The letter paint gets its size later in createGrid; before the first grid build it keeps the
     * Paint default.
     */
    private void initPaints() {
        // Line paint
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stroke));
        linePaint.setStyle(Paint.Style.FILL);

        tilePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tilePaint.setStyle(Paint.Style.FILL);

        letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        letterPaint.setColor(Color.WHITE);
        letterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.calibrib));

        blockedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blocked_rect);
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fillwords_background);
        strokeTopLeftCorner = BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_stroke_corner_1);
        strokeBottomLeftCorner = BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_stroke_corner_3);
        strokeTopRightCorner = BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_stroke_corner_2);
        strokeBottomRightCorner = BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_stroke_corner_4);
        strokeCenter = BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_module_stroke_main);

        fillTopLeftCorner = BitmapFactory.decodeResource(getResources(), R.drawable.fill_words_left_top_corner);
        fillBottomLeftCorner = BitmapFactory.decodeResource(getResources(), R.drawable.fill_words_left_bottom_corner);
        fillTopRightCorner = BitmapFactory.decodeResource(getResources(), R.drawable.fill_words_right_top_corner);
        fillBottomRightCorner = BitmapFactory.decodeResource(getResources(), R.drawable.fill_words_right_bottom_corner);
        fillCenterTile = BitmapFactory.decodeResource(getResources(), R.drawable.fill_words_center_tile);
    }

    /**
     * Unlike useSoftwareLayer, this always invalidates, even when the layer type is unchanged.
     */
    private void resetLayer() {
        if (getLayerType() != LAYER_TYPE_NONE) {
            setLayerType(LAYER_TYPE_NONE, null);
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (recycleBitmaps != null && !recycleBitmaps.isEmpty()) {
            for (Bitmap bitmap : recycleBitmaps) {
                if (bitmap != null) bitmap.recycle();
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        if (levelJson == null) return;

        // Layout-dependent state is rebuilt only when the view size changes. The first size builds
        // the grid from the level data; a later resize only moves the cells in play to the new
        // grid's places, so word progress, hints and selections stay with them.
        if (viewWidth != getWidth() || viewHeight != getHeight()) {
            // A resize keeps the played cells: setGridSize lays out fresh cells for the new size,
            // their rectangles are copied onto the old ones, and the old cells are put back. This
            // relies on the level's dimensions being unchanged, since both arrays are walked with
            // the same bounds.
            if (viewWidth > 0 && viewHeight > 0) {
                viewWidth = getWidth();
                viewHeight = getHeight();
                // For a 1080 x 1920 view this gives 1026.
                gridSize = (int) (Math.min(viewWidth, viewHeight) * 0.95f);
                FillWordGameCell[][] playedCells = cells;
                setGridSize(levelJson.getColumns(), levelJson.getRows());
                for (int gridX = 0; gridX < columns; gridX++) {
                    for (int gridY = 0; gridY < rows; gridY++) {
                        playedCells[gridX][gridY].setRect(cells[gridX][gridY].getRect());
                    }
                }
                cells = playedCells;
                // The background cache was drawn for the old size and grid place.
                cachedBackground = null;
                // Posted, so the hint path is rebuilt from the moved cell rectangles.
                post(() -> showHintPath());
            } else if (levelJson != null) {
                viewWidth = getWidth();
                viewHeight = getHeight();
                gridSize = (int) (Math.min(viewWidth, viewHeight) * 0.95f);
                setGridSize(levelJson.getColumns(), levelJson.getRows());
                selectedCells.clear();
                hintCells.clear();
                wordsToFind.clear();

                // Fill all cell info from levelJson
                for (FillWordJson wordJson : levelJson.getWords()) {
                    List<FillWordGameCell> wordCells = new ArrayList<>();
                    for (FillWordGameCellJson cellJson : wordJson.getCells()) {
                        // Each cell's x and y must fall inside the level's columns and rows. A
                        // cell listed by two words keeps the letter of the later one.
                        FillWordGameCell gameCell = cells[cellJson.getX()][cellJson.getY()];
                        gameCell.setState(FillWordGameCell.STATE_FILLED);
                        gameCell.setLetter(cellJson.getLetter());
                        wordCells.add(gameCell);
                    }
                    FillWord fillWord = new FillWord(wordJson.getWord(), wordCells);
                    wordsToFind.add(fillWord);
                }

                Random random = new Random(System.currentTimeMillis());

                // Random letters for mode 1 come from the LevelManager alphabet; one is drawn per
                // unused cell.
                String alphabet = LevelManager.getInstance().getAlphabet();
                // Unused cells are blocked in mode 0 and get random letters in mode 1
                for (int gridX = 0; gridX < columns; gridX++) {
                    for (int gridY = 0; gridY < rows; gridY++) {
                        // After the level's words are placed, only cells that no word uses are
                        // still in STATE_EMPTY.
                        if (cells[gridX][gridY].getState() == FillWordGameCell.STATE_EMPTY) {
                            switch (this.gameMode) {
                                case 0:
                                    cells[gridX][gridY].setState(FillWordGameCell.STATE_DISABLED);
                                    break;
                                case 1:
                                    cells[gridX][gridY].setState(FillWordGameCell.STATE_FILLED);
                                    cells[gridX][gridY].setLetter(String.valueOf(alphabet.charAt(random.nextInt(alphabet.length()))));
                                    break;
                            }
                        }
                    }
                }
                // Posted, so the first hint path is shown after this draw completes.
                post(() -> showHintPath());
            }
        }

        // The static background and empty tiles are drawn once into an offscreen bitmap and reused
        // on later frames, until a resize or a detach.
        if (backgroundBitmap == null || cachedBackground == null || cachedBackground.isRecycled()) {
            // A detach recycled the bitmaps below; a view attached again decodes them anew.
            if (backgroundBitmap.isRecycled()) {
                backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fillwords_background);
                blockedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blocked_rect);
            }
            // The cache covers the whole view, so it is drawn at 0, 0; the background art itself
            // is stretched over gridBounds only.
            cachedBackground = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);

            Canvas background = new Canvas(cachedBackground);
            // Background bitmap
            background.drawBitmap(backgroundBitmap, null, gridBounds, null);
            // Draw the grid cells
            for (int gridX = 0; gridX < columns; gridX++) {
                for (int gridY = 0; gridY < rows; gridY++) {
                    drawFillCell(background, cells[gridX][gridY]);
                }
            }

            // These bitmaps are recycled when the view is detached, and made again on the next draw.
            recycleBitmaps = new ArrayList<>();
            recycleBitmaps.add(backgroundBitmap);
            recycleBitmaps.add(cachedBackground);
            recycleBitmaps.add(blockedBitmap);
        }

        // Drawn on every frame, before the tiles and letters that change with state.
        canvas.drawBitmap(cachedBackground, 0, 0, null);

        // Draw the grid cells
        for (int gridX = 0; gridX < columns; gridX++) {
            for (int gridY = 0; gridY < rows; gridY++) {
                FillWordGameCell cell = cells[gridX][gridY];

                Bitmap bitmap;
                int colorIndex;
                Integer cellColor;
                // Empty and unchecked cells draw no tile; only their letter is drawn below.
                switch (cell.getState()) {
                    case FillWordGameCell.STATE_EMPTY: // Don't draw
                        break;
                    case FillWordGameCell.STATE_DISABLED: // Blocked
                        bitmap = blockedBitmap;
                        canvas.drawBitmap(bitmap, null, cell.getRect(), tilePaint);
                        break;
                    case FillWordGameCell.STATE_FILLED: // Unchecked, nothing to draw
                        break;
                    case FillWordGameCell.STATE_PREVIEW: // Selected
                        // Preview tiles follow the shared colour index, so they change colour when
                        // a word is found.
                        colorIndex = FillWordsGameView.this.colorIndex;
                        drawColoredCell(canvas, cell, colorIndex);
                        break;
                    case FillWordGameCell.STATE_HINT: // Revealed by hint
                        // A hint cell gets the current colour tile with a stroke frame on top,
                        // using the same corner rules as drawFillCell.
                        colorIndex = FillWordsGameView.this.colorIndex;
                        drawColoredCell(canvas, cell, colorIndex);

                        if (cell.getGridX() == 0 && cell.getGridY() == 0) {
                            bitmap = strokeTopLeftCorner;
                        } else if (cell.getGridX() == columns - 1 && cell.getGridY() == 0) {
                            bitmap = strokeTopRightCorner;
                        } else if (cell.getGridX() == 0 && cell.getGridY() == rows - 1) {
                            bitmap = strokeBottomLeftCorner;
                        } else if (cell.getGridX() == columns - 1 && cell.getGridY() == rows - 1) {
                            bitmap = strokeBottomRightCorner;
                        } else {
                            bitmap = strokeCenter;
                        }

                        canvas.drawBitmap(bitmap, null, cell.getRect(), tilePaint);
                        break;
                    case FillWordGameCell.STATE_DONE: // Word found
                        // A finished cell keeps the colour stored when its word was found.
                        cellColor = cellColorIndexes.get(cell);
                        colorIndex = (cellColor != null ? cellColor : 0);
                        drawColoredCell(canvas, cell, colorIndex);
                        break;
                }
                Paint currentPaint;
                // Per-cell paints, and so the pulse sizes, are used only while the animating flag
                // is set.
                if (animating && cellPaints.get(cell) != null) {
                    currentPaint = cellPaints.get(cell);
                } else {
                    currentPaint = letterPaint;
                }
                // Ascent is negative, so subtracting half of descent + ascent centres the glyphs
                // vertically: ascent -50 and descent 12 put the baseline 19 px below the cell
                // centre.
                canvas.drawText(
                        cell.getLetter(),
                        cell.getRect().centerX(),
                        cell.getRect().centerY() - (currentPaint.descent() + currentPaint.ascent()) / 2,
                        currentPaint
                );
            }
        }
    }

    /**
     * A touch outside every cell ends any selection and returns false; returning false on
     * ACTION_DOWN means the view gets no more events from that gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        FillWordGameCell selectedCell = findCellAt(event.getX(), event.getY());

        if (selectedCell == null) {
            if (selectedCells.size() > 0) {
                checkSelection();
                resetLayer();
            }
            return false;
        }

        switch (event.getAction()) {
            // A down on a finished or blocked cell starts nothing, and later moves then add no
            // cells because the selection stays empty.
            case MotionEvent.ACTION_DOWN:
                // Only unchecked (STATE_FILLED) and hint cells can start a selection. Hint cells
                // keep STATE_HINT, so they stay marked when added to the selection.
                if (selectedCell.getState() == FillWordGameCell.STATE_FILLED
                        || selectedCell.getState() == FillWordGameCell.STATE_HINT) {
                    if (selectedCell.getState() == FillWordGameCell.STATE_FILLED) {
                        selectedCell.setState(FillWordGameCell.STATE_PREVIEW);
                    }
                    selectCell(selectedCell, selectedCells);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move adds a cell only if it is unchecked or a hint, is not yet selected and
                // sits directly beside the last selected cell. From (2, 3), the cells (2, 4) and
                // (3, 3) are accepted but the diagonal (3, 4) is not.
                if ((selectedCell.getState() == FillWordGameCell.STATE_FILLED
                        || selectedCell.getState() == FillWordGameCell.STATE_HINT)
                        && !selectedCells.contains(selectedCell)) {
                    if (selectedCells.size() > 0) {
                        int lastX = selectedCells.getLast().getGridX();
                        int lastY = selectedCells.getLast().getGridY();
                        if (lastX == selectedCell.getGridX() && Math.abs(lastY - selectedCell.getGridY()) == 1
                                || lastY == selectedCell.getGridY() && Math.abs(lastX - selectedCell.getGridX()) == 1) {
                            if (selectedCell.getState() != FillWordGameCell.STATE_HINT) {
                                selectedCell.setState(FillWordGameCell.STATE_PREVIEW);
                            }
                            selectCell(selectedCell, selectedCells);
                        }
                    }
                }
                // Moving back over the selection drops the cells after it
                if (selectedCell.getState() == FillWordGameCell.STATE_PREVIEW
                        && selectedCells.contains(selectedCell)
                        && selectedCells.indexOf(selectedCell) != selectedCells.size() - 1) {

                    // Unwinds from the tail until the revisited cell is last again. Each dropped
                    // cell goes back to STATE_FILLED, but a dropped hint cell keeps STATE_HINT; the
                    // STATE_PREVIEW check above means this only runs when the revisited cell itself
                    // was player-selected.
                    while (!selectedCells.getLast().equals(selectedCell)) {
                        if (selectedCells.getLast().getState() != FillWordGameCell.STATE_HINT) selectedCells.getLast().setState(FillWordGameCell.STATE_FILLED);
                        selectedCells.removeLast();
                    }
                }
                break;
            // A gesture taken over by a parent ends the selection as a lift does.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                checkSelection();
                break;
        }

        // Every handled event redraws with no layer and consumes the touch.
        resetLayer();
        return true;
    }

    /**
     * Both callbacks get gridBounds, the widened grid rectangle, as a place on screen for the
     * word's feedback.
     */
    public interface WordListener {
        void onWordSolved(String selectedWord, RectF gridBounds);
        void onBonusWordFound(String word, RectF gridBounds);
    }
}
