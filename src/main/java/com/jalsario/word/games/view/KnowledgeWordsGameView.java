/*
 * Shows a column of up to five word plates that the player flings left or right to sort them.
 * Cells move from a pending queue into activeCells through addNextCell, which slides each one up
 * from the bottom edge. A horizontal fling picked up by the gesture detector starts swipeOutLeft
 * or swipeOutRight. When that animation ends, a correct side is reported to the SwipeListener and
 * realignCells closes the gap and then refills through addNextCell; a wrong side goes to
 * callback.onRepeat. onDraw lays out again on each size change and redraws every frame so the
 * animated rectangles show.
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
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GestureDetectorCompat;

import com.jalsario.word.games.R;
import com.jalsario.word.games.activity.TimerBonusBaseGameActivity;
import com.jalsario.word.games.model.knowledge_words.JsonKnowledgeLevel;
import com.jalsario.word.games.model.knowledge_words.KnowledgeCell;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeWordsGameView extends View {

    private JsonKnowledgeLevel level;
    /**
     * Cells currently drawn and hit-tested, top to bottom; a cell's list index decides the slot it
     * settles in.
     */
    private List<KnowledgeCell> activeCells;
    /**
     * Queue of cells not yet shown, taken from its head by addNextCell; while it is null onDraw
     * draws nothing and no layout runs.
     */
    private List<KnowledgeCell> pendingCells;
    private Paint backgroundPaint;
    private Paint textPaint;
    private GestureDetectorCompat gestureDetector;
    private int viewHeight;
    private int viewWidth;
    private RectF viewRect;
    /**
     * Gates flings: cleared when a swipe or a fill starts, set again once addNextCell finds the
     * column full or the queue empty.
     */
    private boolean canPlay;
    /**
     * Top slot, centred horizontally; every cell rectangle starts as a copy of it and is then
     * moved down by slot heights.
     */
    private RectF slotRect;
    private float cellWidth;
    private float slotHeight;
    private TimerBonusBaseGameActivity.AnimationCallback callback;
    private KnowledgeWordsGameView.SwipeListener listener;
    private Bitmap plateBitmap;

    public KnowledgeWordsGameView(Context context) {
        super(context);
        init();
    }

    public KnowledgeWordsGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KnowledgeWordsGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Returns the first active cell whose rectangle holds the touch point, or null when the point
     * misses all of them.
     */
    private KnowledgeCell findCellAt(MotionEvent e) {
        for (KnowledgeCell cell : activeCells) {
            if (cell.getRect().contains(e.getX(), e.getY())) {
                return cell;
            }
        }
        return null;
    }

    private void init() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.parseColor("#e99c76"));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);

        textPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.calibrib));
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.knowledge_game_text_size));

        activeCells = new ArrayList<>();

        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true for it, so the rest of
                // the gesture reaches the detector and onFling can fire.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The cell is looked up where the fling started, not where it ended, so a plate
                // moves only when the finger began on it.
                final KnowledgeCell cell = findCellAt(e1);

                if (!canPlay || cell == null) {
                    return true;
                }

                // Mostly vertical flings are ignored; for example velocityX 300 with velocityY
                // -900 does nothing.
                if (Math.abs(velocityY) > Math.abs(velocityX)) {
                    return true;
                }

                if (velocityX > 0) {
                    swipeOutRight(cell);
                } else {
                    swipeOutLeft(cell);
                }
                return true;
            }
        });

        plateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.knowledge_words_word_plate);
    }

    private void swipeOutLeft(final KnowledgeCell cell) {
        canPlay = false;

        // Runs from the current left edge to -cellWidth; the plate is narrower than cellWidth, so
        // it ends fully off screen.
        ValueAnimator animator = ValueAnimator.ofFloat(cell.getRect().left, -cellWidth);
        animator.setDuration(250);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            cell.getRect().offsetTo(value, cell.getRect().top);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The plate leaves the column whether or not the side was right.
                activeCells.remove(cell);

                // direction 1 means the word belongs to the left side
                if (cell.getDirection() == KnowledgeCell.DIRECTION_LEFT) {
                    listener.onSwipedLeft();
                    realignCells();
                } else {
                    // A wrong side keeps play locked and hands over to callback.onRepeat without
                    // realigning the remaining cells.
                    canPlay = false;
                    callback.onRepeat();
                }
            }
        });
        animator.start();
    }

    private void updateLayout() {
        viewRect = new RectF(0, 0, viewWidth, viewHeight);
        // Slot height is 90% of a fifth of the view so five slots fit; for 800×1000 px this gives
        // slotHeight 180, cellWidth 600 and a slot from x 100 to 700.
        slotHeight = viewRect.height() / 5 * 0.9f;
        cellWidth = viewRect.width() * 0.75f;
        slotRect = new RectF(viewWidth / 2f - cellWidth / 2f, 0, viewWidth / 2f + cellWidth / 2f, slotHeight);

        // A size change puts the shown cells back at the head of the pending queue, rebuilds the
        // column from an empty list and refills it from the queue.
        if (pendingCells != null) {
            pendingCells.addAll(0, activeCells);
            activeCells = new ArrayList<>();
            addNextCell();
        }
    }

    private void swipeOutRight(final KnowledgeCell cell) {
        canPlay = false;

        // Ends past the right edge by more than a plate width; this side runs 200 ms against 250
        // ms for the left.
        ValueAnimator animator = ValueAnimator.ofFloat(cell.getRect().left, viewWidth + cellWidth);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            cell.getRect().offsetTo(value, cell.getRect().top);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                activeCells.remove(cell);

                // direction 2 means the word belongs to the right side
                if (cell.getDirection() == KnowledgeCell.DIRECTION_RIGHT) {
                    listener.onSwipedRight();
                    realignCells();
                } else {
                    canPlay = false;
                    callback.onRepeat();
                }
            }
        });
        animator.start();
    }

    private void addNextCell() {
        // Reaching this guard ends a fill run: a full column of five or an empty queue reopens
        // play.
        if (activeCells.size() >= 5 || pendingCells.isEmpty()) {
            canPlay = true;
            return;
        }

        canPlay = false;
        final KnowledgeCell cell = pendingCells.remove(0);
        // Each cell gets its own copy of slotRect, inset by 10% of the slot height on every side;
        // with slotHeight 180 the plate is 564×144 px.
        cell.setRect(new RectF(slotRect));
        cell.getRect().inset(slotRect.height() * 0.1f, slotRect.height() * 0.1f);

        // Animates the top edge from the bottom of the view to the cell's slot; the third cell,
        // with two already shown, rises from viewHeight to 2 × 180 = 360.
        ValueAnimator animator = ValueAnimator.ofFloat(viewHeight, activeCells.size() * slotHeight);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            cell.getRect().offsetTo(cell.getRect().left, value);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Adding the cell in the start listener puts it in the drawn list from the first
                // frame of its rise.
                activeCells.add(cell);
            }
        });
        animator.start();

        // Cells enter 200 ms apart, and each delayed call repeats the guard at the top, so feeding
        // stops at five cells or an empty queue.
        if (activeCells.size() < 5) {
            postDelayed(() -> addNextCell(), 200);
        } else {
            canPlay = true;
        }
    }

    private void realignCells() {
        // With nothing shown and nothing queued the round is over, and onCancel is called instead
        // of realigning.
        if (activeCells.size() == 0 && pendingCells.size() == 0) {
            if (callback != null) {
                callback.onCancel();
                return;
            }
        }

        for (final KnowledgeCell cell : activeCells) {
            // The list position sets the target top as index × slot height plus 5% of it, so index
            // 1 with 180 px slots moves to 189.
            final int index = activeCells.indexOf(cell);

            ValueAnimator animator = ValueAnimator.ofFloat(cell.getRect().top, index * slotRect.height() + (slotRect.height() * 0.05f));
            animator.setDuration(150);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                cell.getRect().offsetTo(cell.getRect().left, value);
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // Only the animation whose index is the last list position calls addNextCell,
                    // so the refill starts once after the column settles.
                    if (index == activeCells.size() - 1) {
                        addNextCell();
                    }
                }
            });
            animator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (level == null || pendingCells == null) {
            return;
        }

        // viewWidth and viewHeight start at 0, so the first draw with a level and a queue always
        // runs updateLayout.
        if (viewWidth != getWidth() || viewHeight != getHeight()) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            updateLayout();
        }

        for (KnowledgeCell cell : activeCells) {
            cell.draw(canvas, backgroundPaint, textPaint, plateBitmap);
        }

        // Requests the next frame every time, since the animators only move cell rectangles and
        // never invalidate the view themselves.
        postInvalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    public interface SwipeListener {
        void onSwipedRight();

        void onSwipedLeft();
    }
}
