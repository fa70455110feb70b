/*
 * Cookie-words bonus game built on BonusBaseGameActivity. It turns shuffle on and freeze off.
 * After the base setup it loads the cookie-words level for the map level's file number and passes
 * it to CookieWordsGameView, together with whether the tutorial still has to be shown. Hints are
 * passed on to the game view, and each shuffle tap starts a wheel shuffle and blocks further
 * shuffles until its completion callback runs.
 */
package com.jalsario.word.games.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.word.games.GameLauncher;
import com.jalsario.word.games.LevelManager;
import com.jalsario.word.games.R;
import com.jalsario.word.games.database.model.User;
import com.jalsario.word.games.model.cookie_words.JsonCookieWordsLevel;
import com.jalsario.word.games.util.Analytics;
import com.jalsario.word.games.view.CookieWordsGameView;

public class CookieWordsGameActivity extends BonusBaseGameActivity {
    @BindView(R.id.root)
    ViewGroup root;

    @BindView(R.id.gameView)
    CookieWordsGameView gameView;

    @BindView(R.id.popupWord)
    TextView popupWord;

    /**
     * Declares the same view again as a TextView so that setText can be called; inside this class
     * it hides the base field of the same name.
     */
    @BindView(R.id.shufflePrice)
    TextView shufflePrice;

    /**
     * Set when a shuffle starts and reset by the completion callback, so taps in between are
     * ignored.
     */
    private boolean shuffleInProgress;

    @Override
    protected boolean isShuffleAvailable() {
        return true;
    }

    @Override
    protected boolean isFreezeAvailable() {
        return false;
    }

    @Override
    protected void applyHint() {
        if (gameView != null) {
            gameView.showHint();
        }
    }

    @Override
    protected void onContentReady(View containerView) {
        // The base setup runs first, so mapLevel is set and the base's VISIBLE on the shuffle
        // price is replaced by the GONE below.
        super.onContentReady(containerView);

        Analytics.logEvent(Analytics.AnalyticsEvent.CookieWordsGameStarted);

        JsonCookieWordsLevel level = LevelManager.getInstance()
                .getCookieWordsLevel(mapLevel.getFileLevelNumber());

        // A missing cookie-words level opens the menu and finishes this screen.
        if (level == null) {
            GameLauncher.openMenu(this, true);
            finish();
            return;
        }

        // The tutorial flag is inverted, so the view is asked to show the tutorial only while it
        // has not been marked as shown.
        gameView.setLevel(level, !isTutorialShown(), this, (word, rect) -> {});

        shufflePrice.setText(String.valueOf(0));
        shufflePrice.setVisibility(View.GONE);
    }

    @OnClick(R.id.shuffleBtn)
    void onShuffleClick() {
        if (gameView == null) {
            return;
        }

        User user = LevelManager.getInstance().getUser();
        // The coin check and the deduction both use 0, so the shuffle is free, which matches the
        // price of 0 set in onContentReady.
        if (user.getCoins() >= 0 && !shuffleInProgress) {
            shuffleInProgress = true;
            gameView.shuffleWheel(view -> shuffleInProgress = false);
            Analytics.logEvent(Analytics.AnalyticsEvent.CookieUseShuffle);
            LevelManager.getInstance().addCoins(0);
            refreshBoosters();
        }
    }

    @Override
    public void onFrame() {
        super.onFrame();
        if (gameView != null) {
            gameView.onLevelReset();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cookie_words;
    }
}
