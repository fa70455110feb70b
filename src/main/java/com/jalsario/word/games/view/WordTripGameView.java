/*
 * Runs a word-wheel puzzle as a custom Android view. The level's answer words become rows of tiles
 * in the upper part of the view, and the level's letters sit in a circle below. Dragging across
 * the circle builds a word, and releasing it matches that word against the rows. A match flies
 * each letter into its row and saves the found words through AppPreferences. setLevel stores the
 * level, and the first onDraw at a real size lays out the rows and the wheel again, because
 * viewWidth and viewHeight start at zero. The hint methods change tile states directly and run a
 * delayed completion check that reports to the GameStateListener.
 */
package com.jalsario.word.games.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.word.games.R;
import com.jalsario.word.games.activity.BaseGameActivity;
import com.jalsario.word.games.listener.GameStateListener;
import com.jalsario.word.games.util.AppPreferences;
import com.jalsario.word.games.util.SoundManager;
import com.jalsario.word.games.util.WordDictionary;
import com.jalsario.word.games.model.JsonWordTripLevel;
import com.jalsario.word.games.model.WordTripGameCell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Cell states: wheel letters are STATE_EMPTY when idle and STATE_FILLED while selected; grid
 * cells are STATE_FILLED when hidden, STATE_FINISH when found and STATE_HINT when revealed by a
 * hint.
 */
public class WordTripGameView extends View {

    /**
     * Receives the tutorial show and hide calls and the level-result call.
     */
    private GameStateListener listener;
    /**
     * Told when a word animates in (onFinished), when a bonus row is completed (onWordFound) and
     * when a valid word that is not an answer is drawn (onWordDrawn).
     */
    private BaseGameActivity.GameEventListener callback;

    /**
     * Zero until the first onDraw copies getWidth and getHeight; a size change there triggers a
     * full relayout.
     */
    private int viewWidth, viewHeight;
    private JsonWordTripLevel level;
    /**
     * Answer words in the level's spelling, where an uppercase character marks a bonus letter;
     * layoutLevelWords sorts this list by length in place.
     */
    private List<String> levelWords = new ArrayList<>();
    /**
     * One row of tiles per answer word, in ascending length order; solvedCount and showHintPath
     * rely on that order.
     */
    private List<List<WordTripGameCell>> wordCells = new ArrayList<>();

    private Paint whitePaint;
    private Paint letterPaint;
    private Paint pathPaint;
    private Paint animPaint;
    private Paint wordBarPaint;
    private Paint wheelTextPaint;
    private Bitmap coinTile;
    private Bitmap tileBitmap;
    private Bitmap emptyTile;
    private Bitmap centerBitmap;

    /**
     * Scratch buffer reused by buildWord, so its result must be used before the next call.
     */
    private StringBuilder wordBuilder;

    /**
     * Tile edge in pixels, recomputed on each layout; text sizes and cornerRadius are derived from
     * it.
     */
    private int cellSize;
    /**
     * Set equal to cellSize, so the word bar and selected-letter squares are drawn with the tile
     * size as their corner radius.
     */
    private float cornerRadius;
    private float letterSize;

    private RectF gridRect;
    /**
     * Filled with the current word's bounds on each onDraw; submitWord reads the last measurement
     * to place the drawn word's destination rectangle.
     */
    private Rect textBounds;
    private boolean tutorialEnabled;
    /**
     * Letter cells around the wheel; their rectangles are hit-tested on touch and moved by
     * shuffleWheel.
     */
    private List<WordTripGameCell> wheelCells = new ArrayList<>();
    private RectF wheelArea = new RectF();
    /**
     * Polyline through the centres of the selected wheel cells, rebuilt from selectedCells on
     * every change.
     */
    private Path selectionPath = new Path();
    /**
     * Wheel cells in the order they were dragged over; a cell appears at most once because
     * selectCell refuses repeats.
     */
    private LinkedList<WordTripGameCell> selectedCells = new LinkedList<>();
    /**
     * Found answers in the rows' own casing; the same word can appear more than once when the
     * level repeats it.
     */
    private List<String> foundWords = new ArrayList<>();
    /**
     * Cells drawn in the overlay loop of onDraw: temporary letter copies flying to the grid, and
     * wheel cells being shuffled.
     */
    private List<WordTripGameCell> animatingCells = new ArrayList<>();
    /**
     * Per-animation text paint for a flying letter while its size grows; its absence tells onDraw
     * to fall back to animPaint.
     */
    private HashMap<WordTripGameCell, Paint> scalingPaints;
    private int highlightColor;
    /**
     * When true, hidden bonus tiles use the plain empty tile instead of the coin tile.
     */
    private boolean bonusHidden;
    /**
     * Counts the rows restored by restoreFoundWords and then serves as the index of the next row
     * that showHintPath demonstrates.
     */
    private int solvedCount;

    public WordTripGameView(Context context) {
        this(context, null);
    }

    public WordTripGameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordTripGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WordTripGameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Paints and bitmaps exist from construction, so onDraw and the layout methods can use
        // them before any level is set.
        initPaints();
    }

    /**
     * Hit-tests only the wheel letters; a touch on the grid or on empty space returns null.
     */
    private WordTripGameCell findCellAt(float x, float y) {
        for (WordTripGameCell cell : wheelCells) {
            if (cell.getRect().contains(x, y)) {
                return cell;
            }
        }
        return null;
    }

    /**
     * Rebuilds a word in the level's spelling: bonus cells give uppercase letters and all others
     * lowercase, so the result can be compared with saved entries in foundWords.
     */
    private String buildWord(List<WordTripGameCell> cells) {
        wordBuilder.setLength(0);
        for (WordTripGameCell cell : cells) {
            wordBuilder.append(cell.isBonusWord() ? cell.getLetter().toUpperCase() : cell.getLetter().toLowerCase());
        }
        return wordBuilder.toString();
    }

    /**
     * Places every answer word on the grid using one, two, three or four columns, chosen by word
     * count (up to 8, 18, 27 or 32 words). It then sizes the text paints and lays out the wheel.
     * Each column's width is the length of its last word, which is its longest because the list is
     * sorted first. Tiles in a row step right by 95% of a tile, so neighbours overlap by 5%, and
     * rows are spaced 10% of a tile apart.
     */
    private void layoutLevelWords(int width, int height) {
        wordCells.clear();

        if (levelWords.isEmpty()) {
            return;
        }

        // Collections.sort is stable, so words of equal length keep the level's order.
        Collections.sort(levelWords, (o1, o2) -> o1.length() - o2.length());
        List<String> words = new ArrayList<>(levelWords);

        cellSize = 0;
        // Single column. The tile size fits the longer of the longest word and the word count into
        // 90% of the width. Example: width 1000 and height 2000, 5 words with the longest of
        // length 6, gives 900/6 = 150 px, and 150*5 = 750 stays under the 900 px height cap.
        if (words.size() <= 8) {
            int size = words.size();
            String largestWord = words.get(words.size() - 1);
            int length = largestWord.length();
            cellSize = (int) (viewWidth * 0.9f / (length < size ? size : length));
            // Caps the column's total height at 45% of the view height, dividing that height
            // evenly by the number of rows.
            if (cellSize * size > viewHeight * 0.45f) {
                cellSize = (int) (viewHeight * 0.45f / size);
            }
            gridRect = new RectF(width * 0.05f, viewHeight * 0.05f, width * 0.95f, viewHeight * 0.05f + cellSize * size);
            // Centres the grid vertically on 27.5% of the view height, the middle of the top 55%
            // that sits above the wheel.
            gridRect.offsetTo(gridRect.left, (viewHeight * 0.55f / 2f) - gridRect.height() / 2);

            int top = 0;
            for (String word : words) {
                List<WordTripGameCell> row = new ArrayList<>();
                for (int i = 0; i < word.length(); ++i) {
                    // Every row starts at the grid centre minus half the longest word's width, so
                    // rows are left-aligned under a block centred on the screen.
                    float l = (gridRect.left + gridRect.width() / 2f + cellSize * i) - (length * cellSize) / 2f - cellSize * i * 0.05f;
                    float t = gridRect.top + cellSize * top + words.indexOf(word) * cellSize * 0.1f;
                    float r = (gridRect.left + gridRect.width() / 2f + cellSize * i + cellSize) - (length * cellSize) / 2f - cellSize * i * 0.05f;
                    float b = gridRect.top + cellSize * top + cellSize + words.indexOf(word) * cellSize * 0.1f;
                    RectF rect = new RectF(l, t, r, b);
                    WordTripGameCell cell = new WordTripGameCell(rect);
                    cell.setLetter(String.valueOf(word.charAt(i)).toUpperCase());
                    // The bonus flag comes from the level word's casing, while the stored letter
                    // is always uppercase.
                    cell.setBonusWord(Character.isUpperCase(word.charAt(i)));
                    row.add(cell);
                }
                top++;
                wordCells.add(row);
            }
        } else if (words.size() <= 18) {
            // Two columns. Rounding n/2 half up gives the first column's row count, for example 13
            // words gives floor(7.0) = 7.
            int spaceSize = (int) Math.floor((words.size() / 2f) + 0.5f);
            // Width, in tiles, of the first column: its last and longest word.
            int cellColSize = words.get(spaceSize - 1).length();
            int length = words.get(words.size() - 1).length() + cellColSize;
            // The two columns' widths together must fit 85% of the view width, unless the row
            // count is larger.
            cellSize = (int) (viewWidth * 0.85f / (length < spaceSize ? spaceSize : length));
            gridRect = new RectF(width * 0.05f, viewHeight * 0.05f, width * 0.95f, viewHeight * 0.05f + cellSize * spaceSize);
            gridRect.offsetTo(gridRect.left, (viewHeight * 0.55f / 2f) - gridRect.height() / 2);

            int left = 0;
            int top = 0;
            for (String word : words) {
                List<WordTripGameCell> row = new ArrayList<>();
                for (int i = 0; i < word.length(); ++i) {
                    // Column offset is the first column's width times its index, plus 5% of the
                    // grid width as a gap.
                    float l = (gridRect.left + cellSize * i + cellSize * left * cellColSize) + gridRect.width() * left * 0.05f;
                    float r = (gridRect.left + cellSize * i + cellSize * left * cellColSize + cellSize) + gridRect.width() * left * 0.05f;
                    RectF rect = new RectF(
                            l - cellSize * i * 0.05f,
                            (gridRect.top + cellSize * top + cellSize * 0.1f * top),
                            r - cellSize * i * 0.05f,
                            (gridRect.top + cellSize * top + cellSize + cellSize * 0.1f * top));
                    WordTripGameCell cell = new WordTripGameCell(rect);
                    cell.setLetter(String.valueOf(word.charAt(i)).toUpperCase());
                    cell.setBonusWord(Character.isUpperCase(word.charAt(i)));
                    row.add(cell);
                }
                top++;
                // Wraps to the top of the next column once a column holds spaceSize rows.
                if (top >= spaceSize) {
                    left++;
                    top = 0;
                }
                wordCells.add(row);
            }
        } else if (words.size() <= 27) {
            // Three columns of ceil(n/3) rows, for example 20 words gives 7, 7 and 6.
            int spaceSize = (int) Math.ceil(words.size() / 3f);
            int cellColSize = words.get(spaceSize - 1).length();
            // Width of the second column, taken from its last word at index 2*spaceSize-1.
            int secondCellSize = words.get(spaceSize + spaceSize - 1).length();
            // The three column widths together must fit 80% of the view width.
            int length = cellColSize + secondCellSize + words.get(words.size() - 1).length();
            cellSize = (int) (viewWidth * 0.8f / (length < spaceSize ? spaceSize : length));
            gridRect = new RectF(width * 0.05f, viewHeight * 0.05f, width * 0.95f, viewHeight * 0.05f + cellSize * spaceSize);
            gridRect.offsetTo(gridRect.left, (viewHeight * 0.55f / 2f) - gridRect.height() / 2);

            int left = 0;
            int top = 0;
            int moveColFactor = 0;
            for (String word : words) {
                List<WordTripGameCell> row = new ArrayList<>();
                for (int i = 0; i < word.length(); ++i) {
                    RectF rect = new RectF(
                            (gridRect.left + cellSize * i + left) - cellSize * i * 0.05f,
                            (gridRect.top + cellSize * top + cellSize * 0.1f * top),
                            (gridRect.left + cellSize * i + left + cellSize) - cellSize * i * 0.05f,
                            (gridRect.top + cellSize * top + cellSize + cellSize * 0.1f * top));
                    WordTripGameCell cell = new WordTripGameCell(rect);
                    cell.setLetter(String.valueOf(word.charAt(i)).toUpperCase());
                    cell.setBonusWord(Character.isUpperCase(word.charAt(i)));
                    row.add(cell);
                }
                top++;
                if (top >= spaceSize) {
                    moveColFactor++;
                    if (moveColFactor == 1) {
                        // Here left is a pixel offset, unlike the two-column branch where it
                        // counts columns.
                        left = (int) ((cellColSize * cellSize) + (gridRect.width() * moveColFactor * 0.05f));
                    }
                    if (moveColFactor == 2) {
                        // The third column starts after both earlier column widths plus two 5%
                        // gaps.
                        left = (int) ((cellColSize * cellSize) + (secondCellSize * cellSize) + (gridRect.width() * moveColFactor * 0.05f));
                    }
                    top = 0;
                }
                wordCells.add(row);
            }
        } else if (words.size() <= 32) {
            // Four columns of ceil(n/4) rows, for example 30 words gives 8, 8, 8 and 6; the four
            // widths must fit 75% of the view width.
            int spaceSize = (int) Math.ceil(words.size() / 4f);
            int firstCellSize = words.get(spaceSize - 1).length();
            int secondCellSize = words.get(spaceSize + spaceSize - 1).length();
            int thirdCellSize = words.get(spaceSize * 3 - 1).length();
            int length = firstCellSize + secondCellSize + thirdCellSize + words.get(words.size() - 1).length();
            cellSize = (int) (viewWidth * 0.75f / (length < spaceSize ? spaceSize : length));
            gridRect = new RectF(width * 0.05f, viewHeight * 0.05f, width * 0.95f, viewHeight * 0.05f + cellSize * spaceSize);
            gridRect.offsetTo(gridRect.left, (viewHeight * 0.55f / 2f) - gridRect.height() / 2);

            int left = 0;
            int top = 0;
            int moveColFactor = 0;
            for (String word : words) {
                List<WordTripGameCell> row = new ArrayList<>();
                for (int i = 0; i < word.length(); ++i) {
                    RectF rect = new RectF(
                            (gridRect.left + cellSize * i + left) - cellSize * i * 0.05f,
                            (gridRect.top + cellSize * top + cellSize * 0.1f * top),
                            (gridRect.left + cellSize * i + left + cellSize) - cellSize * i * 0.05f,
                            (gridRect.top + cellSize * top + cellSize + cellSize * 0.1f * top));
                    WordTripGameCell cell = new WordTripGameCell(rect);
                    cell.setLetter(String.valueOf(word.charAt(i)).toUpperCase());
                    cell.setBonusWord(Character.isUpperCase(word.charAt(i)));
                    row.add(cell);
                }
                top++;
                if (top >= spaceSize) {
                    moveColFactor++;
                    if (moveColFactor == 1) {
                        left = (int) ((cellSize * firstCellSize) + (gridRect.width() * moveColFactor * 0.05f));
                    }
                    if (moveColFactor == 2) {
                        left = (int) ((cellSize * firstCellSize) + (cellSize * secondCellSize) + (gridRect.width() * moveColFactor * 0.05f));
                    }
                    if (moveColFactor == 3) {
                        // The fourth column starts after all three earlier widths plus three 5%
                        // gaps.
                        left = (int) ((cellSize * firstCellSize) + (cellSize * secondCellSize) + (cellSize * thirdCellSize) + (gridRect.width() * moveColFactor * 0.05f));
                    }
                    top = 0;
                }
                wordCells.add(row);
            }
        }

        // Grid letters use 80% of the tile size, and the flying letters finish at that same size.
        whitePaint.setTextSize(cellSize * 0.8f);
        letterPaint.setTextSize(cellSize * 0.8f);
        animPaint.setTextSize(cellSize * 0.8f);
        wordBarPaint.setTextSize(viewWidth * 0.08f);
        cornerRadius = cellSize;

        // The wheel is laid out only after the grid, since its size depends on gridRect.bottom.
        layoutWheel(level.getTask());
    }

    /**
     * Only an idle, unselected letter is added. The path is rebuilt either way, which is harmless
     * when nothing changed.
     */
    private void selectCell(WordTripGameCell cell) {
        if (cell.getState() == WordTripGameCell.STATE_EMPTY && !selectedCells.contains(cell)) {
            cell.setState(WordTripGameCell.STATE_FILLED);
            selectedCells.add(cell);
        }
        rebuildSelectionPath();
    }

    /**
     * Flies one letter from the wheel into a grid tile. A temporary copy of the source cell moves
     * by RectFEvaluator while its own paint grows from the wheel text size to the grid text size.
     * Both animators run 400 ms after the same delay, and the target tile turns STATE_FINISH only
     * when the move ends.
     */
    private void animateWordCell(WordTripGameCell srcCell, WordTripGameCell dstCell, int startDelay) {

        // A copy is animated so the wheel cell keeps its rectangle and remains usable for the next
        // word.
        WordTripGameCell animationCell = new WordTripGameCell(new RectF(srcCell.getRect()));
        animationCell.setLetter(srcCell.getLetter());

        // A private paint per flying letter lets several letters scale independently without
        // touching animPaint.
        Paint p = new Paint(animPaint);
        p.setTextSize(wheelTextPaint.getTextSize());
        scalingPaints.put(animationCell, p);
        animatingCells.add(animationCell);

        // Captures both text sizes now, so a relayout during the animation does not change its end
        // points.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(wheelTextPaint.getTextSize(), animPaint.getTextSize());
        scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimator.setStartDelay(startDelay);
        scaleAnimator.setDuration(400);
        scaleAnimator.addUpdateListener(animation -> p.setTextSize((Float) animation.getAnimatedValue()));
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After this, onDraw draws the copy with animPaint until the move ends.
                scalingPaints.remove(animationCell);
            }
        });

        // Each animator gets its own evaluator, because the evaluator returns one reused RectF
        // that becomes the copy's rectangle.
        ValueAnimator positionAnimator = ValueAnimator.ofObject(new RectFEvaluator(), srcCell.getRect(), dstCell.getRect());
        positionAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        positionAnimator.setStartDelay(startDelay);
        positionAnimator.setDuration(400);
        positionAnimator.addUpdateListener(animation -> animationCell.setRect((RectF) animation.getAnimatedValue()));
        positionAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Until this runs, the tile still draws as hidden, so the letter appears to land
                // in it.
                dstCell.setState(WordTripGameCell.STATE_FINISH);
                animatingCells.remove(animationCell);
            }
        });

        scaleAnimator.start();
        positionAnimator.start();
    }

    /**
     * Shuffles the level's letters and spaces them evenly on a circle, inside a square wheel
     * centred at the bottom of the view. Text size, frame size and starting angle are tuned for 4
     * to 7 letters, with defaults for other counts. It ends by restoring saved progress into the
     * freshly built grid.
     */
    private void layoutWheel(String task) {
        List<Character> letters = new ArrayList<>();
        for (int i = 0; i < task.length(); ++i) {
            letters.add(task.charAt(i));
        }
        // Letters are shuffled on every layout, so a resize also rearranges the wheel.
        Collections.shuffle(letters);

        // Integer division happens before the float conversion, for example 7 letters gives 51
        // degrees, so the spacing covers 357 degrees.
        float letterAngle = 360 / letters.size();
        // The wheel gets the space below the grid, capped at 65% of the width and 40% of the
        // height, and sits flush with the bottom edge.
        float wheelSize = viewHeight - gridRect.bottom;
        wheelSize = wheelSize > viewWidth * 0.65f ? viewWidth * 0.65f : wheelSize;
        wheelSize = wheelSize > viewHeight * 0.4f ? viewHeight * 0.4f : wheelSize;
        wheelArea.set(viewWidth / 2f - wheelSize / 2f, viewHeight - wheelSize, viewWidth / 2f + wheelSize / 2f, viewHeight);

        float wheelCenterX = wheelArea.centerX();
        float wheelCenterY = wheelArea.top + wheelArea.height() / 2f;

        // Letter centres sit on a circle of 35% of the wheel width, or 32% for four or fewer
        // letters.
        float letterRadius = wheelArea.width() * (letters.size() > 4 ? 0.35f : 0.32f);
        float letterFrameSize;
        // Each letter square takes a share of the circle's circumference. Example: a 400 px wheel
        // with 6 letters has radius 140, circumference about 879.6, times 0.8 gives 703.7, over 6
        // gives about 117.3 px.
        switch (letters.size()) {
            case 4:
                letterFrameSize = (float) ((letterRadius * 2 * Math.PI) * 0.7f) / letters.size();
                break;
            case 5:
                letterFrameSize = (float) ((letterRadius * 2 * Math.PI) * 0.75f) / letters.size();
                break;
            case 6:
                letterFrameSize = (float) ((letterRadius * 2 * Math.PI) * 0.8f) / letters.size();
                break;
            case 7:
                letterFrameSize = (float) ((letterRadius * 2 * Math.PI) * 0.9f) / letters.size();
                break;
            default:
                letterFrameSize = (float) ((letterRadius * 2 * Math.PI) * 0.7f) / letters.size();
        }
        // The selection stroke is 30% of 70% of the frame, about 24.6 px for the 117.3 px example.
        letterSize = 0.7f * letterFrameSize;
        pathPaint.setStrokeWidth((0.7f * letterFrameSize) * 0.3f);

        float wheelTextSize;
        switch (letters.size()) {
            case 4:
                wheelTextSize = 0.75f * letterFrameSize;
                break;
            case 5:
                wheelTextSize = 0.9f * letterFrameSize;
                break;
            case 6:
                wheelTextSize = 1f * letterFrameSize;
                break;
            case 7:
                wheelTextSize = 1.05f * letterFrameSize;
                break;
            default:
                wheelTextSize = 0.7f * letterFrameSize;
                break;
        }
        wheelTextPaint.setTextSize(wheelTextSize);

        // Angles run clockwise from the right because screen y points down, so 270 degrees is the
        // top. With 5 letters the first is at 54 degrees and one lands at 270, straight up. With 6
        // letters, starting at -30 puts letters at both 90 and 270.
        float initialAngle = 0;
        switch (letters.size()) {
            case 4:
                initialAngle = 0;
                break;
            case 5:
                initialAngle = -letterAngle / 2f + 90;
                break;
            case 6:
                initialAngle = -letterAngle / 2f;
                break;
            case 7:
                initialAngle = letterAngle / 2f + 90;
                break;
        }
        wheelCells.clear();
        for (int i = 0; i < letters.size(); ++i) {
            // The cell is a square of letterFrameSize centred on this point on the circle.
            float left = (float) (wheelCenterX + letterRadius * Math.cos(Math.toRadians(initialAngle)));
            float top = (float) (wheelCenterY + letterRadius * Math.sin(Math.toRadians(initialAngle)));
            WordTripGameCell cell = new WordTripGameCell(new RectF(left - letterFrameSize / 2f, top - letterFrameSize / 2f, left + letterFrameSize / 2f, top + letterFrameSize / 2f));
            cell.setLetter(letters.get(i).toString().toUpperCase());
            cell.setState(WordTripGameCell.STATE_EMPTY);
            wheelCells.add(cell);
            initialAngle += letterAngle;
        }
        // Runs after wheelCells is rebuilt, so a restore followed by showHintPath finds the wheel
        // in place.
        restoreFoundWords();
    }

    /**
     * Starts one flight per letter, 50 ms apart. The completion check waits for the last delay
     * plus one second: with 4 letters the flights start at 0 to 150 ms, end by 550 ms, and the
     * check runs at 1200 ms.
     */
    private void animateWordFound(List<WordTripGameCell> selectedCells, List<WordTripGameCell> levelWord) {
        int startDelay = 0;
        for (int i = 0; i < selectedCells.size(); ++i) {
            animateWordCell(selectedCells.get(i), levelWord.get(i), startDelay);
            startDelay += 50;
        }
        // The callback fires at once, before any letter has landed.
        callback.onFinished();
        postDelayed(() -> checkLevelComplete(), startDelay + 1000);
    }

    private void pressCell(WordTripGameCell cell) {
        selectCell(cell);
    }

    /**
     * Extends the selection with a new letter, or backs up one step when the finger returns to the
     * second-to-last letter. Returning to any earlier letter does nothing.
     */
    private void dragCell(WordTripGameCell cell) {
        if (!selectedCells.contains(cell)) {
            selectCell(cell);
        } else {
            // Because cell sits at index size-2, the loop below removes exactly the last letter
            // and resets it to STATE_EMPTY.
            if (selectedCells.size() >= 2 && selectedCells.get(selectedCells.size() - 2).equals(cell)) {
                while (!selectedCells.getLast().equals(cell)) {
                    selectedCells.removeLast().setState(WordTripGameCell.STATE_EMPTY);
                }
            }
            rebuildSelectionPath();
        }
    }

    /**
     * The level is complete only when every tile with a letter is STATE_FINISH; a tile showing a
     * hint letter still counts as unsolved.
     */
    private void checkLevelComplete() {
        for (List<WordTripGameCell> row : wordCells) {
            for (WordTripGameCell cell : row) {
                if (!cell.getLetter().equals("") && cell.getState() != WordTripGameCell.STATE_FINISH) {
                    return;
                }
            }
        }

        // Closes the tutorial before reporting the result when the level was started with the
        // tutorial on.
        if (tutorialEnabled) {
            listener.hideTutorial();
        }
        listener.showLevelResult();
    }

    /**
     * Ends a drag. A word matching an unfound answer row flies into that row and is saved.
     * Otherwise, a word the dictionary check accepts is passed to onWordDrawn, and anything else
     * plays the wrong-word sound. The selection is then cleared and the tutorial moves on.
     */
    private void submitWord() {
        StringBuilder builder = new StringBuilder();
        for (WordTripGameCell cell : selectedCells) {
            builder.append(cell.isBonusWord() ? cell.getLetter().toUpperCase() : cell.getLetter().toLowerCase());
        }
        String drawnWord = builder.toString();

        List<WordTripGameCell> foundWord = null;
        // Counts matching rows already passed, so repeated answer words fill their rows in order.
        // Example: if a word fills two rows and one copy is already found, the first row is
        // skipped (1 > 0) and the second is taken (1 > 1 is false).
        int copies = 0;
        for (List<WordTripGameCell> word : wordCells) {
            StringBuilder rowBuilder = new StringBuilder();
            for (WordTripGameCell cell : word) {
                rowBuilder.append(cell.isBonusWord() ? cell.getLetter().toUpperCase() : cell.getLetter().toLowerCase());
            }
            if (drawnWord.toLowerCase().equals(rowBuilder.toString().toLowerCase())) {
                // The comparison is case-insensitive, so bonus casing does not stop a match.
                if (Collections.frequency(foundWords, rowBuilder.toString()) > copies++) {
                    continue;
                }
                foundWord = word;
                // Keeps the row's casing, so the saved entry matches what buildWord produces when
                // restoreFoundWords reloads it.
                drawnWord = rowBuilder.toString();
                break;
            }
        }

        if (foundWord != null) {
            foundWords.add(drawnWord);
            animateWordFound(selectedCells, foundWord);
            // Only rows whose first letter carries the bonus flag are reported through
            // onWordFound.
            if (foundWord.get(0).isBonusWord()) {
                callback.onWordFound(drawnWord, foundWord);
            }
            AppPreferences.saveLevelWords(level.getLevelNumber(), foundWords);
        } else if (WordDictionary.checkWord(drawnWord) == 1 && !foundWords.contains(drawnWord)) {
            // Target rectangle for the drawn word: the size of the word bar text last measured in
            // onDraw, centred near the bar at 49% of the width and 55.4% of the height.
            RectF destinationRect = new RectF(
                    (viewWidth * 0.49f) - textBounds.width() / 2f,
                    (viewHeight * 0.554f) - textBounds.height(),
                    (viewWidth * 0.49f) + textBounds.width() / 2f,
                    viewHeight * 0.554f);
            callback.onWordDrawn(drawnWord, destinationRect);
        } else {
            SoundManager.play(SoundManager.SoundEffect.WRONG_WORD);
        }

        // Runs on every outcome, so the wheel is idle again before the next touch.
        for (WordTripGameCell cell : selectedCells) {
            cell.setState(WordTripGameCell.STATE_EMPTY);
        }
        selectedCells.clear();
        rebuildSelectionPath();
        // Called after every release, so the tutorial advances to the next row on each submission.
        showHintPath();
    }

    private void initPaints() {
        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setTextAlign(Paint.Align.CENTER);
        whitePaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.calibrib));
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(Color.WHITE);

        letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.calibrib));
        letterPaint.setStyle(Paint.Style.FILL);
        letterPaint.setColor(Color.BLACK);

        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Provisional stroke width; layoutWheel replaces it with a size derived from the letter
        // frame.
        pathPaint.setStrokeWidth(15 * getResources().getDimensionPixelSize(R.dimen.stroke));
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setColor(Color.BLACK);

        wheelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wheelTextPaint.setTextAlign(Paint.Align.CENTER);
        wheelTextPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.calibrib));
        wheelTextPaint.setStyle(Paint.Style.FILL);
        wheelTextPaint.setColor(Color.BLACK);

        animPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        animPaint.setTextAlign(Paint.Align.CENTER);
        animPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.calibrib));
        animPaint.setStyle(Paint.Style.FILL);
        animPaint.setColor(Color.BLACK);

        wordBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wordBarPaint.setTextAlign(Paint.Align.CENTER);
        wordBarPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.calibrib));
        wordBarPaint.setStyle(Paint.Style.FILL);
        wordBarPaint.setColor(Color.WHITE);

        // Plain hidden tile, also drawn under hint letters.
        emptyTile = BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_empty_tile);
        coinTile = BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_empty_tile_coin);
        tileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_tile_violet);
        centerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_white_round);
        wordBuilder = new StringBuilder();
        textBounds = new Rect();
        scalingPaints = new HashMap<>();
    }

    /**
     * Rebuilds found words and finished rows from the saved list for this level number. Each row
     * is marked STATE_FINISH only while the saved list holds more copies of its word than have
     * been restored, so repeated words restore the right number of rows.
     */
    private void restoreFoundWords() {
        if (level == null) {
            return;
        }

        foundWords.clear();
        solvedCount = 0;
        List<String> foundListFromPreferences = AppPreferences.getSavedLevelWords(level.getLevelNumber());
        // When the saved count equals the row count, nothing is marked and both foundWords and
        // solvedCount stay empty.
        if (foundListFromPreferences.size() == wordCells.size()) {
            return;
        }

        for (List<WordTripGameCell> row : wordCells) {
            String word = buildWord(row);
            if (Collections.frequency(foundListFromPreferences, word) > Collections.frequency(foundWords, word)) {
                foundWords.add(word);
                solvedCount++;
                for (WordTripGameCell cell : row) {
                    cell.setState(WordTripGameCell.STATE_FINISH);
                }
            }
        }
    }

    private void showHintPath() {
        if (!tutorialEnabled) {
            return;
        }

        // Stops once every row has been shown, so solvedCount never indexes past the grid.
        if (solvedCount >= wordCells.size()) {
            return;
        }

        // Rows are sorted shortest first, so the tutorial walks from the shortest word upwards.
        List<WordTripGameCell> levelWord = wordCells.get(solvedCount);
        Path path = new Path();
        List<WordTripGameCell> borrowedCells = new ArrayList<>();
        for (WordTripGameCell levelWordCell : levelWord) {
            for (WordTripGameCell wheelCell : wheelCells) {
                // Each wheel cell is used at most once, so a word with a repeated letter traces
                // through distinct wheel positions; a letter missing from the wheel is skipped.
                if (wheelCell.getLetter().equals(levelWordCell.getLetter()) && !borrowedCells.contains(wheelCell)) {
                    if (path.isEmpty()) {
                        path.moveTo(wheelCell.getRect().centerX(), wheelCell.getRect().centerY());
                    } else {
                        path.lineTo(wheelCell.getRect().centerX(), wheelCell.getRect().centerY());
                    }
                    borrowedCells.add(wheelCell);
                    break;
                }
            }
        }
        // Gives the tutorial 500 ms per letter, for example 2000 ms for a four-letter word.
        listener.showTutorial(path, levelWord.size() * 500);
        solvedCount++;
    }

    /**
     * An empty selection leaves the path empty, and onDraw then skips drawing it.
     */
    private void rebuildSelectionPath() {
        selectionPath.reset();
        for (WordTripGameCell wheelCell : selectedCells) {
            if (selectionPath.isEmpty()) {
                selectionPath.moveTo(wheelCell.getRect().centerX(), wheelCell.getRect().centerY());
            } else {
                selectionPath.lineTo(wheelCell.getRect().centerX(), wheelCell.getRect().centerY());
            }
        }
    }

    /**
     * postInvalidate can be called from any thread, unlike invalidate.
     */
    public void refresh() {
        postInvalidate();
    }

    /**
     * Swaps the wheel letters into a new arrangement, animating each cell into the rectangle of
     * the cell at the same index in a shuffled copy, over 400 ms. The caller's listener is told
     * once the animation for the last index ends. A shuffle that leaves any cell in its own place
     * is rejected and a new one is drawn.
     */
    public void shuffleWheel(OnClickListener callback) {

        List<WordTripGameCell> currentOrder = new ArrayList<>(wheelCells);
        List<WordTripGameCell> shuffledOrder = new ArrayList<>(wheelCells);
        Collections.shuffle(shuffledOrder);

        for (int p = 0; p < currentOrder.size(); p++) {
            WordTripGameCell cell1 = currentOrder.get(p);
            WordTripGameCell cell2 = shuffledOrder.get(p);
            // Checked one cell at a time: a fixed point triggers a fresh call and ends this loop.
            if (cell1.equals(cell2)) {
                shuffleWheel(callback);
                break;
            }
            animatingCells.add(cell1);

            // Both end points are copies because cell2's own rectangle is also being animated away
            // and would otherwise move under this animation.
            ValueAnimator positionAnimator = ValueAnimator.ofObject(new RectFEvaluator(), new RectF(cell1.getRect()), new RectF(cell2.getRect()));
            positionAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            positionAnimator.setDuration(400);
            int finalP = p;
            positionAnimator.addUpdateListener(animation -> cell1.setRect((RectF) animation.getAnimatedValue()));
            positionAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animatingCells.remove(cell1);
                    // Every animator shares the same duration and start, so the last index
                    // finishing stands for the whole shuffle.
                    if (finalP == currentOrder.size() - 1) {
                        callback.onClick(null);
                    }
                }
            });
            positionAnimator.start();
        }
    }

    /**
     * Stores the level and its listeners, applies the path colour and tile bitmap, and lays
     * everything out. Calling it before the view is measured uses zero sizes; onDraw redoes the
     * layout once the real size is known.
     */
    public void setLevel(JsonWordTripLevel level, boolean tutorialEnabled, GameStateListener listener, BaseGameActivity.GameEventListener callback,
                         int cellBackgroundResId, int pathColor, boolean bonusHidden) {
        this.level = level;
        // A copy, because layoutLevelWords sorts levelWords in place.
        this.levelWords = new ArrayList<>(level.getLevelWords());
        this.tutorialEnabled = tutorialEnabled;
        this.listener = listener;
        this.callback = callback;
        this.highlightColor = pathColor;
        this.bonusHidden = bonusHidden;

        pathPaint.setColor(pathColor);
        tileBitmap = BitmapFactory.decodeResource(getResources(), cellBackgroundResId);
        layoutLevelWords(viewWidth, viewHeight);
    }

    /**
     * Hint that finishes about half of the unsolved rows, chosen at random, rounding half up: 5
     * unsolved gives 3, 1 gives 1, and 0 gives none. Each finished row is saved at once, and the
     * method returns whether anything was revealed.
     */
    public boolean revealHalfWords() {
        List<List<WordTripGameCell>> remaining = new ArrayList<>(wordCells);
        List<List<WordTripGameCell>> unsolved = new ArrayList<>();
        for (List<WordTripGameCell> cells : remaining) {
            // A row counts as solved by the state of its last tile only.
            if (cells.get(cells.size() - 1).getState() != WordTripGameCell.STATE_FINISH) {
                unsolved.add(cells);
            }
        }
        int revealCount = (int) Math.floor((unsolved.size() / 2f) + 0.5f);

        Collections.shuffle(unsolved);
        for (int p = 0; p < revealCount; ++p) {
            List<WordTripGameCell> cells = unsolved.get(p);
            for (WordTripGameCell cell : cells) {
                cell.setState(WordTripGameCell.STATE_FINISH);
            }
            foundWords.add(buildWord(cells));
            if (cells.get(0).isBonusWord()) {
                callback.onWordFound(buildWord(cells), cells);
            }
            AppPreferences.saveLevelWords(level.getLevelNumber(), foundWords);
        }
        invalidate();
        // Delayed so the redraw shows the new tiles before the level result can appear.
        postDelayed(() -> checkLevelComplete(), 500);
        return revealCount > 0;
    }

    /**
     * Hint that shows one letter of the row with the most hidden tiles. Ties go to whichever comes
     * first in a random order, and nothing happens when no tile is hidden. When that letter
     * completes the row, the row is treated as found: saved, reported if it is a bonus row, and
     * marked finished.
     */
    public void revealWord() {
        List<List<WordTripGameCell>> remaining = new ArrayList<>(wordCells);
        Collections.shuffle(remaining);
        List<WordTripGameCell> targetWord = null;
        int emptyCount = 0;

        for (List<WordTripGameCell> word : remaining) {
            int localEmptyCount = 0;
            for (WordTripGameCell cell : word) {
                if (cell.getState() == WordTripGameCell.STATE_FILLED) {
                    localEmptyCount++;
                }
            }
            // A strict comparison with a start of zero means rows with no hidden tile are never
            // chosen.
            if (localEmptyCount > emptyCount) {
                targetWord = word;
                emptyCount = localEmptyCount;
            }
        }

        if (targetWord == null) {
            return;
        }

        boolean revealed = false;
        // Reveals the leftmost hidden tile of the chosen row.
        for (WordTripGameCell wordTripGameCell : targetWord) {
            if (wordTripGameCell.getState() == WordTripGameCell.STATE_FILLED) {
                wordTripGameCell.setState(WordTripGameCell.STATE_HINT);
                revealed = true;
                break;
            }
        }

        if (revealed) {
            int shownCount = 0;
            for (WordTripGameCell cell : targetWord) {
                if (cell.getState() == WordTripGameCell.STATE_HINT ||
                        cell.getState() == WordTripGameCell.STATE_FINISH) {
                    shownCount++;
                }
            }
            // Hint letters and finished letters together count as a complete row.
            if (shownCount == targetWord.size()) {
                foundWords.add(buildWord(targetWord));
                if (targetWord.get(0).isBonusWord()) {
                    callback.onWordFound(buildWord(targetWord), targetWord);
                }
                AppPreferences.saveLevelWords(level.getLevelNumber(), foundWords);
                for (WordTripGameCell cell : targetWord) {
                    cell.setState(WordTripGameCell.STATE_FINISH);
                }
                // The completion check waits until the row has turned STATE_FINISH, since
                // checkLevelComplete ignores hint tiles.
                postDelayed(this::checkLevelComplete, 500);
            }
        }
    }

    /**
     * Hint that shows the first letter of each row whose first tile is still hidden; returns false
     * when there was none to show.
     */
    public boolean markFirstLetters() {
        List<List<WordTripGameCell>> words = new ArrayList<>(wordCells);
        boolean lettersRevealed = false;
        for (List<WordTripGameCell> word : words) {
            if (word.get(0).getState() == WordTripGameCell.STATE_FILLED) {
                word.get(0).setState(WordTripGameCell.STATE_HINT);
                lettersRevealed = true;
            }
        }
        invalidate();
        return lettersRevealed;
    }

    /**
     * Returns the view's own list, not a copy, so changes made by a caller affect the grid.
     */
    public List<List<WordTripGameCell>> getLevelWords() {
        return wordCells;
    }

    /**
     * Draws in layers: the grid tiles, then the wheel background, the selection line, the wheel
     * letters, the current-word bar, and finally the flying letters on top. Drawing nothing until
     * a level is set avoids using a grid that was never laid out.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (level == null) {
            return;
        }

        // The first draw after setLevel, and any later resize, lays out again at the real size and
        // restarts the tutorial hint.
        if (viewWidth != getWidth() || viewHeight != getHeight()) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            layoutLevelWords(viewWidth, viewHeight);
            showHintPath();
        }

        for (List<WordTripGameCell> row : wordCells) {
            for (WordTripGameCell cell : row) {
                // STATE_EMPTY tiles and any other state are not drawn.
                switch (cell.getState()) {
                    case WordTripGameCell.STATE_HINT:
                        canvas.drawBitmap(emptyTile, null, cell.getRect(), null);
                        canvas.drawText(cell.getLetter().toUpperCase(), cell.getRect().centerX(),
                                cell.getRect().top + cell.getRect().height() * 0.75f, letterPaint);
                        break;
                    case WordTripGameCell.STATE_FINISH:
                        canvas.drawBitmap(tileBitmap, null, cell.getRect(), null);
                        canvas.drawText(cell.getLetter().toUpperCase(), cell.getRect().centerX(),
                                cell.getRect().top + cell.getRect().height() * 0.75f, whitePaint);
                        break;
                    case WordTripGameCell.STATE_FILLED:
                        // Hidden bonus tiles show the coin tile unless bonusHidden is set.
                        canvas.drawBitmap(cell.isBonusWord() && !bonusHidden ? coinTile : emptyTile, null, cell.getRect(), null);
                        break;
                }
            }
        }

        canvas.drawBitmap(centerBitmap, null, wheelArea, null);

        if (!selectionPath.isEmpty()) {
            pathPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(selectionPath, pathPaint);
        }

        // The same paint fills the squares behind the selected letters, so they share the path
        // colour.
        pathPaint.setStyle(Paint.Style.FILL);

        for (WordTripGameCell wheelCell : wheelCells) {
            if (selectedCells.contains(wheelCell)) {
                canvas.drawRoundRect(wheelCell.getRect(), cornerRadius, cornerRadius, pathPaint);
                wheelTextPaint.setColor(Color.WHITE);
            } else {
                wheelTextPaint.setColor(Color.BLACK);
            }
            // Subtracting (descent+ascent)/1.8 moves the baseline down, so the letters sit close
            // to the centre of their squares.
            canvas.drawText(wheelCell.getLetter(), wheelCell.getRect().centerX(),
                    wheelCell.getRect().centerY() - ((wheelTextPaint.descent() + wheelTextPaint.ascent()) / 1.8f), wheelTextPaint);
        }

        String currentWord = buildWord(selectedCells);
        // Measured even when the word is empty, because submitWord reads textBounds later.
        wordBarPaint.getTextBounds(currentWord, 0, currentWord.length(), textBounds);
        if (!currentWord.isEmpty()) {
            wordBarPaint.setColor(Color.WHITE);
            // A white frame with 4% of the width as padding, then a coloured box with 3% padding
            // on top of it, leaving a white border of 1% of the width.
            canvas.drawRoundRect(viewWidth * 0.5f - textBounds.width() / 2f - viewWidth * 0.04f, (viewHeight * 0.57f) - textBounds.height() - (viewWidth * 0.04f),
                    viewWidth * 0.5f + textBounds.width() / 2f + viewWidth * 0.04f, (viewHeight * 0.57f) + viewWidth * 0.04f, cornerRadius, cornerRadius, wordBarPaint);

            wordBarPaint.setColor(highlightColor);
            canvas.drawRoundRect(viewWidth * 0.5f - textBounds.width() / 2f - viewWidth * 0.03f, (viewHeight * 0.57f) - textBounds.height() - (viewWidth * 0.03f),
                    viewWidth * 0.5f + textBounds.width() / 2f + viewWidth * 0.03f, (viewHeight * 0.57f) + viewWidth * 0.03f, cornerRadius, cornerRadius, wordBarPaint);

            wordBarPaint.setColor(Color.WHITE);
            canvas.drawText(currentWord.toUpperCase(), viewWidth * 0.5f, viewHeight * 0.57f, wordBarPaint);
        }

        // Flying letters use their scaling paint while they grow and animPaint afterwards. Wheel
        // cells added by a shuffle are skipped here because the wheel loop already draws them.
        for (WordTripGameCell cell : animatingCells) {
            Paint p = scalingPaints.get(cell);
            if (p != null) {
                canvas.drawText(cell.getLetter(), cell.getRect().centerX(), cell.getRect().top + cell.getRect().height() * 0.75f, p);
            } else if (!wheelCells.contains(cell)) {
                canvas.drawText(cell.getLetter(), cell.getRect().centerX(), cell.getRect().top + cell.getRect().height() * 0.75f, animPaint);
            }
        }
    }

    /**
     * A press that misses every wheel letter returns false, so Android sends the rest of that
     * gesture elsewhere. Every other event is consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        WordTripGameCell cell = findCellAt(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (cell != null) {
                    pressCell(cell);
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (cell != null) {
                    dragCell(cell);
                }
                break;
            // Lifting the finger always submits, even when no letter was selected.
            case MotionEvent.ACTION_UP:
                submitWord();
                break;
            // A cancelled gesture clears the selection without submitting a word.
            case MotionEvent.ACTION_CANCEL:
                for (WordTripGameCell selected : selectedCells) {
                    selected.setState(WordTripGameCell.STATE_EMPTY);
                }
                selectedCells.clear();
                rebuildSelectionPath();
                break;
        }
        return true;
    }

    /**
     * Interpolates each edge of a rectangle linearly, for example left 100 to 300 at t = 0.5 gives
     * 200. It returns the same RectF every time, so each animator needs its own instance, and the
     * returned object keeps changing on later frames.
     */
    private class RectFEvaluator implements TypeEvaluator<RectF> {

        private RectF current = new RectF();

        @Override
        public RectF evaluate(float t, RectF a, RectF b) {
            current.bottom = a.bottom + (b.bottom - a.bottom) * t;
            current.top = a.top + (b.top - a.top) * t;
            current.left = a.left + (b.left - a.left) * t;
            current.right = a.right + (b.right - a.right) * t;
            return current;
        }
    }
}
