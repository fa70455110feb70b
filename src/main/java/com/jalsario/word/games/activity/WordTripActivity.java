/*
 * Game screen for one word-trip level. onCreate loads the level by its file number and gives it to
 * WordTripGameView, together with a tile drawable and colour picked by level number and a listener
 * for found and bonus words. Found and bonus words both go into foundWords and are persisted
 * through AppPreferences. foundWords size plus bonusCount drives the star counter. Hint, target
 * and bomb buttons spend an owned item or else coins, and open the shop when neither is enough.
 * onFrame refreshes the game view on every tick of the inherited frame loop.
 */
package com.jalsario.word.games.activity;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

import com.jalsario.word.games.GameLauncher;
import com.jalsario.word.games.LevelManager;
import com.jalsario.word.games.R;
import com.jalsario.word.games.database.model.User;
import com.jalsario.word.games.dialog.DialogBonusWords;
import com.jalsario.word.games.model.JsonWordTripLevel;
import com.jalsario.word.games.model.WordTripGameCell;
import com.jalsario.word.games.util.AppPreferences;
import com.jalsario.word.games.util.SoundManager;
import com.jalsario.word.games.view.WordTripGameView;

import java.util.List;
import java.util.Locale;

public class WordTripActivity extends BaseGameActivity {

    @BindView(R.id.gameRoot)
    ViewGroup gameRoot;
    @BindView(R.id.gameView)
    WordTripGameView gameView;
    @BindView(R.id.gameTopPanel)
    ViewGroup topPanel;
    @BindView(R.id.starBtn)
    ViewGroup starBtn;
    @BindView(R.id.bonusWordCounter)
    TextView bonusWordCounter;

    /**
     * Parallel to tileColors; both are indexed by file level number modulo 6. Example: level 8
     * gives index 2, word_trip_tile_blue with the third colour.
     */
    private int[] tileDrawables = new int[]{R.drawable.word_trip_tile_violet, R.drawable.word_trip_tile_green,
        R.drawable.word_trip_tile_blue, R.drawable.word_trip_tile_red, R.drawable.word_trip_tile_orange, R.drawable.word_trip_tile_dark_violet};

    private int[] tileColors = new int[]{Color.parseColor("#B700A8"), Color.parseColor("#008C5C"),
        Color.parseColor("#134BB3"), Color.parseColor("#E60037"), Color.parseColor("#EB6A30"), Color.parseColor("#9100CD")};

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_game;
    }

    private void updateBonusWordCounter() {
        // Shows foundWords size plus bonusCount. Example: 3 words with bonusCount 2 displays "+5".
        bonusWordCounter.setText(String.format(Locale.getDefault(), "+%d", foundWords.size() + bonusCount));
        bonusWordCounter.setVisibility(View.VISIBLE);
    }

    private void flyCoinToStar(WordTripGameCell cell) {
        // coin animation
        ImageView coinIcon = new ImageView(this);
        // The cell rect's top is shifted down by the top panel's height when placing the coin in
        // gameRoot.
        coinIcon.setX(cell.getRect().left);
        coinIcon.setY(cell.getRect().top + topPanel.getHeight());
        coinIcon.setLayoutParams(new ViewGroup.LayoutParams((int)cell.getRect().width(), (int)cell.getRect().height()));
        coinIcon.setImageResource(R.drawable.word_trip_coin_animation);
        gameRoot.addView(coinIcon);

        // The coin shrinks to nothing over 500 ms while translating by the star button's position,
        // then the star pulses for 50 ms.
        AnimationBuilder coinAnimator = ViewAnimator.animate(coinIcon);
        coinAnimator.duration(500L);
        coinAnimator.scale(1f, 0f);
        coinAnimator.translationX(starBtn.getX());
        coinAnimator.translationY(starBtn.getY());

        AnimationBuilder scaleAnimator = coinAnimator.thenAnimate(starBtn);
        scaleAnimator.duration(50L);
        scaleAnimator.pulse();
        // bonusCount rises only when each coin's animation ends, so the counter climbs coin by
        // coin.
        scaleAnimator.onStop((AnimationListener.Stop) () -> {
            gameRoot.removeView(coinIcon);
            bonusCount++;
            updateBonusWordCounter();
        });
        scaleAnimator.start();
    }

    private void flyBonusWord(String word, RectF cellRect) {
        TextView bonusWord = new TextView(this);
        bonusWord.setText(word);
        bonusWord.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.calibrib));
        // setTextSize(float) takes sp units, so 75% of the cell's pixel height is applied as sp.
        bonusWord.setTextSize(cellRect.height() * 0.75f);
        bonusWord.setTextColor(Color.WHITE);
        bonusWord.setX(cellRect.left);
        bonusWord.setY(cellRect.top + topPanel.getHeight());
        gameRoot.addView(bonusWord);

        AnimationBuilder wordAnimator = ViewAnimator.animate(bonusWord);
        wordAnimator.duration(500L);
        wordAnimator.scale(1f, 0f);
        wordAnimator.translationX(starBtn.getX());
        wordAnimator.translationY(starBtn.getY());

        AnimationBuilder scaleAnimator = wordAnimator.thenAnimate(starBtn);
        scaleAnimator.duration(50L);
        scaleAnimator.pulse();
        // Unlike the coin path, bonusCount is untouched here; the word was already added to
        // foundWords before the flight started.
        scaleAnimator.onStop((AnimationListener.Stop) () -> {
            gameRoot.removeView(bonusWord);
            updateBonusWordCounter();
        });
        scaleAnimator.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // When the level is already saved, word events record nothing and saved words are not
        // restored.
        boolean completed = LevelManager.getInstance().isGameSaved(gameId, mapLevel.getMapLevelNumber());

        JsonWordTripLevel wordTripLevel = LevelManager.getInstance().getWordTripLevel(mapLevel.getFileLevelNumber());
        // Without level data the activity returns to the menu and skips the rest of setup.
        if (wordTripLevel == null) {
            GameLauncher.openMenu(WordTripActivity.this, true);
            return;
        }
        gameView.setLevel(wordTripLevel, shouldShowTutorial(), this, new GameEventListener() {
            @Override
            public void onFinished() {
                showRandomMessage();
            }

            @Override
            public void onWordDrawn(String word, RectF cellRect) {
                // A bonus word counts once. It is checked and stored in the form given, whereas
                // onWordFound lowercases its word.
                if (!completed && !foundWords.contains(word)) {
                    SoundManager.play(SoundManager.SoundEffect.BONUS_WORD);
                    foundWords.add(word);
                    flyBonusWord(word, cellRect);
                    AppPreferences.saveBonusLevelWords(levelNumber, foundWords);
                }
            }

            @Override
            public void onWordFound(String word, List<WordTripGameCell> coinCells) {
                if (completed) {
                    return;
                }
                foundWords.add(word.toLowerCase());
                AppPreferences.saveBonusLevelWords(levelNumber, foundWords);
                // Offsets the word added to foundWords. Each coin later adds one, so a word with 4
                // coin cells nets +1 - 1 + 4 = +4.
                bonusCount--;
                long delay = 0;
                SoundManager.play(SoundManager.SoundEffect.COIN);
                for (WordTripGameCell cell : coinCells) {
                    // Coins launch 100 ms apart: 0, 100, 200 ms and so on.
                    gameView.postDelayed(() -> flyCoinToStar(cell), delay);
                    delay += 100;
                }
            }
        }, tileDrawables[mapLevel.getFileLevelNumber() % tileDrawables.length],
            tileColors[mapLevel.getFileLevelNumber() % tileColors.length], completed);

        if (!completed) {
            // upper-case entries are coin words; each adds its coins less one, as onWordFound does
            for (String bonusWord : AppPreferences.getSavedLevelWords(mapLevel.getFileLevelNumber())) {
                // Example: a saved "TRIP" adds 3 to bonusCount, while a saved "trip" adds nothing.
                if (bonusWord.equals(bonusWord.toUpperCase())) {
                    bonusCount += bonusWord.length() - 1;
                }
            }
            foundWords.addAll(AppPreferences.getSavedBonusLevelWords(this.levelNumber));
        }
        // The counter stays hidden until at least one word is known; a positive bonusCount alone
        // does not show it.
        if (foundWords.size() > 0) {
            updateBonusWordCounter();
        }
        refreshUi();
    }

    @OnClick(R.id.starBtn)
    void onStarClick(View v) {
        // Disabled for 500 ms to stop repeat taps opening several dialogs.
        v.setEnabled(false);
        v.postDelayed(() -> v.setEnabled(true), 500);
        new DialogBonusWords(WordTripActivity.this, foundWords).show();
    }

    @OnClick(R.id.dictionaryBtn)
    void onDictionaryClick(View v) {
        v.setEnabled(false);
        v.postDelayed(() -> v.setEnabled(true), 500);
    }

    @OnClick(R.id.shuffleBtn)
    void onShuffleClick(View v) {
        v.setEnabled(false);
        // Re-enabled by the shuffle completion callback rather than a timer.
        gameView.shuffleWheel(view -> v.setEnabled(true));
    }

    @OnClick(R.id.hintBtn)
    void onHintClick(View v) {
        if (resultShown) {
            return;
        }
        v.setEnabled(false);
        v.postDelayed(() -> v.setEnabled(true), 200);

        User user = LevelManager.getInstance().getUser();
        // An owned hint is used first, then 50 coins, else the shop. Unlike target and bomb, the
        // charge does not depend on a result from revealWord.
        if (user.getHints() > 0) {
            SoundManager.play(SoundManager.SoundEffect.TAP);
            gameView.revealWord();
            LevelManager.getInstance().addHints(-1);
        } else if (user.getCoins() >= 50) {
            SoundManager.play(SoundManager.SoundEffect.TAP);
            gameView.revealWord();
            LevelManager.getInstance().addCoins(-50);
        } else {
            onShopClick(findViewById(R.id.shopBtn));
        }
        // Runs on every path past the resultShown check so the displayed counts match the new
        // balances.
        refreshUi();
    }

    @OnClick(R.id.targetHintBtn)
    void onTargetHintClick(View v) {
        if (resultShown) {
            return;
        }
        v.setEnabled(false);
        v.postDelayed(() -> v.setEnabled(true), 200);

        User user = LevelManager.getInstance().getUser();
        // Target items are spent before coins; coins need at least 150.
        if (user.getTargets() > 0) {
            SoundManager.play(SoundManager.SoundEffect.TARGET);
            // The target or coins are used only when markFirstLetters reports success; the sound
            // plays either way.
            if (gameView.markFirstLetters()) {
                LevelManager.getInstance().addTargets(-1);
            }
        } else if (user.getCoins() >= 150) {
            SoundManager.play(SoundManager.SoundEffect.TARGET);
            if (gameView.markFirstLetters()) {
                LevelManager.getInstance().addCoins(-150);
            }
        } else {
            onShopClick(findViewById(R.id.shopBtn));
        }
        refreshUi();
    }

    @OnClick(R.id.bombBtn)
    void onBombClick(View v) {
        if (resultShown) {
            return;
        }
        v.setEnabled(false);
        v.postDelayed(() -> v.setEnabled(true), 200);

        User user = LevelManager.getInstance().getUser();
        if (user.getBombs() > 0) {
            SoundManager.play(SoundManager.SoundEffect.BOMB);
            // Bombs, or 250 coins, are charged only when revealHalfWords succeeds.
            if (gameView.revealHalfWords()) {
                LevelManager.getInstance().addBombs(-1);
            }
        } else if (user.getCoins() >= 250) {
            SoundManager.play(SoundManager.SoundEffect.BOMB);
            if (gameView.revealHalfWords()) {
                LevelManager.getInstance().addCoins(-250);
            }
        } else {
            onShopClick(findViewById(R.id.shopBtn));
        }
        refreshUi();
    }

    @OnClick(R.id.adsBtn)
    void onAdsClick(View v) {
        v.setEnabled(false);
        // Only disables the button for 500 ms; nothing else happens on this click, as with the
        // dictionary button.
        v.postDelayed(() -> v.setEnabled(true), 500);
    }

    @Override
    protected void onFrame() {
        super.onFrame();
        // Called on each frame of the loop inherited from BindingLoopActivity while the activity
        // is resumed.
        gameView.refresh();
    }
}
