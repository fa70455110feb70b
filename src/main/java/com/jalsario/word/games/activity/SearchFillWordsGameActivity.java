/*
 * Runs the search-and-fill word puzzle. Once the content is ready it loads the level for the
 * current map entry, fills the task text and word list, and hands the level to the game view with
 * a listener. Each word the view reports as found plays a rising popup and is then marked found in
 * the list. Shuffle and hint requests go to the game view, and every frame refreshes that view and
 * the list's flashing.
 */
package com.jalsario.word.games.activity;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

import com.jalsario.word.games.LevelManager;
import com.jalsario.word.games.GameLauncher;
import com.jalsario.word.games.R;
import com.jalsario.word.games.model.search_fill_words.SearchFillWordsLevel;
import com.jalsario.word.games.util.Analytics;
import com.jalsario.word.games.view.SearchFillWordsGameView;
import com.jalsario.word.games.view.WordsListView;

public class SearchFillWordsGameActivity extends BonusBaseGameActivity {
    @BindView(R.id.root)
    ViewGroup root;
    @BindView(R.id.gameView)
    SearchFillWordsGameView gameView;
    @BindView(R.id.task)
    TextView task;
    @BindView(R.id.wordsListView)
    WordsListView wordsListView;
    @BindView(R.id.popupWord)
    TextView popupWord;
    @BindView(R.id.shufflePrice)
    TextView shufflePrice;

    @Override
    protected void onContentReady(View view) {
        super.onContentReady(view);

        Analytics.logEvent(Analytics.AnalyticsEvent.SearchFillWordsGameStarted);

        // With no level for this file number the player goes back to the menu and the activity
        // finishes; the early return leaves the views unfilled.
        SearchFillWordsLevel level = LevelManager.getInstance().getSearchFillWordsLevel(mapLevel.getFileLevelNumber());
        if (level == null) {
            GameLauncher.openMenu(this, true);
            finish();
            return;
        }

        // This 50 matches the check in hasCoinsForShuffle and the deduction in onShuffleClick, so
        // all three must change together.
        shufflePrice.setText(String.valueOf(50));
        task.setText(level.getTask());
        wordsListView.setWords(level.getWords());

        LevelManager.getInstance().isGameSaved(gameId, levelNumber);

        // The second argument is true only while the tutorial has not been shown yet.
        gameView.setLevel(level, !isTutorialShown(), this, new SearchFillWordsGameView.WordListener() {
            @Override
            public void onWordFound(String word, RectF wordRect) {
                showPopupWord(word, wordRect);
            }

            @Override
            public void onWrongWord(String word, RectF wordRect) {

            }
        });
    }

    private void showPopupWord(String word, RectF wordRect) {
        popupWord.setText(word);
        // Posted so that the popup's width, which is used to center it, reflects the text just
        // set.
        popupWord.post(() -> {
            // The popup rises from just below the word's center to just above it
            Path path = new Path();
            // x is the word's center minus half the popup width, which centers the popup
            // horizontally; for a rect with centerY 100 and height 40 it travels from y 114 up to
            // y 84.
            path.moveTo(wordRect.centerX() - popupWord.getWidth() / 2f, wordRect.centerY() + wordRect.height() * 0.35f);
            path.lineTo(wordRect.centerX() - popupWord.getWidth() / 2f, wordRect.centerY() - wordRect.height() * 0.4f);

            AnimationBuilder animator = ViewAnimator.animate(popupWord);
            animator.duration(800L);
            animator.alpha(new float[]{0f, 1f, 0.3f, 0f});
            animator.scale(0f, 0.8f, 1f);
            animator.path(path);
            animator.interpolator(new AccelerateInterpolator());
            animator.onStart((AnimationListener.Start) () -> popupWord.setVisibility(View.VISIBLE));
            // The word is marked in the list only after the popup finishes, and the popup is
            // hidden again for the next word.
            animator.onStop((AnimationListener.Stop) () -> {
                popupWord.setVisibility(View.INVISIBLE);
                wordsListView.markFound(word);
            });
            animator.start();
        });
    }

    @Override
    protected void applyHint() {
        if (gameView != null) {
            gameView.autoSolveWord();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_fill_words;
    }

    @OnClick(R.id.shuffleBtn)
    void onShuffleClick() {
        if (gameView == null) return;

        // hasCoinsForShuffle is also false while input is disabled; in that case the shop stays
        // closed, but NoShuffle is still logged.
        if (!hasCoinsForShuffle()) {
            if (inputEnabled) {
                onShopClick();
            }
            Analytics.logEvent(Analytics.AnalyticsEvent.NoShuffle);
        } else {
            // Coins are spent and boosters refreshed only when the view agrees to reload.
            if (gameView.reloadLevel()) {
                Analytics.logEvent(Analytics.AnalyticsEvent.UseShuffle);
                LevelManager.getInstance().addCoins(-50);
                refreshBoosters();
            }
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

    @Override
    protected boolean isFreezeAvailable() {
        return false;
    }

    @Override
    protected boolean isShuffleAvailable() {
        return false;
    }

    private boolean hasCoinsForShuffle() {
        // With 49 coins this is false; with 50 it is true.
        return inputEnabled && LevelManager.getInstance().getUser().getCoins() >= 50;
    }
}
