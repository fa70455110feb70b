/*
 * Runs a tap game: word cells from a level are scattered at random over a background, and the
 * player taps the associated words while avoiding the opposite ones. layoutCells builds the cells,
 * places them apart from each other, renders the background into a bitmap and schedules the first
 * hint. onDraw calls layoutCells when the size changes, after setLevel, or once the background has
 * been recycled on detach. onTouchEvent fails a tapped opposite cell through callback.onRepeat,
 * and gives a tapped associated cell a set-aside word or deactivates it. checkCompletion then
 * either keeps play open or ends the round with callback.onCancel, while showHint keeps hintCell
 * on an active associated cell and sends the callback a path to it.
 */
package com.jalsario.word.games.view;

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
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.jalsario.word.games.R;
import com.jalsario.word.games.activity.TimerBonusBaseGameActivity;
import com.jalsario.word.games.model.oposite_words.JsonOppositeLevel;
import com.jalsario.word.games.model.oposite_words.OppositeGameCell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class OppositeWordsGameView extends View {

    private JsonOppositeLevel level;

    private Paint outlinePaint;
    private Paint fillPaint;
    private Paint textPaint;

    private int viewWidth;
    private int viewHeight;

    /**
     * Cells the player should tap; getGoal counts them, and completion needs every one of them
     * inactive.
     */
    private List<OppositeGameCell> associatedCells;
    /**
     * Cells that must not be tapped; a tap on one fails the round, and completion needs all of
     * them still active.
     */
    private List<OppositeGameCell> oppositeCells;
    /**
     * Every placed cell from both lists in shuffled order, used for hit-testing and drawing.
     */
    private List<OppositeGameCell> allCells;
    private Bitmap backgroundBitmap;
    private int minTextSize;
    private int maxTextSize;
    /**
     * Bitmaps recycled when the view detaches; layoutCells adds the background bitmap to it.
     */
    private List<Bitmap> cachedBitmaps;
    private List<NinePatchDrawable> cellBackgrounds;
    private Bitmap crossBitmap;
    private NinePatchDrawable errorBackground;

    /**
     * Touch input is ignored while false; a wrong tap and the end of the round both clear it.
     */
    private boolean canPlay = true;
    private TimerBonusBaseGameActivity.AnimationCallback callback;
    private boolean hintEnabled;
    /**
     * Associated cell the current hint points at; it is cleared when tapped or on relayout, so
     * showHint picks the next active one.
     */
    private OppositeGameCell hintCell;
    /**
     * Cells that found no free spot; their words are handed out one by one to tapped associated
     * cells.
     */
    private List<OppositeGameCell> discardedCells;

    public OppositeWordsGameView(Context context) {
        super(context);
        initViews();
    }

    public OppositeWordsGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OppositeWordsGameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Returns the first cell in allCells order whose rectangle holds the point, or null.
     */
    private OppositeGameCell findCellAt(int x, int y) {
        for (OppositeGameCell cell : allCells) {
            if (cell.getRect().contains(x, y)) {
                return cell;
            }
        }
        return null;
    }

    private void checkCompletion() {
        // Play goes on while any associated cell is still active or any opposite cell has been
        // deactivated; the round ends only when neither holds.
        for (OppositeGameCell cell : associatedCells) {
            if (cell.isActive()) {
                canPlay = true;
                return;
            }
        }

        for (OppositeGameCell cell : oppositeCells) {
            if (!cell.isActive()) {
                canPlay = true;
                return;
            }
        }

        // Without a callback the end goes unreported and canPlay keeps its value.
        if (callback != null) {
            callback.onCancel();
            canPlay = false;
        }
    }

    private void initViews() {
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        outlinePaint.setStrokeWidth(2f);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(40);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);

        textPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.calibrib));

        // Text sizes are drawn from [min, max), so the max dimension must be larger than the min
        // or Random.nextInt throws.
        minTextSize = getResources().getDimensionPixelSize(R.dimen.opposite_min_text_size);
        maxTextSize = getResources().getDimensionPixelSize(R.dimen.opposite_max_text_size);

        cachedBitmaps = new ArrayList<>();
        associatedCells = new ArrayList<>();
        oppositeCells = new ArrayList<>();
        allCells = new ArrayList<>();
        discardedCells = new ArrayList<>();

        cellBackgrounds = new ArrayList<>();
        // Each cell gets one of these 14 backgrounds at random; every entry is cast to
        // NinePatchDrawable, so each resource must be a nine-patch.
        cellBackgrounds.add((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.opposite_words_square_blue));
        cellBackgrounds.add((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.opposite_words_square_blue_dark));
        cellBackgrounds.add((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.opposite_words_square_blue_light));
        cellBackgrounds.add((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.opposite_words_square_fuchsia));
        cellBackgrounds.add((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.opposite_words_square_green_bright));
        cellBackgrounds.add((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.opposite_words_square_green_dark));
        cellBackgrounds.add((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.opposite_words_square_green_light));
        cellBackgrounds.add((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.opposite_words_square_orange));
        cellBackgrounds.add((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.opposite_words_square_pink));
        cellBackgrounds.add((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.opposite_words_square_pink_cold));
        cellBackgrounds.add((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.opposite_words_square_pink_red));
        cellBackgrounds.add((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.opposite_words_square_violet_dark));
        cellBackgrounds.add((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.opposite_words_square_violet_light));
        cellBackgrounds.add((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.opposite_words_square_yellow));

        crossBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.opposite_cross);

        errorBackground = (NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.opposite_words_error_rect);
    }

    /**
     * Builds every cell and places it at random. It runs again on each size change, so it is
     * driven from onDraw, and each run replaces the cells and background of the one before.
     */
    private void layoutCells(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        associatedCells.clear();
        oppositeCells.clear();
        allCells.clear();
        discardedCells.clear();
        cachedBitmaps.clear();
        hintCell = null;

        // The play area keeps a 5% margin on each side; for 1000×800 px it spans x 50..950 and y
        // 40..760, and minDistance is 9 px.
        RectF viewRect = new RectF(viewWidth * 0.05f, viewHeight * 0.05f, viewWidth * 0.95f, viewHeight * 0.95f);

        final int minDistance = (int) (viewRect.width() * 0.01f);

        Random r = new Random(System.currentTimeMillis());

        Rect textBounds = new Rect();
        for (String word : level.getAssociatedWords()) {
            // Words are trimmed and uppercased, so the stored cell word differs from the level's
            // string; the tap handler relies on this.
            word = word.trim().toUpperCase();

            int textSize = r.nextInt(maxTextSize - minTextSize) + minTextSize;
            textPaint.setTextSize(textSize);

            textPaint.getTextBounds(word, 0, word.length(), textBounds);
            int lineCount = 1;

            // A multi-word entry is sized by its part with the most characters, with its height
            // multiplied by the number of parts.
            if (word.contains(" ")) {
                String[] parts = word.split(" ");
                lineCount = parts.length;
                String lengthyWord = "";
                for (String part : parts) {
                    if (part.length() > lengthyWord.length()) {
                        lengthyWord = part;
                    }
                }
                textPaint.getTextBounds(lengthyWord, 0, lengthyWord.length(), textBounds);
            }

            final RectF rect = new RectF(0, 0, 0, 0);
            // The empty rectangle at the origin grows to the text box centred on 0,0; 200×40
            // bounds give -100..100 by -20..20.
            rect.inset(-textBounds.width() / 2, -textBounds.height() * lineCount / 2);
            // Padding adds three eighths of the width on each side and 1.5 heights above and
            // below, so a 200×40 box becomes 350×160.
            rect.inset(-rect.width() / 4 * 1.5f, -rect.height() * 1.5f);

            associatedCells.add(new OppositeGameCell(word, rect, true, false, textSize,
                    cellBackgrounds.get(r.nextInt(cellBackgrounds.size())), crossBitmap, errorBackground));
        }

        for (String word : level.getOppositeWords()) {
            word = word.trim().toUpperCase();

            final int textSize = r.nextInt(maxTextSize - minTextSize) + minTextSize;
            textPaint.setTextSize(textSize);
            textPaint.getTextBounds(word, 0, word.length(), textBounds);
            int lineCount = 1;

            if (word.contains(" ")) {
                String[] parts = word.split(" ");
                lineCount = parts.length;
                String lengthyWord = "";
                for (String part : parts) {
                    if (part.length() > lengthyWord.length()) {
                        lengthyWord = part;
                    }
                }
                textPaint.getTextBounds(lengthyWord, 0, lengthyWord.length(), textBounds);
            }

            final RectF rect = new RectF(0, 0, 0, 0);
            rect.inset(-textBounds.width() / 2, -textBounds.height() * lineCount / 2);
            rect.inset(-rect.width() / 4 * 1.5f, -rect.height() * 1.5f);

            oppositeCells.add(new OppositeGameCell(word, rect, true, false, textSize,
                    cellBackgrounds.get(r.nextInt(cellBackgrounds.size())), crossBitmap, errorBackground));
        }

        allCells.addAll(associatedCells);
        allCells.addAll(oppositeCells);

        Collections.sort(allCells, (o1, o2) -> {
            int size1 = (int) o1.getRect().width() * (int) o1.getRect().height();
            int size2 = (int) o2.getRect().width() * (int) o2.getRect().height();

            return size2 - size1;
        });

        // The shuffled order decides which cells claim space first, and so which ones end up
        // discarded.
        Collections.shuffle(allCells);

        // Iterates over a copy because a cell that cannot be placed is removed from allCells
        // inside the loop.
        for (OppositeGameCell cell1 : new ArrayList<>(allCells)) {
            boolean positionFound = false;
            int iter = 0;
            while (!positionFound) {
                iter++;

                // Picks a random top-left corner inside the play area; the checks below reject any
                // spot where the cell would spill over.
                int newX = (int) (r.nextInt((int) (viewRect.right - viewRect.left)) + viewRect.left);
                int newY = (int) (r.nextInt((int) (viewRect.bottom - viewRect.top)) + viewRect.top);

                cell1.getRect().offsetTo(newX, newY);

                // nearBorder flags a cell that comes within minDistance of the area's border or
                // crosses it. It is checked before the loop, so a lone cell keeps to the margins
                // too.
                boolean nearBorder = cell1.getRect().left < viewRect.left + minDistance ||
                        cell1.getRect().right > viewRect.right - minDistance ||
                        cell1.getRect().top < viewRect.top + minDistance ||
                        cell1.getRect().bottom > viewRect.bottom - minDistance;
                boolean rejected = nearBorder;
                // The candidate is checked against every other cell in allCells, with both
                // rectangles widened by minDistance, so placed cells keep that gap.
                for (OppositeGameCell cell2 : allCells) {
                    if (cell2.equals(cell1)) {
                        continue;
                    }

                    boolean tooClose = cell1.getRect().intersects(cell2.getRect().left - minDistance, cell2.getRect().top - minDistance, cell2.getRect().right + minDistance, cell2.getRect().bottom + minDistance) ||
                            cell2.getRect().intersects(cell1.getRect().left - minDistance, cell1.getRect().top - minDistance, cell1.getRect().right + minDistance, cell1.getRect().bottom + minDistance);

                    if (nearBorder || tooClose) {
                        rejected = true;
                        break;
                    }
                }

                if (!rejected) {
                    positionFound = true;
                }

                // could not fit this cell into the view, set it aside
                if (iter > 10000) {
                    // After 10000 rejected spots the cell leaves all three lists for
                    // discardedCells; a cell wider or taller than the play area minus 2 ×
                    // minDistance always ends here.
                    allCells.remove(cell1);
                    associatedCells.remove(cell1);
                    oppositeCells.remove(cell1);
                    discardedCells.add(cell1);
                    positionFound = true;
                }
            }
        }

        // The background is drawn once into an ARGB_4444 bitmap the size of the view, with the
        // image scaled into the play area, and each draw then copies this bitmap.
        backgroundBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        Canvas cnv = new Canvas(backgroundBitmap);
        Bitmap bgBitmapRaw = BitmapFactory.decodeResource(getResources(), R.drawable.opposite_words_bg);
        cnv.drawBitmap(bgBitmapRaw, null, viewRect, outlinePaint);
        // Registering it lets onDetachedFromWindow recycle it.
        cachedBitmaps.add(backgroundBitmap);

        for (OppositeGameCell cell : allCells) {
            cell.reveal();
        }

        // The first hint comes 2.5 s after each layout.
        postDelayed(() -> showHint(), 2500L);
    }

    private void invalidateLayer() {
        if (getLayerType() != LAYER_TYPE_NONE) {
            setLayerType(LAYER_TYPE_NONE, null);
        }
        invalidate();
    }

    private void showHint() {
        if (!hintEnabled) {
            return;
        }

        // The same target is kept across calls; a new one, the first active associated cell, is
        // searched for only when it is null.
        if (hintCell == null) {
            for (OppositeGameCell cell : associatedCells) {
                if (cell.isActive()) {
                    hintCell = cell;
                    break;
                }
            }
        }

        if (hintCell != null) {
            // The path runs straight down from the top centre of the cell to its centre.
            Path path = new Path();
            path.moveTo(hintCell.getRect().centerX(), hintCell.getRect().top);
            path.lineTo(hintCell.getRect().centerX(), hintCell.getRect().centerY());

            if (callback != null) {
                callback.onPathReady(path);
            }

        } else {
            // With no active associated cell left, the callback gets onStart instead of a path.
            callback.onStart();
        }
    }

    /**
     * Sets the level to play, whether hints are shown, and the callback for the round's events.
     * The cells are built and placed on the next draw.
     */
    public void setLevel(JsonOppositeLevel level, boolean hintEnabled,
                         TimerBonusBaseGameActivity.AnimationCallback callback) {
        this.level = level;
        this.hintEnabled = hintEnabled;
        this.callback = callback;
        // Zeroing viewWidth makes the next onDraw lay out again even when the size has not
        // changed.
        viewWidth = 0;
        invalidate();
    }

    public float getGoal() {
        // Counts associated cells after layout, so discarded cells and cells that switched lists
        // are left out; it is 0 before the first layout.
        return associatedCells.size();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (cachedBitmaps != null && !cachedBitmaps.isEmpty()) {
            // The recycled bitmaps stay in the list until the next layoutCells clears it.
            for (Bitmap bitmap : cachedBitmaps) {
                bitmap.recycle();
            }
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Layout needs a real size and a level; the first draw with both triggers it, and so does
        // the first draw after a detach recycled the background.
        if (getWidth() <= 0 || getHeight() <= 0 || level == null) {
            return;
        }

        // viewWidth is 0 before the first layout, so this test short-circuits before the
        // still-null backgroundBitmap is read.
        if (viewWidth != getWidth() || viewHeight != getHeight() || backgroundBitmap.isRecycled()) {
            layoutCells(getWidth(), getHeight());
        }

        canvas.drawBitmap(backgroundBitmap, 0, 0, outlinePaint);

        for (OppositeGameCell cell : allCells) {
            cell.draw(canvas, fillPaint, textPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After a wrong tap clears canPlay, the matching ACTION_UP also returns here, so
        // checkCompletion does not run for it.
        if (!canPlay) {
            return false;
        }

        OppositeGameCell cell = findCellAt((int) event.getX(), (int) event.getY());

        // Touches outside cells or on an animating cell are consumed without effect.
        if (cell != null && !cell.isAnimating()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The down event does a tap's work; a tap on an opposite cell deactivates it,
                    // marks it failed and locks play until the host calls setCanPlay.
                    if (oppositeCells.contains(cell)) {
                        if (callback != null) {
                            cell.setActive(false, false);
                            cell.setFailed(true);
                            callback.onRepeat();
                            canPlay = false;
                        }
                    } else {
                        if (callback != null) {
                            if (cell.isActive()) {
                                // Tapping a still-active associated cell counts as a hit through
                                // onEnd.
                                callback.onEnd();
                            }

                            if (discardedCells.size() > 0) {
                                // While set-aside words remain, the tapped cell takes the oldest
                                // one instead of being deactivated, so it stays in play.
                                OppositeGameCell discardedCell = discardedCells.get(0);
                                discardedCells.remove(discardedCell);

                                cell.setNewWord(discardedCell.getWord());

                                // The level lists are searched with the lowercase form of the
                                // trimmed, uppercased word, so a match needs the entry stored in
                                // lower case without extra spaces. A word from the opposite list
                                // turns the cell into one that must not be tapped.
                                if (associatedCells.contains(cell) && level.getOppositeWords().contains(discardedCell.getWord().toLowerCase())) {
                                    associatedCells.remove(cell);
                                    oppositeCells.add(cell);
                                } else if (oppositeCells.contains(cell) && level.getAssociatedWords().contains(discardedCell.getWord().toLowerCase())) {
                                    oppositeCells.remove(cell);
                                    associatedCells.add(cell);
                                }

                            } else {
                                // With no words left to hand out, the cell is deactivated and the
                                // completion check runs 500 ms later.
                                cell.setActive(false, true);
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkCompletion();
                                    }
                                }, 500L);
                            }
                        }
                    }

                    // A tapped hint target is dropped so showHint picks the next active associated
                    // cell.
                    if (cell.equals(hintCell)) {
                        hintCell = null;
                    }

                    showHint();
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting the finger re-checks completion, which also reopens play while the
                    // round is unfinished.
                    checkCompletion();
                    break;
            }

            invalidateLayer();
        }
        return true;
    }

    /**
     * Lets the host reopen or lock touch input, for example after handling onRepeat.
     */
    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

}
