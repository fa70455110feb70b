/*
 * Runs the fill-words game screen. Once content is ready, it loads the level for the current map
 * entry, shows the level's task text and word list, and hands the level to the game view. Solved
 * words come back through a listener. The listener floats each solved word up from its board
 * rectangle, then marks it found in the list. Hints and per-frame redraws are passed on to the
 * game view and the list, and the shuffle and freeze boosters are turned off for this game.
 */
package com.jalsario.word.games.activity;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

import com.jalsario.word.games.GameLauncher;
import com.jalsario.word.games.LevelManager;
import com.jalsario.word.games.R;
import com.jalsario.word.games.model.fill_words.FillWordJson;
import com.jalsario.word.games.model.fill_words.FillWordsLevelJson;
import com.jalsario.word.games.util.Analytics;
import com.jalsario.word.games.view.FillWordsGameView;
import com.jalsario.word.games.view.WordsListView;

import java.util.ArrayList;
import java.util.List;

public class FillWordsGameActivity extends BonusBaseGameActivity {
    @BindView(R.id.root)
    ViewGroup root;
    @BindView(R.id.gameView)
    FillWordsGameView gameView;
    @BindView(R.id.task)
    TextView task;
    @BindView(R.id.wordsListView)
    WordsListView wordsListView;
    @BindView(R.id.popupWord)
    TextView popupWord;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fill_words;
    }

    @Override
    protected boolean isShuffleAvailable() {
        return false;
    }

    @Override
    protected boolean isFreezeAvailable() {
        return false;
    }

    @Override
    protected void onContentReady(View rootView) {
        super.onContentReady(rootView);

        Analytics.logEvent(Analytics.AnalyticsEvent.FillWordsGameStarted);

        LevelManager levelManager = LevelManager.getInstance();
        final FillWordsLevelJson level = levelManager.getFillWordsLevel(mapLevel.getFileLevelNumber());
        // A missing level sends the player back to the menu and closes this screen; the return
        // stops the rest of setup from reading a null level.
        if (level == null) {
            GameLauncher.openMenu(this, true);
            finish();
            return;
        }

        task.setText(level.getTask());
        // The list view takes plain strings, so each word's text is copied out in level order.
        List<String> wordTexts = new ArrayList<>();
        for (FillWordJson word : level.getWords()) {
            wordTexts.add(word.getWord());
        }

        wordsListView.setWords(wordTexts);

        levelManager.isGameSaved(gameId, levelNumber);

        // The tutorial flag is inverted, so the game view runs its tutorial only when it has not
        // been shown yet. The bonus-word callback is empty, so bonus finds get no popup.
        gameView.loadLevel(level, !isTutorialShown(), 1, this,
                new FillWordsGameView.WordListener() {
                    @Override
                    public void onWordSolved(String word, RectF rect) {
                        showPopupWord(word, rect);
                    }

                    @Override
                    public void onBonusWordFound(String word, RectF rect) {
                    }
                });
    }

    @Override
    protected void applyHint() {
        // The null check skips the call when the bound view has already been cleared.
        if (gameView != null) {
            gameView.revealHint();
        }
    }

    @Override
    public void onFrame() {
        super.onFrame();

        if (gameView != null) {
            gameView.updateLayer();
        }

        if (wordsListView != null) {
            wordsListView.invalidateIfFlashing();
        }
    }

    private void showPopupWord(String word, RectF rect) {
        popupWord.setText(word);
        // Posting waits until after layout, so getWidth reflects the new text when the popup is
        // centred on the rectangle.
        popupWord.post(() -> {
            Path path = new Path();
            // The popup rises from 0.35 of the rectangle's height below its centre to 0.4 above
            // it; for a rectangle centred at y 500 and 100 high, it travels from 535 to 460.
            path.moveTo(rect.centerX() - popupWord.getWidth() / 2f, rect.centerY() + rect.height() * .35f);
            path.lineTo(rect.centerX() - popupWord.getWidth() / 2f, rect.centerY() - rect.height() * .4f);

            AnimationBuilder animator = ViewAnimator
                    .animate(popupWord)
                    .duration(800)
                    .alpha(new float[]{0f, 1.0f, 0.3f, 0f})
                    .scale(0f, 0.8f, 1f)
                    .path(path)
                    .interpolator(new AccelerateInterpolator());

            animator
                    .onStart((AnimationListener.Start) () -> {
                        popupWord.setVisibility(View.VISIBLE);
                    })
                    .onStop((AnimationListener.Stop) () -> {
                        popupWord.setVisibility(View.INVISIBLE);
                        // The list marks the word only when the animation stops, so it updates
                        // after the popup has faded out.
                        wordsListView.markFound(word);
                    })
                    .start();
        });
    }
}
