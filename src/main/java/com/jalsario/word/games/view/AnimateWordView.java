/*
 * Overlay view that flies the letters of a found word from the game area to their slots in a
 * WordsListView, then marks the word found there. animateWords queues one TextAnimation per letter
 * and records when the word was shown. onDraw interpolates each letter's position and text size,
 * drops animations older than 500 ms and calls markFound for words older than 500 ms. onDraw never
 * schedules another frame, so the animation only advances while something keeps calling
 * refreshIfAnimating. onDraw draws nothing until both setGameContainer and setWordsListView have
 * been called.
 */
package com.jalsario.word.games.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.word.games.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnimateWordView extends View {
    private final Paint textPaint = new Paint();
    /**
     * Pending letter flights; onDraw removes each one once it is older than 500 ms.
     */
    private List<TextAnimation> animations = new ArrayList<>();
    /**
     * Scratch set reused in onDraw, first for finished animations and then for finished words, so
     * that neither collection is changed while it is being iterated.
     */
    private Set<Object> finishedAnimations = new HashSet<>();
    /**
     * Maps each word to the time animateWords was called for it; onDraw calls markFound once the
     * entry is older than 500 ms.
     */
    private Map<String, Long> wordShownTimes = new HashMap<>();

    private WordsListView wordsListView;
    private View gameContainer;
    private View bonusWordView;

    public AnimateWordView(Context context) {
        super(context);

        initPaint();
    }

    public AnimateWordView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public AnimateWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    private void initPaint() {
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.calibrib));
        textPaint.setColor(Color.WHITE);
        textPaint.setShadowLayer(getResources().getDimension(R.dimen.animated_text_shadow), 0, 0,
                Color.BLACK);
    }

    /**
     * Invalidates only while letters are in flight or a word still waits for markFound, so idle
     * calls cause no redraw.
     */
    public void refreshIfAnimating() {
        if (!animations.isEmpty() || !wordShownTimes.isEmpty()) {
            invalidate();
        }
    }

    public void animateWords(String word, List<PlacedText> letters) {
        // Slots are matched to letters by index, so this list needs at least as many entries as
        // letters.
        List<PlacedText> targets = wordsListView.createLetterSlots(word);

        // Flight durations between 400 and 500 ms, shuffled so letters arrive in random order
        List<Long> durations = new ArrayList<>();
        // Uses integer division: with 4 letters step is 25, giving 400, 425, 450 and 475 ms; with
        // more than 100 letters step is 0 and every duration is 400.
        long step = 100 / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            durations.add(400 + i * step);
        }

        Collections.shuffle(durations);

        for (int j = 0; j < letters.size(); j++) {
            PlacedText letter = letters.get(j);
            // Shifts the letter in place from game container coordinates into this view's
            // coordinates, using the difference of their left and top offsets; the target gets the
            // same treatment from the words list.
            letter.x += gameContainer.getLeft() - getLeft();
            letter.y += gameContainer.getTop() - getTop();

            PlacedText target = targets.get(j);
            target.x += wordsListView.getLeft() - getLeft();
            target.y += wordsListView.getTop() - getTop();

            animations.add(new TextAnimation(letter, target, System.currentTimeMillis(), durations.get(j)));
        }
        // Calling animateWords again for the same word restarts its 500 ms wait.
        wordShownTimes.put(word, System.currentTimeMillis());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gameContainer != null) {
            if (wordsListView == null) {
                return;
            }
            finishedAnimations.clear();
            for (TextAnimation animation : animations) {
                long lifetime = System.currentTimeMillis() - animation.startTime;
                // The 500 ms cutoff ignores duration, so a letter whose flight ends at 400 ms
                // stays drawn at its target until then.
                if (lifetime > 500) {
                    finishedAnimations.add(animation);
                    continue;
                }

                float animationPercent = (float) lifetime / (float) animation.duration;
                // Clamping holds a finished flight at its target instead of letting it overshoot.
                animationPercent = Math.min(animationPercent, 1);

                // Interpolates linearly: at 0.5, a letter moving from x 100 to x 300 is drawn at x
                // 200, with a text size halfway between the two sizes.
                float textSize = animation.from.textSize + (animation.to.textSize - animation.from.textSize) * animationPercent;
                textPaint.setTextSize(textSize);
                float x = animation.from.x + (animation.to.x - animation.from.x) * animationPercent;
                float y = animation.from.y + (animation.to.y - animation.from.y) * animationPercent;
                canvas.drawText(animation.from.text, x, y, textPaint);
            }
            animations.removeAll(finishedAnimations);
            finishedAnimations.clear();
            Set<String> words = wordShownTimes.keySet();
            for (String word : words) {
                // A word is marked found only after its letters have had the full 500 ms to land.
                if (System.currentTimeMillis() - wordShownTimes.get(word) > 500) {
                    finishedAnimations.add(word);
                    wordsListView.markFound(word);
                }
            }
            // Removal waits until after the keySet loop, because removing from the HashMap during
            // that loop would break its iteration.
            for(Object word : finishedAnimations) {
                wordShownTimes.remove(word);
            }
            finishedAnimations.clear();
        }
    }

    public void setBonusWordView(View bonusWordView) {
        this.bonusWordView = bonusWordView;
    }

    public void setGameContainer(View gameContainer) {
        this.gameContainer = gameContainer;
    }

    public void setWordsListView(WordsListView wordsListView) {
        this.wordsListView = wordsListView;
    }

    /**
     * Text with its size and drawing point: x is the horizontal center, since the paint aligns to
     * center, and y is the baseline; animateWords changes x and y in place.
     */
    public static class PlacedText {
        String text;
        float textSize;
        float x;
        float y;

        public PlacedText(String text, float textSize, float x, float y) {
            this.text = text;
            this.textSize = textSize;
            this.x = x;
            this.y = y;
        }
    }

    /**
     * One letter's flight from one point to another, starting at startTime and reaching the target
     * after duration ms.
     */
    private static class TextAnimation {
        private PlacedText from;
        private PlacedText to;
        private long startTime;
        private long duration;

        private TextAnimation(PlacedText from, PlacedText to, long startTime, long duration) {
            this.from = from;
            this.to = to;
            this.startTime = startTime;
            this.duration = duration;
        }
    }
}
