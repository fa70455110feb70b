/*
 * Animates and draws one bubble of the opposite-words game: a nine-patch background sized to an
 * integer rectangle, the word split at spaces into stacked lines, and a cross bitmap once the cell
 * is marked failed. reveal, setActive and setNewWord resize the rectangle in place from
 * ValueAnimator updates while driving scaleKoef, which draw uses to scale the text of non-task
 * cells. The animating flag is raised when such an animation is set up and cleared from its end
 * callback. The animators only change fields, so draw must run on every frame for the motion to
 * show.
 */
package com.jalsario.word.games.model.oposite_words;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;

import java.util.Random;

public class OppositeGameCell {
    private Rect rect;
    private boolean isTask;
    private boolean active;
    private boolean failed;
    private String word;
    private String[] words;
    private NinePatchDrawable circle;
    private NinePatchDrawable crossBg;
    private Bitmap cross;
    private Rect crossRect;
    private int fontSize;
    private int cellColor;
    private boolean animating;
    /**
     * Text scale for non-task cells, from 0 (no visible text) to 1 (full fontSize). It starts at
     * 0, so such cells show no text until an animation raises it.
     */
    private float scaleKoef = 0;

    public OppositeGameCell(String word, RectF rectF, boolean active,
                            boolean isTask, int fontSize,
                            NinePatchDrawable circle, Bitmap cross, NinePatchDrawable crossBg) {
        this.word = word;
        this.active = active;
        this.isTask = isTask;
        this.fontSize = fontSize;
        this.circle = circle;
        this.cross = cross;
        this.crossBg = crossBg;

        // A word with spaces becomes one drawn line per piece; consecutive spaces produce empty
        // pieces.
        if (word.contains(" ")) {
            this.words = word.split(" ");
        } else {
            this.words = new String[]{word};
        }

        Random rnd = new Random();
        // Each cell gets its own random opaque colour, which draw applies to rectPaint.
        this.cellColor = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

        // Coordinates are truncated to int because the animations inset an android.graphics.Rect.
        this.rect = new Rect((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom);
    }

    public void draw(Canvas canvas, Paint rectPaint, Paint textPaint) {
        // draw changes the caller's paints (colour, alpha, text size), so each setting it relies
        // on is set again on every call.
        rectPaint.setColor(cellColor);

        if (active) {
            textPaint.setAlpha(255);
            rectPaint.setAlpha(255);
        } else {
            textPaint.setAlpha(50);
            rectPaint.setAlpha(50);
        }

        // Task cells keep the full size; the others scale with scaleKoef.
        textPaint.setTextSize(this.isTask ? fontSize : fontSize * scaleKoef);

        NinePatchDrawable bg = failed ? crossBg : circle;
        bg.setBounds(this.rect);
        bg.draw(canvas);

        // The first baseline is raised by offset for each extra line, and each later line moves
        // down by the full font height. With ascent -30 and descent 10: textHeight is 20, y is
        // centerY+10 and offset is 15, so two lines sit at centerY-5 and centerY+35.
        float textHeight = (- (textPaint.descent() + textPaint.ascent()));
        float y = rect.centerY() + textHeight / 2;
        float offset = textHeight - textPaint.descent() / 2;
        float startLine = y - offset * (words.length - 1);

        for (String line : words) {
            canvas.drawText(line, rect.centerX(), startLine, textPaint);
            float textHeightFull = textPaint.descent() - textPaint.ascent();
            startLine = startLine + textHeightFull;
        }

        if (failed) {
            // Restores full alpha so the cross stays opaque even on an inactive cell.
            rectPaint.setAlpha(255);
            // The cross is a square whose side is the cell height, centred horizontally. It is
            // computed on the first failed draw and kept afterwards, so later rectangle changes do
            // not move it.
            if (crossRect == null) {
                crossRect = new Rect(rect.centerX() - rect.height() / 2, rect.top, rect.centerX() + rect.height() / 2, rect.bottom);
            }
            canvas.drawBitmap(cross, null, crossRect, rectPaint);
        }
    }

    public Rect getRect() {
        return rect;
    }

    public String getWord() {
        return word;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean isTask() {
        return isTask;
    }

    public void reveal() {
        animating = true;

        // Each update insets by the current half-width minus the animated value, which sets the
        // width to twice that value. The value rises to 1.1 times the half-width and settles at
        // the half-width, so the cell overshoots by 10% and ends at its original width. The height
        // shifts by the same amounts: width 200 and height 100 become 0 and -100 after the first
        // inset, 220 and 120 at the peak, then 200 and 100.
        ValueAnimator animator = ValueAnimator.ofFloat(0, (rect.width() / 2.0f) * 1.1f, rect.width() / 2.0f);
        // A random delay of 500 to 1499 ms staggers cells that are revealed together.
        animator.setStartDelay(new Random().nextInt(1000) + 500);
        animator.setDuration(800);
        animator.addUpdateListener(animation -> {
            scaleKoef = animation.getAnimatedFraction();
            rect.inset((int) (rect.width() / 2.0f - (Float) animation.getAnimatedValue()), (int) (rect.width() / 2.0f - (Float) animation.getAnimatedValue()));
        });
        // Collapses the width to zero before start, so the cell stays hidden during the delay and
        // the first update grows it from the collapsed size.
        rect.inset(rect.width() / 2, rect.width() / 2);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Sets the flag at once; with animate false the cell just redraws with the new alpha on the
     * next frame.
     */
    public void setActive(boolean active, boolean animate) {
        this.active = active;
        if (animate) {
            animating = true;
            // Shrinks the width from its current value to zero while scaleKoef falls from 1 to 0.
            ValueAnimator animator = ValueAnimator.ofFloat(rect.width() / 2.0f, 0);
            animator.setStartDelay(100);
            animator.setDuration(500);
            animator.addUpdateListener(animation -> {
                scaleKoef = 1 - animation.getAnimatedFraction();
                rect.inset((int) (rect.width() / 2.0f - (Float) animation.getAnimatedValue()), (int) (rect.width() / 2 - (Float) animation.getAnimatedValue()));
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }
            });
            animator.start();
        }
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setNewWord(String newWord) {
        animating = true;


        // The width is captured before the shrink, so the later grow phase can restore the
        // original size.
        float width = rect.width();
        ValueAnimator animator = ValueAnimator.ofFloat(width / 2, 0);
        animator.setStartDelay(100);
        animator.setDuration(500);
        animator.addUpdateListener(animation -> {
            scaleKoef = 1 - animation.getAnimatedFraction();
            rect.inset((int) (rect.width() / 2.0f - (Float) animation.getAnimatedValue()), (int) (rect.width() / 2 - (Float) animation.getAnimatedValue()));
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Runs after the cell has shrunk to nothing, so the swap of word and lines happens
                // while the cell is invisible.
                active = true;
                word = newWord;

                float textWidth = 0;
                // This fresh paint has only the size set, not the typeface or other settings of
                // the paint that draw receives.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setTextSize(OppositeGameCell.this.fontSize);
                if (word.contains(" ")) {
                    OppositeGameCell.this.words = word.split(" ");
                    // Picks the piece with the most characters, keeping the first one on ties, as
                    // the line to measure.
                    String longestWord = "";
                    for (String s : words) {
                        if (s.length() > longestWord.length()) {
                            longestWord = s;
                        }
                    }

                    textWidth = paint.measureText(longestWord);
                } else {
                    OppositeGameCell.this.words = new String[]{word};
                    textWidth = paint.measureText(words[0]);
                }

                // Rescales fontSize so the measured line fills 90% of the width, which enlarges
                // short words as well as shrinking long ones. For example, size 40, width 200 and
                // text 240 give 40/(240/180) = 30. Empty text measures 0, and the int cast turns
                // the infinite quotient into Integer.MAX_VALUE.
                fontSize = (int) (fontSize / (textWidth / (width * 0.9f)));
                // The grow phase mirrors reveal but uses a fixed 100 ms delay and the width
                // captured before the shrink.
                ValueAnimator animator = ValueAnimator.ofFloat(0, (width / 2) * 1.1f, width / 2);
                animator.setStartDelay(100);
                animator.setDuration(800);
                animator.addUpdateListener(update -> {
                    scaleKoef = update.getAnimatedFraction();
                    rect.inset((int) (rect.width() / 2.0f - (Float) update.getAnimatedValue()), (int) (rect.width() / 2 - (Float) update.getAnimatedValue()));
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // setNewWord clears animating only here, after both phases have run.
                        animating = false;
                    }
                });
                animator.start();
            }
        });
        animator.start();
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public void setTask(boolean task) {
        isTask = task;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
